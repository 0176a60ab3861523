/*
 * Loads a photo whose file path arrives in the launching intent, turns it upright from its EXIF
 * orientation (falling back to a media store row matched by file size), and shows it for editing.
 * The brightness, contrast and rotation seek bars each start a background task that rebuilds the
 * displayed image from originalBitmap using all three current settings, so the static brightness,
 * contrast and rotateDegree fields are the state those tasks share. The create button runs a
 * sketch pipeline whose result replaces sketchingBitmap and can then be saved as PNG or shared as
 * JPEG through the media store. Banner and interstitial ads load in onCreate and onResume, and a
 * ten-second timer gives the interstitial a second trigger.
 */
package com.renrefen.photosketcher.sketch.project;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.renrefen.photosketcher.R;
import com.renrefen.photosketcher.sketch.project.library.BrightnessContrast;
import com.renrefen.photosketcher.sketch.project.library.RotateAndMark;
import com.renrefen.photosketcher.sketch.project.library.Sketch;
import com.renrefen.photosketcher.sketch.project.library.SobelUtils;
import com.renrefen.photosketcher.swap.handdrawing.real.MainActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Random;

/**
 * One onClick method serves all seven image buttons, choosing the action by the clicked view's id.
 */
public class MainSketchActivity extends Activity implements View.OnClickListener {

	private static final String TAG = "Sketch";
	private static final boolean DEBUG = true;
	private ImageView mImageView = null;
	/**
	 * Stay -1 until processImage decodes a file; they then hold the downsampled size taken before
	 * rotation.
	 */
	private int srcWidth = -1;
	private int srcHeight = -1;
	/**
	 * Media store table that getOrientation searches when EXIF gives no usable orientation.
	 */
	private Uri mOutPutUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
	/**
	 * Set in init from SketchUtils.getDataPath(TAG); the file at this path is deleted once a
	 * sketch result arrives.
	 */
	private String mPath = null;
	/**
	 * Becomes true once processImage shows a decoded image; set false after a sketch result or
	 * when reading EXIF throws.
	 */
	private boolean isImage = false;
	/**
	 * Each task's onPreExecute clears this, and only ImageProcessingTask sets it, so the save
	 * button writes the last finished sketch.
	 */
	private Bitmap returnedBitmap = null;
	private ImageButton btn_handDraw, btn_save_sketch, btn_share,
			btn_create_sketch, btn_brightness, btn_contrast, btn_rotate;
	/**
	 * sketchingBitmap is the working image that is displayed, shared and passed to tasks; being
	 * static, it lives as long as the process, not this instance.
	 */
	public static Bitmap initBitmap = null,sketchingBitmap = null;
	private SeekBar contrastBar, brightnessBar, rotateBar;
	/**
	 * These settings are static, so they survive activity recreation; init restores only the
	 * brightness bar from its stored value, while the contrast and rotate bars restart at 0.
	 */
	private static float brightness = 0;
	private static double contrast = 0;
	private static float rotateDegree = 0;
	/**
	 * Upright, unadjusted decode that every adjustment task starts from.
	 */
	private Bitmap originalBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sketch);
		
		/**
		 * Initialising views and OnClick listener.
		 */
		init();

		/**
		 * Getting image path from intent and rotating image in portrait mode
		 * form orientation.
		 */
		cameraPath = getIntent().getStringExtra("path");
		Log.e(TAG, "camera path: " + cameraPath);
		// Must run after init, because processImage writes into mImageView.
		getOrientation(cameraPath);
		
		// Created without an ad unit; onResume runs next with state still 0 and replaces it with a
		// configured instance.
		mInterstitialAd = new InterstitialAd(this);

		// initialising admob sdk
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);
		adView = (AdView) findViewById(R.id.adView);

		// Banner request that marks the emulator and one listed device as test devices.
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
				.addTestDevice("TEST_DEVICE_ID").build();

		adView.loadAd(adRequest);
		// adLayout is made visible only when a banner loads; after a failed load it keeps its
		// layout visibility.
		adView.setAdListener(new AdListener() {

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				adLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
			}

		});
	}

	/**
	 * Initialising views and OnClick listener.
	 */
	private void init() {
		mImageView = (ImageView) findViewById(R.id.image_view);

		btn_save_sketch = (ImageButton) findViewById(R.id.btn_save_sketch);
		btn_create_sketch = (ImageButton) findViewById(R.id.btn_create_sketch);
		btn_share = (ImageButton) findViewById(R.id.btn_share);
		btn_handDraw = (ImageButton) findViewById(R.id.btn_handDraw);
		btn_brightness = (ImageButton) findViewById(R.id.btn_brightness);
		btn_contrast = (ImageButton) findViewById(R.id.btn_contrast);
		btn_rotate = (ImageButton) findViewById(R.id.btn_rotate);

		btn_save_sketch.setOnClickListener(this);
		btn_create_sketch.setOnClickListener(this);
		btn_share.setOnClickListener(this);
		btn_handDraw.setOnClickListener(this);
		btn_brightness.setOnClickListener(this);
		btn_contrast.setOnClickListener(this);
		btn_rotate.setOnClickListener(this);

		contrastBar = (SeekBar) findViewById(R.id.contrast);
		brightnessBar = (SeekBar) findViewById(R.id.brightness);
		rotateBar = (SeekBar) findViewById(R.id.rotate);

		// The rotate bar runs 0 to 100, and its progress is used directly as degrees, so progress
		// 45 rotates by 45 degrees.
		rotateBar.setProgress(0);
		rotateBar.setMax(100);

		brightnessBar.setProgress((int) brightness);
		contrastBar.setProgress(0);

		brightnessBar.setMax(100);
		contrastBar.setMax(100);

		mPath = SketchUtils.getDataPath(TAG);
		/**
		 * Changing brightness
		 */
		brightnessBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// Only the release of a drag starts a task, so one rebuild runs per gesture
					// instead of one per progress step.
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						/**
						 * putting progress of seekbar to variable
						 */
						brightness_seek_prog = seekBar.getProgress();

						/**
						 * Applying brightness
						 */
						new BrightnessTask()
								.execute(sketchingBitmap);
						// Shows the current image at once; BrightnessTask.onPostExecute replaces
						// it with the adjusted result when it finishes.
						mImageView.setImageBitmap(sketchingBitmap);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
					}
				});
		/**
		 * Changing Contrast of image
		 */
		contrastBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Stored here on the UI thread; ContrastTask copies it into the static contrast
				// inside doInBackground.
				contrast_seek_prog = seekBar.getProgress();
				/**
				 * Changing Contrast of image
				 */
				new ContrastTask().execute(sketchingBitmap);
				// The displayed image is replaced again by ContrastTask.onPostExecute once the
				// rebuild is done.
				mImageView.setImageBitmap(sketchingBitmap);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
		/**
		 * Rotating Image
		 */
		rotateBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

				// Unlike brightness and contrast, the rotation value is written straight into the
				// static field before the task starts.
				rotateDegree = seekBar.getProgress();
				/**
				 * Rotating Image
				 */
				new RotateTask().execute(sketchingBitmap);
				mImageView.setImageBitmap(sketchingBitmap);

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
	}

	/**
	 * Method to handle image orientation from its file path.
	 * 
	 * @param filePath path of the image file.
	 */
	@SuppressWarnings("resource")
	private void getOrientation(String filePath) {
		// -1 means "no orientation known"; EXIF values outside the five handled cases, such as
		// mirrored orientations, leave it at -1 and cause the media store lookup.
		int rotation = -1;
		// The file's byte length is the key used to find this image's row in the media store.
		long fileSize = new File(filePath).length();

		ExifInterface exif;
		try {
			exif = new ExifInterface(filePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			
			switch (orientation) {
			case ExifInterface.ORIENTATION_NORMAL:
				if(DEBUG) {
					Log.e(TAG, "rotation ORIENTATION_NORMAL= " + rotation);
				}
				rotation = 0;
				break;
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotation = 90;
				if (DEBUG) {
					Log.e(TAG, "rotation = " + rotation);
				}
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
				rotation = 180;
				if (DEBUG) {
					Log.e(TAG, "rotation = " + rotation);
				}
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotation = 270;
				if (DEBUG) {
					Log.e(TAG, "rotation = " + rotation);
				}
				break;
			// An undefined orientation counts as upright, so no media store lookup runs for it.
			case ExifInterface.ORIENTATION_UNDEFINED:
				rotation = 0;
				if (DEBUG) {
					Log.e(TAG, "rotation = " + rotation);
				}
				break;
			default:
			}
		
			if (rotation != -1) {
				processImage(filePath, rotation);
			} else {
				if (DEBUG) {
					Log.e(TAG, "mOutPutUri: " + mOutPutUri);
				}

				/**
				 * Looking up the orientation in the media store by matching file size
				 */
				Cursor myCursor = getContentResolver().query(mOutPutUri,
						new String[] { MediaStore.Images.ImageColumns.ORIENTATION,
								MediaStore.Images.ImageColumns.SIZE }, null, null,
						null);

				// With a null or empty cursor, processImage is never called and no image is shown.
				if (myCursor != null && myCursor.getCount() != 0) {
					long size;
					while (myCursor.moveToNext()) {

						// Column indexes follow the projection order: 0 is ORIENTATION, 1 is SIZE;
						// the first row whose size equals the file length supplies the rotation.
						size = myCursor.getLong(1);
						if (size == fileSize) {
							rotation = myCursor.getInt(0);
							break;
						}
					}
					processImage(filePath, rotation);
					// The cursor is closed only on this path, after processImage has used the
					// rotation.
					myCursor.close();
				}
			}
		} catch (IOException e) {
			// Reached when ExifInterface cannot read the file; no bitmap is decoded in this case.
			Log.e(TAG, "Checkpoint: IOException occured.");
			isImage = false;
			e.printStackTrace();
		}
	}

	/**
	 * Creating bitmap from file path and setting it to imageView.
	 * 
	 * @param mPath path of the image file
	 * @param rotation rotation in degrees to apply
	 */
	private void processImage(String mPath, int rotation) {

		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes at half width and half height, so a 4000x3000 photo becomes 2000x1500, a quarter
		// of the pixels.
		options.inSampleSize = 2;
		options.inPurgeable = true;
		// decodeFile returns null for an unreadable or non-image file, and then nothing below
		// runs.
		sketchingBitmap = BitmapFactory.decodeFile(mPath, options);
				
		if (sketchingBitmap != null) {
			srcWidth = sketchingBitmap.getWidth();
			srcHeight = sketchingBitmap.getHeight();

			Matrix mtx = new Matrix();
			// The rotated bitmap from createBitmap is sized to fit, so at 90 degrees a 2000x1500
			// decode becomes 1500x2000.
			mtx.postRotate(rotation);
			// Rotating Bitmap
			sketchingBitmap = Bitmap.createBitmap(sketchingBitmap, 0, 0,
					srcWidth, srcHeight, mtx, false);

			// originalBitmap holds the decode turned by the orientation found. Every later
			// brightness, contrast and rotate pass starts from it, so those adjustments replace
			// each other instead of piling up.
			originalBitmap = sketchingBitmap;

			// mutable copy for later processing
			sketchingBitmap = sketchingBitmap.copy(Bitmap.Config.ARGB_8888, true);

			// srcWidth and srcHeight still describe the pre-rotation decode, which is only a check
			// that decoding produced pixels.
			if (srcWidth > 0 && srcHeight > 0) {
				mImageView.setImageBitmap(sketchingBitmap);
				isImage = true;
			}
		}
	}

	/**
	 * OnClick listener for all the ImageButtons.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_save_sketch:
		      // Saves go to a "Photo Sketcher" folder at the root of external storage; mkdirs has
		      // no effect if it already exists.
		      String root = Environment.getExternalStorageDirectory().toString();
		      File myDir = new File(root + "/Photo Sketcher");

		      myDir.mkdirs();
		      Random generator = new Random();
		      int n = 10000;
		      // The name uses a random number from 0 to 9999, and an existing file of that name is
		      // deleted first, so a repeated number replaces an earlier save.
		      n = generator.nextInt(n);
		      String fname = "Image-" + n + ".png";
		      File file = new File(myDir, fname);
		      if (file.exists()) 
		          file.delete();

		      try (FileOutputStream out = new FileOutputStream(file)) {
		          // A false return is turned into an exception so the catch removes the partial
		          // file; a returnedBitmap still null before any sketch lands in the same catch.
		          if (!returnedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
		              throw new IOException("PNG not written");
		          }
		          out.flush();
		          out.close();
		          Toast.makeText(this, "Image Saved.", Toast.LENGTH_LONG).show();
		      } catch (Exception e) {
		          e.printStackTrace();
		          Log.e(TAG,"" + e.toString());
		          file.delete();
		          Toast.makeText(this, "Image not saved.", Toast.LENGTH_LONG).show();
		      }
			break;

		case R.id.btn_create_sketch:
			if (DEBUG) {
				Log.e(TAG, "Checkpoint: create sketch is clicked.");
			}
			/**
			 * Starting Async task to create sketch and display on the layout.
			 */
			new ImageProcessingTask().execute(sketchingBitmap);
			// The save button appears as soon as the task starts, before the sketch result exists.
			btn_save_sketch.setVisibility(View.VISIBLE);
			break;

		case R.id.btn_share:

			// Shares whatever is currently in sketchingBitmap, whether adjusted or sketched.
			Bitmap bitmap_to_share = sketchingBitmap;

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("image/jpeg");

			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.TITLE, "title");
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			// Each share inserts a new media store row and writes the JPEG to that row's uri.
			Uri uri = getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

			try (OutputStream outstream = getContentResolver().openOutputStream(uri)) {
				if (!bitmap_to_share.compress(Bitmap.CompressFormat.JPEG, 100, outstream)) {
					throw new IOException("JPEG not written");
				}
				outstream.close();
			} catch (Exception e) {
				System.err.println(e.toString());
				Toast.makeText(this, "Image not shared.", Toast.LENGTH_LONG).show();
				// Leaves the switch so the chooser is not opened when the JPEG could not be
				// written.
				break;
			}

			share.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(share, "Share Image"));
			break;

		case R.id.btn_handDraw:

			// Opens the hand-drawing screen from the other package; nothing is passed along in the
			// intent.
			Intent intent = new Intent(MainSketchActivity.this,
					MainActivity.class);
			startActivity(intent);
			break;

		case R.id.btn_brightness:
			/**
			 * Displaying seek bar to control brightness
			 */
			if (contrastBar.getVisibility() == View.VISIBLE) {
				// Each bar button hides the other two bars, so at most one seek bar is visible at
				// a time.
				contrastBar.setVisibility(View.GONE);
			}
			if (rotateBar.getVisibility() == View.VISIBLE) {
				rotateBar.setVisibility(View.GONE);
			}
			brightnessBar.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_contrast:
			/**
			 * Displaying seek bar to control Contrast
			 */
			if (brightnessBar.getVisibility() == View.VISIBLE) {
				brightnessBar.setVisibility(View.GONE);
			}
			if (rotateBar.getVisibility() == View.VISIBLE) {
				rotateBar.setVisibility(View.GONE);
			}
			contrastBar.setVisibility(View.VISIBLE);

			break;
		case R.id.btn_rotate:
			/**
			 * Displaying seek bar to control rotation
			 */
			if (brightnessBar.getVisibility() == View.VISIBLE) {
				brightnessBar.setVisibility(View.GONE);
			}
			if (contrastBar.getVisibility() == View.VISIBLE) {
				contrastBar.setVisibility(View.GONE);
			}
			rotateBar.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Async Task for creating Sketch based on mosaic effects.
	 */
	private class ImageProcessingTask extends AsyncTask<Bitmap, Void, Bitmap> {
		/**
		 * Modal progress dialog shown for the length of the sketch pipeline.
		 */
		private ProgressDialog customDialog = null;

		@Override
		protected void onPreExecute() {
			// Cleared so the save button cannot write an older sketch while this one is being
			// computed.
			returnedBitmap = null;
			customDialog = new ProgressDialog(MainSketchActivity.this);
			customDialog.setMessage(getString(R.string.please_wait));
			customDialog.setCancelable(false);
			customDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			// Four stages in fixed order, each taking the previous stage's output: sketch,
			// grayscale, Sobel, then sharpening with 0.01.
			Bitmap sketch = Sketch.changeToSketch(params[0]);
			Bitmap grayScale = Effects.convertToGrayScale(sketch);
			Bitmap sobel = SobelUtils.Sobel(grayScale);
			Bitmap sharpened = Effects.sharpenBitmap(sobel, 0.01);
			
			returnedBitmap = sharpened;
			return returnedBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// The dialog is closed before the null check, so it also closes when no result comes
			// back.
			if (customDialog != null) {
				if (customDialog.isShowing()) {
					customDialog.cancel();
				}
			}
			if (result != null) {
				mImageView.setImageBitmap(result);
				isImage = false;

				// Deletes the file at mPath once a sketch is shown; the result is only logged.
				boolean isFileDeleted = SketchUtils.deleteFile(mPath);
				if (DEBUG) {
					Log.i(TAG, "File Deleted: " + isFileDeleted);
				}
				// Share and later tasks now see the sketch; the adjustment tasks still start from
				// originalBitmap, so a later adjustment rebuilds from the photo.
				sketchingBitmap = result;
			}
		}

	}


	/**
	 * Async Task for rotating Image.
	 */
	private class RotateTask extends AsyncTask<Bitmap, Void, Bitmap> {
		private ProgressDialog customDialog = null;

		@Override
		protected void onPreExecute() {
			// Clears returnedBitmap, so a save after any adjustment has nothing to write until a
			// new sketch is made.
			returnedBitmap = null;
			customDialog = new ProgressDialog(MainSketchActivity.this);
			customDialog.setMessage(getString(R.string.waiting));
			customDialog.setCancelable(false);
			customDialog.show();
		}

		/**
		 * Rebuilds from originalBitmap in the order rotate, brightness, contrast, using the stored
		 * static values for the two settings not being changed.
		 */
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			/**
			 * Rotating Image
			 */
			sketchingBitmap = RotateAndMark
					.rotateImage(originalBitmap, rotateDegree);
			sketchingBitmap = BrightnessContrast.SetBrightness(sketchingBitmap,
					(int) brightness);
			sketchingBitmap = BrightnessContrast.takeColorContrast(sketchingBitmap,
					contrast);

			return sketchingBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (customDialog != null) {
				if (customDialog.isShowing()) {
					customDialog.cancel();
				}
			}
			// Replaces the image that the seek bar listener showed right away.
			mImageView.setImageBitmap(result);
		}

	}

	/**
	 * Async Task for adjusting contrast of the image.
	 */
	private class ContrastTask extends AsyncTask<Bitmap, Void, Bitmap> {
		private ProgressDialog customDialog = null;

		@Override
		protected void onPreExecute() {
			returnedBitmap = null;
			customDialog = new ProgressDialog(MainSketchActivity.this);
			customDialog.setMessage(getString(R.string.waiting));
			customDialog.setCancelable(false);
			customDialog.show();
		}

		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			/**
			 * Changing Contrast of image
			 */
			contrast = contrast_seek_prog;
			// Contrast comes first here, then rotation, then brightness; progress 0 to 100 becomes
			// a contrast value from 0.0 to 100.0.
			sketchingBitmap = BrightnessContrast.takeColorContrast(originalBitmap,
					contrast);
			sketchingBitmap = RotateAndMark
					.rotateImage(sketchingBitmap, rotateDegree);
			sketchingBitmap = BrightnessContrast.SetBrightness(sketchingBitmap,
					(int) brightness);
			
			return sketchingBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (customDialog != null) {
				if (customDialog.isShowing()) {
					customDialog.cancel();
				}
			}
			mImageView.setImageBitmap(result);
		}
	}

	/**
	 * Async Task for adjusting brightness of the image.
	 */
	private class BrightnessTask extends AsyncTask<Bitmap, Void, Bitmap> {
		private ProgressDialog customDialog = null;

		@Override
		protected void onPreExecute() {
			returnedBitmap = null;
			customDialog = new ProgressDialog(MainSketchActivity.this);
			customDialog.setMessage(getString(R.string.waiting));
			customDialog.setCancelable(false);
			customDialog.show();
		}

		/**
		 * Rebuilds the image from originalBitmap, applying brightness, then rotation, then
		 * contrast. The last two use the stored static values, so earlier settings are kept.
		 */
		@Override
		protected Bitmap doInBackground(Bitmap... params) {
			/**
			 * Changing brightness of image
			 */
			brightness = brightness_seek_prog;
			// brightness is a float but SetBrightness takes an int, so the bar value is cast back
			// to a whole number.
			sketchingBitmap = BrightnessContrast.SetBrightness(originalBitmap,
					(int) brightness);
			sketchingBitmap = RotateAndMark
					.rotateImage(sketchingBitmap, rotateDegree);
			sketchingBitmap = BrightnessContrast.takeColorContrast(sketchingBitmap,
					contrast);

			return sketchingBitmap;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (customDialog != null) {
				if (customDialog.isShowing()) {
					customDialog.cancel();
				}
			}
			// The dialog is cancelled before the adjusted image is shown.
			mImageView.setImageBitmap(result);
		}
	}
	
	/** interstitial ad implementation */
	private InterstitialAd mInterstitialAd;
	/**
	 * File path read from the intent extra "path" in onCreate.
	 */
	String cameraPath;
	private LinearLayout adLayout;
	private AdView adView;
	private CountDownTimer mCountDownTimer;
	/**
	 * 0 until displayInterstitial first runs, then 1, which stops onResume from loading another
	 * interstitial.
	 */
	private int state = 0;
	/**
	 * Bar progress captured when a drag ends, read later by the brightness and contrast tasks.
	 */
	int brightness_seek_prog,contrast_seek_prog;

	@Override
	protected void onResume() {
		super.onResume();

		// The timer is created only once per instance, and later resumes reuse it.
		if (mCountDownTimer == null) {
			initTimer();

		}
		// Loads the interstitial only while state is 0, that is before any display attempt in this
		// instance.
		if (state == 0) {
			mInterstitialAd = new InterstitialAd(MainSketchActivity.this);
			mInterstitialAd.setAdUnitId(getString(R.string.interstitial_ad));

			AdRequest adRequest = new AdRequest.Builder().build();
			// start loading interstitial ad
			mInterstitialAd.loadAd(adRequest);

			mInterstitialAd.setAdListener(new AdListener() {
				@Override
				public void onAdLoaded() {
					// when interstitial loaded, then display it
					displayInterstitial();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
					Log.e("onAdFailedToLoad: ", "onAdFailedToLoad" + errorCode);
				}
			});
			// After 10 seconds the timer also calls displayInterstitial, so the ad is tried at
			// load time or at the timeout, whichever comes first.
			mCountDownTimer.start();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops onFinish from calling displayInterstitial after the activity is
		// destroyed.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();

		}
	}

	private void initTimer() {

		// Runs for 10000 ms and ticks every 1000 ms, so the log counts down about ten times before
		// onFinish.
		mCountDownTimer = new CountDownTimer(10000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				Log.d("seconds remaining: ", "" + (millisUntilFinished / 1000));

			}

			@Override
			public void onFinish() {
				displayInterstitial();
			}
		};
	}

	public void displayInterstitial() {
		// state is set before the loaded check, so even a failed attempt stops onResume from
		// requesting another interstitial.
		state = 1;
		if (mInterstitialAd.isLoaded()) {
			mInterstitialAd.show();
		} else {
			Log.e("onAdFailedToLoad: ", "onAdFailedToLoad"
					+ mInterstitialAd.hashCode());
		}
	}

}
