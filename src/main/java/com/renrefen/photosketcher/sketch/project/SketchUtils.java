package com.renrefen.photosketcher.sketch.project;

import android.os.Environment;

import java.io.File;

public class SketchUtils {

	/**
	 * Path of the working photo file for the given tag, under external storage.
	 * 
	 * @param tag name of the working file, without extension
	 */
	public static String getDataPath(String tag) {
		// The start screen and the tests both build this path from the tag "Sketch".
		return new File(Environment.getExternalStorageDirectory(), tag + ".jpg").getPath();
	}

	/**
	 * Deletes the file at the given path.
	 * 
	 * @return true if the file was deleted
	 */
	public static boolean deleteFile(String path) {
		// Gives false rather than throwing when nothing is deleted.
		return new File(path).delete();
	}
}
