/*
 * Shows a grid of sounds, each cell with an icon button, a name and a volume SeekBar, and turns
 * what the user does there into play/stop and volume callbacks on GridSoundsAdapterListener. Icons
 * are resolved by the sound's resource type, as a bundled drawable or through ImageLoader, and are
 * then tinted white. At bind time a cell's opacity reflects the sound's play flag: full when
 * playing, half when stopped. Tapping the icon flips its alpha and reports the new state, and
 * releasing the SeekBar reports the new volume. The adapter never writes the play flag or volume
 * back into SoundBO, so those values persist only if the listener updates them.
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
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.lanmeren.rainy.R;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.ImageLoader;

import java.util.List;

public class GridSoundsAdapter extends BaseAdapter {
    public interface GridSoundsAdapterListener {
    	/**
    	 * is_play is the state after the tap, while the id and name identify the sound.
    	 */
    	public void playSound(boolean is_play, int sount_id, String sound_name);
    	public void changeSoundVol(int sount_id, int sound_vol);
	}
	
    private LayoutInflater mInflater;
    Context context;
    int colorWhite = Color.parseColor("#FFFFFF");
    List<SoundBO> boListSounds;
    ImageLoader imageLoader;
    GridSoundsAdapterListener listener;
    /**
     * A field rather than a local variable, so each getView call overwrites it with the holder of
     * the cell being bound. The click and seek handlers do not read it.
     */
    ViewHolder viewHolder;
    
    public GridSoundsAdapter(Context context, List<SoundBO> boListSounds) {
         mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
         this.context=context;
         this.boListSounds=boListSounds;
         imageLoader = new ImageLoader(context);
    }
    
    public void setGridSoundsAdapterListener(GridSoundsAdapterListener listener) {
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
        return (null != boListSounds ? boListSounds.get(position).get_s_id() : 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
         
         if (null == convertView) {
              convertView = mInflater.inflate(R.layout.griditem_sound,parent, false);
              
              viewHolder = new ViewHolder();
              
              viewHolder.ibtnSoundIcon = (ImageButton)convertView.findViewById(R.id.ibtnSoundIcon);
              viewHolder.tvSoundName = (TextView)convertView.findViewById(R.id.tvSoundName);
              viewHolder.sbSetVolume = (SeekBar)convertView.findViewById(R.id.sbSetVolume);
              
              convertView.setTag(viewHolder);
         } else {
        	 viewHolder = (ViewHolder) convertView.getTag();
         }
         
         final SoundBO boSound = boListSounds.get(position);
         
         viewHolder.tvSoundName.setText(boSound.get_s_name());
         viewHolder.tvSoundName.setTextColor(colorWhite);
         
         // Type 0 means s_icon_url is a drawable name in this package, and type 1 means it is
         // handed to ImageLoader. Other values keep whatever image the recycled cell already
         // shows.
         switch (boSound.get_s_res_type()) {
		case 0: // bundled drawable
			String packageName = context.getPackageName();
            int iconResourceId = context.getResources().getIdentifier(boSound.get_s_icon_url() , "drawable", packageName);
            viewHolder.ibtnSoundIcon.setImageResource(iconResourceId);
			break;
		case 1: // download
			imageLoader.DisplayImage(boSound.s_icon_url, viewHolder.ibtnSoundIcon);
			break;
		default:
			break;
		}
         
         viewHolder.ibtnSoundIcon.setColorFilter(colorWhite);
         // Alpha is restored from the model on every bind, because taps change the alpha of the
         // view itself and a recycled cell would otherwise show another sound's state.
         if (boSound.get_s_is_play()) {
        	 viewHolder.ibtnSoundIcon.setAlpha(1f);
        	 viewHolder.tvSoundName.setAlpha(1f);
         } else {
        	 viewHolder.ibtnSoundIcon.setAlpha(0.5f);
        	 viewHolder.tvSoundName.setAlpha(0.5f);
         }
         
         // the icon's alpha doubles as the play state: 0.5 = stopped, 1 = playing
         viewHolder.ibtnSoundIcon.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				boolean isPlay;
				// 0.5f is exactly representable as a float, so this equality test matches the
				// value set at bind time. For example, a stopped icon at 0.5 goes to 1 and reports
				// isPlay true, and a second tap returns it to 0.5 and reports false.
				if (v.getAlpha() == 0.5f){
					v.setAlpha(1f);
					isPlay = true;
				} else {
					v.setAlpha(0.5f);
					isPlay = false;
				} 
			
				listener.playSound(isPlay, boSound.get_s_id(), boSound.get_s_name());
			}
		});
         
         // Progress is set before the new listener is attached. The only callback that reports
         // anything is onStopTrackingTouch, so this setProgress sends nothing to
         // GridSoundsAdapterListener.
         viewHolder.sbSetVolume.setProgress(boSound.get_s_vol());
         viewHolder.sbSetVolume.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Reports once per drag, when the touch ends, rather than at every progress step.
				listener.changeSoundVol(boSound.get_s_id(), seekBar.getProgress());
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
			}
		});
         
         return convertView;
    }

    public class ViewHolder {
        public ImageButton ibtnSoundIcon;
        public TextView tvSoundName;
        public SeekBar sbSetVolume;
    }

}
