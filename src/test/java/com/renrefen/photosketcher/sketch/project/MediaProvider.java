/*
 * Content provider that openFromCamera registers under the MediaStore authority. insert and call
 * register a File and return a Uri whose id is that file's 1-based position in files. openFile
 * maps the id back to the file. query ignores its arguments and answers the rows the test set,
 * under whatever projection the caller asks for. Each setupContentProvider makes a new instance,
 * so files starts empty each time.
 */
package com.renrefen.photosketcher.sketch.project;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, played for the tests: a scanned or inserted file gets a content Uri
 * that opens it, and a query answers the rows (orientation, size) that the test gives.
 */
public class MediaProvider extends ContentProvider {

	/**
	 * Package-private so the test can set it; each row needs one value per projection column, or
	 * MatrixCursor.addRow throws.
	 */
	Object[][] rows = {};
	private final List<File> files = new ArrayList<>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Bundle call(String method, String path, Bundle extras) {
		Bundle out = new Bundle();
		// The path is registered as given, and the file need not exist yet.
		out.putParcelable(Intent.EXTRA_STREAM, add(new File(path)));
		return out;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// The file is named by the count before adding, so the first insert gets "media0" and id
		// 1; nothing is created until it is opened for writing.
		return add(new File(getContext().getCacheDir(), "media" + files.size()));
	}

	private Uri add(File file) {
		files.add(file);
		// The id is the size after adding, so ids start at 1.
		return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, files.size());
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// The - 1 undoes the 1-based id; an id that add never handed out throws
		// IndexOutOfBoundsException.
		File file = files.get((int) ContentUris.parseId(uri) - 1);
		// parseMode turns "w" into write, create and truncate flags, so a new file is created on
		// first write.
		return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The columns come from the caller's projection, and the row values from rows in the same
		// order.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (Object[] row : rows) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
