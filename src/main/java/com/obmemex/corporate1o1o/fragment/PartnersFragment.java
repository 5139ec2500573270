/*
 * Hosts two partner-app lists, personal and business, in a ViewPager under a two-tab header. The
 * view is built once per fragment instance and reused on later onCreateView calls, while the chat
 * source is set on every call. The pager adapter creates each PartnerListFragment lazily with its
 * category argument and keeps it for later requests.
 */
package com.obmemex.corporate1o1o.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.obmemex.corporate1o1o.R;
import com.obmemex.corporate1o1o.helper.ToolbarHelper;
import com.obmemex.corporate1o1o.service.AnalyticsTracker;
import com.obmemex.corporate1o1o.widget.MyTabLayout;

public class PartnersFragment extends LiveChatFragment  {

	ViewPager viewPager;
	MyTabLayout tabLayout;
	private View rootView;
	PartnerPagerAdapter pagerAdapter;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
							 final Bundle savedInstanceState) {
		setChatSource("CPCS_APP_PARTNER");
		// Later calls return the cached view, so the toolbar setup, listeners and screen tracking
		// run only once per instance.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab_partners, container, false);

			ToolbarHelper.setupToolbar((AppCompatActivity) getActivity(), rootView,
					getString(R.string.more_item_partner));

			viewPager = rootView.findViewById(R.id.addrViewpager);
			pagerAdapter = new PartnerPagerAdapter(getChildFragmentManager());
			viewPager.setAdapter(pagerAdapter);

			tabLayout = rootView.findViewById(R.id.myTabLayout);
			// Tab 0 is selected to match the pager's starting page.
			tabLayout.setItemSelected(0);
			tabLayout.setTwoTabs(
					PartnersFragment.this.getString(R.string.partner_personal_app),
					PartnersFragment.this.getString(R.string.partner_business_app));
			tabLayout.setDelegate(new TabLayoutListener(this));

			viewPager.addOnPageChangeListener(new PagerChangeListener(this));

			AnalyticsTracker.trackScreen(getActivity(), "Group's Other Services - Acme Screen");
		
		}
		return rootView;
	}

	/**
	 * Two fixed pages. Position 0 is the personal list with category "HKT", and any other position
	 * is the business list with "CORP".
	 */
	class PartnerPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {
		private PartnerListFragment personalFragment, businessFragment;

		public PartnerPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public CharSequence getPageTitle(int position) {

			switch (position) {
				case 0:
					return PartnersFragment.this.getString(R.string.partner_personal_app);

				case 1:
					return PartnersFragment.this.getString(R.string.partner_business_app);

				default:
					break;
			}
			return "get colHead";
		}

		@Override
		public Fragment getItem(int position) {

			if (position == 0) {

				// The fragment is cached in an adapter field. A second getItem for the same
				// position returns the same instance, and its arguments are set only once.
				if(personalFragment==null){

                    personalFragment = new PartnerListFragment();
					Bundle bundle = new Bundle();
					bundle.putString("partnerCat", "HKT");
					personalFragment.setArguments(bundle);
				}

				return personalFragment;

			} else {

			    if(businessFragment==null){

                    Bundle bundle = new Bundle();
                    businessFragment = new PartnerListFragment();
                    bundle.putString("partnerCat", "CORP");
                    businessFragment.setArguments(bundle);
				}

				return businessFragment;
			}
		}

	}

}
