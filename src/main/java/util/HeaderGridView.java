/*
 * Adds full-width header rows above a GridView's items. Each header is wrapped in a container
 * measured to the grid's content width, and setAdapter wraps the caller's adapter in
 * HeaderAdapter. HeaderAdapter puts the first headers × columns positions before the wrapped items
 * and shifts every later position back by that count.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;
import android.database.DataSetObserver;

import java.util.ArrayList;

/**
 * 可加表头的 GridView：每个表头占满一整行，也就是 numColumns 个位置
 */
public class HeaderGridView extends GridView {

	private final ArrayList<View> headers = new ArrayList<View>();
	/**
	 * The last value passed to setNumColumns. Math.max(columns, 1) below treats 0 or AUTO_FIT (-1)
	 * as one column.
	 */
	private int columns;
	/**
	 * Content width from the latest measure, without padding; the header containers use it.
	 */
	private int width;

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setNumColumns(int numColumns) {
		columns = numColumns;
		super.setNumColumns(numColumns);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 表头放进一个按整行宽度测量的容器
	 */
	public void addHeaderView(View v) {
		// Forces the container to exactly the grid's content width, so a header spans the row and
		// not a single column.
		FrameLayout row = new FrameLayout(getContext()) {
			@Override
			protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
				super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			}
		};
		row.addView(v);
		headers.add(row);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(new HeaderAdapter(adapter));
	}

	private class HeaderAdapter implements WrapperListAdapter {

		private final ListAdapter adapter;

		HeaderAdapter(ListAdapter adapter) {
			this.adapter = adapter;
		}

		/**
		 * For example, two headers and three columns give six header cells, and wrapped item 0
		 * sits at position 6.
		 */
		private int headerCells() {
			return headers.size() * Math.max(columns, 1);
		}

		public ListAdapter getWrappedAdapter() {
			return adapter;
		}

		public int getCount() {
			return headerCells() + adapter.getCount();
		}

		public Object getItem(int position) {
			// Header cells have a null item, and getItemId returns -1 for them.
			return position < headerCells() ? null : adapter.getItem(position - headerCells());
		}

		public long getItemId(int position) {
			return position < headerCells() ? -1 : adapter.getItemId(position - headerCells());
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (position >= headerCells()) {
				return adapter.getView(position - headerCells(), convertView, parent);
			}
			// The first cell of each header row returns the container. For example, with three
			// columns position 4 is header 1 with remainder 1, so it gets a blank filler.
			final View row = headers.get(position / Math.max(columns, 1));
			if (position % Math.max(columns, 1) != 0) {
				return new View(getContext()) {
					@Override
					protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						// A filler takes its parent's width and the header's height, so the header
						// row stays one uniform height.
						setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), row.getMeasuredHeight());
					}
				};
			}
			return row;
		}

		public int getItemViewType(int position) {
			// The IGNORE type keeps header cells out of view recycling, so the containers are
			// never handed back as convertView.
			return position < headerCells() ? AdapterView.ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(position - headerCells());
		}

		public int getViewTypeCount() {
			// Header cells add no view type, because the IGNORE type is not counted.
			return adapter.getViewTypeCount();
		}

		public boolean hasStableIds() {
			return adapter.hasStableIds();
		}

		public boolean isEmpty() {
			return getCount() == 0;
		}

		public boolean areAllItemsEnabled() {
			// Header cells report disabled, so they cannot be clicked or selected.
			return false;
		}

		public boolean isEnabled(int position) {
			return position >= headerCells() && adapter.isEnabled(position - headerCells());
		}

		public void registerDataSetObserver(DataSetObserver observer) {
			// Observers register on the wrapped adapter, so its data changes redraw the grid.
			adapter.registerDataSetObserver(observer);
		}

		public void unregisterDataSetObserver(DataSetObserver observer) {
			adapter.unregisterDataSetObserver(observer);
		}
	}
}
