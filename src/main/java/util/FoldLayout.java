/*
 * Collapses its content toward the top edge by scaling vertically with a clamped factor.
 */
package util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 折叠布局：setFactor(0..1) 把内容自上而下按比例折起
 */
public class FoldLayout extends FrameLayout {

	public FoldLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Pivot at the top, so the top edge stays fixed while scaling.
		setPivotY(0);
	}

	public void setFactor(float factor) {
		// Out-of-range factors are clamped, for example 1.5 becomes 1 and -0.2 becomes 0.
		setScaleY(Math.max(0f, Math.min(1f, factor)));
	}
}
