package com.lanmeren.rainy;

import android.app.FragmentManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.widget.TextView;

import com.lanmeren.rainy.adapter.StorePagerAdapter;
import com.lanmeren.rainy.model.DailyTaskBO;
import com.viewpagerindicator.TabPageIndicator;

/**
 * The store: the SOUNDS and PRESET tabs and the coin balance. Buying takes the price off the
 * balance; too few coins opens the daily tasks, which earn coins.
 */
public class StoreActivity extends ActionBarActivity implements
		StorePagerAdapter.StorePagerAdapterListener, DailyTaskDialog.DailyTaskDialogListener {

	SharedPreferences sharedPrefs;
	TextView tvUserCoin;
	ViewPager storePager;
	StorePagerAdapter storePagerAdapter;
	TabPageIndicator storeIndicator;
	int userCoin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store);

		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		userCoin = sharedPrefs.getInt(getString(R.string.pref_user_coin), 0);

		tvUserCoin = (TextView) findViewById(R.id.tvUserCoin);
		tvUserCoin.setText(String.valueOf(userCoin));

		storePagerAdapter = new StorePagerAdapter(getSupportFragmentManager());
		storePagerAdapter.setStorePagerAdapterListener(this);
		storePager = (ViewPager) findViewById(R.id.storePager);
		storePager.setAdapter(storePagerAdapter);
		storeIndicator = (TabPageIndicator) findViewById(R.id.storeIndicator);
		storeIndicator.setViewPager(storePager);
	}

	/** ======== coins ================================ */
	void saveCoin(int coin) {
		userCoin = coin;
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(getString(R.string.pref_user_coin), userCoin);
		editor.commit();
		tvUserCoin.setText(String.valueOf(userCoin));
	}

	@Override
	public void minusCoinBuySound(int numberCoin) {
		saveCoin(userCoin - numberCoin);
	}

	@Override
	public void noCoinToBuySound(int numberCoin) {
		showDailyTaskDialog();
	}

	@Override
	public void minusCoinBuyPreset(int numberCoin) {
		saveCoin(userCoin - numberCoin);
	}

	@Override
	public void noCoinToBuyPreset(int numberCoin) {
		showDailyTaskDialog();
	}

	/** ======== daily tasks ================================ */
	void showDailyTaskDialog() {
		FragmentManager fm = getFragmentManager();
		DailyTaskDialog dailyTaskDialog = new DailyTaskDialog();
		dailyTaskDialog.setDailyTaskDialogListener(this);
		dailyTaskDialog.show(fm, "fm_dailytask");
	}

	@Override
	public void getCoins(DailyTaskBO boDailyTask) {
		// Task ids 1 to 6 follow DailyTaskDialog.getDailyTask's order; task 7 has no flag and is
		// offered every time. Task 8 is the premium membership, a purchase that nothing here can
		// make, so it credits nothing and the premium flag stays false.
		int[] flagKeys = {
				R.string.pref_is_get_coin_for_using_app,
				R.string.pref_is_get_coin_for_rate_app,
				R.string.pref_is_get_coin_for_connect_fb,
				R.string.pref_is_get_coin_for_share_app,
				R.string.pref_is_get_coin_for_invite_friends,
				R.string.pref_is_get_coin_for_download_some_apps
				};
		int task_id = boDailyTask.get_task_id();
		if (task_id == 8) {
			return;
		}
		if (task_id >= 1 && task_id <= flagKeys.length) {
			SharedPreferences.Editor editor = sharedPrefs.edit();
			editor.putBoolean(getString(flagKeys[task_id - 1]), true);
			editor.commit();
		}
		saveCoin(userCoin + boDailyTask.get_task_coin());

		String promoteUrl = boDailyTask.get_promote_url();
		if (promoteUrl != null && !promoteUrl.isEmpty()) {
			Intent promoteIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(promoteUrl));
			if (getPackageManager().queryIntentActivities(promoteIntent, 0).size() > 0)
				startActivity(promoteIntent);
		}
	}

	@Override
	public void onBackPressed() {
		// HomeActivity finished itself on the way in, so it is started again.
		startActivity(new Intent(this, HomeActivity.class));
		finish();
	}
}
