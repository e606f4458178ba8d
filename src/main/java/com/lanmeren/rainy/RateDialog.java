/*
 * Shows a dialog titled with the app name that holds a rate button and a later button, both routed
 * to one click handler that tells them apart by view id. The host must call setRateDialogListener
 * before the dialog can be rated, because the rate branch calls letRate on whatever listener was
 * stored.
 */
package com.lanmeren.rainy;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Asks the user to rate the app. The rate button tells the listener and closes the dialog; the
 * later button only closes it.
 */
public class RateDialog extends DialogFragment
implements OnClickListener
{

	/**
	 * Set only through setRateDialogListener; it stays null until the host sets it.
	 */
	RateDialogListener listener;
	
	public void setRateDialogListener(RateDialogListener mListener)
	{
		listener = mListener;
	}

	private Button btnRate;
	private Button btnLater;
	
	/**
	 * A public no-argument constructor is needed so the framework can recreate the fragment.
	 */
	public RateDialog()
	{
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	    Bundle savedInstanceState) 
	{
		View view = inflater.inflate(R.layout.dialog_rate, container);

		btnRate  = (Button) view.findViewById(R.id.btnRate);
		btnLater  = (Button) view.findViewById(R.id.btnLater);
		getDialog().setTitle(getString(R.string.app_name));
		btnRate.setOnClickListener(this);
		btnLater.setOnClickListener(this);
		return view;
	}

	@Override
	public void onClick(View v) 
	{
		// Clicks from any view other than the two buttons fall through and do nothing.
		switch(v.getId())
		{
		case R.id.btnRate:
		{
			// The listener is told before dismiss, while the dialog is still attached.
			listener.letRate();
			dismiss();
			break;
		}
		case R.id.btnLater:
		{
			dismiss();
			break;
		}
		};
	}


	/**
	 * Implemented by the host to act on a rate request; the dialog itself only closes.
	 */
	public interface RateDialogListener
	{
		void letRate();
	}
}
