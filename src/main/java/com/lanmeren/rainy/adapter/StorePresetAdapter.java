/*
 * Lists the presets offered in the store, each row showing an icon, name, description, coin price
 * and a download button. Icons are loaded through ImageLoader from each preset's icon location.
 * pre_stored decides how the button behaves. At 0 it shows a download icon, and a tap sends the
 * preset and the button to StorePresetAdapterListener.getPreset. Any other value shows a done
 * icon, and taps are ignored. The adapter never changes pre_stored itself.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lanmeren.rainy.R;
import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.utils.ImageLoader;

import java.util.List;

public class StorePresetAdapter extends BaseAdapter {
    public interface StorePresetAdapterListener {
    	/**
    	 * imgView is the tapped download button, passed along so the caller can update it without
    	 * rebinding the row.
    	 */
    	public void getPreset(PresetBO boPreset, ImageView imgView);
	}
	
    private LayoutInflater mInflater;
    Context context;
    int colorWhite = Color.parseColor("#FFFFFF");
    int green_sea = Color.parseColor("#16a085");
    int belize_hole = Color.parseColor("#2980b9");
    int nephritis = Color.parseColor("#27ae60");
    List<PresetBO> boListPresets;
    ImageLoader imageLoader;
    StorePresetAdapterListener listener;
    public StorePresetAdapter(Context context, List<PresetBO> boListPresets) {
         mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.context=context;
         this.boListPresets=boListPresets;
         imageLoader = new ImageLoader(context);
    }
    
    public void setStorePresetAdapterListener(StorePresetAdapterListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public int getCount() {
        if(boListPresets.size()>0) {
             return boListPresets.size();
        } else {
             return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return (null != boListPresets ? boListPresets.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        return (null != boListPresets ? boListPresets.get(position).get_pre_id() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder viewHolder;
         
         if (null == convertView) {
              convertView = mInflater.inflate(R.layout.listitem_store_preset,parent, false);
              
              viewHolder = new ViewHolder();
              
              viewHolder.imgPresetIcon = (ImageView)convertView.findViewById(R.id.imgPresetIcon);
              viewHolder.imgIconSmiling = (ImageView)convertView.findViewById(R.id.imgIconSmiling);
              viewHolder.tvPresetName = (TextView)convertView.findViewById(R.id.tvPresetName);
              viewHolder.tvPresetDesc = (TextView)convertView.findViewById(R.id.tvPresetDesc);
              viewHolder.tvSmiling = (TextView)convertView.findViewById(R.id.tvSmiling);
              viewHolder.imgDownloadPreset = (ImageButton)convertView.findViewById(R.id.imgDownloadPreset);
              
              convertView.setTag(viewHolder);
         } else {
         	viewHolder = (ViewHolder) convertView.getTag();
         }
         
         final PresetBO boPreset = boListPresets.get(position);
         
         viewHolder.tvPresetName.setText(boPreset.get_pre_name());
         viewHolder.tvPresetDesc.setText(boPreset.get_pre_desc());
         // The price is turned into a String, because an int passed to setText would be read as a
         // string resource id.
         viewHolder.tvSmiling.setText(String.valueOf(boPreset.get_pre_coin()));
         imageLoader.DisplayImage(boPreset.get_pre_icon_url(), viewHolder.imgPresetIcon);
         // Both branches set the image on every bind because rows are recycled. For example, a row
         // reused from a stored preset is switched back from the done icon to the download icon.
         // Both icons get the same tint.
         if (boPreset.get_pre_stored() == 0) {
        	viewHolder.imgDownloadPreset.setImageResource(R.drawable.icon_ibtn_download); 
        	viewHolder.imgDownloadPreset.setColorFilter(belize_hole);
         } else {
        	 viewHolder.imgDownloadPreset.setImageResource(R.drawable.icon_done); 
        	 viewHolder.imgDownloadPreset.setColorFilter(belize_hole);
         }
         
         viewHolder.imgDownloadPreset.setOnClickListener(new OnClickListener() {
 			
 			@Override
 			public void onClick(View v) {
 				// pre_stored is read when the button is tapped, not when the row is bound. If the
 				// listener marks the captured preset as stored, later taps are ignored even before
 				// the row is redrawn.
 				if (boPreset.get_pre_stored() == 0) {
 					listener.getPreset(boPreset, (ImageView)v);
 				}
 			}
 		});
         
         return convertView;
    }

    public class ViewHolder {
        public ImageView imgPresetIcon;
        public ImageView imgIconSmiling;
        public TextView tvPresetName;
        public TextView tvPresetDesc;
        public TextView tvSmiling;
        public ImageButton imgDownloadPreset;
    }

}
