/*
 * Binds a list of SoundBO records to store rows, each showing the sound's name, coin count, an
 * icon and a download-state indicator, and forwards row clicks to a StoreSoundsAdapterListener.
 * getView reuses rows through a ViewHolder kept as the view's tag. It picks the icon source from
 * the sound's resource type and the indicator from its stored flag, then wires the two click
 * areas. setStoreSoundsAdapterListener must be called before any row is clicked, because both
 * click handlers call the listener without checking it.
 */
package com.lanmeren.rainy.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanmeren.rainy.R;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.ImageLoader;

import java.util.List;

public class StoreSoundsAdapter extends BaseAdapter {

	/**
	 * Receives preview and download clicks; it stays null until setStoreSoundsAdapterListener is
	 * called.
	 */
	StoreSoundsAdapterListener listener;
	
	/**
	 * Callbacks fired from row clicks: playPreview gets the sound's id and resource URL, and
	 * downloadSound gets the whole record.
	 */
	public interface StoreSoundsAdapterListener {
	    void playPreview(int s_id, String res_url);
	    void downloadSound(SoundBO boSound);
	}
	 	
	
	private LayoutInflater mInflater;	
	Context context;
	
	/**
	 * Held by reference rather than copied, so changes the caller makes to this list appear once
	 * the list view redraws.
	 */
	List<SoundBO> boListSounds;
	int colorWhite = Color.parseColor("#FFFFFF");
	int green_sea = Color.parseColor("#16a085");
	int belize_hole = Color.parseColor("#2980b9");	
	int nephritis= Color.parseColor("#27ae60");	
	ImageLoader imageLoader;

	public StoreSoundsAdapter(Context context, List<SoundBO> boListSounds) {
		super();
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.context = context;
		this.boListSounds = boListSounds;
		imageLoader = new ImageLoader(context);

	}
	
	public void setStoreSoundsAdapterListener(StoreSoundsAdapterListener listener) {
	    this.listener = listener;
	}

	@Override
	public int getCount() {
		return boListSounds.size()>0?boListSounds.size():0;
	}

	@Override
	public Object getItem(int position) {
		return boListSounds!=null?boListSounds.get(position):null;
	}

	@Override
	public long getItemId(int position) {		
		// Row ids are the sounds' s_id values, not their list positions.
		return boListSounds!=null?boListSounds.get(position).get_s_id():0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listitem_store_sound,
					parent, false);
			viewHolder = new ViewHolder();
			
		    viewHolder.rlPlayPreview = (RelativeLayout) convertView.findViewById(R.id.rlPlayPreview);
		    viewHolder.rlDownloadSound = (RelativeLayout) convertView.findViewById(R.id.rlDownloadSound);
		    
			viewHolder.imgSoundIconPreview = (ImageView) convertView.findViewById(R.id.imgSoundIconPreview);
		    viewHolder.imgDownloadSound = (ImageView) convertView.findViewById(R.id.imgDownloadSound);
		    viewHolder.imgIconSmiling = (ImageView) convertView.findViewById(R.id.imgIconSmiling);
		    
			viewHolder.tvSoundNamePreview = (TextView) convertView.findViewById(R.id.tvSoundNamePreview);
			viewHolder.tvSmiling = (TextView) convertView.findViewById(R.id.tvSmiling);
			// Storing the holder as the row's tag lets a recycled row skip the findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final SoundBO boSound = boListSounds.get(position);

		viewHolder.tvSoundNamePreview.setText(boSound.get_s_name());
		viewHolder.tvSmiling.setText(String.valueOf(boSound.get_s_coin()));
		
		// Type 0 treats s_icon_url as the name of a drawable in this app's resources. Type 1 hands
		// it to ImageLoader to load into the view. Any other type leaves the icon as it was.
		switch (boSound.get_s_res_type()) {
		case 0:
			int resourceId = context.getResources().getIdentifier(boSound.get_s_icon_url(), "drawable", context.getPackageName());
			viewHolder.imgSoundIconPreview.setImageResource(resourceId);
			break;
		case 1:
			imageLoader.DisplayImage(boSound.get_s_icon_url(), viewHolder.imgSoundIconPreview);
			break;

		default:
			break;
		}
		
		// Stored flag 0 shows the download icon tinted nephritis, with the coin price. Flag 1
		// shows the done icon tinted belize_hole and hides the price. Any other value shows a
		// looping load animation and also hides the price.
		if(boSound.get_s_stored() == 0) {
			viewHolder.imgDownloadSound.setImageResource(R.drawable.icon_ibtn_download);
			viewHolder.imgDownloadSound.setColorFilter(nephritis);
			viewHolder.tvSmiling.setVisibility(View.VISIBLE);
			viewHolder.imgIconSmiling.setVisibility(View.VISIBLE);
		} else if(boSound.get_s_stored() == 1) {
			viewHolder.imgDownloadSound.setImageResource(R.drawable.icon_done);
			viewHolder.imgDownloadSound.setColorFilter(belize_hole);
			viewHolder.tvSmiling.setVisibility(View.GONE);
			viewHolder.imgIconSmiling.setVisibility(View.GONE);
		} else {
			// The frames are the drawables named in R.array.icon_gif_load, each shown for 100 ms.
			startFrameAnimation(context.getResources()
	                .getStringArray(R.array.icon_gif_load), viewHolder.imgDownloadSound,
	                100);
			viewHolder.tvSmiling.setVisibility(View.GONE);
			viewHolder.imgIconSmiling.setVisibility(View.GONE);
		}
		
		viewHolder.rlPlayPreview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				listener.playPreview(boSound.get_s_id(), boSound.get_s_res_url());
			}
		});		
		
		viewHolder.rlDownloadSound.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				// s_stored is read when the click happens, from the same object the row was bound
				// to. A sound whose flag has moved off 0 therefore starts no further download.
				if(boSound.get_s_stored() == 0) {
					listener.downloadSound(boSound);
				}
			}
		});		
		
		return convertView;
	}
	
	/**
	 * Builds a looping AnimationDrawable with one frame per drawable name, each lasting
	 * iTimeEachFrame ms. It puts the animation in imgView, makes the view visible and starts it;
	 * every call creates a new animation.
	 */
	private void startFrameAnimation(String[] imgsName, ImageView imgView,
            int iTimeEachFrame) {
        AnimationDrawable animation = new AnimationDrawable();
        for (String imgName : imgsName) {
            animation.addFrame(getDrawable(imgName), iTimeEachFrame);
        }
        animation.setOneShot(false);

        imgView.setImageDrawable(animation);
        imgView.setVisibility(View.VISIBLE);
        animation.start();
    }
	
	/**
	 * Resolves a drawable by resource name within the application's package. A name with no
	 * matching drawable gives id 0, which getDrawable rejects by throwing.
	 */
	public Drawable getDrawable(String name) {
        int resourceId = context.getResources().getIdentifier(name, "drawable",
                context.getApplicationContext().getPackageName());
        return context.getResources().getDrawable(resourceId);
    }
	

	/**
	 * Caches one row's child views so getView looks them up only once per inflated row.
	 */
	public class ViewHolder {
		public RelativeLayout rlPlayPreview, rlDownloadSound;
		public ImageView imgSoundIconPreview, imgDownloadSound, imgIconSmiling;
		public TextView tvSmiling, tvSoundNamePreview;
	}

}
