package menu;

import android.graphics.drawable.Drawable;

/** One entry of an ActionMenu: the id handed back to the listener, its title and an optional icon. */
public class OptionItem {
	private final int id;
	private final String title;
	private final Drawable drawable;

	public OptionItem(int id, String title) {
		this(id, title, null);
	}

	public OptionItem(int id, String title, Drawable drawable) {
		this.id = id;
		this.title = title;
		this.drawable = drawable;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public Drawable getDrawable() {
		return drawable;
	}
}
