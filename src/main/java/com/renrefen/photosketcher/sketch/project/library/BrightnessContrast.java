package com.renrefen.photosketcher.sketch.project.library;

import android.graphics.Bitmap;

public class BrightnessContrast {

	/**
	 * Adds value to each colour channel, held within 0..255; alpha is kept.
	 */
	public static Bitmap SetBrightness(Bitmap src, int value) {
		return scaleChannels(src, 1, value);
	}

	/**
	 * Contrast by value (0..100 from the bar): each channel moves away from mid-gray by the
	 * factor ((100 + value) / 100)^2, held within 0..255, so 0 leaves the image as it is.
	 */
	public static Bitmap takeColorContrast(Bitmap src, double value) {
		// Value -100 gives factor 0, so every channel becomes 128.
		double factor = Math.pow((100 + value) / 100, 2);
		// The offset keeps 128 fixed: with value 50 the factor is 2.25, so 60 becomes 0 and 200
		// becomes 255. Value 0 gives factor 1 and offset 0.
		return scaleChannels(src, factor, 128 - 128 * factor);
	}

	/** Each colour channel c becomes c * scale + offset, held within 0..255. */
	private static Bitmap scaleChannels(Bitmap src, double scale, double offset) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int color = pixels[i] & 0xFF000000;
			for (int shift = 0; shift <= 16; shift += 8) {
				double value = ((pixels[i] >> shift) & 0xFF) * scale + offset;
				// Math.round gives a long, which is clamped before the cast to int.
				color |= (int) Math.max(0, Math.min(255, Math.round(value))) << shift;
			}
			pixels[i] = color;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}
}
