/*
 * Holds the plain data for one custom-module link, as filled in by the module XML parser.
 */
package com.Fendanix.Modules.PXPCustomModule;

public class ModuleItem {
    String itemGu, itemName, itemOrder, itemUrl, itemNotes;
    boolean pxpRedirect, activePxp, activeSxp;
    String sid;

    /**
     * The strings start empty, so length and toLowerCase calls on itemUrl work even when the XML
     * omits it. sid stays null and the flags stay false.
     */
    public ModuleItem() {
        this.itemGu = "";
        this.itemName = "";
        this.itemOrder = "";
        this.itemUrl = "";
        this.itemNotes = "";
    }
}
