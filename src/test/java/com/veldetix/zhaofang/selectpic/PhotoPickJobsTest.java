package com.veldetix.zhaofang.selectpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import com.veldetix.zhaofang.R;
import com.veldetix.zhaofang.selectpic.data.ABimp;
import com.veldetix.zhaofang.selectpic.data.CoverBimp;
import com.veldetix.zhaofang.ui.b.ClipImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.stream.IntStream;

/** Photos for a listing are picked from the host's image store, previewed and removed; the crop screen crops. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPickJobsTest {

	private final String[] paths = new String[3];

	@Before
	public void putImagesOnTheStore() throws Exception {
		ABimp.drr.clear();
		ABimp.bmp.clear();
		CoverBimp.drr.clear();
		CoverBimp.bmp.clear();
		for (int i = 0; i < paths.length; i++) {
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "img" + i + ".png");
			try (FileOutputStream out = new FileOutputStream(file)) {
				Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			paths[i] = file.getAbsolutePath();
		}
	}

	/** The host's image store (MediaStore) holding the three images. */
	public static class ImageStore extends ContentProvider {
		static String[] paths;

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA });
			for (int i = 0; i < paths.length; i++) {
				cursor.addRow(new Object[] { String.valueOf(i + 1), paths[i] });
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	private void storeHoldsImages() {
		ImageStore.paths = paths;
		Robolectric.buildContentProvider(ImageStore.class).create(MediaStore.AUTHORITY);
	}

	@Test
	public void pickTwoIndoorPhotosThenRemoveOneInThePreview() {
		storeHoldsImages();
		Activity pick = Robolectric.buildActivity(ASelectPicActivity.class).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.gv_pic);
		assertEquals(3, grid.getAdapter().getCount());
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		pick.findViewById(R.id.btn_finish).performClick();

		assertTrue(pick.isFinishing());
		assertEquals(Arrays.asList(paths[0], paths[2]), ABimp.drr);
		assertEquals(2, ABimp.bmp.size());
		assertEquals(42, ABimp.bmp.get(1).getWidth());

		Activity preview = Robolectric.buildActivity(APhotoActivity.class,
				new Intent().putExtra("ID", 0)).setup().get();
		preview.findViewById(R.id.btn_photo_del).performClick();
		assertEquals(Arrays.asList(paths[2]), ABimp.drr);
		assertEquals(1, ABimp.bmp.size());
	}

	@Test
	public void theCoverTakesOnePhotoOnly() throws Exception {
		storeHoldsImages();
		Activity pick = Robolectric.buildActivity(CoverSelectPicActivity.class).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.gv_pic);
		grid.performItemClick(null, 1, 1);
		grid.performItemClick(null, 0, 0);
		assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
		pick.findViewById(R.id.btn_finish).performClick();
		assertEquals(Arrays.asList(paths[1]), CoverBimp.drr);

		// the crop screen: a frame dragged over the right half of a red|blue picture gives back that half
		int[] halves = IntStream.range(0, 40 * 30).map(i -> i % 40 < 20 ? Color.RED : Color.BLUE).toArray();
		File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "halves.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			Bitmap.createBitmap(halves, 40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Activity crop = Robolectric.buildActivity(ClipImageActivity.class, new Intent().setDataAndType(Uri.fromFile(picture),
				"image/*")).setup().get();
		ImageView shown = (ImageView) crop.findViewById(R.id.iv_clip);
		float[] frame = { 20, 0, 40, 30 };
		shown.getImageMatrix().mapPoints(frame);
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, frame[0], frame[1], 0));
		shown.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, frame[2], frame[3], 0));
		crop.findViewById(R.id.btn_ok).performClick();
		byte[] jpeg = shadowOf(crop).getResultIntent().getByteArrayExtra("bitmap");
		Bitmap framed = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
		assertEquals(20, framed.getWidth());
		assertEquals(30, framed.getHeight());
		assertTrue(Color.blue(framed.getPixel(10, 15)) > 200 && Color.red(framed.getPixel(10, 15)) < 60);
	}
}
