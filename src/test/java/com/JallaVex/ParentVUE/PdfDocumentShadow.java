package com.JallaVex.ParentVUE;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host configuration (robolectric.properties): stand-in for the native PDF writer behind
 * PdfDocument, which Robolectric's legacy graphics leave without a document. It keeps each
 * document's page sizes and writes them as a plain PDF of blank pages (what is drawn is not kept).
 * Each page draws on a canvas of its own that the host registers (the page's release frees it).
 */
@Implements(PdfDocument.class)
public class PdfDocumentShadow {

	private static final AtomicLong NEXT = new AtomicLong(1);
	private static final Map<Long, List<int[]>> PAGES = new ConcurrentHashMap<>();

	@Implementation
	protected long nativeCreateDocument() {
		long document = NEXT.getAndIncrement();
		PAGES.put(document, new ArrayList<>());
		return document;
	}

	@Implementation
	protected static long nativeStartPage(long document, int width, int height, int left, int top, int right, int bottom) {
		PAGES.get(document).add(new int[] { width, height });
		return ReflectionHelpers.callStaticMethod(Canvas.class, "nInitRaster", ReflectionHelpers.ClassParameter.from(long.class, 0L));
	}

	@Implementation
	protected void nativeFinishPage(long document) {
	}

	@Implementation
	protected void nativeWriteTo(long document, OutputStream out, byte[] chunk) throws IOException {
		List<int[]> pages = PAGES.get(document);
		StringBuilder kids = new StringBuilder();
		for (int i = 0; i < pages.size(); i++) {
			kids.append(3 + i).append(" 0 R ");
		}
		List<String> objects = new ArrayList<>();
		objects.add("<< /Type /Catalog /Pages 2 0 R >>");
		objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>");
		for (int[] page : pages) {
			objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + page[0] + " " + page[1] + "] >>");
		}
		out.write(standin.Pdf.file(objects).getBytes(StandardCharsets.US_ASCII));
	}

	@Implementation
	protected void nativeClose(long document) {
		PAGES.remove(document);
	}
}
