package util.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.privatix.R;

/**
 * 横向滑动某一行即把它交给 RemoveListener 删除。滑动的那一行记在 itemView，隐藏其号码（tv_coating）；
 * isSlide 为 true 时不再接受新的滑动，直到调用方删除完成后复位。
 */
public class SlideCutListView extends ListView {

	public interface RemoveListener {
		void removeItem(int position);
	}

	/**
	 * Static, so the flag and view are shared by every instance until the caller resets them.
	 */
	public static boolean isSlide;
	public static View itemView;

	private RemoveListener removeListener;
	private float downX;
	private float downY;
	private int slidePosition = INVALID_POSITION;

	public SlideCutListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			// INVALID_POSITION when the touch starts off any row.
			slidePosition = pointToPosition((int) downX, (int) downY);
			break;
		case MotionEvent.ACTION_UP:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The swipe must travel more than a third of the width and more than twice its
			// vertical distance. For example, at width 900, dx 400 with dy 150 qualifies, but dy
			// 250 does not.
			if (!isSlide && slidePosition != INVALID_POSITION && Math.abs(dx) > getWidth() / 3
					&& Math.abs(dx) > 2 * Math.abs(dy) && removeListener != null) {
				isSlide = true;
				// Converts the adapter position to a child index by subtracting the first visible
				// position.
				itemView = getChildAt(slidePosition - getFirstVisiblePosition());
				itemView.findViewById(R.id.tv_coating).setVisibility(View.INVISIBLE);
				removeListener.removeItem(slidePosition);
				// Consumes the up event, so super does not also treat it as a click.
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
