/*
 * Shows one image file full screen and offers three ways to share it. onCreate reads the "path"
 * extra and starts loadImage, which tries to open the file as an animated GIF on a worker thread,
 * falls back to a plain bitmap, and records which worked in isGif. Each share method sends the
 * file in an ACTION_SEND intent and then finishes. fs2 first waits for the loader and, for non-GIF
 * images, may send a small GIF copy from createThumbnail instead.
 */
package yyc.app.sticker;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import pl.droidsonroids.gif.GifImageView;

public class fsActivity extends android.support.v7.app.AppCompatActivity
{
TextView nameView;
GifImageView imageView;
String filePath;
/**
 * 1 once the file opened as a GIF, 0 otherwise; it can only be relied on after loader has
 * finished.
 */
int isGif = 0;
Thread loader;
// Images narrower than 160px are scaled to 140px wide and cached as a GIF under .wx
public String createThumbnail(String path)
{
Bitmap bitmap = BitmapFactory.decodeFile(path);
if (bitmap != null && bitmap.getWidth() < 160)
{
// Keeps the aspect ratio, so a 100x80 source becomes 140x112.
Bitmap resized = Bitmap.createScaledBitmap(bitmap, 140, (int)(140.0 / bitmap.getWidth() * bitmap.getHeight()), true);
File original = new File(path);
File wx = new File(getExternalFilesDir(null) + "/.wx/" + original.getAbsoluteFile().getParent());
if (!wx.exists())
wx.mkdirs();
// The cache is the source's path under .wx plus ".gif", so sources with the same name in
// different folders have cache files of their own.
File thumbnail = new File(wx, original.getName() + ".gif");
// An existing cache file is reused as is, without comparing it to the current source.
if (thumbnail.exists())
{
path = thumbnail.getPath();
}
else
{
try
{
thumbnail.createNewFile();
}
catch (IOException e)
{}
try
{
FileOutputStream fos = new FileOutputStream(thumbnail);

GifEncoder mGifEncoder = new GifEncoder();

mGifEncoder.start(fos);
// Only one frame is added, so the file holds a single still image.
mGifEncoder.addFrame(resized);
mGifEncoder.setDelay(10000);
mGifEncoder.setRepeat(0);
mGifEncoder.finish();
}
catch (FileNotFoundException e)
{}
path = thumbnail.getPath();
}

}
// Returns the cache path when a thumbnail was made or found; otherwise it returns the given path,
// so wide or undecodable images are shared unchanged.
return path;
}
public void loadImage(final GifImageView iv, final String path)
{
loader = new Thread(new Runnable(){
	public void run()
	{
		try
		{
			final pl.droidsonroids.gif.GifDrawable gifDrawable = new pl.droidsonroids.gif.GifDrawable(path);
			// Written from a worker thread; fs2 waits for that thread before reading it.
			isGif = 1;
			runOnUiThread(new Runnable(){
				public void run()
				{
					if (iv != null)
						iv.setImageDrawable(gifDrawable);
				}
			});
		}
		catch (Throwable e)
		{
			try
			{
				final Bitmap bitmap = BitmapFactory.decodeFile(path);
				isGif = 0;
				runOnUiThread(new Runnable(){
					public void run()
					{
						if (iv != null)
							iv.setImageBitmap(bitmap);
					}
				});
			}
			catch (Throwable f)
			{}
		}
	}
});
loader.start();
}
public void fs1(View view)
{
Uri uri = Uri.fromFile(new File(filePath));

Intent shareIntent = new Intent();
shareIntent.setAction(Intent.ACTION_SEND);
shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
shareIntent.setType("image/*");
try
{
	startActivity(Intent.createChooser(shareIntent, "分享图片"));
}
catch (Throwable f)
{
	Toast.makeText(this, "找不到可以发送图片的应用", Toast.LENGTH_SHORT).show();
}
// Each share method finishes the activity whether or not an app was started.
finish();
}
public void fs2(View view)
{
Uri uri;
try
{
	// Blocks the UI thread until loadImage's worker is done, so isGif is settled.
	loader.join();
}
catch (InterruptedException e)
{}
if (isGif == 1)
{
	uri = Uri.fromFile(new File(filePath));
}
else
{
	// Non-GIF images go through createThumbnail, so only those narrower than 160px are swapped for
	// the cached GIF.
	uri = Uri.fromFile(new File(createThumbnail(filePath)));
}

Intent shareIntent = new Intent();
// Targets one fixed component of another app directly; if it isn't installed, startActivity throws
// and a toast is shown.
ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
shareIntent.setComponent(comp);
shareIntent.setAction(Intent.ACTION_SEND);
shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
shareIntent.setType("image/*");
try
{
	startActivity(shareIntent);
}
catch (Throwable f)
{
	Toast.makeText(this, "未安装微信", Toast.LENGTH_SHORT).show();
}
finish();
}
public void fs3(View view)
{
Uri uri = Uri.fromFile(new File(filePath));

Intent shareIntent = new Intent();
ComponentName comp = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.activity.JumpActivity");
shareIntent.setComponent(comp);
shareIntent.setAction(Intent.ACTION_SEND);
shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
shareIntent.setType("image/*");
try
{
	startActivity(shareIntent);
}
catch (Throwable f)
{
	Toast.makeText(this, "未安装qq", Toast.LENGTH_SHORT).show();
}
finish();
}
@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.fs);

Intent intent = getIntent();
filePath = intent.getStringExtra("path");
nameView = findViewById(R.id.fsTextView1);
imageView = findViewById(R.id.fsImageView1);
File file = new File(filePath);
nameView.setText(file.getName());
loadImage(imageView, filePath);
}
}
