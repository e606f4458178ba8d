/*
 * Shows a list of colour ints as grid cells, each an ImageView painted with its colour as the
 * background. Tapping a cell reports its position and colour to GridColorAdapterListener, which
 * must be set before the first tap. The adapter does not record which colour was chosen. Cells are
 * recycled through a ViewHolder stored in the view tag.
 */
package com.lanmeren.rainy.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.lanmeren.rainy.R;

import java.util.List;

public class GridColorAdapter extends BaseAdapter {
	public interface GridColorAdapterListener {
    	/**
    	 * position is the grid index of the tapped cell, and colorCode is the ARGB int stored at
    	 * that index.
    	 */
    	public void setBackgroundColor(int position, int colorCode);
	}
	
    private LayoutInflater mInflater;
    Context context;
    List<Integer> listColors;
    GridColorAdapterListener listener;
    public GridColorAdapter(Context context, List<Integer> listColors) {
         mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.context=context;
         this.listColors=listColors;
    }
    
    public void setGridColorAdapterListener(GridColorAdapterListener listener) {
    	this.listener = listener;
    }
    
    @Override
    public int getCount() {
        if(listColors.size()>0) {
             return listColors.size();
        } else {
             return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return (null != listColors ? listColors.get(position) : null);
    }

    @Override
    public long getItemId(int position) {
        // Colours have no id of their own, so the position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
         ViewHolder viewHolder;
         
         if (null == convertView) {
              convertView = mInflater.inflate(R.layout.griditem_color,parent, false);
              
              viewHolder = new ViewHolder();
              
              viewHolder.imgColor = (ImageView)convertView.findViewById(R.id.imgColor);
              
              convertView.setTag(viewHolder);
         } else {
         	viewHolder = (ViewHolder) convertView.getTag();
         }
         
         // Unboxes the Integer once, so the background and the click callback both use this same
         // value.
         final int colorCode = listColors.get(position);
         
         viewHolder.imgColor.setBackgroundColor(colorCode);
         
         // The handler is replaced on every bind, so a recycled cell reports its current position
         // and colour.
         viewHolder.imgColor.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.setBackgroundColor(position, colorCode);
			}
		});
         
         return convertView;
    }

    public class ViewHolder {
        public ImageView imgColor;
    }

}
