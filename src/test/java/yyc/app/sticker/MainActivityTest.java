/*
 * Robolectric tests of the launcher grid: each sticker of the pack gets a cell with its picture, a
 * file that does not decode shows its name instead, and a tap starts fsActivity with that file's
 * path. The last test binds one cell to two items by hand and checks that the cell keeps the later
 * item's picture even when the earlier decode ends afterwards.
 */
package yyc.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void launcherShowsEveryStickerOfThePackAndOpensTheTappedOne() throws Exception {
		ViewGroup grid = Phone.launch();
		// The shipped pack holds three files, so there are three cells.
		assertEquals(3, grid.getChildCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) grid.getChildAt(i).findViewById(R.id.itemImageView1)).getDrawable());
			// A hidden name means the picture decoded.
			assertEquals(View.GONE, grid.getChildAt(i).findViewById(R.id.itemTextView1).getVisibility());
		}

		// MainActivity sorts the files by path, so the second cell is 2.png.
		grid.getChildAt(1).findViewById(R.id.itemImageView1).performClick();
		Intent intent = shadowOf((Activity) grid.getContext()).getNextStartedActivity();
		assertEquals(fsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("2.png", new File(intent.getStringExtra("path")).getName());
	}

	@Test
	public void fileThatDoesNotDecodeShowsItsName() throws Exception {
		// Else Robolectric makes up a bitmap for any file.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "sticker");
		dir.mkdirs();
		// Files sort by path, and this character's code is above any digit, so the bad file comes
		// after 1.png, 2.png and 3.gif, in the fourth cell.
		try (FileOutputStream out = new FileOutputStream(new File(dir, "坏.png"))) {
			out.write("不是图片".getBytes("UTF-8"));
		}
		ViewGroup grid = Phone.launch();
		TextView name = grid.getChildAt(3).findViewById(R.id.itemTextView1);
		assertEquals(View.VISIBLE, name.getVisibility());
		assertEquals("坏.png", name.getText().toString());
	}

	@Test
	public void cellReusedBeforeItsDecodeEndsKeepsTheStickerItNowShows() throws Exception {
		ViewGroup grid = Phone.launch();
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "sticker");
		final CountDownLatch reused = new CountDownLatch(1);
		// The decode of 1.png begins only once its cell shows 2.png.
		ImageItem slow = new ImageItem(new File(dir, "1.png").getPath()) {
			// This waits on the latch, so the adapter must call it off the test thread: the latch
			// opens only after both bindings and after the wait for 2.png's picture.
			public Bitmap getThumbnail() {
				try {
					reused.await();
				} catch (InterruptedException e) {
				}
				return super.getThumbnail();
			}
		};
		ImageItem ready = new ImageItem(new File(dir, "2.png").getPath());
		// Setting the thumbnail beforehand lets binding show this very bitmap, which assertSame
		// checks at the end.
		ready.setThumbnail(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
		ImageAdapter adapter = new ImageAdapter((Activity) grid.getContext(), Arrays.asList(slow, ready), 500);
		ImageAdapter.ViewHolder cell = adapter.createHolder(grid, 0);
		adapter.bindItem(cell, 0);
		adapter.bindItem(cell, 1);
		// Results reach the view through the main looper, which runs posted work only when it is
		// idled.
		while (cell.imageView.getDrawable() == null) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		reused.countDown();
		while (slow.thumbnail == null) {
			Thread.sleep(10);
		}
		// Gives the finished decode of 1.png time to post its result, which the idle then runs;
		// the cell must still hold 2.png's bitmap.
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
		assertSame(ready.getThumbnail(), ((BitmapDrawable) cell.imageView.getDrawable()).getBitmap());
	}
}
