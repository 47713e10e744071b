package com.privatix;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** A small picture, as a photo from the camera or the gallery would give. */
final class Pictures {

	private Pictures() {
	}

	static byte[] png() {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xFF3366CC);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
