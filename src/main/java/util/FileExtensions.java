package util;

/** File name helpers. */
public final class FileExtensions {
	private FileExtensions() {
	}

	/** The text after the last dot of the name ("pdf" for "a.b.pdf"), "" when it has none. */
	public static String getExtension(String fileName) {
		if (fileName == null) {
			return "";
		}
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot + 1);
	}
}
