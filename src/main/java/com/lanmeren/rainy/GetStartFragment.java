/*
 * Shows one page of the start guide. The page index passed in the arguments picks both the image
 * and the caption, from the same position in each set of three.
 */
package com.lanmeren.rainy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class GetStartFragment extends Fragment {
	
	ImageView imgGuide;
	
	Integer[] imgGuides = {
			R.drawable.img_guide_01, 
			R.drawable.img_guide_02,
			R.drawable.img_guide_03
			};
	
	TextView tvGuide;
	String[] strGuides = {
			"Slide to open sound board and choice your favorite sounds", 
			"Now, put your headphones on and start boosting your mind.", 
			"One more thing..." 
			};
	
	int position;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.pager_item, container, false);
        // Expects arguments that hold 0, 1 or 2 under this key. A missing bundle fails here, and a
        // larger index fails when strGuides is read below.
        position = getArguments().getInt("arg_img_resouce_pos");
        
        imgGuide = (ImageView) rootView.findViewById(R.id.imgGuide);
        setImageGuideResouce(position);
        
        tvGuide = (TextView) rootView.findViewById(R.id.tvGuide);
        tvGuide.setText(strGuides[position]);
        return rootView;
    }
    
    void setImageGuideResouce(int position) {
    	// Any other position leaves the image view as the layout defines it.
    	switch (position) {
		case 0:
			imgGuide.setImageResource(R.drawable.img_guide_01);
			break;
		case 1:
			imgGuide.setImageResource(R.drawable.img_guide_02);
			break;
		case 2:
			imgGuide.setImageResource(R.drawable.img_guide_03);
			break;

		default:
			break;
		}
    }
}
