/*
 * Replacement for me.maxwin.view.XListView on PLA (not served by any registry here): the PLA
 * replacement's pull to refresh and load more list.
 */
package me.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

import com.huewu.pla.lib.internal.PLA_AbsListView;

public class XListView extends PLA_AbsListView {

	public interface IXListViewListener extends util.listview.XListView.IXListViewListener {
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
