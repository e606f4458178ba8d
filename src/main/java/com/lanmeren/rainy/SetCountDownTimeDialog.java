/*
 * Dialog with three number pickers for hours, minutes and seconds. It turns the choice into one
 * total number of seconds for a SetCountDownTimeDialogListener. Start computes the total, reports
 * it and dismisses, while cancel only dismisses. The listener must be set before start is pressed.
 */
package com.lanmeren.rainy;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;

public class SetCountDownTimeDialog extends DialogFragment
implements OnClickListener
{

	SetCountDownTimeDialogListener listener;
	
	public void setSetCountDownTimeDialogListener(SetCountDownTimeDialogListener mListener)
	{
		listener = mListener;
	}

	private NumberPicker numberPickerHH;
	private NumberPicker numberPickerMM;
	private NumberPicker numberPickerSS;
	private Button btnStart;
	private Button btnCancel;
	
	public SetCountDownTimeDialog()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_settime, container);

		numberPickerHH = (NumberPicker) view.findViewById(R.id.numberPickerHH);
		// Hours run from 0 to 24, so the largest total is 24*3600 + 59*60 + 59 = 89999 seconds.
		numberPickerHH.setMaxValue(24);
		numberPickerHH.setMinValue(0);
		// Wrapping lets scrolling past the maximum continue from the minimum.
		numberPickerHH.setWrapSelectorWheel(true);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so no
		// keyboard appears and values change only by scrolling.
		numberPickerHH.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		numberPickerMM  = (NumberPicker) view.findViewById(R.id.numberPickerMM);
		numberPickerMM.setMaxValue(59);
		numberPickerMM.setMinValue(0);
		numberPickerMM.setWrapSelectorWheel(true);
		numberPickerMM.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

		numberPickerSS  = (NumberPicker) view.findViewById(R.id.numberPickerSS);
		numberPickerSS.setMaxValue(59);
		numberPickerSS.setMinValue(0);
		numberPickerSS.setWrapSelectorWheel(true);
		numberPickerSS.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		
		btnStart  = (Button) view.findViewById(R.id.btnStart);
		btnCancel  = (Button) view.findViewById(R.id.btnCancel);
		getDialog().setTitle("Set time to sleep");
		btnStart.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnStart:
		{
			// Example: 1 h, 30 min, 15 s gives 3600 + 1800 + 15 = 5415. All pickers at zero give
			// 0, which is passed on unchanged.
			int totalSecondsDown = numberPickerHH.getValue()*60*60 + numberPickerMM.getValue()*60 + numberPickerSS.getValue();
			listener.onSetCountDownTime(totalSecondsDown);
			dismiss();
			break;
		}
		case R.id.btnCancel:
		{
			dismiss();
			break;
		}
		};
	}


	public interface SetCountDownTimeDialogListener
	{
		void onSetCountDownTime(int totalSecondsDown);
	}
}
