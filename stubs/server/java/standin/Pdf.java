// Stand-in for the district's web service: the documents it hands out, made as small one-page PDF files.
package standin;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

/** A one-page PDF holding a title and lines of text, built from the data set's values. */
public class Pdf {

	/** The PDF's bytes, Base64-encoded as the service sends documents. */
	public static String base64(String title, String... lines) {
		StringBuilder text = new StringBuilder("BT /F1 16 Tf 50 760 Td (" + literal(title) + ") Tj /F1 11 Tf");
		for (String line : lines) {
			text.append(" 0 -20 Td (").append(literal(line)).append(") Tj");
		}
		text.append(" ET");
		List<String> objects = new ArrayList<>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
		objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
		objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
		objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
		return Base64.getEncoder().encodeToString(file(objects).getBytes(StandardCharsets.ISO_8859_1));
	}

	/** A PDF file of these objects (numbered from 1, the first the catalog), with its cross-reference table. */
	public static String file(List<String> objects) {
		StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
		List<Integer> offsets = new ArrayList<>();
		for (int i = 0; i < objects.size(); i++) {
			offsets.add(pdf.length());
			pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
		}
		int xref = pdf.length();
		pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
		for (int offset : offsets) {
			pdf.append(String.format("%010d 00000 n \n", offset));
		}
		pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
		return pdf.toString();
	}

	private static String literal(String s) {
		return s.replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)").replaceAll("[^\\x20-\\x7e]", "?");
	}
}
