/*
 * Fetches a JSON document in the background, turns each element of its rainy_presets array into a
 * PresetBO, and passes the list to onCompleteDownloadData on the UI thread. The listener must be
 * set before the task finishes, and execute needs the URL as its first argument. Network and parse
 * errors are logged and leave the list holding only the presets read before the failure.
 */
package com.lanmeren.rainy.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanmeren.rainy.model.PresetBO;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPresetData extends AsyncTask<String, Void, Void>{
	
	Context context;
	List<PresetBO> listPresets;
	static final String DEF_NAME = "rainy_presets";
	JSONObject jsonobject;
	JSONArray jsonarray;
	
	private DownloadPresetDataListener listener;
	public interface DownloadPresetDataListener{
		void onCompleteDownloadData(List<PresetBO> m_listPresets);
	}
	
	public void setDownloadPresetDataListener(DownloadPresetDataListener listener){
		this.listener = listener;
	}
	
	public DownloadPresetData(Context context){
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(String... paramsLink) {

		// Created before the try, so a failed fetch still hands the listener an empty list rather
		// than null.
		listPresets= new LinkedList<PresetBO>();
		// An empty argument list throws here, outside the try, so no result reaches onPostExecute.
		String linkUrl = paramsLink[0];
		try{
			// Get JSON file object from URL
			jsonobject = JSONfunctions.getJSONfromURL(linkUrl);
			// Get JSON Array from the object
			jsonarray = jsonobject.getJSONArray(DEF_NAME);
			
			for(int i = 0;i<jsonarray.length();i++){

				jsonobject = jsonarray.getJSONObject(i);
				PresetBO boPreset = new PresetBO();
				boPreset.set_pre_id(Integer.valueOf(jsonobject.getString("pre_id")));
				boPreset.set_pre_name(jsonobject.getString("pre_name"));
				// The sound and volume values are stored as the raw strings the feed sends.
				// pre_stored is not set and stays 0.
				boPreset.set_pre_sounds(jsonobject.getString("pre_sounds"));
				boPreset.set_pre_svols(jsonobject.getString("pre_svols"));
				boPreset.set_pre_desc(jsonobject.getString("pre_desc"));
				boPreset.set_pre_icon_url(jsonobject.getString("pre_icon_url"));
				boPreset.set_pre_coin(Integer.valueOf(jsonobject.getString("pre_coin")));

				listPresets.add(boPreset);
			}
		}catch(Exception e){
			Log.e(Valid.TAG, "EXCEPTION Msg: "+e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: "+e.toString());
		}
		
		return null;
	}
	@Override
	protected void onPostExecute(Void args) {
		try{
			// A missing listener makes this throw; the exception is logged and the list is
			// discarded.
			listener.onCompleteDownloadData(listPresets);
		}catch(Exception e){
			Log.e(Valid.TAG, "EXCEPTION Msg: "+e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: "+e.toString());
		}
		
		

	}

}
