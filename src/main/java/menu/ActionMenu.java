package menu;

import android.content.Context;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's popup menu: a list of OptionItems shown under an anchor view; a pick calls the
 * listener with the item's position and id.
 */
public class ActionMenu {

	/** Told which item of the menu was picked. */
	public interface ActionMenuListener {
		void onItemSelected(ActionMenu menu, int position, int id);
	}

	private final Context context;
	private final int mode;
	private final List<OptionItem> items = new ArrayList<OptionItem>();
	private ActionMenuListener listener;
	private int selectedPosition = -1;

	public ActionMenu(Context context) {
		this(context, 0);
	}

	public ActionMenu(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public void addItem(OptionItem item) {
		items.add(item);
	}

	public OptionItem getItem(int position) {
		return items.get(position);
	}

	public int size() {
		return items.size();
	}

	/** Marks the item at position as the chosen one: it shows checked when the menu is shown. */
	public void selectItem(int position) {
		selectedPosition = position;
	}

	/** The same as selectItem. */
	public void select(int position) {
		selectItem(position);
	}

	public void setListener(ActionMenuListener listener) {
		this.listener = listener;
	}

	public void show(View anchor) {
		PopupMenu popup = new PopupMenu(context, anchor);
		Menu menu = popup.getMenu();
		for (int i = 0; i < items.size(); i++) {
			OptionItem item = items.get(i);
			MenuItem menuItem = menu.add(Menu.NONE, i, i, item.getTitle());
			if (item.getDrawable() != null) {
				menuItem.setIcon(item.getDrawable());
			}
			if (i == selectedPosition) {
				menuItem.setCheckable(true).setChecked(true);
			}
		}
		popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem menuItem) {
				int position = menuItem.getItemId();
				if (listener != null) {
					listener.onItemSelected(ActionMenu.this, position, items.get(position).getId());
				}
				return true;
			}
		});
		popup.show();
	}
}
