/*
 * Displays a grid of sounds and relays each play toggle and volume change from the grid adapter up
 * to a listener. The activity and the sound list are injected through newInstance or setResult
 * rather than fragment arguments. The adapter is built in onActivityCreated, once both the grid
 * view and those values exist. Callbacks go straight to the listener, so it must be set before the
 * user touches the grid.
 */
package com.lanmeren.rainy;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.lanmeren.rainy.adapter.GridSoundsAdapter;
import com.lanmeren.rainy.model.SoundBO;

import java.util.List;

public class GridSoundsFragment extends Fragment implements GridSoundsAdapter.GridSoundsAdapterListener {

	private Activity activity;
	List<SoundBO> boListSounds;
	
	private GridView gridViewSounds;
	private GridSoundsAdapter gridSoundsAdapter;

	GridSoundsFragmentListener listener;
	
	public interface GridSoundsFragmentListener {
		void playSound(boolean isPlay, int s_id, String s_name);
		void changeSoundVol(int s_id, int s_vol);
	}
	
	/**
	 * Sets plain fields instead of fragment arguments; the adapter that uses them is built later,
	 * in onActivityCreated.
	 */
	public static GridSoundsFragment newInstance(Activity activity, List<SoundBO> boListSounds) {
		GridSoundsFragment gridSoundsFragment = new GridSoundsFragment();
		gridSoundsFragment.setResult(activity, boListSounds);
		return gridSoundsFragment;
	}
	
	public void setResult(Activity activity, List<SoundBO> boListSounds) {
		this.activity = activity;
        this.boListSounds = boListSounds;
	}
	
	public void setGridSoundsFragmentListener(GridSoundsFragmentListener listener) {
		this.listener = listener;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.gridview_sounds, container, false);
		gridViewSounds = (GridView) rootView.findViewById(R.id.gridViewSounds);
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated (savedInstanceState);
		
		// If no activity was injected, for example when setResult was never called, no adapter is
		// built and the grid stays empty.
		if (activity != null) {
			
			gridSoundsAdapter = new GridSoundsAdapter(activity, boListSounds);
			gridSoundsAdapter.setGridSoundsAdapterListener(this);
			
			if (gridViewSounds != null) {
				gridViewSounds.setAdapter(gridSoundsAdapter);
			}
		}
	}

	@Override
	public void playSound(boolean isPlay, int s_id, String s_name) {
		listener.playSound(isPlay, s_id, s_name);
	}
	
	@Override
	public void changeSoundVol(int s_id, int s_vol) {
		listener.changeSoundVol(s_id, s_vol);
	}
}
