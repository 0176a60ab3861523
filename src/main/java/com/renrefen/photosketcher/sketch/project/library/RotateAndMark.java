package com.renrefen.photosketcher.sketch.project.library;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotateAndMark {

	/**
	 * The bitmap rotated clockwise by the given degrees, grown to hold the whole rotated image.
	 */
	public static Bitmap rotateImage(Bitmap src, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Filtering smooths pixels at angles that are not multiples of 90; at 90 degrees width and
		// height swap.
		return Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
	}
}
