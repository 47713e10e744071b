/*
 * Displays images through the shared Universal Image Loader instance using one of four option
 * sets. Each set is built on first use and kept in a static field for later calls. The sets differ
 * in placeholder, decoding and corner rounding. All of them cache in memory and on disk and honour
 * EXIF orientation.
 */
package util;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.privatix.R;

public final class UILUtils {

	/**
	 * Each field stays null until its display method is first called.
	 */
	private static DisplayImageOptions options, optionstx, optionsjiao, optionsbx;

	private UILUtils() {

	}

	public static void displayImage(String imgUrl, ImageView imageView) {
		initOptions();
		// ImageLoader must already be initialized with a configuration, or Universal Image Loader
		// throws IllegalStateException.
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imgUrl, imageView, options, null);
	}

	public static void displayImagetx(String imgUrl, ImageView imageView) {
		initOptionstx();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imgUrl, imageView, optionstx, null);
	}

	public static void displayImagejiao(String imgUrl, ImageView imageView) {
		initOptionsjiao();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imgUrl, imageView, optionsjiao, null);
	}

	public static void displayImagebx(String imgUrl, ImageView imageView) {
		initOptionsbx();
		ImageLoader imageLoader = ImageLoader.getInstance();
		imageLoader.displayImage(imgUrl, imageView, optionsbx, null);
	}

	private static void initOptions() {
		if (options == null) {
			// Only this set decodes with RGB_565, which uses 2 bytes per pixel instead of the 4 of
			// ARGB_8888. A 1000 by 1000 image therefore takes about 2 MB rather than 4 MB, and it
			// is subsampled by an integer factor to fit the view.
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.un_03)
					.showImageOnFail(R.drawable.un_03)
					.cacheInMemory(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}
	}

	private static void initOptionstx() {
		if (optionstx == null) {
			// Uses the headimage drawable instead of un_03 as the loading and failure placeholder.
			optionstx = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.headimage)
					.showImageOnFail(R.drawable.headimage)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}
	}

	private static void initOptionsjiao() {
		if (optionsjiao == null) {
			// Draws the image with corners rounded to a 10-pixel radius.
			optionsjiao = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.un_03)
					.showImageOnFail(R.drawable.un_03)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
		}
	}

	private static void initOptionsbx() {
		if (optionsbx == null) {
			optionsbx = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.drawable.un_03)
					.showImageOnFail(R.drawable.un_03)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(true)
					.build();
		}
	}

}
