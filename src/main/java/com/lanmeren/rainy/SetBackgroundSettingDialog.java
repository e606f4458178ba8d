/*
 * Dialog showing a grid of background colours read from the bgNormalColor integer array, plus a
 * switch backed by the default shared preferences under pref_background_setting_trans. The switch
 * writes its preference on every change, separately from any colour choice. When the
 * GridColorAdapter reports a tapped colour through setBackgroundColor, the dialog forwards the
 * position, the colour and the switch's current state to its SetBackgroundSettingDialogListener.
 * That listener must be set before the first tap.
 */
package com.lanmeren.rainy;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.GridView;
import android.widget.Switch;

import com.lanmeren.rainy.adapter.GridColorAdapter;
import com.lanmeren.rainy.adapter.GridColorAdapter.GridColorAdapterListener;

import java.util.LinkedList;
import java.util.List;

public class SetBackgroundSettingDialog extends DialogFragment
implements GridColorAdapterListener
{

	SetBackgroundSettingDialogListener listener;
	
	public void setSetBackgroundSettingDialogListener(SetBackgroundSettingDialogListener mListener)
	{
		listener = mListener;
	}

	private GridView gridViewColors;
	private GridColorAdapter girdColorAdapter;
	private Switch switchIsTrans;
	SharedPreferences sharedPrefs;
	Context context;
	public SetBackgroundSettingDialog()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_change_bacground_color, container);
		// context must be assigned before setColorList runs below, because setColorList reads
		// resources through it.
		context = view.getContext();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

		gridViewColors = (GridView) view.findViewById(R.id.gridViewColors);
		girdColorAdapter = new GridColorAdapter(view.getContext(), setColorList());
		girdColorAdapter.setGridColorAdapterListener(this);
		gridViewColors.setAdapter(girdColorAdapter);
		
		switchIsTrans = (Switch) view.findViewById(R.id.switchIsTrans);
		
		// The switch starts checked when the key is missing. The getBoolean default is also true,
		// so the setting defaults to on either way.
		boolean isBackgroundColorChangeAfter5s = true;
		if(sharedPrefs.contains(getString(R.string.pref_background_setting_trans)))
		{
			isBackgroundColorChangeAfter5s = sharedPrefs.getBoolean(getString(R.string.pref_background_setting_trans), true);
		}
						
		switchIsTrans.setChecked(isBackgroundColorChangeAfter5s);
		
		switchIsTrans.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Editor editor = sharedPrefs.edit();
				editor.putBoolean(getString(R.string.pref_background_setting_trans), isChecked);
				// commit writes synchronously, so the preference is stored before the callback
				// returns.
				editor.commit();
			}
		});
		
		getDialog().setTitle(getString(R.string.action_background_color_summary));

		return view;
	}

	@Override
	public void setBackgroundColor(int position, int colorCode) {
		// The switch is read at tap time, so toggling it before picking a colour affects the value
		// that is reported.
		listener.setBackgroundColor(position, colorCode, switchIsTrans.isChecked());
	}
	
	/**
	 * Copies the resource array into a list in the same order, so the adapter sees the colours in
	 * the order the array declares them.
	 */
	private List<Integer> setColorList()
	{
		List<Integer> listColors = new LinkedList<Integer>();
		int[] arrayColors = context.getResources().getIntArray(R.array.bgNormalColor);
		for(int i = 0; i<arrayColors.length; i++)
		{
			listColors.add(arrayColors[i]);
		}
		return listColors;
	}
	
	public interface SetBackgroundSettingDialogListener
	{
		void setBackgroundColor(int position, int colorCode, boolean isTransValue);
	}
}
