/*
 * Lists saved presets by name, each row with a remove button. Tapping the name asks
 * ListPresetAdapterListener to load that preset by id. Tapping remove asks the listener to remove
 * the preset, then deletes the item from the list given to the constructor and refreshes. The
 * caller shares that list, so its copy loses the item too. The listener must be set before either
 * kind of tap.
 */
package com.lanmeren.rainy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lanmeren.rainy.R;
import com.lanmeren.rainy.model.PresetBO;

import java.util.List;

public class ListPresetAdapter extends BaseAdapter {
    public interface ListPresetAdapterListener {
    	public void loadPreset(int pre_id);
    	public void removePreset(int pre_id);
	}
	
    private LayoutInflater mInflater;
    Context context;
    List<PresetBO> boListPresets;
    ListPresetAdapterListener listener;
    public ListPresetAdapter(Context context, List<PresetBO> boListPresets) {
         mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.context=context;
         this.boListPresets=boListPresets;
    }
    
    public void setListPresetAdapterListener(ListPresetAdapterListener listener) {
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
        // The id comes from the preset record, so it identifies the preset and not its row.
        return (null != boListPresets ? boListPresets.get(position).get_pre_id() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         ViewHolder viewHolder;
         
         if (null == convertView) {
              convertView = mInflater.inflate(R.layout.listitem_preset,parent, false);
              
              viewHolder = new ViewHolder();
              
              viewHolder.tvPresetName = (TextView)convertView.findViewById(R.id.tvPresetName);
              viewHolder.ibtnRemovePreset = (ImageButton)convertView.findViewById(R.id.ibtnRemovePreset);
              
              convertView.setTag(viewHolder);
         } else {
         	viewHolder = (ViewHolder) convertView.getTag();
         }
         
         final PresetBO boPreset = boListPresets.get(position);
         
         viewHolder.tvPresetName.setText(boPreset.get_pre_name());
         
         // The handler sits on the name text view, not the whole row, so only taps on the name
         // load the preset.
         viewHolder.tvPresetName.setOnClickListener(new OnClickListener() {
       			
       			@Override
       			public void onClick(View v) {
       				listener.loadPreset(boPreset.get_pre_id());
       			}
       		});
         
         // Both handlers are replaced on every bind, so a recycled row acts on its current preset.
         viewHolder.ibtnRemovePreset.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener is told first, while the preset is still in the list. Removing by
				// object and calling notifyDataSetChanged then take the row off screen and lower
				// getCount by one.
				listener.removePreset(boPreset.get_pre_id());
				boListPresets.remove(boPreset);
            	ListPresetAdapter.this.notifyDataSetChanged();
			}
		});
         
         return convertView;
    }

    public class ViewHolder {
        public TextView tvPresetName;
        public ImageButton ibtnRemovePreset;
    }

}
