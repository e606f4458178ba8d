/*
 * Dialog that asks for a preset name and hands it to a SavePresetDialogListener. The host must
 * call setSavePresetDialogListener before the user confirms, because callSavePreset calls the
 * listener without checking it. The keyboard's Done action and the save button both go through
 * callSavePreset, which reports the text and then dismisses. Cancel only dismisses.
 */
package com.lanmeren.rainy;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

public class SavePresetDialog extends DialogFragment
implements OnClickListener, OnEditorActionListener
{

	SavePresetDialogListener listener;
	
	public void setSavePresetDialogListener(SavePresetDialogListener mListener)
	{
		listener = mListener;
	}

	private EditText txtSavePresetName;
	private Button btnSavePreset;
	private Button btnCancel;
	
	public SavePresetDialog()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_save_preset, container);

		txtSavePresetName  = (EditText) view.findViewById(R.id.txtSavePresetName);
		btnSavePreset  = (Button) view.findViewById(R.id.btnSavePreset);
		btnCancel  = (Button) view.findViewById(R.id.btnCancel);
		getDialog().setTitle("Enter preset name you want");

		// Focusing the field and forcing the soft input state to visible opens the keyboard at
		// once, so the user can type without tapping first.
		txtSavePresetName.requestFocus();
		getDialog().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		
		txtSavePresetName.setOnEditorActionListener(this);
		btnSavePreset.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
		return view;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
	{
		boolean isProcessed = false;
		if (EditorInfo.IME_ACTION_DONE == actionId) 
		{
			callSavePreset();
			isProcessed = true;
		}
		// Returning false for any other action lets the system apply its default handling.
		return isProcessed;
	}

	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.btnSavePreset:
		{
			callSavePreset();
			break;
		}
		case R.id.btnCancel:
		{
			dismiss();
			break;
		}
		};
	}
	
	/**
	 * An empty field is still passed on, as an empty string, and the listener decides what to do
	 * with it. The dialog closes after every report.
	 */
	void callSavePreset()
	{
		String presetName = txtSavePresetName.getText().toString();
		if(presetName.isEmpty())
		{
			presetName = "";
		}
		listener.onSavePreset(presetName);
		dismiss();
	}


	public interface SavePresetDialogListener
	{
		void onSavePreset(String presetName);
	}
}
