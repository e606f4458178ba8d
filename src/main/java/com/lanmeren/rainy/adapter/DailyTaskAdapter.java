/*
 * Binds a list of daily-task records to list rows, each showing a title, content text, coin amount
 * and a bundled icon. The adapter holds the caller's list by reference, so the caller's edits show
 * after notifyDataSetChanged. Row views are inflated once and then recycled through a ViewHolder
 * stored in the view tag, and every bind rewrites the texts, the icon and the button's click
 * handler. Pressing a row's button passes that row's task to DailyTaskAdapterListener.getCoins.
 * The listener must be set through setDailyTaskAdapterListener before any button is pressed.
 */
package com.lanmeren.rainy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeren.rainy.R;
import com.lanmeren.rainy.model.DailyTaskBO;
import com.lanmeren.rainy.utils.ImageLoader;

import java.util.List;

public class DailyTaskAdapter extends BaseAdapter {
    /**
     * Receives the task whose button was pressed. The adapter itself changes nothing on click.
     */
    public interface DailyTaskAdapterListener {
    	public void getCoins(DailyTaskBO boDailyTask);
	}
	
    private LayoutInflater mInflater;
    Context context;
    int colorWhite = Color.parseColor("#FFFFFF");
    List<DailyTaskBO> boListDailyTasks;
    ImageLoader imageLoader;
    DailyTaskAdapterListener listener;
    /**
     * The inflater is fetched once here so that getView does not look it up for every row.
     */
    public DailyTaskAdapter(Context context, List<DailyTaskBO> boListDailyTasks) {
         mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.context=context;
         this.boListDailyTasks=boListDailyTasks;
         imageLoader = new ImageLoader(context);
    }
    
    public void setDailyTaskAdapterListener(DailyTaskAdapterListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public int getCount() {
        // The row count is the list size, since both branches give the size. An empty list gives
        // zero rows.
        if(boListDailyTasks.size()>0) {
             return boListDailyTasks.size();
        } else {
             return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return (null != boListDailyTasks ? boListDailyTasks.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The id is the task's own id rather than its position, so it stays with the task if the
        // list order changes.
        return (null != boListDailyTasks ? boListDailyTasks.get(position).get_task_id() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder viewHolder;
         
         // A null convertView means no recycled row is available. A new row is inflated with
         // attachToRoot false, because the list adds it itself, and its child views are looked up
         // once and cached in the tag.
         if (null == convertView) {
              convertView = mInflater.inflate(R.layout.listitem_dailytask,parent, false);
              
              viewHolder = new ViewHolder();
              
              viewHolder.rlGetCoin = (RelativeLayout)convertView.findViewById(R.id.rlGetCoin);
              viewHolder.imgTaskIcon = (ImageView)convertView.findViewById(R.id.imgTaskIcon);
              viewHolder.imgIconSmileCoin = (ImageView)convertView.findViewById(R.id.imgIconSmileCoin);
              viewHolder.tvSmileCoin = (TextView)convertView.findViewById(R.id.tvSmileCoin);
              viewHolder.tvTaskTitle = (TextView)convertView.findViewById(R.id.tvTaskTitle);
              viewHolder.tvTaskContent = (TextView)convertView.findViewById(R.id.tvTaskContent);
              viewHolder.btnGetTask = (Button)convertView.findViewById(R.id.btnGetTask);
              
              convertView.setTag(viewHolder);
         } else {
         	viewHolder = (ViewHolder) convertView.getTag();
         }
         
         // Binding runs on every call, for new and recycled rows alike, so each field below must
         // be set every time or the row would keep the previous item's values.
         final DailyTaskBO boDailyTask = boListDailyTasks.get(position);
         
         viewHolder.tvTaskTitle.setText(boDailyTask.get_task_title());
         viewHolder.tvTaskContent.setText(boDailyTask.get_task_content());
         // The coin count is an int, so it is turned into a String first, because
         // TextView.setText(int) would treat the number as a string resource id.
         viewHolder.tvSmileCoin.setText(String.valueOf(boDailyTask.get_task_coin()));
         
         
         String packageName = context.getPackageName();
         // The icon field holds a drawable name that is looked up in this app's package at
         // runtime.
         int iconResourceId = context.getResources().getIdentifier(boDailyTask.get_task_icon_url() , "drawable", packageName);
         viewHolder.imgTaskIcon.setImageResource(iconResourceId);
         
         // A new click listener is attached on every bind and captures this position's task, so a
         // recycled row reports its current task and not the one it showed before.
         viewHolder.btnGetTask.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.getCoins(boDailyTask);
			}
		});
         
		 
         
         return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is inflated.
     */
    public class ViewHolder {
    	public RelativeLayout rlGetCoin;
        public ImageView imgTaskIcon;
        public ImageView imgIconSmileCoin;
        public TextView tvSmileCoin;
        public TextView tvTaskTitle;
        public TextView tvTaskContent;
        public Button btnGetTask;
    }

}
