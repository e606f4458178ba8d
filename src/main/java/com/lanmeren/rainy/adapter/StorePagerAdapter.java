/*
 * Supplies the two store tabs, sounds and presets, to a ViewPager and passes their coin events
 * upward. Each tab fragment is created with this adapter set as its listener. Each of the four
 * callbacks forwards its coin count unchanged to StorePagerAdapterListener, which must be set
 * before any purchase event arrives.
 */
package com.lanmeren.rainy.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanmeren.rainy.StorePresetFragment;
import com.lanmeren.rainy.StorePresetFragment.StorePresetFragmentListener;
import com.lanmeren.rainy.StoreSoundsFragment;
import com.lanmeren.rainy.StoreSoundsFragment.StoreSoundsFragmentListener;

public class StorePagerAdapter extends FragmentPagerAdapter 
		implements StoreSoundsFragmentListener, StorePresetFragmentListener {
	/**
	 * The order sets both the page count and the titles: index 0 is the sounds tab and index 1 the
	 * preset tab, matching getItem.
	 */
	private static final String[] TITLES = { "SOUNDS", "PRESET" };
	
	public interface StorePagerAdapterListener {
    	public void minusCoinBuySound(int numberCoin);
    	public void noCoinToBuySound(int numberCoin);
    	public void minusCoinBuyPreset(int numberCoin);
    	public void noCoinToBuyPreset(int numberCoin);
    	
	}
	
	StorePagerAdapterListener listener;
	
	public void setStorePagerAdapterListener(StorePagerAdapterListener listener) {
    	this.listener = listener;
    }
	
	public StorePagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int index) {
		Fragment fragment = null;
		switch (index) {
		case 0:
			StoreSoundsFragment storeSoundsFragment = new StoreSoundsFragment();
			storeSoundsFragment.setStoreSoundsFragmentListener(this);
			fragment = storeSoundsFragment;
			break;
		case 1:
			StorePresetFragment storePresetFragment = new StorePresetFragment();
			storePresetFragment.setStorePresetFragmentListener(this);
			fragment = storePresetFragment;
			break;
		}

		return fragment;
	}

	@Override
	public int getCount() {
		return TITLES.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}

	@Override
	public void minusCoinBuySound(int numberCoin) {
		listener.minusCoinBuySound(numberCoin);
	}

	@Override
	public void noCoinToBuySound(int numberCoin) {
		listener.noCoinToBuySound(numberCoin);
	}

	@Override
	public void minusCoinBuyPreset(int numberCoin) {
		listener.minusCoinBuyPreset(numberCoin);
	}

	@Override
	public void noCoinToBuyPreset(int numberCoin) {
		listener.noCoinToBuyPreset(numberCoin);
	}
}
