/*
 * Takes a photo with the camera app into one fixed file under external storage and, when the
 * camera app reports success, opens the sketch screen on that file. onClick sends the capture
 * request and onActivityResult passes the same mPath on as the "path" extra, so both steps must
 * read this one field.
 */
package com.renrefen.photosketcher.swap.handdrawing.real;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.renrefen.photosketcher.R;
import com.renrefen.photosketcher.sketch.project.MainSketchActivity;
import com.renrefen.photosketcher.sketch.project.SketchUtils;

import java.io.File;

/**
 * Start screen: asks the camera app for a photo and opens it on the sketch screen.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	/**
	 * Checked in onActivityResult so that only the answer to the capture request opens the sketch
	 * screen.
	 */
	private static final int REQUEST_CAMERA = 1;
	/**
	 * Every photo goes to this same Sketch.jpg, so a new capture overwrites the previous one.
	 */
	private final String mPath = SketchUtils.getDataPath("Sketch");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		findViewById(R.id.btn_take_photo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera app writes the full photo to this file, so only resultCode
		// is checked and data is ignored.
		camera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(mPath)));
		startActivityForResult(camera, REQUEST_CAMERA);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled capture does nothing, and the start screen stays.
		if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
			Intent sketch = new Intent(this, MainSketchActivity.class);
			sketch.putExtra("path", mPath);
			startActivity(sketch);
		}
	}
}
