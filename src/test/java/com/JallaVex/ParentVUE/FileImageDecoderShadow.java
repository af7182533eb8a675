package com.JallaVex.ParentVUE;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import android.graphics.ImageDecoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Host configuration (robolectric.properties): Robolectric's image decoder shadow lacks the file
 * descriptor form that Android 15 uses for content and file URIs (a picked gallery image); this one
 * reads the bytes and decodes them as the shadow does for a byte array.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {

	@Implementation
	protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) throws IOException {
		byte[] bytes = new FileInputStream(fd).readAllBytes();
		return nCreate(bytes, 0, bytes.length, preferAnimation, src);
	}
}
