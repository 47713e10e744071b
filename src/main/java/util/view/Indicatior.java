/*
 * Draws three grey dots centred in the view, with an orange dot placed by page position plus swipe
 * fraction.
 */
package util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 轮播图下方的三个圆点，实心圆点随页面滑动移动
 */
public class Indicatior extends View {

	private static final int COUNT = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float offset;

	public Indicatior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void movePoint(int position, float positionOffset) {
		// For example, position 1 with offset 0.5 puts the orange dot midway between the second
		// and third dots.
		offset = position + positionOffset;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// For example, at 200x20 the radius is 5, the gap 20 and the centres 80, 100 and 120.
		float radius = getHeight() / 4f;
		float gap = radius * 4;
		float left = (getWidth() - gap * (COUNT - 1)) / 2f;
		float cy = getHeight() / 2f;
		paint.setColor(0xFFCCCCCC);
		for (int i = 0; i < COUNT; i++) {
			canvas.drawCircle(left + gap * i, cy, radius, paint);
		}
		paint.setColor(0xFFFF8C1A);
		canvas.drawCircle(left + gap * offset, cy, radius, paint);
	}
}
