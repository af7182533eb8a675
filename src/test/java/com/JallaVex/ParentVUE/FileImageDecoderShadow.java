package com.JallaVex.ParentVUE;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowNativeImageDecoder;

/**
 * Host configuration (robolectric.properties): Robolectric's image decoder shadow lacks the file
 * descriptor form that Android 15 uses for content and file URIs (a picked gallery image); this one
 * reads the bytes and decodes them as the shadow does for a byte array. Under native graphics
 * (ProgramStart) the native decoder stays in place.
 */
@Implements(value = ImageDecoder.class, shadowPicker = FileImageDecoderShadow.Picker.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
		byte[] bytes = new FileInputStream(fd).readAllBytes();
		return nCreate(bytes, 0, bytes.length, preferAnimation, src);
	}

	/** This shadow under legacy graphics, Robolectric's native one under native graphics. */
	public static final class Picker extends GraphicsShadowPicker<Object> {
		public Picker() {
			super(FileImageDecoderShadow.class, ShadowNativeImageDecoder.class);
		}
	}
}
