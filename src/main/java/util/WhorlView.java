/*
 * Draws three concentric arcs that rotate at different rates once start() is called. Colours,
 * speed, sweep and stroke width come from styled attributes, with defaults. Each frame derives the
 * angle from the time since start and schedules the next frame, so the animation keeps running
 * while the view is drawn.
 */
package util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.privatix.R;

/**
 * 加载中的旋转圆弧：三条同心圆弧以不同速度转动，start() 后开始转
 */
public class WhorlView extends View {

	private final int[] colors = new int[3];
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int speed;
	private float sweepAngle;
	/**
	 * -1 means not started, and onDraw draws nothing until start() is called.
	 */
	private long startTime = -1;

	public WhorlView(Context context) {
		this(context, null);
	}

	public WhorlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.WhorlView_Style);
		colors[0] = a.getColor(R.styleable.WhorlView_Style_WhorlView_SmallWhorlColor, 0xFFFF8C1A);
		colors[1] = a.getColor(R.styleable.WhorlView_Style_WhorlView_MiddleWhorlColor, 0xFF1F77B4);
		colors[2] = a.getColor(R.styleable.WhorlView_Style_WhorlView_BigWhorlColor, 0xFF2E8B57);
		// Degrees per second for the fastest arc.
		speed = a.getInt(R.styleable.WhorlView_Style_WhorlView_CircleSpeed, 270);
		sweepAngle = a.getFloat(R.styleable.WhorlView_Style_WhorlView_SweepAngle, 90f);
		paint.setStrokeWidth(a.getFloat(R.styleable.WhorlView_Style_WhorlView_StrokeWidth, 5f));
		a.recycle();
		paint.setStyle(Paint.Style.STROKE);
	}

	public void start() {
		startTime = System.currentTimeMillis();
		invalidate();
	}

	public boolean isCircling() {
		return startTime >= 0;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isCircling()) {
			return;
		}
		// Elapsed milliseconds times degrees per second, divided by 1000. For example, 2000 ms at
		// 270 gives 540 degrees.
		float angle = (System.currentTimeMillis() - startTime) * speed / 1000f;
		// The arcs are inset by one, two and three eighths of the shorter side. For example, 160
		// px gives insets of 20, 40 and 60.
		float step = Math.min(getWidth(), getHeight()) / 8f;
		for (int i = 0; i < colors.length; i++) {
			float inset = step * (i + 1);
			oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
			paint.setColor(colors[i]);
			// Index 0 is the outermost arc and turns at full speed; the next turns at two thirds
			// and the innermost at one third.
			canvas.drawArc(oval, angle * (colors.length - i) / colors.length, sweepAngle, false, paint);
		}
		// Redraws about every 16 ms.
		postInvalidateDelayed(16);
	}
}
