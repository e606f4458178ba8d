/*
 * Fetches a JSON document in the background, builds a PackageBO for each element of its
 * rainy_packages array, and delivers the list to the listener on the UI thread. Each element's
 * nested sound array is converted by getListSound. The caller sets the listener and then calls
 * execute with the URL; doInBackground fills listPackages and onPostExecute hands it over.
 * Failures are logged rather than thrown, so the listener can receive fewer packages than the feed
 * holds.
 */
package com.lanmeren.rainy.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanmeren.rainy.model.PackageBO;
import com.lanmeren.rainy.model.SoundBO;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadPackageData extends AsyncTask<String, Void, Void>{
	
	Context context;
	List<PackageBO> listPackages;
	static final String DEF_NAME = "rainy_packages";
	JSONObject jsonobject;
	JSONArray jsonarray;
	
	private DownloadPackageDataListener listener;
	public interface DownloadPackageDataListener{
		void onCompleteDownloadPackageData(List<PackageBO> m_listPackages);
	}
	
	public void setDownloadPackageDataListener(DownloadPackageDataListener listener){
		this.listener = listener;
	}
	
	public DownloadPackageData(Context context){
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(String... paramsLink) {

		listPackages= new LinkedList<PackageBO>();
		// Only the first URL is read. With no argument, the exception here escapes the try.
		String linkUrl = paramsLink[0];
		try{
			// Get JSON file object from URL
			jsonobject = JSONfunctions.getJSONfromURL(linkUrl);
			// Get JSON Array from the object
			jsonarray = jsonobject.getJSONArray(DEF_NAME);
			
			for(int i = 0;i<jsonarray.length();i++){

				jsonobject = jsonarray.getJSONObject(i);
				PackageBO boPackage = new PackageBO();
				boPackage.set_pack_id(Integer.valueOf(jsonobject.getString("pack_id")));
				boPackage.set_pack_name(jsonobject.getString("pack_name"));
				boPackage.set_pack_desc(jsonobject.getString("pack_desc"));
				boPackage.set_pack_icon_url(jsonobject.getString("pack_icon_url"));
				// A missing pack_sounds key throws here and ends the outer loop, so this package
				// and every later one are skipped.
				JSONArray jsonarraySounds = jsonobject.getJSONArray("pack_sounds");
				//get list sounds
				boPackage.set_pack_sounds(getListSound(jsonarraySounds));
				// pack_coin is read after the sounds, so a bad pack_coin value drops the package
				// even though its sounds parsed.
				boPackage.set_pack_coin(Integer.valueOf(jsonobject.getString("pack_coin")));

				listPackages.add(boPackage);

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
			// Throws when no listener is set; the exception is logged and the result is lost.
			listener.onCompleteDownloadPackageData(listPackages);
		}catch(Exception e){
			Log.e(Valid.TAG, "EXCEPTION Msg: "+e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: "+e.toString());
		}
		
		

	}
	
	/**
	 * Converts a nested sound array into SoundBO objects using the same keys as DownloadJsonData.
	 * Because it has its own try, a bad sound stops only this package's list. For example, with
	 * three sounds where the second has a non-integer s_id, the package keeps just the first sound
	 * and is still added.
	 */
	public List<SoundBO> getListSound(JSONArray jsonarraySounds){
		List<SoundBO> listSoundBO= new LinkedList<SoundBO>();
		try{
			for(int i = 0;i<jsonarraySounds.length();i++){

				JSONObject jsonobjectSound = jsonarraySounds.getJSONObject(i);
				SoundBO boSound = new SoundBO();
				boSound.set_s_id(Integer.valueOf(jsonobjectSound.getString("s_id")));
				boSound.set_s_name(jsonobjectSound.getString("s_name"));
				boSound.set_s_icon_url(jsonobjectSound.getString("s_icon_url"));
				boSound.set_s_res_url(jsonobjectSound.getString("s_res_url"));
				boSound.set_s_res_type(Integer.valueOf(jsonobjectSound.getString("s_res_type")));
				boSound.set_s_is_play(false);
				boSound.set_s_vol(Integer.valueOf(jsonobjectSound.getString("s_vol")));
				boSound.set_s_coin(Integer.valueOf(jsonobjectSound.getString("s_coin")));
				listSoundBO.add(boSound);

			}
		}catch(Exception e){
			Log.e(Valid.TAG, "EXCEPTION Msg: "+e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: "+e.toString());
		}
		return listSoundBO;

	}

}
