/*
 * Keeps the partner tab strip in step with the view pager and reloads a PartnerListFragment page
 * each time it becomes selected. It also logs an analytics screen when the selected page's title
 * matches one of two string resources.
 */
package com.obmemex.corporate1o1o.fragment;

import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;

class PagerChangeListener extends ViewPager.SimpleOnPageChangeListener {

	PagerChangeListener(final PartnersFragment parent) {
		super();
		this.parent = parent;
	}

	final PartnersFragment parent;

	@Override
	public void onPageSelected(final int pos) {
		this.parent.tabLayout.setItemSelected(pos);
		// Only pages that are PartnerListFragment instances are reloaded; other pages are just
		// shown.
		if (this.parent.pagerAdapter.getItem(pos) instanceof PartnerListFragment) {
			final PartnerListFragment pf = (PartnerListFragment) this.parent.pagerAdapter.getItem(pos);
			pf.reload();
		}
		CharSequence title = this.parent.viewPager.getAdapter().getPageTitle(pos);
		// Titles matching neither string resource log nothing.
		if (this.parent.getString(R.string.partner_personal_app).equals(title)) {
			AnalyticsTracker.trackScreen(this.parent.getActivity(),
					"Group's Other Services - Personal Screen");
		} else if (this.parent.getString(R.string.partner_business_app).equals(title)) {
			AnalyticsTracker.trackScreen(this.parent.getActivity(),
					"Group's Other Services - Corporate Screen");
		}
	}
}
