/*
 * Shows the sounds in a shared list as small icon buttons tinted white; tapping one stops that
 * sound and drops it from the grid. Each icon comes either from a bundled drawable looked up by
 * name or from ImageLoader, depending on the sound's resource type. A tap first passes the sound
 * id to GridSoundSmallIconListener.stopSound. It then removes the item from the list given to the
 * constructor, which the caller shares, and calls notifyDataSetChanged so the grid re-reads the
 * shorter list.
 */
package com.lanmeren.rainy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;

import com.lanmeren.rainy.R;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.ImageLoader;

import java.util.List;

public class GridSoundSmallIconAdapter extends BaseAdapter {
    public interface GridSoundSmallIconListener {
    	public void stopSound(int sound_id);
	}
	
    private LayoutInflater mInflater;
    Context context;
    int colorWhite = Color.parseColor("#FFFFFF");
    List<SoundBO> boListSounds;
    ImageLoader imageLoader;
    GridSoundSmallIconListener listener;
    public GridSoundSmallIconAdapter(Context context, List<SoundBO> boListSounds) {
         mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.context=context;
         this.boListSounds=boListSounds;
         imageLoader = new ImageLoader(context);
    }
    
    /**
     * Must be called before any icon is tapped, because the click handler calls the listener
     * directly.
     */
    public void setGridSoundSmallIconListenerListener(GridSoundSmallIconListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public int getCount() {
        if(boListSounds.size()>0) {
             return boListSounds.size();
        } else {
             return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return (null != boListSounds ? boListSounds.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // The id comes from the sound record, not from its position, so it survives removals from
        // the list.
        return (null != boListSounds ? boListSounds.get(position).get_s_id() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder viewHolder;
         
         if (null == convertView) {
              convertView = mInflater.inflate(R.layout.griditem_sound_small_icon,parent, false);
              
              viewHolder = new ViewHolder();
              
              viewHolder.ibtnSoundSmallIcon = (ImageButton)convertView.findViewById(R.id.ibtnSoundSmallIcon);
              
              convertView.setTag(viewHolder);
         } else {
         	viewHolder = (ViewHolder) convertView.getTag();
         }
         
         final SoundBO boSound = boListSounds.get(position);
         
         // Type 0 means s_icon_url holds a drawable name resolved in the app package, and type 1
         // means it is handed to ImageLoader. Any other value leaves the button's current image,
         // which on a recycled cell is the previous item's.
         switch (boSound.get_s_res_type()) {
 		case 0: // bundled drawable
 			String packageName = context.getPackageName();
            int iconResourceId = context.getResources().getIdentifier(boSound.get_s_icon_url() , "drawable", packageName);
            viewHolder.ibtnSoundSmallIcon.setImageResource(iconResourceId);
 			break;
 		case 1: // download
 			imageLoader.DisplayImage(boSound.s_icon_url, viewHolder.ibtnSoundSmallIcon);
 			break;
 		default:
 			break;
 		}
         
         // setColorFilter with a single colour uses SRC_ATOP mode, so the icon's shape is drawn in
         // solid white whatever its source colours.
         viewHolder.ibtnSoundSmallIcon.setColorFilter(colorWhite);
         
         viewHolder.ibtnSoundSmallIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.stopSound(boSound.get_s_id());
				// Removes the sound by object, not by index, so it finds the right entry even if
				// earlier cells were removed after this one was bound.
				boListSounds.remove(boSound);
            	// Makes the grid re-query getCount and getView; otherwise it would keep showing
            	// the removed cell.
            	GridSoundSmallIconAdapter.this.notifyDataSetChanged();
			}
		});
         
         return convertView;
    }

    public class ViewHolder {
        public ImageButton ibtnSoundSmallIcon;
    }

}
