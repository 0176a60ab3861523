package com.renrefen.photosketcher.sketch.project;

import android.graphics.Bitmap;

public class Effects {

	/**
	 * Gray by luminance, so that R = G = B in every pixel; alpha is kept.
	 */
	public static Bitmap convertToGrayScale(Bitmap src) {
		// Each pixel is read and written through one int array, row by row, width ints per row.
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		for (int i = 0; i < pixels.length; i++) {
			int p = pixels[i];
			// Weights 299, 587 and 114 sum to 1000, so gray stays within 0..255; 0xFF4020 gives
			// (76245 + 37568 + 3648) / 1000 = 117.
			int gray = (299 * ((p >> 16) & 0xFF) + 587 * ((p >> 8) & 0xFF) + 114 * (p & 0xFF)) / 1000;
			pixels[i] = (p & 0xFF000000) | gray * 0x010101;
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	/**
	 * Sharpens with a 3x3 convolution: the centre weighs 1 + 4 * factor, each of its four
	 * side neighbours -factor. Border pixels are kept as they are; alpha is kept.
	 */
	public static Bitmap sharpenBitmap(Bitmap src, double factor) {
		int width = src.getWidth(), height = src.getHeight();
		int[] pixels = new int[width * height];
		src.getPixels(pixels, 0, width, 0, 0, width, height);
		// Neighbours are read from the untouched pixels, so no result depends on scan order; the
		// clone also keeps the border.
		int[] sharpened = pixels.clone();
		for (int y = 1; y < height - 1; y++) {
			for (int x = 1; x < width - 1; x++) {
				int i = y * width + x;
				int color = pixels[i] & 0xFF000000;
				for (int shift = 0; shift <= 16; shift += 8) {
					// The weights sum to 1, so flat areas keep their value.
					double value = (1 + 4 * factor) * ((pixels[i] >> shift) & 0xFF)
							- factor * (((pixels[i - 1] >> shift) & 0xFF) + ((pixels[i + 1] >> shift) & 0xFF)
									+ ((pixels[i - width] >> shift) & 0xFF) + ((pixels[i + width] >> shift) & 0xFF));
					color |= (int) Math.max(0, Math.min(255, Math.round(value))) << shift;
				}
				sharpened[i] = color;
			}
		}
		return Bitmap.createBitmap(sharpened, width, height, Bitmap.Config.ARGB_8888);
	}
}
