/*
 * Fetches a JSON document on a background thread, turns each element of its rainy_sounds array
 * into a SoundBO, and hands the list to a listener on the UI thread. The caller sets the listener,
 * then calls execute with the URL; doInBackground fills listSoundBO, and onPostExecute passes that
 * same list on. Errors are logged rather than thrown, so the listener may receive a partial or
 * empty list.
 */
package com.lanmeren.rainy.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanmeren.rainy.model.SoundBO;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadJsonData extends AsyncTask<String, Void, Void>{
	
	Context context;
	List<SoundBO> listSoundBO;
	static final String DEF_NAME = "rainy_sounds";
	JSONObject jsonobject;
	JSONArray jsonarray;
	
	private DownloadJsonDataListener listener;
	public interface DownloadJsonDataListener{
		void onCompleteDownloadData(List<SoundBO> m_listSoundBO);
	}
	
	public void setDownloadJsonDataListener(DownloadJsonDataListener listener){
		this.listener = listener;
	}
	
	public DownloadJsonData(Context context){
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(String... paramsLink) {

		listSoundBO= new LinkedList<SoundBO>();
		// Only the first argument is used. Calling execute with no arguments throws here, outside
		// the try, and the listener is never called.
		String linkUrl = paramsLink[0];
		try{
			// Get JSON file object from URL
			jsonobject = JSONfunctions.getJSONfromURL(linkUrl);
			// Get JSON Array from the object
			jsonarray = jsonobject.getJSONArray(DEF_NAME);
			
			for(int i = 0;i<jsonarray.length();i++){

				// Reuses the field that held the root object, which is no longer needed once
				// jsonarray is taken.
				jsonobject = jsonarray.getJSONObject(i);
				SoundBO boSound = new SoundBO();
				// Numbers are read as strings and converted, so 7 or "7" both work. A value like
				// "7.5" throws NumberFormatException, which ends the loop and keeps only the
				// earlier sounds.
				boSound.set_s_id(Integer.valueOf(jsonobject.getString("s_id")));
				boSound.set_s_name(jsonobject.getString("s_name"));
				boSound.set_s_icon_url(jsonobject.getString("s_icon_url"));
				boSound.set_s_res_url(jsonobject.getString("s_res_url"));
				boSound.set_s_res_type(Integer.valueOf(jsonobject.getString("s_res_type")));
				boSound.set_s_is_play(false);
				boSound.set_s_vol(Integer.valueOf(jsonobject.getString("s_vol")));
				boSound.set_s_coin(Integer.valueOf(jsonobject.getString("s_coin")));

				listSoundBO.add(boSound);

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
			// With no listener set, this call throws; the exception is logged and the parsed list
			// is dropped.
			listener.onCompleteDownloadData(listSoundBO);
		}catch(Exception e){
			Log.e(Valid.TAG, "EXCEPTION Msg: "+e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: "+e.toString());
		}
		
		

	}

}
