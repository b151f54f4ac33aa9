// Stand-in for the shrunk support library's RecyclerView, android.support.v7.widget.RecyclerView,
// keeping its names: a_2 is the adapter, w the holder of one item's View. The grid is Android's own
// GridView, its columns set in the layout.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;

public class RecyclerView extends GridView {
	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(final a_2 adapter) {
		setAdapter(new BaseAdapter() {
			public int getCount() {
				return adapter.a();
			}

			public Object getItem(int position) {
				return null;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				w holder = convertView == null ? adapter.a(parent, 0) : (w) convertView.getTag();
				holder.itemView.setTag(holder);
				adapter.a(holder, position);
				return holder.itemView;
			}
		});
	}

	public static abstract class a_2 {
		// the number of items
		public abstract int a();

		// makes the holder of a new item View
		public abstract w a(ViewGroup parent, int viewType);

		// binds the item at position to the holder
		public abstract void a(w holder, int position);
	}

	public static class w {
		public final View itemView;

		public w(View itemView) {
			this.itemView = itemView;
		}
	}
}
