/*
 * Builds the three-page start guide. Each GetStartFragment gets only its page position, from 0 to
 * 2, as an argument. The fragments go, in that order, to PagerAdapter, which serves one fragment
 * per page. The page indicator is then bound to the pager so its marks follow the swipes.
 */
package com.lanmeren.rainy;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;

import com.lanmeren.rainy.adapter.PagerAdapter;
import com.viewpagerindicator.PageIndicator;

import java.util.LinkedList;
import java.util.List;

/**
 * The guide: three GetStartFragment pages with a page indicator.
 */
public class GetStartActivity extends ActionBarActivity {

	ViewPager pagerGetStart;
	PageIndicator pageIndicatorGetStart;
	List<GetStartFragment> listGetStartFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_start);

		listGetStartFragment = new LinkedList<GetStartFragment>();
		// The loop bound sets the page count, because PagerAdapter.getCount returns the list's
		// size.
		for (int i = 0; i < 3; i++) {
			GetStartFragment getStartFragment = new GetStartFragment();
			Bundle args = new Bundle();
			// The key is used exactly as spelled; page i carries i, so the first page gets 0.
			args.putInt("arg_img_resouce_pos", i);
			getStartFragment.setArguments(args);
			listGetStartFragment.add(getStartFragment);
		}

		pagerGetStart = (ViewPager) findViewById(R.id.pagerGetStart);
		// The support fragment manager is passed because PagerAdapter extends the support
		// library's FragmentPagerAdapter.
		pagerGetStart.setAdapter(new PagerAdapter(getSupportFragmentManager(), listGetStartFragment));
		pageIndicatorGetStart = (PageIndicator) findViewById(R.id.pageIndicatorGetStart);
		// The indicator is bound only after the pager has its adapter, since it reads the pages
		// from that adapter.
		pageIndicatorGetStart.setViewPager(pagerGetStart);
	}
}
