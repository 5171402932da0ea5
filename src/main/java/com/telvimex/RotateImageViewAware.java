package com.telvimex;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

import java.io.IOException;

/**
 * The ImageView an image is shown in, together with the URI shown there. It is also the displayer
 * UniversalImageLoadTool hands to the image loader: a local photo ("file:" URI) is turned upright
 * by its EXIF orientation before it is set, as a camera stores it sideways.
 */
public class RotateImageViewAware implements BitmapDisplayer {

	private ImageView imageView;
	private String uri;

	public RotateImageViewAware(ImageView imageView, String uri) {
		this.imageView = imageView;
		this.uri = uri;
	}

	public ImageView getWrappedView() {
		return imageView;
	}

	@Override
	public Bitmap display(Bitmap bitmap, ImageView imageView, LoadedFrom loadedFrom) {
		int degrees = getExifDegrees();
		if (degrees != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degrees);
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		}
		imageView.setImageBitmap(bitmap);
		return bitmap;
	}

	/**
	 * Rotation the EXIF data of a local file asks for; 0 for other URIs and for files without it.
	 * "file:/" + "/sdcard/a.jpg" and "file:///sdcard/a.jpg" both name /sdcard/a.jpg.
	 */
	private int getExifDegrees() {
		if (uri == null || !uri.startsWith("file:")) {
			return 0;
		}
		String path = uri.substring("file:".length());
		while (path.startsWith("//")) {
			path = path.substring(1);
		}
		try {
			ExifInterface exif = new ExifInterface(path);
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}
}
