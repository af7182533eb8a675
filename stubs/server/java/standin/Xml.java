// Stand-in for the district's web service: a small builder for the XML answers it returns.
package standin;

/** One element with attributes and content, written out by toString(). */
public class Xml {

	private final String name;
	private final StringBuilder attributes = new StringBuilder();
	private final StringBuilder content = new StringBuilder();

	private Xml(String name) {
		this.name = name;
	}

	public static Xml el(String name) {
		return new Xml(name);
	}

	/** Adds name="value"; a null value adds nothing. */
	public Xml attr(String attribute, Object value) {
		if (value != null) {
			attributes.append(' ').append(attribute).append("=\"").append(escape(value.toString())).append('"');
		}
		return this;
	}

	public Xml add(Xml child) {
		content.append(child);
		return this;
	}

	/** Adds <name>text</name>. */
	public Xml leaf(String leafName, Object text) {
		return add(el(leafName).text(text == null ? "" : text.toString()));
	}

	public Xml text(String text) {
		content.append(escape(text));
		return this;
	}

	@Override
	public String toString() {
		if (content.length() == 0) {
			return "<" + name + attributes + "/>";
		}
		return "<" + name + attributes + ">" + content + "</" + name + ">";
	}

	public static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The error answer. The app cuts the message out between ERROR_MESSAGE=" and the first '>' less one,
	 * so the start tag ends right after the quoted message (no "/>").
	 */
	public static String rtError(String message) {
		return "<RT_ERROR ERROR_MESSAGE=\"" + escape(message) + "\"></RT_ERROR>";
	}
}
