/*
 * Encodes a string as an Aztec symbol with ZXing and scales the symbol into a bit matrix at least
 * as large as the requested size. Hints can override the charset (default ISO-8859-1), the
 * error-correction percentage (default 33) and the layer count (default 0, passed to the encoder
 * unchanged). The string is turned into bytes in the chosen charset before encoding. The module
 * grid is then enlarged by one whole-number factor and centred.
 */
package app.barcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.Writer;

import com.google.zxing.aztec.encoder.AztecCode;
import com.google.zxing.aztec.encoder.Encoder;

import com.google.zxing.common.BitMatrix;

import java.nio.charset.Charset;
import java.util.Map;

public final class AztecWriter implements Writer {

	private static final Charset DEFAULT_CHARSET = Charset.forName("ISO-8859-1");

	@Override
	public BitMatrix encode(String contents, BarcodeFormat format, int width, int height) {
		return encode(contents, format, width, height, null);
	}

	@Override
	public BitMatrix encode(String contents,
										  BarcodeFormat format,
										  int width,
										  int height,
										  Map hints) {

		Charset charset = DEFAULT_CHARSET;
		int eccPercent = 33;
		int layers = 0;
		if (hints != null) {
			if (hints.containsKey(EncodeHintType.CHARACTER_SET)) {
				// Hint values are read through toString, so either a Charset or a name string
				// works; Charset.forName throws for an unknown name.
				charset = Charset.forName(hints.get(EncodeHintType.CHARACTER_SET).toString());
			}
			if (hints.containsKey(EncodeHintType.ERROR_CORRECTION)) {
				eccPercent = Integer.parseInt(hints.get(EncodeHintType.ERROR_CORRECTION).toString());
			}
			if (hints.containsKey(EncodeHintType.AZTEC_LAYERS)) {
				layers = Integer.parseInt(hints.get(EncodeHintType.AZTEC_LAYERS).toString());
			}
		}
		return encodeAztec(contents, format, width, height, charset, eccPercent, layers);
	}

	private static BitMatrix encodeAztec(String contents,
																	  BarcodeFormat format,
																	  int width,
																	  int height,
																	  Charset charset,
																	  int eccPercent,
																	  int layers) {

		// The format is checked before any encoding work is done.
		if (format != BarcodeFormat.AZTEC) {
			throw new IllegalArgumentException("Can only encode AZTEC, but got " + format);
		}

		AztecCode aztec = Encoder
			.encode(contents.getBytes(charset), eccPercent, layers);

		return renderCode(aztec, width, height);
	}

	private static BitMatrix renderCode(AztecCode aztec, int width, int height) {
		BitMatrix matrix = aztec.getMatrix();
		if (matrix == null) {
			throw new IllegalStateException();
		}
		int matrixWidth = matrix.getWidth();
		int matrixHeight = matrix.getHeight();
		int outputWidth;
		// The output never shrinks below the symbol size; a smaller or zero request falls back to
		// the symbol's own dimensions.
		if(width > matrixWidth) {
			outputWidth = width;
		} else {
			outputWidth = matrixWidth;
		}
		int outputHeight;
		if(height > matrixHeight) {
			outputHeight = height;
		} else {
			outputHeight = matrixHeight;
		}

		// Example: a 23x23 symbol with a 100x80 request gives multiple min(4, 3) = 3. The symbol
		// is then drawn 69x69, with leftPadding (100-69)/2 = 15 and topPadding (80-69)/2 = 5, and
		// the leftover pixels stay unset.
		int multiple = Math.min(outputWidth / matrixWidth, outputHeight / matrixHeight);
		int leftPadding = (outputWidth - (matrixWidth * multiple)) / 2;
		int topPadding = (outputHeight - (matrixHeight * multiple)) / 2;

		BitMatrix output = new BitMatrix(outputWidth, outputHeight);
		int inputX, inputY, outputX, outputY;
		for (inputY = 0, outputY = topPadding; inputY < matrixHeight; inputY++, outputY += multiple) {
			for (inputX = 0, outputX = leftPadding; inputX < matrixWidth; inputX++, outputX += multiple) {
				// Each dark module becomes a filled square of multiple by multiple pixels.
				if (matrix.get(inputX, inputY)) {
					output.setRegion(outputX, outputY, multiple, multiple);
				}
			}
		}
		return output;
	}
}
