/*
 * Shows a title-less dialog that downloads the task list, filters it against per-task done flags
 * kept in default shared preferences, and lists the tasks that remain. onCreateView starts the
 * download and shows a loading message. onCompleteDownloadData then either attaches an adapter
 * built from the filtered list or shows a no-tasks message. When the adapter reports a chosen task
 * through getCoins, the dialog hands it to its own listener and closes, so
 * setDailyTaskDialogListener must be called before the user can pick a task.
 */
package com.lanmeren.rainy;

import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.lanmeren.rainy.adapter.DailyTaskAdapter;
import com.lanmeren.rainy.model.DailyTaskBO;
import com.lanmeren.rainy.utils.DownloadTaskData;
import com.lanmeren.rainy.utils.Valid;

import java.util.LinkedList;
import java.util.List;

public class DailyTaskDialog extends DialogFragment implements DailyTaskAdapter.DailyTaskAdapterListener,
		DownloadTaskData.DownloadTaskDataListener {
	
	/**
	 * Must be set before a task is picked, since getCoins calls it directly.
	 */
	DailyTaskDialogListener listener;
	
	Context context;
	
	ListView listviewDailyTask;
	TextView tvMsgDailyTask;
	DailyTaskAdapter dailyTaskAdapter;
	
	SharedPreferences sharedPrefs;
	
	public interface DailyTaskDialogListener {
		void getCoins(DailyTaskBO boDailyTask);
	}
	
	public void setDailyTaskDialogListener(DailyTaskDialogListener listener) {
		this.listener = listener;
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_daily_tasks, container);
        // Window features must be requested before the dialog's content view is installed, which
        // DialogFragment does after this method returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        
        context = view.getContext();
        listviewDailyTask = (ListView) view.findViewById(R.id.listviewDailyTask);
        tvMsgDailyTask = (TextView) view.findViewById(R.id.tvMsgDailyTask);
        // The message view serves as the loading indicator until the download callback either
        // hides it or replaces its text.
        tvMsgDailyTask.setVisibility(View.VISIBLE);
        tvMsgDailyTask.setText("LOADING...");
        
        // getDailyTask reads this when the download completes, so it is assigned before the
        // download starts.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        String linkUrl = "https://downloads.example/tdata.json";
        DownloadTaskData downloadTaskData = new DownloadTaskData(context);
        downloadTaskData.setDownloadTaskDataListener(this);
        downloadTaskData.execute(Valid.getContentUrl(context, linkUrl));
        
        return view;
    }
	
	@Override
	public void onCompleteDownloadData(List<DailyTaskBO> boListDailyTasks) {
		List<DailyTaskBO> listDailyTasks = getDailyTask(boListDailyTasks);
		// An empty filtered list keeps the message view visible with a no-tasks text instead of
		// attaching an empty adapter.
		if (listDailyTasks.size() > 0) {
			dailyTaskAdapter = new DailyTaskAdapter(context, listDailyTasks);
			dailyTaskAdapter.setDailyTaskAdapterListener(this);
			listviewDailyTask.setAdapter(dailyTaskAdapter);
	        tvMsgDailyTask.setVisibility(View.GONE);
		} else {
			tvMsgDailyTask.setVisibility(View.VISIBLE);
	        tvMsgDailyTask.setText("NO MORE FREE SMILE COIN TODAY.");
		}
	}
	
	// Picks the tasks still open today by their fixed position in the downloaded list
	private List<DailyTaskBO> getDailyTask(List<DailyTaskBO> listDailyTasks) {
		// Expects the downloaded list to hold at least eight entries in a fixed order, because
		// indexes 0 to 7 are read directly.
		List<DailyTaskBO> boListDailyTasks = new LinkedList<DailyTaskBO>();
        
        // Each flag defaults to false, so a task whose key was never written counts as open.
        // Example: if only the rate and premium flags are true, the result holds entries 0, 2, 3,
        // 4, 5 and 6.
        boolean isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_get_coin_for_using_app), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(0));
        }
        isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_get_coin_for_rate_app), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(1));	
        }
        isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_get_coin_for_connect_fb), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(2));
        }
        isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_get_coin_for_share_app), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(3));
        }
        isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_get_coin_for_invite_friends), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(4));
        }
        isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_get_coin_for_download_some_apps), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(5));
        }
        
        // Entry 6 has no done flag and is always included.
        boListDailyTasks.add(listDailyTasks.get(6));
        
        // Once the premium flag is set, entry 7 is left out.
        isTaskDone = sharedPrefs.getBoolean(getString(R.string.pref_is_premium_membership), false);
        if (!isTaskDone) {
        	boListDailyTasks.add(listDailyTasks.get(7));
        }
        
        return boListDailyTasks;
	}
	
	@Override
	public void getCoins(DailyTaskBO boDailyTask) {
    	// Forwards the task before dismissing, so the listener runs while the dialog is still
    	// attached.
    	listener.getCoins(boDailyTask);
    	DailyTaskDialog.this.dismiss();
    }
}
