package com.lanmeren.rainy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages over the fragments handed in, one fragment a page, in list order.
 */
public class PagerAdapter extends FragmentPagerAdapter {

	List<? extends Fragment> listFragments;

	public PagerAdapter(FragmentManager fm, List<? extends Fragment> listFragments) {
		super(fm);
		this.listFragments = listFragments;
	}

	@Override
	public Fragment getItem(int position) {
		return listFragments.get(position);
	}

	@Override
	public int getCount() {
		return listFragments.size();
	}
}
