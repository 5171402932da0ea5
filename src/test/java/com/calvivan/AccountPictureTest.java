/*
 * Robolectric tests of TakePictureActivity, the screen that picks an image or takes a photo. Media
 * is registered as the media store, so the grid holds two entries: position 0 opens the camera and
 * position 1 is the single picture. The chosen path comes back as the "url" extra with RESULT_OK.
 */
package com.calvivan;

import static com.calvivan.AccountRegisterTest.root;
import static com.calvivan.AppDriver.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;

import com.calvivan.km.TakePictureActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/** Pick an image or take a photo. */
@RunWith(RobolectricTestRunner.class)
public class AccountPictureTest {

	/** The device's media store, holding one picture. */
	public static class Media extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every query gets the same single row, whatever the selection or order. The row has eight
		 * values, so a projection of any other length makes MatrixCursor.addRow throw.
		 */
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			c.addRow(new Object[] { "a.jpg", 0, 0, "7", "1", "Camera", "/sdcard/DCIM/a.jpg", 1700000000 });
			return c;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String s, String[] a) {
			return 0;
		}

		public int update(Uri uri, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	TakePictureActivity picker;
	GridView grid;

	/** Opens the picker as the forum's new-topic screen does and waits for its grid. */
	@Before
	public void open() {
		// The provider has to be registered before the activity starts, so its first query reaches
		// Media.
		Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
		picker = start(TakePictureActivity.class, new Intent());
		grid = (GridView) picker.findViewById(R.id.GridView_ListPictrue);
		// A count of 2 means the camera entry plus the one row from Media.
		until(() -> grid.getAdapter().getCount() == 2);
		// The OK button stays hidden until a picture is chosen.
		assertEquals(View.INVISIBLE, picker.findViewById(R.id.ImageView_btn_ok).getVisibility());
	}

	@Test
	public void aPickedPictureIsReturnedWithResultOk() {
		// populateItems lays out the grid's children so getChildAt returns views to click.
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(View.VISIBLE, picker.findViewById(R.id.ImageView_btn_ok).getVisibility());
		click(root(picker), R.id.ImageView_btn_ok);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result holds the path column of Media's row.
		assertEquals("/sdcard/DCIM/a.jpg", shadowOf(picker).getResultIntent().getStringExtra("url"));
	}

	@Test
	public void aPhotoTakenWithTheCameraIsReturnedAndACancelledOneKeepsThePicker() {
		// External storage is marked mounted before the camera entry is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf(grid).populateItems();
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent camera = shadowOf(picker).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The output Uri is kept from the camera intent, since the photo's path is read from it
		// and not from the returned data, which is null here.
		Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// A cancelled photo leaves the picker open; only RESULT_OK finishes it.
		shadowOf(picker).receiveResult(camera, Activity.RESULT_CANCELED, null);
		assertFalse(picker.isFinishing());
		shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(out.getPath(), shadowOf(picker).getResultIntent().getStringExtra("url"));
	}
}
