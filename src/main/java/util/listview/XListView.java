package util.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。表头（刷新提示）总在位置 0，平时高度为 0；
 * 表尾“查看更多”在 setPullLoadEnable(true) 后显示，点击或在底部上拉即加载更多。
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final LinearLayout header;
	private final LinearLayout headerContent;
	private final TextView headerHint;
	private final TextView headerTime;
	private final TextView footer;
	/**
	 * 60dp in pixels. It is the pull distance for refresh and the header height while refreshing;
	 * a quarter of it pads the footer, and a half is the pull-up needed to load more.
	 */
	private final int threshold;
	private IXListViewListener listener;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	/**
	 * -1 means no baseline, so the first move of a gesture counts as zero.
	 */
	private float lastY = -1;
	/**
	 * Upward travel summed over moves that the header does not handle.
	 */
	private float pulledUp;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		threshold = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		header = new LinearLayout(context);
		// The content starts at height 0, so the header is hidden until pulled.
		header.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, threshold / 4, 0, threshold / 4);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		// The count check keeps the footer from being added twice.
		if (enable && getFooterViewsCount() == 0) {
			footer.setText("查看更多");
			addFooterView(footer, null, false);
		} else if (!enable) {
			removeFooterView(footer);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	public void stopRefresh() {
		refreshing = false;
		headerHint.setText("下拉刷新");
		resetHeaderHeight();
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	/**
	 * 不在刷新时把表头收起
	 */
	public void resetHeaderHeight() {
		// During a refresh the header stays open at threshold height.
		setHeaderHeight(refreshing ? threshold : 0);
	}

	private void setHeaderHeight(int height) {
		headerContent.getLayoutParams().height = Math.max(0, height);
		headerContent.requestLayout();
	}

	private void startLoadMore() {
		// Does nothing while already loading, when disabled, or with no listener.
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			pulledUp = 0;
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			int height = headerContent.getLayoutParams().height;
			// At the top, with the header open or the finger moving down, the move resizes the
			// header and is consumed. Travel is damped, so 90 px of movement adds 50 px.
			if (getFirstVisiblePosition() == 0 && (height > 0 || dy > 0)) {
				setHeaderHeight((int) (height + dy / 1.8f));
				// The hint is judged on the height before this move.
				if (!refreshing) {
					headerHint.setText(height > threshold ? "松开刷新数据" : "下拉刷新");
				}
				return true;
			}
			pulledUp -= dy;
			break;
		// Up, cancel and any other action end the gesture here. A header beyond the threshold
		// starts a refresh; otherwise, with the last row visible, an upward pull of over half the
		// threshold loads more, for example 90 px at a 180 px threshold.
		default:
			lastY = -1;
			if (getFirstVisiblePosition() == 0 && headerContent.getLayoutParams().height > threshold && !refreshing
					&& listener != null) {
				refreshing = true;
				headerHint.setText("正在刷新...");
				listener.onRefresh();
			} else if (getLastVisiblePosition() == getCount() - 1 && pulledUp > threshold / 2) {
				startLoadMore();
			}
			// Collapses the header to 0, or to threshold height while refreshing.
			resetHeaderHeight();
			break;
		}
		return super.onTouchEvent(ev);
	}
}
