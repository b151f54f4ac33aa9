/*
 * Robolectric tests of the full-screen sticker view and its three buttons: plain sharing offers
 * the file to any app, one fixed target gets a narrow still image as a 140 px GIF and a wide or
 * undecodable file as it is, and the other gets the GIF itself. The last test checks that
 * GifEncoder keeps colours close when it has to cut a frame's colours down to 256.
 */
package yyc.app.sticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBitmapFactory;

@RunWith(RobolectricTestRunner.class)
public class fsActivityTest {
	// Opens a sticker of the shipped pack: 1.png is 200 px wide, 2.png 100 px, 3.gif a GIF.
	fsActivity open(String name) {
		File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "pack");
		dir.mkdirs();
		// Unpacks the asset straight from the source tree, into a folder other than the
		// launcher's.
		ZipUtil.unzip("src/main/assets/sticker.zip", dir.getPath() + "/");
		Intent intent = new Intent().putExtra("path", new File(dir, name).getPath());
		return Robolectric.buildActivity(fsActivity.class, intent).setup().get();
	}

	// Presses the button, and returns what it sends, through the chooser where it names no app.
	Intent press(fsActivity activity, String button) {
		ArrayList<View> found = new ArrayList<>();
		activity.getWindow().getDecorView().findViewsWithText(found, button, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		// Each button closes the view once it has sent.
		assertTrue(activity.isFinishing());
		Intent send = shadowOf(activity).getNextStartedActivity();
		if (send.getComponent() == null) {
			assertEquals(Intent.ACTION_CHOOSER, send.getAction());
			send = send.getParcelableExtra(Intent.EXTRA_INTENT);
		}
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		return send;
	}

	@Test
	public void shareOffersTheFileToAnyApp() {
		fsActivity activity = open("1.png");
		assertEquals("1.png", ((TextView) activity.findViewById(R.id.fsTextView1)).getText().toString());
		Intent send = press(activity, "分享");
		assertNull(send.getComponent());
		assertEquals(Uri.fromFile(new File(activity.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void weChatGetsANarrowStillImageAsA140pxGifAndAWideOneAsItIs() throws IOException {
		fsActivity activity = open("2.png");
		Intent send = press(activity, "发送到微信");
		assertEquals(new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI"), send.getComponent());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		// The copy lives under .wx/ in the app's files folder, followed by the source's whole path
		// plus .gif.
		assertEquals(new File(activity.getExternalFilesDir(null), ".wx/" + activity.filePath + ".gif").getPath(), uri.getPath());
		Bitmap gif = BitmapFactory.decodeFile(uri.getPath());
		assertEquals(140, gif.getWidth());
		// 2.png is 100 px wide and becomes 140, so its pixel (50, 50) lands at 50 × 140 / 100 = 70
		// and must keep its colour.
		assertEquals(BitmapFactory.decodeFile(activity.filePath).getPixel(50, 50), gif.getPixel(70, 70));

		activity = open("1.png");
		send = press(activity, "发送到微信");
		// 1.png is 200 px wide, so it goes unchanged.
		assertEquals(Uri.fromFile(new File(activity.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));

		// So is a file that does not decode.
		ShadowBitmapFactory.setAllowInvalidImageData(false);
		// Written beside 1.png, so the folder holds it without another unzip.
		try (FileOutputStream out = new FileOutputStream(new File(activity.filePath + ".txt"))) {
			out.write(1);
		}
		activity = open("1.png.txt");
		send = press(activity, "发送到微信");
		assertEquals(Uri.fromFile(new File(activity.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void qqGetsTheOriginalFile() {
		fsActivity activity = open("3.gif");
		Intent send = press(activity, "发送到QQ");
		assertEquals(new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity"), send.getComponent());
		assertEquals(Uri.fromFile(new File(activity.filePath)), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void gifOfMoreThan256ColoursDecodesNearItsSource() {
		Bitmap source = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				// Red and green step by 4 from 0 to 252 and blue is 128, which gives 4096 colours.
				// GifEncoder still has 4096 after dropping one or two low bits, 1024 after three,
				// and 256 after four, with each channel cut to a multiple of 16 plus 8. Red 0
				// becomes 8 and blue 128 becomes 136, so the largest error on any channel is 8,
				// the bound asserted below.
				source.setPixel(x, y, Color.rgb(x * 4, y * 4, 128));
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		GifEncoder encoder = new GifEncoder();
		encoder.start(out);
		encoder.addFrame(source);
		// True means writing to the byte stream raised no IOException.
		assertTrue(encoder.finish());
		Bitmap gif = BitmapFactory.decodeByteArray(out.toByteArray(), 0, out.size());
		for (int x = 0; x < 64; x++) {
			for (int y = 0; y < 64; y++) {
				int a = source.getPixel(x, y);
				int b = gif.getPixel(x, y);
				assertTrue(Math.abs(Color.red(a) - Color.red(b)) <= 8 && Math.abs(Color.green(a) - Color.green(b)) <= 8
						&& Math.abs(Color.blue(a) - Color.blue(b)) <= 8);
			}
		}
	}
}
