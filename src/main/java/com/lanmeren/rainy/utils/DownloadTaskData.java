/*
 * Fetches a JSON document on a background thread, converts each element of its rainy_dailytasks
 * array into a DailyTaskBO, and gives the list to the listener on the UI thread. Call
 * setDownloadTaskDataListener, then call execute with the URL as the first argument. Exceptions
 * from the fetch or from parsing are logged, and the listener receives whatever tasks were built
 * before the failure, possibly none.
 */
package com.lanmeren.rainy.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.lanmeren.rainy.model.DailyTaskBO;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DownloadTaskData extends AsyncTask<String, Void, Void>{
	
	Context context;
	List<DailyTaskBO> boListDailyTasks;
	static final String DEF_NAME = "rainy_dailytasks";
	JSONObject jsonobject;
	JSONArray jsonarray;
	
	private DownloadTaskDataListener listener;
	public interface DownloadTaskDataListener{
		void onCompleteDownloadData(List<DailyTaskBO> m_boListDailyTasks);
	}
	
	public void setDownloadTaskDataListener(DownloadTaskDataListener listener){
		this.listener = listener;
	}
	
	public DownloadTaskData(Context context){
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected Void doInBackground(String... paramsLink) {

		// Created before the try, so even when fetching fails, the listener gets an empty list
		// rather than null.
		boListDailyTasks= new LinkedList<DailyTaskBO>();
		String linkUrl = paramsLink[0];
		try{
			// Get JSON file object from URL
			jsonobject = JSONfunctions.getJSONfromURL(linkUrl);
			// Get JSON Array from the object
			jsonarray = jsonobject.getJSONArray(DEF_NAME);
			
			for(int i = 0;i<jsonarray.length();i++){

				jsonobject = jsonarray.getJSONObject(i);
				DailyTaskBO boDailyTask = new DailyTaskBO();
				// Integer fields go through getString and Integer.valueOf. task_coin is read last,
				// so a bad coin value discards a task whose text fields were already read.
				boDailyTask.set_task_id(Integer.valueOf(jsonobject.getString("task_id")));
				boDailyTask.set_task_title(jsonobject.getString("task_title"));
				boDailyTask.set_task_content(jsonobject.getString("task_content"));
				boDailyTask.set_task_icon_url(jsonobject.getString("task_icon_url"));
				boDailyTask.set_promote_url(jsonobject.getString("promote_url"));
				boDailyTask.set_task_coin(Integer.valueOf(jsonobject.getString("task_coin")));

				boListDailyTasks.add(boDailyTask);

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
			listener.onCompleteDownloadData(boListDailyTasks);
		}catch(Exception e){
			Log.e(Valid.TAG, "EXCEPTION Msg: "+e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: "+e.toString());
		}
		
		

	}

}
