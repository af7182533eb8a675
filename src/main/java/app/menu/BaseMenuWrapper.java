/*
 * Caches a wrapper for each support menu item so repeated calls for the same item return the same
 * wrapper object, and drops cache entries when items are cleared or removed by id or by group.
 * Items that are not SupportMenuItem pass through unwrapped, and submenus are returned as given.
 * The maps are created lazily on first use.
 */
package app.menu;

import android.content.Context;
import android.view.MenuItem;
import android.view.SubMenu;

import androidx.appcompat.view.menu.MenuWrapperFactory;
import androidx.collection.SimpleArrayMap;

import androidx.core.internal.view.SupportMenuItem;

abstract class BaseMenuWrapper {

    final Context context;

    private SimpleArrayMap menuItemWrappers;
    private SimpleArrayMap subMenuWrappers;

    BaseMenuWrapper(Context context) {
        this.context = context;
    }

    final MenuItem wrapMenuItem(MenuItem menuItem) {
        if (menuItem instanceof SupportMenuItem) {
            SupportMenuItem supportMenuItem = (SupportMenuItem) menuItem;
            if (menuItemWrappers == null) {
                menuItemWrappers = new SimpleArrayMap();
            }
            // The lookup is keyed by the original item, so a wrapper is built only on the first
            // request for that item.
            MenuItem wrappedMenuItem = (MenuItem) menuItemWrappers.get(menuItem);
            if (wrappedMenuItem == null) {
                wrappedMenuItem = MenuWrapperFactory.wrapSupportMenuItem(context, supportMenuItem);
                menuItemWrappers.put(supportMenuItem, wrappedMenuItem);
            }
            return wrappedMenuItem;
        }
        return menuItem;
    }

    final SubMenu wrapSubMenu(SubMenu subMenu) {
        return subMenu;
    }

    final void clear() {
        if (menuItemWrappers != null) {
            menuItemWrappers.clear();
        }
        if (subMenuWrappers != null) {
            subMenuWrappers.clear();
        }
    }

    final void removeGroup(int groupId) {
        if (menuItemWrappers != null) {
            for (int i = 0; i < menuItemWrappers.size(); i++) {
                // Only wrapMenuItem puts entries in this map and it stores SupportMenuItem keys,
                // so this cast holds.
                if (((SupportMenuItem) menuItemWrappers.keyAt(i)).getGroupId() == groupId) {
                    menuItemWrappers.removeAt(i);
                    // removeAt shifts later entries down one slot, so stepping back makes the loop
                    // re-check the entry that moved into index i.
                    i--;
                }
            }
        }
    }

    final void removeItem(int id) {
        if (menuItemWrappers == null) {
            return;
        }
        for (int i = 0; i < menuItemWrappers.size(); i++) {
            if (((SupportMenuItem) menuItemWrappers.keyAt(i)).getItemId() == id) {
                menuItemWrappers.removeAt(i);
                // Only the first matching entry is removed.
                return;
            }
        }
    }
}
