/*
 * Dialog that picks a mixer mode and an interval in minutes, remembering the interval in the
 * default shared preferences under pref_time_change_mixer. On opening, it seeds that key with 0 if
 * the key is absent and shows the stored value in the picker. Either button stores the picker's
 * value, reports mode 0 for relax or mode 1 for productivity with the minutes converted to
 * seconds, and then dismisses. The listener must be set before a button is pressed.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;

public class SetMixerDialog extends DialogFragment
implements OnClickListener
{

	SetMixerDialogListener listener;
	
	public void setSetMixerDialogListener(SetMixerDialogListener mListener)
	{
		listener = mListener;
	}

	NumberPicker numberPickerMM;
	Button btnMixerRelax;
	Button btnMixerProductivity;
	SharedPreferences sharedPrefs;
	Context context;
	
	public SetMixerDialog()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_set_mixer, container);
		context = view.getContext();
		sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		// Removing the title has to happen before the dialog window receives its content, so it is
		// done here, before the view is returned.
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		btnMixerRelax  = (Button) view.findViewById(R.id.btnMixerRelax);
		btnMixerRelax.setOnClickListener(this);
		btnMixerProductivity = (Button) view.findViewById(R.id.btnMixerProductivity);
		btnMixerProductivity.setOnClickListener(this);		
		// Seeding the key means it exists from the first opening on, and the picker starts at 0
		// minutes.
		if(!sharedPrefs.contains(getString(R.string.pref_time_change_mixer)))
		{
			Editor editor = sharedPrefs.edit();
			editor.putInt(getString(R.string.pref_time_change_mixer), 0);
			editor.commit();
		}
		int timeRefresh = sharedPrefs.getInt(getString(R.string.pref_time_change_mixer), 0);
		
		this.numberPickerMM = (NumberPicker) view.findViewById(R.id.numberPickerMM);
		// The interval ranges from 0 to 60 minutes.
		numberPickerMM.setMaxValue(60);
		numberPickerMM.setMinValue(0);
		numberPickerMM.setWrapSelectorWheel(true);
		numberPickerMM.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		numberPickerMM.setValue(timeRefresh);
		return view;
	}
	
	public interface SetMixerDialogListener
	{
		void setMixer(int mode, int seconds);
	}

	@Override
	public void onClick(View v) {
		// The chosen interval is saved before the switch, so it is remembered whichever button was
		// pressed.
		Editor editor = sharedPrefs.edit();
		editor.putInt(getString(R.string.pref_time_change_mixer), this.numberPickerMM.getValue());
		editor.commit();
		switch(v.getId())
		{
			case R.id.btnMixerRelax:
			{
				// Example: 15 minutes is reported as 15*60 = 900 seconds. A value of 0 is reported
				// as 0.
				listener.setMixer(0, this.numberPickerMM.getValue()*60);
				dismiss();
				break;
			}
			case R.id.btnMixerProductivity:
			{
				listener.setMixer(1, this.numberPickerMM.getValue()*60);
				dismiss();
				break;
			}
		}
	}

}
