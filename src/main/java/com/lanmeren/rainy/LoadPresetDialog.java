/*
 * Lists the saved sound presets from DataProvider in a dialog and lets the list adapter either
 * load or delete a preset. A load passes the preset id to the dialog's listener and closes the
 * dialog. A delete goes straight to DataProvider and leaves the dialog open.
 */
package com.lanmeren.rainy;

import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lanmeren.rainy.adapter.ListPresetAdapter;
import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.utils.Valid;

import java.util.List;

public class LoadPresetDialog extends DialogFragment
		implements ListPresetAdapter.ListPresetAdapterListener {
	
	LoadPresetDialogListener listener;
	
	Context context;
	
	DataProvider dataProvider;
	
	ListView listviewPresets;
	ListPresetAdapter presetAdapter;
	List<PresetBO> listPresets;
	
	public interface LoadPresetDialogListener {
		void loadPreset(int pre_id);
	}
	
	public void setLoadPresetDialogListener(LoadPresetDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_load_preset, container);
        
        context = view.getContext();
        
        getDialog().setTitle("Select your favorite sounds preset");
        
        listviewPresets = (ListView) view.findViewById(R.id.listviewPresets);
        
        // Runs after listviewPresets is found, because loadListPreset attaches its adapter to it.
        loadListPreset();
        
        return view;
    }
	
	@Override
	public void loadPreset(int pre_id) {
		listener.loadPreset(pre_id);
		LoadPresetDialog.this.dismiss();
	}
	
	@Override
	public void removePreset(int pre_id) {
		// Deletes from storage only; listPresets and the adapter are not reloaded here.
		dataProvider.removeSoundPreset(context, pre_id);
	}
	
	void loadListPreset() {
        // Creates the provider that removePreset later reuses, so removal depends on this having
        // run first.
        dataProvider = new DataProvider(context);
        listPresets = dataProvider.getAllPresetsData();
        Log.w(Valid.TAG, "listPresets: " + listPresets.size());
        
        presetAdapter = new ListPresetAdapter(context, listPresets);
        presetAdapter.setListPresetAdapterListener(this);
        listviewPresets.setAdapter(presetAdapter);
    }
}
