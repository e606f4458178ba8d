/*
 * Runs the main screen of an ambient sound mixer: paged grid fragments toggle looping MediaPlayer
 * instances, a small icon grid lists what is playing, and dialogs save and load presets, set a
 * sleep timer, pick background colors and start a random mixer. Playback state lives in three
 * parallel lists plus the play flag and volume on the shared catalog models. Three CountDownTimers
 * with a one second tick drive the sleep countdown, the periodic random remix and the cycling
 * background color fade. Preferences hold the chosen colors, the fade setting, the launch count
 * and premium status, which decides whether ads are set up.
 */
package com.lanmeren.rainy;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.util.Log;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.lanmeren.rainy.adapter.GridSoundSmallIconAdapter;
import com.lanmeren.rainy.adapter.PagerAdapter;
import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.Valid;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.viewpagerindicator.PageIndicator;
import com.vungle.publisher.VunglePub;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

/**
 * Implements every dialog and adapter listener itself, so dialogs and fragments report user
 * choices back by calling these overrides.
 */
public class HomeActivity extends ActionBarActivity implements
        GridSoundsFragment.GridSoundsFragmentListener, View.OnClickListener,
        View.OnLongClickListener, SavePresetDialog.SavePresetDialogListener,
        LoadPresetDialog.LoadPresetDialogListener, SetCountDownTimeDialog.SetCountDownTimeDialogListener,
		GridSoundSmallIconAdapter.GridSoundSmallIconListener, SetBackgroundSettingDialog.SetBackgroundSettingDialogListener,
		SetMixerDialog.SetMixerDialogListener, RateDialog.RateDialogListener {
	/**
	 * Launch counter read from preferences in onCreate; it stays 0 when the preference is absent,
	 * and checkAppLaunchNumber acts only on 1, 10 and 60.
	 */
	int appLaunchNumber;
	private CountDownTimer countDownTimer;
	private CountDownTimer mixerCountDownTimer;
	private CountDownTimer bgCountDownTimer;
	int secondsUntilFinished = 0;
	/**
	 * Tick period in milliseconds shared by all three timers; only the sleep and background timers
	 * do work on each tick.
	 */
	private final long interval = 1 * 1000;
	SlidingDrawer slidingDrawer;
	LinearLayout llSlidingDrawerContent;
	LinearLayout llLeftDrawer;
	DrawerLayout drawer_layout;
	RelativeLayout rlMainContent;
	ImageButton ibtnStore;
	TextView tvShowTimer;
	ImageButton ibtnSave, ibtnLoad, ibtnMixer, ibtnReset;
	 /**
	  * Paging figures set by initialSoundsList: totalSize is the catalog count, itemsPerPage comes
	  * from Valid, numberPages is the rounded-up quotient.
	  */
	 int numberPages, totalSize, itemsPerPage; 
	 private ViewPager pagerView;
	 PagerAdapter pagerAdapter;
	 PageIndicator pageIndicator;
	/**
	 * One fragment per page, built once in onCreate; loadPagerView rebinds this same list to a
	 * fresh adapter.
	 */
	List<GridSoundsFragment> listGridSoundsFragment;

	DataProvider dataProvider;
	/**
	 * Full catalog from DataProvider; its indices are what getSoundPositionById returns, and its
	 * SoundBO objects carry the play flag and volume that the pages and icon grid display.
	 */
	List<SoundBO> boListTotalSounds;
	/**
	 * Same list instance handed to the small icon adapter, so it is only mutated or cleared, never
	 * reassigned, and notifyDataSetChanged follows each change.
	 */
	List<SoundBO> boListSoundsPlaying;
	/**
	 * Parallel lists: index i of mpList, soundsPlaying and soundsPlayingVol describe one playing
	 * sound, so each add and remove touches all three at the same index. They stay null until the
	 * first playSoundById call.
	 */
	List<MediaPlayer> mpList;
	List<Integer> soundsPlaying;
	List<Integer> soundsPlayingVol;

	private GridView gridViewSoundSmallIcons;
	GridSoundSmallIconAdapter gridSoundSmallIconAdapter;

	/**
	 * Time parts written by both the sleep timer and the background timer on each tick.
	 */
	int intHH, intMM, intSS, intNumberHH,intNumberMM, intNumberSS;
	int intTotalSS;
	int normalbackgroundColorCode;
	int primarybackgroundColorCode;
	
	/**
	 * Enables the cycling background fade; loaded from preferences and updated by
	 * setBackgroundColor.
	 */
	boolean isBackgroundColorChangeAfter5s;
	/**
	 * Direction of the sleep timer text's alpha swing; alpha10 holds the running alpha, stepped by
	 * alpha03.
	 */
	boolean isDownAlphaValue;
	float alpha10 = Valid.alpha10;
	float alpha05 = Valid.alpha05;
	float alpha03 = Valid.alpha03;
	
	/** Shared preferences */
	SharedPreferences sharedPrefs;
	
	/** The google ad variable **/
	InterstitialAd mInterstitialAd;

	/**
	 * Ad SDK instance whose lifecycle is forwarded in onPause and onResume.
	 */
	final VunglePub vunglePub = VunglePub.getInstance();

	/**
	 * True while the background fade timer runs, so playSound does not restart it for each new
	 * sound.
	 */
	boolean isPlayBackground = false;
	ValueAnimator bgColorAnimator;
	
	/** The store code color **/
	String [] colorCodeList = {"#1abc9c","#2ecc71","#3498db","#9b59b6","#34495e","#f1c40f","#e67e22","#e74c3c","#16a085","#27ae60","#2980b9","#8e44ad","#2c3e50","#f39c12","#d35400","#c0392b"};
	/**
	 * Seconds-remaining value at which the background timer begins its next fade; counts down in
	 * steps of 5.
	 */
	int intAfter5;
	/**
	 * Index in colorCodeList of the color the next fade starts from; wraps to 0 after the last
	 * entry.
	 */
	int startColorId;

	/** The set timer timer for automatically change to a random sound list**/
	int timeRefresh = 0;
	/**
	 * Whole seconds left on the background timer, compared with intAfter5 on each tick.
	 */
	int intSecondsRemaining;
	
	int timeChangeMixerAfter;

	/**
     * Called when the activity is first created.
     * @param savedInstanceState If the activity is being re-initialized after 
     * previously being shut down then this Bundle contains the data it most 
     * recently supplied in onSaveInstanceState(Bundle). Note: Otherwise it is null.
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below.
		setContentView(R.layout.activity_home);
		
		/** Intanstances of variable **/
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

		drawer_layout = (DrawerLayout) findViewById(R.id.drawer_layout);
		llLeftDrawer = (LinearLayout) findViewById(R.id.llLeftDrawer);
		slidingDrawer = (SlidingDrawer) findViewById(R.id.slidingDrawer);

		// Resource colors are defaults; the stored preference values replace them only when their
		// keys exist, and the fade flag starts false.
		normalbackgroundColorCode = getResources().getColor(R.color.bgcn19);
		primarybackgroundColorCode = getResources().getColor(R.color.bgcp19);
		
		isBackgroundColorChangeAfter5s = false;
		
		if(sharedPrefs.contains(getString(R.string.pref_background_normal_color))){
			normalbackgroundColorCode = sharedPrefs.getInt(
					getString(R.string.pref_background_normal_color),
					getResources().getColor(R.color.bgcn19));
		}
		if(sharedPrefs.contains(getString(R.string.pref_background_primary_color))){
			primarybackgroundColorCode = sharedPrefs.getInt(
					getString(R.string.pref_background_primary_color),
					getResources().getColor(R.color.bgcp19));
		}
		if(sharedPrefs.contains(getString(R.string.pref_background_setting_trans))){
			isBackgroundColorChangeAfter5s = sharedPrefs.getBoolean(
					getString(R.string.pref_background_setting_trans),false);
		}
		// Without a stored count appLaunchNumber keeps its field default 0, which
		// checkAppLaunchNumber ignores.
		if(sharedPrefs.contains(getString(R.string.pref_app_launch_number))){
			appLaunchNumber = sharedPrefs.getInt(
					getString(R.string.pref_app_launch_number),1);
		}
		
		/** Initial variable **/
		dataProvider = new DataProvider(this);
		// Loads the catalog and builds the page fragments before the pager and icon grid need
		// them.
		initialSoundsList();

		/** grid sound small icon **/
		gridViewSoundSmallIcons = (GridView) findViewById(R.id.gridViewSoundSmallIcons);
		// The adapter receives boListSoundsPlaying by reference, which is why later code clears it
		// rather than replacing it.
		gridSoundSmallIconAdapter = new GridSoundSmallIconAdapter(this,boListSoundsPlaying);
		gridSoundSmallIconAdapter.setGridSoundSmallIconListenerListener(this);
		gridViewSoundSmallIcons.setAdapter(gridSoundSmallIconAdapter);
		gridViewSoundSmallIcons.setLongClickable(true);
		gridViewSoundSmallIcons.setOnLongClickListener(this);
		
		/** sliding drawer content **/
		rlMainContent = (RelativeLayout) findViewById(R.id.rlMainContent);
		// Long clicks on the main area, icon grid and timer text all open the background settings
		// through onLongClick.
		rlMainContent.setLongClickable(true);
		rlMainContent.setOnLongClickListener(this);
		rlMainContent.setBackgroundColor(normalbackgroundColorCode);
		
		llSlidingDrawerContent = (LinearLayout) findViewById(R.id.llSlidingDrawerContent);
		llSlidingDrawerContent.setBackgroundColor(primarybackgroundColorCode);

		ibtnStore = (ImageButton) findViewById(R.id.ibtnStore);
		ibtnStore.setOnClickListener(this);

		tvShowTimer = (TextView) findViewById(R.id.tvShowTimer);
		tvShowTimer.setOnClickListener(this);
		tvShowTimer.setLongClickable(true);
		tvShowTimer.setOnLongClickListener(this);

		ibtnSave = (ImageButton) findViewById(R.id.ibtnSave);
		ibtnSave.setOnClickListener(this);

		ibtnLoad = (ImageButton) findViewById(R.id.ibtnLoad);
		ibtnLoad.setOnClickListener(this);

		ibtnMixer = (ImageButton) findViewById(R.id.ibtnMixer);
		ibtnMixer.setOnClickListener(this);
		
		ibtnReset = (ImageButton) findViewById(R.id.ibtnReset);
		ibtnReset.setOnClickListener(this);
		
		/** pager view **/
		pagerView = (ViewPager)findViewById(R.id.pagerView);
		pageIndicator = (PageIndicator) findViewById(R.id.pageIndicator);
	    loadPagerView();
	    
	    // Acts on the launch count read above; it may start the intro activity or show the rate
	    // dialog.
	    checkAppLaunchNumber();
	    
	    /** Admob **/
	    if (!sharedPrefs.getBoolean(getString(R.string.pref_is_premium_membership), false)) {
	    	setupAmobAds();
	    }
	    
	}

    /**
     * Creates a new PagerAdapter over the existing fragment list and reattaches the indicator;
     * called after playback changes so the pages are rebound.
     */
    public void loadPagerView(){

    	pagerAdapter = new PagerAdapter(getSupportFragmentManager(), listGridSoundsFragment);
		pagerView.setAdapter(pagerAdapter);
		pageIndicator.setViewPager(pagerView);

	}

	/**
	 * Reads the catalog, resets the playing list and builds one listener-wired fragment per page.
	 * Page count is a ceiling division: with 10 per page, 31 sounds give 3 remainder 1, so 4
	 * pages; an empty catalog gives 0 pages and no fragments.
	 */
	void initialSoundsList() {
		 boListTotalSounds = dataProvider.getAllSoundsData();
		 Log.w(Valid.TAG, "Sounds: " + boListTotalSounds.size());
		 boListSoundsPlaying = new LinkedList<SoundBO>();
		 
		/** pager view **/
		totalSize = boListTotalSounds.size();
		itemsPerPage = Valid.ITEMS_PER_PAGE;
		numberPages = 1;
		
		if (totalSize % itemsPerPage == 0) {
		    numberPages = totalSize/itemsPerPage;
		} else {
		    numberPages = (totalSize/itemsPerPage) + 1;
		}
		
		listGridSoundsFragment = new LinkedList<GridSoundsFragment>();
		for (int i=1; i<=numberPages; i++){
			GridSoundsFragment gridSoundsFragment = GridSoundsFragment.newInstance(this,getListSoundByPage(i));
			gridSoundsFragment.setGridSoundsFragmentListener(this);
			listGridSoundsFragment.add(gridSoundsFragment);
		}
		 
	}

	/**
	 * Returns the catalog slice for a 1-based page. With 10 per page and 31 sounds, page 4 spans
	 * 30 to 39, clamped to 30. The clamp fires only when the end passes totalSize, so with 29
	 * sounds page 3 ends at 29 and the size check in the loop skips that index.
	 */
	List<SoundBO> getListSoundByPage(int page) {
		
		List<SoundBO> boListSounds = new LinkedList<SoundBO>();
		int startPosition = itemsPerPage * (page-1);
		int endPosition = itemsPerPage * page - 1;
		if(endPosition > totalSize) {
			endPosition = totalSize-1;
		}
		for (int i=startPosition; i<=endPosition;i++) {
			try{
				if(i < boListTotalSounds.size()){
					boListSounds.add(boListTotalSounds.get(i));
				}
			} catch (Exception e) {
				Log.w(Valid.TAG, e.getMessage());
			}
		}
		return boListSounds;
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; Load and Mixer close the sliding drawer before their dialog, and
		// Reset stops everything then rebinds the pager so pages show nothing playing.
		switch (v.getId()) {
		case R.id.ibtnStore:
			goStore();
			break;
		case R.id.tvShowTimer:
			showSettimeDialog();
			break;
		case R.id.ibtnSave:
			showSavedDialog();
			break;
		case R.id.ibtnLoad:
			openSlidingDrawer(false);
			showLoadDialog();
			break;
		case R.id.ibtnMixer:
			openSlidingDrawer(false);
			showMixerDialog();
			break;
		case R.id.ibtnReset:
	    	stopAllSounds();
			loadPagerView();
			break;

		}

	}

	/** ======== Save Dialog fragment ================================ */
	void showSavedDialog() {
		// Refuses to save when no sound was ever played (null list) or all were stopped.
		if(soundsPlaying == null || soundsPlaying.isEmpty()){
			Toast.makeText(getBaseContext(), "No sounds is playing for save. " +
					"Please create your style and try to save again.", Toast.LENGTH_LONG).show();
		}else{
			FragmentManager fm = getFragmentManager();
			SavePresetDialog saveNameDialog = new SavePresetDialog();
			saveNameDialog.setSavePresetDialogListener(this);
			saveNameDialog.show(fm, "fm_save");			
		}
	}

	@Override
	public void onSavePreset(String inputText) {
		Calendar c = Calendar.getInstance();
		// The id joins hour (24-hour clock), minute and second, the last two padded, so 15:07:45
		// becomes "150745", parsed as 150745.
		String pre_id = c.get(Calendar.HOUR_OF_DAY) + String.format("%02d%02d", c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
		
		// Ids and volumes of playing sounds go in as two strings in the same order, so loadPreset
		// can pair them by index again.
		PresetBO boPreset = new PresetBO();
		boPreset.set_pre_id(Integer.valueOf(pre_id));
		boPreset.set_pre_name(inputText);
		boPreset.set_pre_sounds(Valid.coverListToString(soundsPlaying));
		boPreset.set_pre_svols(Valid.coverListToString(soundsPlayingVol));
		
		long intPresets = dataProvider.saveSoundsPreset(this, boPreset);
		// Success is shown only for a positive result from saveSoundsPreset; other results stay
		// silent.
		if (intPresets > 0) Toast.makeText(getBaseContext(), "Preset is saved successful as " + inputText, Toast.LENGTH_LONG).show();
	}
	/** ================ End of save dialog ========================= */

	/** ======== Load Dialog fragment ================================ */
	void showLoadDialog() {
		FragmentManager fm = getFragmentManager();
		LoadPresetDialog loadPresetDialog = new LoadPresetDialog();
		loadPresetDialog.setLoadPresetDialogListener(this);
		loadPresetDialog.show(fm, "fm_load");
	}

	@Override
	public void loadPreset(int pre_id) {
		// Clears current playback first; playAListSound stops again, which does nothing on empty
		// lists.
		stopAllSounds();

		PresetBO presetBO = dataProvider.getSoundPresetById(this, pre_id);
		// Sound ids and volumes are stored as separate strings and converted to int lists that
		// must line up index by index.
		List<String> strSoundsList = Valid.coverStringToList(presetBO.get_pre_sounds());
		
		List<Integer> soundsList = Valid.coverListStringToListInt(strSoundsList);

		List<String> strSoundsListVol = Valid.coverStringToList(presetBO.get_pre_svols());

		List<Integer> soundsListVol = Valid.coverListStringToListInt(strSoundsListVol);
		
		playAListSound(soundsList, soundsListVol);
		loadPagerView();

	}
	/** ================ End of load dialog ========================= */

	/** ======== Mixer Dialog fragment ================================ */
	void showMixerDialog() {
		FragmentManager fm = getFragmentManager();
		SetMixerDialog setMixerDialog = new SetMixerDialog();
		setMixerDialog.setSetMixerDialogListener(this);
		setMixerDialog.show(fm, "fm_mixer");
	}
	

	@Override
	public void setMixer(int mixerId, int timeRefresh){
		this.timeRefresh = timeRefresh;			
		PlayMixer();
	}

	/**
	 * Starts a random mix, then rearms the refresh timer when timeRefresh is positive and the
	 * background fade when enabled. stopAllSounds inside cancels both, so they are restarted after
	 * it; timeRefresh 0 leaves a single mix, while 60 arms a 60000 ms timer.
	 */
	private void PlayMixer(){
		stopAllSounds();
		PlayARandomSoundsList();
		
		if (mixerCountDownTimer != null) {
			mixerCountDownTimer.cancel();
		}
		if(timeRefresh > 0){
			long startTime = timeRefresh * 1000;
			mixerCountDownTimer = new MyMixerCountDownTimer(startTime, interval);
			mixerCountDownTimer.start();
		}
		if(isBackgroundColorChangeAfter5s){
			// 16 colors at 5 seconds each make an 80 second cycle; the first fade fires when 78
			// seconds remain.
			int iTotalSS = colorCodeList.length * 5;
			intAfter5 = iTotalSS - 2;
			long startTime = iTotalSS * 1000;
			if (bgCountDownTimer != null) {
				bgCountDownTimer.cancel();
			}
			bgCountDownTimer = new BackgroundCountDownTimer(startTime, interval);
			bgCountDownTimer.start();			
		}
		loadPagerView();

	}
	/**
	 * Picks a count from 2 to 5 by redrawing nextInt(6), then loops count plus one times, so 3 to
	 * 6 sounds. Ids are distinct values 1 to 30 and volumes 3 to 7, each redrawn until its rule
	 * holds; a count of 2 yields three sounds.
	 */
	private void PlayARandomSoundsList(){
		Random rNumberSound = new Random();
		int iNumberSound = rNumberSound.nextInt(6); // Max is 5
		while(iNumberSound < 2){
			iNumberSound = rNumberSound.nextInt(6);
		}
		List<Integer> soundsRandomList = new ArrayList<Integer>();
		List<Integer> soundsRandomListVol = new ArrayList<Integer>();

		for (int i=0; i<=iNumberSound; i++){
			Random rSoundId = new Random();
			Random rSoundVol = new Random();
			int iSoundId = rSoundId.nextInt(30) + 1; // From 1 to 30
			int iSoundVol = rSoundVol.nextInt(8);  // Max is 7
			// Redraws until the id is new; at most six picks from thirty values means a free id
			// always exists.
			while(soundsRandomList.contains(iSoundId)){
				iSoundId = rSoundId.nextInt(30) + 1;
			}
			while(iSoundVol < 3){
				iSoundVol = rSoundVol.nextInt(8);
			}
			soundsRandomList.add(iSoundId);
			soundsRandomListVol.add(iSoundVol);

		}
		if(soundsRandomList != null && !soundsRandomList.isEmpty()){
			playAListSound(soundsRandomList, soundsRandomListVol);
		}
		
	}
	/**
	 * Refresh timer for the mixer: does nothing per tick and, on finish, swaps in a fresh random
	 * mix.
	 */
	public class MyMixerCountDownTimer extends CountDownTimer {

		public MyMixerCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			stopAllSounds();
			PlayARandomSoundsList();
			loadPagerView();				
			// stopAllSounds just cancelled this timer, so restarting it here keeps the cycle going
			// with the same duration.
			mixerCountDownTimer.start();

		}

		@Override
		public void onTick(long millisUntilFinished) {
					
		}
	}

	/** ======== set countDownTime fragment ================================ */
	public void showSettimeDialog() {
		FragmentManager fm = getFragmentManager();
		SetCountDownTimeDialog setCountDownTimeDialog = new SetCountDownTimeDialog();
		setCountDownTimeDialog.setSetCountDownTimeDialogListener(this);
		setCountDownTimeDialog.show(fm, "fm_settime");
	}

	@Override
	public void onSetCountDownTime(int totalSecondsDown) {
		// Non-positive totals are ignored; a new total replaces any running sleep timer.
		if (totalSecondsDown > 0) {
			long startTime = totalSecondsDown * 1000;
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new PlayCountDownTimer(startTime, interval);
			countDownTimer.start();								
		}
	}
	/**
	 * Sleep timer: shows the remaining time each second and stops all sounds when it runs out.
	 */
	public class PlayCountDownTimer extends CountDownTimer {

		public PlayCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			// Unlike the mixer timer it does not restart; it resets the display text and the
			// remaining seconds.
			stopAllSounds();
			loadPagerView();
			secondsUntilFinished = 0;
			tvShowTimer.setText(" 00:00:00 ");
			
		}

		@Override
		public void onTick(long millisUntilFinished) {
			String strHH, strMM, strSS;

			// Splits the remaining time: 3725000 ms is 3725 s, giving 1 h, 2 min and 5 s, shown as
			// 01:02:05 after zero padding of values under 10.
			intNumberHH = (int) (millisUntilFinished / 1000 / 3600);
			intNumberMM = (int) (((millisUntilFinished / 1000) / 60) % 60);
			intNumberSS = (int) (millisUntilFinished / 1000) % 60;
			secondsUntilFinished = (int) (millisUntilFinished / 1000);

			if (intNumberHH > 9) {
				strHH = String.valueOf(intNumberHH);
			} else {
				strHH = "0" + String.valueOf(intNumberHH);
			}
			if (intNumberMM > 9) {
				strMM = String.valueOf(intNumberMM);
			} else {
				strMM = "0" + String.valueOf(intNumberMM);
			}
			if (intNumberSS > 9) {
				strSS = String.valueOf(intNumberSS);
			} else {
				strSS = "0" + String.valueOf(intNumberSS);
			}
			tvShowTimer.setText(" " + strHH + ":" + strMM + ":" + strSS + " ");
			// Let the timer text fade in and out
			if (isDownAlphaValue){
				// Alpha steps down by alpha03 until below alpha05, then up until above 0.9,
				// reversing each time a bound is crossed.
				alpha10 = alpha10 - alpha03;
				if(alpha10 < alpha05){
					isDownAlphaValue = false;
				}
			}else{
				alpha10 = alpha10 + alpha03;
				if(alpha10 > 0.9){
					isDownAlphaValue = true;
				}
			}
			tvShowTimer.setAlpha(alpha10);
		}
	}

	/** ======== grid sound small icon ================================ */
	@Override
	public void stopSound(int s_id) {
		// Called from the small icon grid; when the last sound goes the background fade stops and
		// the configured colors return.
		stopSoundById(s_id);
		if(soundsPlaying.isEmpty()) stopBackgroundAnimation();
		loadPagerView();
	}

	/** ======== set background countDownTime double fragment ================================ */
	public void showBackgroundSettingDialog() {
		FragmentManager fm = getFragmentManager();
		SetBackgroundSettingDialog setBackgroundSettingDialog = new SetBackgroundSettingDialog();
		setBackgroundSettingDialog.setSetBackgroundSettingDialogListener(this);
		setBackgroundSettingDialog.show(fm, "fm_setbg");
	}
	@Override
	public void setBackgroundColor(int position, int colorCode, boolean isTrans) {

		// position indexes the primary color array, pairing it with the chosen normal color, so it
		// must lie within that array.
		int [] arrayBgPrimaryColors = getResources().getIntArray(R.array.bgPrimaryColor);
		
		SharedPreferences.Editor editor = sharedPrefs.edit();
		editor.putInt(getString(R.string.pref_background_normal_color), colorCode);
		editor.putInt(getString(R.string.pref_background_primary_color), arrayBgPrimaryColors[position]);
		editor.putBoolean(getString(R.string.pref_background_setting_trans), isTrans);
		
		// commit writes synchronously, so the next onCreate reads the new values.
		editor.commit();
		
		normalbackgroundColorCode = colorCode;
		primarybackgroundColorCode = arrayBgPrimaryColors[position];
		isBackgroundColorChangeAfter5s = isTrans;
		Log.w(Valid.TAG, "" + isTrans);
		rlMainContent.setBackgroundColor(normalbackgroundColorCode);
		llSlidingDrawerContent.setBackgroundColor(primarybackgroundColorCode);
	

	}
	
	/** ======== end of set background ================================ */

	@Override
	public void playSound(boolean isPlay, int s_id, String s_name) {
		
		// Toggles a sound at the default volume, then starts the fade only if something plays and
		// it is not already running, or stops it when nothing plays.
		if(isPlay){
			playSoundById(s_id, Valid.DEF_VOL);
		}else{
			stopSoundById(s_id);
		}
		if(soundsPlaying.size() > 0){
			if(!isPlayBackground) startBackgoundAnimation();
		}	
		else
			stopBackgroundAnimation();

	}

	@Override
	public void changeSoundVol(int s_id, int s_vol) {
		changeVolumeById(s_id, s_vol);
	}

	
	/** ========  internal fucntion for play or stop sound ================================ */
	private void playSoundById(int s_id, int s_vol){
		// The three parallel lists are created together on first use.
		if(soundsPlaying == null){
			soundsPlaying = new LinkedList<Integer>();
			soundsPlayingVol = new LinkedList<Integer>();
			mpList = new LinkedList<MediaPlayer>();
		}
		try {
			MediaPlayer mp = new MediaPlayer();
			
			// Try the bundled asset first, then the downloaded file on external storage
			AssetFileDescriptor assetFileDescriptor = this.getSoundFile(boListTotalSounds.get(getSoundPositionById(s_id)).get_s_res_url());
			FileDescriptor fileDescriptor = null;
			if(assetFileDescriptor == null){
				fileDescriptor = this.getSoundFileLocal("rs"+s_id);			
			}
			
			if (assetFileDescriptor != null) {
				mp.setDataSource(assetFileDescriptor.getFileDescriptor(),assetFileDescriptor.getStartOffset(),assetFileDescriptor.getLength());
				assetFileDescriptor.close();
			} 
			else{
				if (fileDescriptor != null) {
					mp.setDataSource(fileDescriptor);					
				}else{
					Toast.makeText(this,"Doesn't contain file" + boListTotalSounds.get(getSoundPositionById(s_id)).get_s_name(),Toast.LENGTH_LONG).show();
					mp.release();
					return;					
				}
			}
			
			mp.prepare();
			float fVolume = Valid.countVolume(s_vol, 10);
			mp.setVolume(fVolume, fVolume);
			mp.setLooping(true);		
			mp.start();
			mpList.add(mp);
			
			// The catalog model is flagged and then added to the icon grid's list, so pages and
			// icons agree on what plays.
			boListTotalSounds.get(getSoundPositionById(s_id)).set_s_is_play(true);
			boListTotalSounds.get(getSoundPositionById(s_id)).set_s_vol(s_vol);
			
			boListSoundsPlaying.add(boListTotalSounds.get(getSoundPositionById(s_id)));
			gridSoundSmallIconAdapter.notifyDataSetChanged();
			

			// Appended last, at the same index as the player in mpList.
			soundsPlaying.add(s_id);
			soundsPlayingVol.add(s_vol);

		} catch (Exception e) {
			Log.w(Valid.TAG, e.getMessage());
		}

	}
	/**
	 * Finds the first entry with this id (the Integer is unboxed, so values are compared),
	 * releases its player, resets its model to not playing at default volume and removes that
	 * index from all three lists. An id that is not playing changes nothing.
	 */
	private void stopSoundById(int s_id){
		int i = 0;
		while(i<soundsPlaying.size()){
			if(soundsPlaying.get(i) == s_id){
				mpList.get(i).stop();
				mpList.get(i).release();
				
				boListTotalSounds.get(getSoundPositionById(s_id)).set_s_is_play(false);
				boListTotalSounds.get(getSoundPositionById(s_id)).set_s_vol(Valid.DEF_VOL);
				boListSoundsPlaying.remove(boListTotalSounds.get(getSoundPositionById(s_id)));
				gridSoundSmallIconAdapter.notifyDataSetChanged();
				
				mpList.remove(i);
				soundsPlaying.remove(i);
				soundsPlayingVol.remove(i);
				
				break;
			}
			i++;
		}
	}
	/**
	 * Releases every player and resets each model, then empties all lists, refreshes the icons,
	 * stops the background fade and cancels the mixer timer; the sleep timer keeps running. Null
	 * checks let it run before any sound was played.
	 */
	private void stopAllSounds(){
		if (mpList !=null) {
			for (int i = 0; i < soundsPlaying.size(); i++) {
				mpList.get(i).stop();
				mpList.get(i).release();	
				
				boListTotalSounds.get(getSoundPositionById(soundsPlaying.get(i))).set_s_is_play(false);
				boListTotalSounds.get(getSoundPositionById(soundsPlaying.get(i))).set_s_vol(Valid.DEF_VOL);
				
			}
			mpList.clear();
		}
		
		if(boListSoundsPlaying != null)	boListSoundsPlaying.clear();
		
		if(soundsPlaying != null)	soundsPlaying.clear();
		
		if(soundsPlayingVol != null) soundsPlayingVol.clear();
		
		gridSoundSmallIconAdapter.notifyDataSetChanged();
		stopBackgroundAnimation();
		
		if (mixerCountDownTimer != null) {
			mixerCountDownTimer.cancel();
		}		

	}
	/**
	 * Resumes each player in mpList without touching the tracking lists.
	 */
	private void playAgainSounds(){
		if (mpList !=null) {
			for (MediaPlayer mp:mpList){
				mp.start();		
			}
		}

	}
	/**
	 * Pauses each player while keeping it in the lists, so playAgainSounds can resume them.
	 */
	private void pauseAllSounds(){
		if (mpList !=null) {
			for (MediaPlayer mp:mpList){
				mp.pause();
			}
		}
	}
	
	/**
	 * Replaces playback with the given sounds; soundsListVol must be at least as long as
	 * soundsList since it is read at the same index.
	 */
	private void playAListSound(List<Integer> soundsList, List<Integer> soundsListVol){
		stopAllSounds(); // stop all
		for (int i=0; i< soundsList.size();i++){
			playSoundById(soundsList.get(i),soundsListVol.get(i));
			
		}
	}
	/**
	 * Updates the stored volume, the live player and the model for each entry with this id; a
	 * sound not playing is left alone.
	 */
	private void changeVolumeById(int s_id, int progress){
		if(soundsPlaying != null){
			for(int i=0; i < soundsPlaying.size(); i++){			
				if(soundsPlaying.get(i) == s_id){
					float fVolume = Valid.countVolume(progress, 10);												
					soundsPlayingVol.set(i, progress);
					mpList.get(i).setVolume(fVolume, fVolume);
					
					boListTotalSounds.get(getSoundPositionById(s_id)).set_s_vol(progress);
				}
	
			}
		}

	}
	/**
	 * Returns null when the asset cannot be opened, which is playSoundById's signal to try
	 * external storage.
	 */
	public AssetFileDescriptor getSoundFile(String soundName) {
		AssetFileDescriptor fileDescriptor = null;

		try {
			fileDescriptor = getAssets().openFd(soundName);
		} catch (IOException e) {
			
		}
	    return fileDescriptor;
	} 
	
	/**
	 * Linear search of the catalog by id; when no entry matches it returns 0, the first position.
	 */
	private int getSoundPositionById(int s_id){		
		for(int i=0; i<boListTotalSounds.size();i++){
			if(boListTotalSounds.get(i).get_s_id() == s_id){
				return i;
			}
		}
		return 0;		
	}
	/** ======== The local file mp3 external ================================ */
	private FileDescriptor getSoundFileLocal(String fileName) {
		// Returns the descriptor of a stream opened on the external file, or null when the file is
		// missing or opening fails.
		FileInputStream fileIn;
		FileDescriptor fileDescriptor = null;
		try {
			File mediaFile = getFileLocal(fileName, Valid.FTYPE_MP3);
			if (mediaFile.exists()) {
				fileIn = new FileInputStream(mediaFile);
				fileDescriptor = fileIn.getFD();				
			} else {
				fileDescriptor = null;
			}
		} catch (Exception e) {
			
		}		
		return fileDescriptor;
	}
	/**
	 * Builds a path under the external storage root: MP3 requests use fileName inside the sound
	 * folder, any other fileType is itself used as the name inside the second folder. Returns null
	 * when the root does not exist; the file itself is not checked for existence here.
	 */
	public static File getFileLocal(String fileName, String fileType) {
		File mediaFile = null;
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			File myDir = new File(root);
			if (!myDir.exists()) {
				mediaFile = null;
			} else {
				if(fileType == Valid.FTYPE_MP3){
					mediaFile = new File(myDir.getPath() + "/.sys_rainy/rs22a09/" + fileName);
				}else{
					mediaFile = new File(myDir.getPath() + "/.sys_rainy/ri22a09/" + fileType);
				}
			}
		} catch (Exception e) {
			Log.w(Valid.TAG, e.getMessage());
		}
		return mediaFile;
	}

	/** ================ End of internal function for play or stop sound  ========================= */
	
	/** ================ background color ========================= */
	@Override
	public boolean onLongClick(View v) {
		// The three views given long-click listeners in onCreate open the background dialog and
		// consume the event; others return false so default handling continues.
		boolean retVal = false;
		
		switch (v.getId()) {
		case R.id.rlMainContent:
		case R.id.gridViewSoundSmallIcons:
		case R.id.tvShowTimer:
			showBackgroundSettingDialog();
			retVal = true;
			break;
		default:
			break;
		}

		return retVal;
	}
	/**
	 * Animates a view's background between two colors with ArgbEvaluator, reusing one
	 * ColorDrawable for each frame. A negative duration keeps the animator's default. The animator
	 * starts here and is returned so callers can cancel it.
	 */
	public static ValueAnimator animateBetweenColors(final View viewToAnimateItBackground, final int colorFrom, final int colorTo, int durationInMs) {
	    ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo);
	    colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	        ColorDrawable colorDrawable = new ColorDrawable(colorFrom);

	        @Override
	        public void onAnimationUpdate(ValueAnimator animator) {
	            colorDrawable.setColor((Integer) animator.getAnimatedValue());
	            viewToAnimateItBackground.setBackgroundDrawable(colorDrawable);
	        }
	    });

	    if (durationInMs >= 0)
	        colorAnimation.setDuration(durationInMs);

	    colorAnimation.start();
	    return colorAnimation;
	}
	/**
	 * Background fade timer: over an 80 second run it starts a 5 second fade at 78, 73 and so on
	 * down to 3 seconds remaining, 16 fades for 16 colors, then restarts while the fade setting is
	 * on.
	 */
	public class BackgroundCountDownTimer extends CountDownTimer {

		public BackgroundCountDownTimer(long startTime, long interval) {
			super(startTime, interval);
		}

		@Override
		public void onFinish() {
			if(isBackgroundColorChangeAfter5s){
				// Resets the trigger to 78 before restarting, matching the setup in
				// startBackgoundAnimation.
				intAfter5 = colorCodeList.length * 5 - 2;
				bgCountDownTimer.start();
			}			

		}

		@Override
		public void onTick(long millisUntilFinished) {
			intNumberHH = (int) (millisUntilFinished / 1000 / 3600);
			intNumberMM = (int) (((millisUntilFinished / 1000) / 60) % 60);
			intNumberSS = (int) (millisUntilFinished / 1000) % 60;
			intSecondsRemaining = (int) (millisUntilFinished / 1000);
			
			// Every 5 seconds fade to the next color of the list
			if(intSecondsRemaining == intAfter5){
				int colorFrom, colorTo;
				// From index 3 it fades 3 to 4 and stores 4; from the last index 15 it fades back
				// to entry 0 and stores 0, so the cycle wraps.
				if(startColorId < colorCodeList.length-1){
					colorFrom = Color.parseColor(colorCodeList[startColorId]);
					colorTo = Color.parseColor(colorCodeList[startColorId + 1]);
					startColorId = startColorId + 1;
				}else{
					startColorId = colorCodeList.length-1;
					colorFrom = Color.parseColor(colorCodeList[startColorId]);
					colorTo = Color.parseColor(colorCodeList[0]);
					startColorId = 0;
				}
				bgColorAnimator = animateBetweenColors(rlMainContent, colorFrom, colorTo, 5000);
				intAfter5 = intAfter5 - 5;
			}	

		}}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Players are released here so audio does not continue after the activity is gone.
		stopAllSounds();
		// A sleep timer still running ends with this activity.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}
	/**
	 * Arms the 80 second fade cycle only when the fade setting is on; otherwise isPlayBackground
	 * stays false and each playSound call checks again.
	 */
	void startBackgoundAnimation(){
		if(isBackgroundColorChangeAfter5s){
			int iTotalSS = colorCodeList.length * 5;
			intAfter5 = iTotalSS - 2;
			long startTime = iTotalSS * 1000;
			if (bgCountDownTimer != null) {
				bgCountDownTimer.cancel();
			}
			bgCountDownTimer = new BackgroundCountDownTimer(startTime, interval);
			bgCountDownTimer.start();
			isPlayBackground = true;
		}		
	}
	/**
	 * Cancels the timer and any fade in progress, then restores the configured colors, replacing
	 * the last animated frame.
	 */
	void stopBackgroundAnimation(){
		if (bgCountDownTimer != null) {
			bgCountDownTimer.cancel();
		}
		if (bgColorAnimator != null) {
			bgColorAnimator.cancel();
		}
		rlMainContent.setBackgroundColor(normalbackgroundColorCode);
		llSlidingDrawerContent.setBackgroundColor(primarybackgroundColorCode);
		isPlayBackground = false;
	}
	/** ================ end of background color ========================= */
	
	void showOtherDialog(int appLaunchNumber) {
	
	}
	
	/**
	 * Launch 1 stores 2 and opens the intro screen, 10 shows the rate dialog, and 60 stores 2
	 * again; any other value, including 0 when nothing is stored, does nothing.
	 */
	void checkAppLaunchNumber(){
		switch(appLaunchNumber){
			case 1: // show get start
			{
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt(getString(R.string.pref_app_launch_number), 2);
				editor.commit();
				
				goGetstart();
				break;
			}
			case 10: // show rate dialog
				showRateDialog();
				break;
			case 60:	//set default
			{
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putInt(getString(R.string.pref_app_launch_number), 2);
				editor.commit();		
				break;
			}
		}
	}
	
	
	/** ================ open or close sliding Drawer & drawer_layout ========================= */
	void openSlidingDrawer(boolean isOpen){
		// Animates only when the drawer is in the other state, so repeated calls do nothing.
		if(isOpen){
			if(!slidingDrawer.isOpened())
				slidingDrawer.animateOpen();
		}else{
			if(slidingDrawer.isOpened())
				slidingDrawer.animateClose();
		}
	}
	public void openDrawerLayout(boolean isOpen){
		// Opening targets the left drawer; closing closes every drawer.
		if (isOpen) {
			drawer_layout.openDrawer(llLeftDrawer);
		} else {
			drawer_layout.closeDrawers();
		}
	}
	/** ================ End of open or close sliding Drawer & drawer_layout========================= */
	
	
	/** ================ go store ========================= */
	public void goStore() {
		// Without a network only an info dialog with a dismiss button appears. Otherwise sounds
		// stop, the store opens and this activity finishes; the transition override follows
		// startActivity and finish so it applies to this switch.
		if (!Valid.isNetworkAvaible(this)) {
			/** There is no internet connection **/
			AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle(	getString(R.string.info_title))
					.setMessage(	getString(R.string.info_nonetwork))
					.setPositiveButton(	getString(R.string.info_try),
							new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							dialog.dismiss();
						}
					}).show();
		} else {
			stopAllSounds();
			Intent i = new Intent(this, StoreActivity.class);
			startActivity(i);
			// Animation for next transition of activity
			finish();
			overridePendingTransition(R.anim.right_in, R.anim.left_out);
		}

	}
	/**
	 * Opens the intro screen on top of this activity without finishing it.
	 */
	public void goGetstart() {
		Intent i = new Intent(this, GetStartActivity.class);
		startActivity(i);
		
	}
	

	/** ================ google ad ================================= */
	 public void setupAmobAds(){
		 // Look up the AdView as a resource and load a request.
		AdView mAdView = (AdView) findViewById(R.id.adView);
		 AdRequest adRequest = new AdRequest.Builder().build();
		 mAdView.loadAd(adRequest);
		 
	    // The interstitial reloads in onAdClosed, so after each showing a new one is requested.
	    mInterstitialAd = new InterstitialAd(this);
	    mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_ad_unit_id));
	    mInterstitialAd.setAdListener(new AdListener() {
	      @Override
	      public void onAdClosed() {
	    	  requestNewInterstitial();
	      }
	    });
		 
	    requestNewInterstitial();

	 }

	private void requestNewInterstitial() {
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mInterstitialAd.loadAd(adRequest);
	}
	
	void showInterstitialAd() {
	    // Shows the interstitial only when one was created (non-premium) and has finished loading.
	    if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
	      mInterstitialAd.show();
	    } 
	}
	/** ================ end of google ad ================================= */
	
	
	@Override
    public void onBackPressed() {
        // OK stops and releases all players, finishes and ends the process; Cancel keeps the app
        // running and shows a loaded interstitial.
        new AlertDialog.Builder(this)
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle("Exit application")
            .setMessage("Exit this app will stop all sounds. If you want play sounds in background, click Cancel and press Home button on your device. Do you want still to exit application?")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                    stopAllSounds();
                    finish();
                    System.exit(0);    
                }

            })
            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() 
            {
                @Override
                public void onClick(DialogInterface dialog, int which) 
                {
                	showInterstitialAd();   	
                }
            })
            .show();
    }
	
    @Override
    protected void onPause() {
        super.onPause();
        // Forwards pause and resume to the video ad SDK instance.
        vunglePub.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        vunglePub.onResume();
    }
    
    /**
     * Shown by checkAppLaunchNumber when the stored launch count is 10; letRate is its callback.
     */
    void showRateDialog(){
        FragmentManager fm = getFragmentManager();
        RateDialog rateDialog = new RateDialog();
        rateDialog.setRateDialogListener(this);
        rateDialog.show(fm, "fm_rate");
    }
    @Override
    public void letRate() {
        // Builds a store link for this package and starts it only if some activity can handle it;
        // otherwise nothing happens.
        Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
        Intent rateAppIntent = new Intent(Intent.ACTION_VIEW, uri);

        if(getPackageManager().queryIntentActivities(rateAppIntent, 0).size() > 0)
            startActivity(rateAppIntent);
    }
}
