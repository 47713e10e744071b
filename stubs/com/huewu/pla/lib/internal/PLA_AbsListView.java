/*
 * Replacement for the PLA (Pinterest-like adapter view) library, not served by any registry here:
 * a single-column list built on the app's own XListView, with PLA's scroll listener.
 */
package com.huewu.pla.lib.internal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;

import util.listview.XListView;

/**
 * In this stub the list is the app's single-column XListView, and PLA's scroll callbacks are
 * relayed through Android's own list listener; PLA's real PLA_AbsListView builds on PLA's own
 * adapter view instead.
 */
public class PLA_AbsListView extends XListView {

	public interface OnScrollListener extends AbsListView.OnScrollListener {
		int SCROLL_STATE_IDLE = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

		void onScrollStateChanged(PLA_AbsListView view, int scrollState);

		void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

		default void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		default void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	}

	public PLA_AbsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollListener(final OnScrollListener l) {
		super.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				l.onScrollStateChanged(PLA_AbsListView.this, scrollState);
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				l.onScroll(PLA_AbsListView.this, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		});
	}
}
