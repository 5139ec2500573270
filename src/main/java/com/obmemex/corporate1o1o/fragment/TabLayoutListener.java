package com.obmemex.corporate1o1o.fragment;

import com.obmemex.corporate1o1o.widget.MyTabLayout;

/**
 * Moves the view pager to the tapped tab; PagerChangeListener keeps the tabs in step when the
 * pager moves.
 */
class TabLayoutListener implements MyTabLayout.OnTabSelectedListener {
	/**
	 * Instantiates a new tab layout listener.
	 *
	 * @param parent
	 *            the parent
	 */
	TabLayoutListener(final PartnersFragment parent) {
		this.parent = parent;
	}

	/** The parent. */
	final PartnersFragment parent;

	@Override
	public void onTabSelected(final int pos) {
		// Forward the selection to the view pager.
		this.parent.viewPager.setCurrentItem(pos);
	}
}
