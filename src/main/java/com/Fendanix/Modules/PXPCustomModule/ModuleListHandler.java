/*
 * A SAX handler that turns a module listing into CustomTab objects, each with its ModuleItem
 * entries, and records any server error message. startDocument creates the result list and the
 * text buffer. startElement opens a record or adds an item to the open one, and endElement closes
 * the record and appends it to the list. Element and attribute names are compared
 * case-insensitively, and attributes it does not recognise are ignored.
 */
package com.Fendanix.Modules.PXPCustomModule;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import model.CustomTab;

public class ModuleListHandler extends DefaultHandler {

    /**
     * Filled with CustomTab objects in document order; it stays null until startDocument runs.
     */
    public ArrayList modules;

    public ArrayList getModules() {
        return modules;
    }

    /**
     * Collects trimmed text between tags and is cleared at every closing tag.
     */
    private StringBuilder textBuffer;
    CustomTab currentModule;
    /**
     * Set on the first ModuleRecord and never reset, so whether an item is kept really depends on
     * currentModule being non-null.
     */
    boolean inModuleRecord;
    /**
     * Taken from the ERROR_MESSAGE attribute of an RT_ERROR element; it stays null if no such
     * element appears.
     */
    String errorMessage;

    @Override
    public void characters(char[] ch, int start,
            int length) throws SAXException {
        super.characters(ch, start, length);

        if (ch != null) {
            String thisChars = new String(ch,start,
                                          length);
            // Whitespace-only chunks are skipped and the others are trimmed before being appended.
            // For example, the chunks "ab " and " cd" become "abcd".
            if (thisChars.trim().length() > 0) {
                textBuffer.append(thisChars.trim());
            }
        }
    }

    public void endElement(String uri, String localName, String name) throws SAXException {
        super.endElement(uri, localName, name);

        // Only a closing ModuleRecord tag appends the tab, so a record that never closes is not
        // added. Clearing currentModule means that items appearing outside a record are then
        // ignored.
        if (localName.equalsIgnoreCase("ModuleRecord")) {
            if (currentModule != null) {
                modules.add(currentModule);
                currentModule = null;
            }
        }

        // This runs for every end tag, so the buffer holds at most the text since the previous
        // one.
        textBuffer.setLength(0);
    }

    @Override
    public void startDocument() throws SAXException {
        super.startDocument();

        // Initialising here means a handler reused for a second document starts with a fresh list.
        modules = new ArrayList();
        textBuffer = new StringBuilder();
    }

    @Override
    public void startElement(String uri, String localName, String name,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, name, attributes);

        // Element names are matched on localName, while attribute names are matched on qName.
        int attsLen = attributes.getLength();

        if (localName.equalsIgnoreCase("ModuleRecord")) {
            inModuleRecord = true;

            currentModule = new CustomTab();
            currentModule.items = new ArrayList();

            for (int i = 0; i < attsLen; i++) {
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);

                // A non-numeric ModuleOrder makes Integer.parseInt throw, which ends the parse.
                if (key.equalsIgnoreCase("ModuleGU"))
                    currentModule.moduleGu = value;
                else if (key.equalsIgnoreCase("ModuleName"))
                    currentModule.moduleName = value;
                else if (key.equalsIgnoreCase("ModuleOrder"))
                    currentModule.moduleOrder = Integer.parseInt(value);
                else if (key.equalsIgnoreCase("ActivePXP")) {
                    // Any value other than true, in any case, sets the flag to false.
                    if(value.equalsIgnoreCase("true"))
                        currentModule.activePxp = true;
                    else
                        currentModule.activePxp = false;
                } else if (key.equalsIgnoreCase("ActiveSXP")) {
                    if (value.equalsIgnoreCase("true"))
                        currentModule.activeSxp = true;
                    else
                        currentModule.activeSxp = false;
                }
            }
        } else if (localName.equalsIgnoreCase("ModuleItemListing")
                && inModuleRecord && currentModule != null) {
            // Items are only kept while a record is open. The new ModuleItem keeps its
            // empty-string defaults for any attributes that are missing.
            ModuleItem item = new ModuleItem();

            for (int i = 0; i < attsLen; i++) {
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);

                if (key.equalsIgnoreCase("ItemGU"))
                    item.itemGu = value;
                else if (key.equalsIgnoreCase("ItemName"))
                    item.itemName = value;
                else if (key.equalsIgnoreCase("ItemName"))
                    item.itemName = value;
                else if (key.equalsIgnoreCase("ItemOrder"))
                    item.itemOrder = value;
                else if (key.equalsIgnoreCase("ActivePXP")) {
                    if(value.equalsIgnoreCase("true"))
                        item.activePxp = true;
                    else
                        item.activePxp = false;
                } else if (key.equalsIgnoreCase("ActiveSXP")) {
                    if (value.equalsIgnoreCase("true"))
                        item.activeSxp = true;
                    else
                        item.activeSxp = false;
                } else if (key.equalsIgnoreCase("ItemURL"))
                    item.itemUrl = value;
                else if (key.equalsIgnoreCase("PXPRedirect")) {
                    // A true PXPRedirect makes ConfirmListener send the item through
                    // requestRedirect instead of opening its URL directly.
                    if(value.equalsIgnoreCase("true"))
                        item.pxpRedirect = true;
                    else
                        item.pxpRedirect = false;
                } else if (key.equalsIgnoreCase("SID"))
                    item.sid = value;
            }

            // Items keep their document order within their record.
            currentModule.items.add(item);
        } else if(localName.equalsIgnoreCase("RT_ERROR")){
            for(int i = 0; i < attsLen; i++){
                String key = attributes.getQName(i);
                String value = attributes.getValue(i);
                // If several RT_ERROR elements appear, only the last ERROR_MESSAGE value is kept.
                if(key.equalsIgnoreCase("ERROR_MESSAGE"))
                    errorMessage = value;
            }
        }
    }
}
