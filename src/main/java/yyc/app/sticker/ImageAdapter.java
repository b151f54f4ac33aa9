/*
 * Feeds a RecyclerView grid of image files. Each bound cell shows a thumbnail decoded on a
 * background thread, and tapping the image opens fsActivity with that file's path.
 * onBindViewHolder goes through bindItem, which fills the holder and calls loadThumbnail. The
 * thumbnail is cached on the ImageItem, so a later bind of that position skips decoding. Results
 * reach the view through runOnUiThread and are applied only if the view's tag still names the same
 * item.
 */
package yyc.app.sticker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;
import java.util.List;

class ImageAdapter extends RecyclerView.Adapter
{
List<ImageItem> items;
Activity activity;
/**
 * Width in pixels that cells are sized from: each cell's square container is one fifth of it, so
 * 1000 gives 200x200.
 */
int itemSize;

@Override
public int getItemCount()
{
return items.size();
}
public ImageAdapter(Activity activity, List<ImageItem> items, int itemSize)
{
this.itemSize = itemSize;
this.items = items;
this.activity = activity;
}

@Override
public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
{
return createHolder(parent, viewType);
}
@Override
public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
{
bindItem((ViewHolder)holder, position);
}
public void loadThumbnail(final ImageView iv, final TextView tv, final ImageItem item, final int position)
{
// The view remembers the item it was last bound to, so what a thread brings for an earlier item
// is dropped once the view has been reused.
iv.setTag(item);
new Thread(new Runnable(){
	public void run()
	{
		if (item.getThumbnail() == null)
		{
			try
			{
				Bitmap bitmap = BitmapFactory.decodeFile(item.getPath());
				// Scales to 128px wide and keeps the aspect ratio, so a 400x300 source gives
				// 128x96. If the file can't be decoded, bitmap is null, getWidth throws, and
				// control goes to the catch below.
				final Bitmap resized = Bitmap.createScaledBitmap(bitmap, 128, (int)(128.0 / bitmap.getWidth() * bitmap.getHeight()), true);
				// Cached by position in the shared list, so a later bind of the same position
				// finds the thumbnail and takes the else branch.
				items.get(position).setThumbnail(resized);
				activity.runOnUiThread(new Runnable(){
					public void run()
					{
						if (iv != null && iv.getTag() == item)
							iv.setImageBitmap(resized);
					}
				});
			}
			catch (Throwable e)
			{
				activity.runOnUiThread(new Runnable(){
					public void run()
					{
						// On failure the image is cleared and the file name, hidden in bindItem,
						// is shown in its place.
						if (iv.getTag() != item)
							return;
						iv.setImageBitmap(null);
						tv.setVisibility(View.VISIBLE);
					}
				});
			}
		}
		else
		{
			activity.runOnUiThread(new Runnable(){
				public void run()
				{
					if (iv != null && iv.getTag() == item)
						iv.setImageBitmap(item.getThumbnail());
				}
			});
		}

	}
}).start();
}
ImageItem currentItem;
public void bindItem(final ViewHolder vh, final int position)
{
currentItem = items.get(position);
vh.path = currentItem.getPath();
vh.nameView.setText(new File(vh.path).getName());
vh.nameView.setVisibility(View.GONE);

loadThumbnail(vh.imageView, vh.nameView, currentItem, position);
}
public ViewHolder createHolder(ViewGroup parent, int viewType)
{
return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.item, parent, false));
}
class ViewHolder extends RecyclerView.ViewHolder
{
ImageView imageView;
TextView nameView;
String path;
RelativeLayout container;
public ViewHolder(View itemView)
{
super(itemView);
imageView = itemView.findViewById(R.id.itemImageView1);
container = itemView.findViewById(R.id.itemRelativeLayout1);
ViewGroup.LayoutParams containerLp = container.getLayoutParams();
containerLp.height = itemSize / 5;
containerLp.width = itemSize / 5;
container.setLayoutParams(containerLp);
nameView = itemView.findViewById(R.id.itemTextView1);
imageView.setOnClickListener(new View.OnClickListener(){
	public void onClick(View v)
	{
		Intent intent = new Intent();
		intent.setClass(activity, fsActivity.class);
		intent.putExtra("path", path);
		activity.startActivity(intent);
	}
});
}
}
}
