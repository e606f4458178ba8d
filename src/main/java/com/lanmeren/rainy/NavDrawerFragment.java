/*
 * Builds the navigation drawer: a header coloured from the saved primary background colour, a user
 * block filled from stored profile preferences, and menu rows whose clicks close the drawer and
 * call into the host activity. Menu actions cast getActivity() to HomeActivity, so the fragment
 * only works inside that activity. checkSignedIn reads the sign-in state once, in onCreateView.
 * signOut clears the stored profile and restarts from the splash screen.
 */
package com.lanmeren.rainy;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.lanmeren.rainy.utils.ImageLoader;
import com.lanmeren.rainy.utils.RoundImage;
import com.lanmeren.rainy.utils.Valid;

public class NavDrawerFragment extends Fragment implements View.OnClickListener {
	
	Context context;
	SharedPreferences sharedPrefs;
	
	RelativeLayout nav_header_container;
	
	ImageLoader imageLoader;
	
	RoundImage roundedImage;
	
	ImageView imgUserPhoto;
	TextView tvUserFullName;
	TextView tvUserEmail;
	Button btnSignout;
	
	TableRow trMenuGetStart;
	TableRow trMenuStore;
	TableRow trMenuCustomBoard;
	TableRow trMenuBackgroundSetting;
	TableRow trMenuHelp;
	TableRow trMenuAboutUs;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_nav_drawer, container, false);
        
        context = rootView.getContext();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        
        nav_header_container = (RelativeLayout) rootView.findViewById(R.id.nav_header_container);
        
        // Falls back to the bgcp19 resource colour when no primary colour has been saved.
        int primarybackgroundColorCode = getResources().getColor(R.color.bgcp19);
		
		if (sharedPrefs.contains(getString(R.string.pref_background_primary_color))) {
			primarybackgroundColorCode = sharedPrefs.getInt(getString(R.string.pref_background_primary_color), getResources().getColor(R.color.bgcp19));
        }
		
		nav_header_container.setBackgroundColor(primarybackgroundColorCode);
        
		imgUserPhoto = (ImageView) rootView.findViewById(R.id.imgUserPhoto);
		tvUserFullName = (TextView) rootView.findViewById(R.id.tvUserFullName);
		tvUserEmail = (TextView) rootView.findViewById(R.id.tvUserEmail);
		btnSignout = (Button) rootView.findViewById(R.id.btnSignout);
		btnSignout.setOnClickListener(this);
		
		// Runs after the four views it updates are found. It only reads preferences, so the header
		// reflects the state stored when the drawer view was created.
		checkSignedIn();
		
		trMenuGetStart = (TableRow) rootView.findViewById(R.id.trMenuGetStart);
		trMenuGetStart.setOnClickListener(this);
		
		trMenuStore = (TableRow) rootView.findViewById(R.id.trMenuStore);
		trMenuStore.setOnClickListener(this);
		
		trMenuCustomBoard = (TableRow) rootView.findViewById(R.id.trMenuCustomBoard);
		trMenuCustomBoard.setOnClickListener(this);
		
		trMenuBackgroundSetting = (TableRow) rootView.findViewById(R.id.trMenuBackgroundSetting);
		trMenuBackgroundSetting.setOnClickListener(this);
		
		trMenuHelp = (TableRow) rootView.findViewById(R.id.trMenuHelp);
		trMenuHelp.setOnClickListener(this);
		
		trMenuAboutUs = (TableRow) rootView.findViewById(R.id.trMenuAboutUs);
		trMenuAboutUs.setOnClickListener(this);
        
        return rootView;
	}
	
    @Override
    public void onClick(View v) {

    	// Every menu row except About Us closes the drawer first. Custom Board and Help do nothing
    	// beyond closing it.
    	switch (v.getId()) {
    	
		case R.id.btnSignout:
			signOut();
			break;
		case R.id.trMenuGetStart:
			((HomeActivity) getActivity()).openDrawerLayout(false);
			((HomeActivity) getActivity()).goGetstart();
			break;
		case R.id.trMenuStore:
			((HomeActivity) getActivity()).openDrawerLayout(false);
			((HomeActivity) getActivity()).goStore();
			break;
		case R.id.trMenuCustomBoard:
			((HomeActivity) getActivity()).openDrawerLayout(false);
			break;
		case R.id.trMenuBackgroundSetting:
			((HomeActivity) getActivity()).openDrawerLayout(false);
			((HomeActivity) getActivity()).showBackgroundSettingDialog();
			break;
		case R.id.trMenuHelp:
			((HomeActivity) getActivity()).openDrawerLayout(false);
			break;
		case R.id.trMenuAboutUs:
			
			// The dialog is shown and the drawer is then closed at once, without waiting for a
			// button.
			new AlertDialog.Builder(context)
    		.setIcon(android.R.drawable.ic_dialog_alert)
	     	.setTitle("About Us")
	     	.setMessage(getString(R.string.info_copyright))
	     	.setPositiveButton("OK", new DialogInterface.OnClickListener() {
	         public void onClick(DialogInterface dialog, int which) {
	        	dialog.dismiss();
	           }
	       })
	       .setNegativeButton("CONTACT US", new DialogInterface.OnClickListener() {
	           // Builds a send intent addressed to the support list from resources and lets the
	           // user choose an app to send it.
	           public void onClick(DialogInterface dialog, int which) { 
	        	// send e-mail to us
	        	   	Intent email = new Intent(Intent.ACTION_SEND);
	  	    		email.putExtra(Intent.EXTRA_EMAIL, getResources().getStringArray(R.array.emails_support_array));
	  	    		email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.mail_title));
	  	    		email.putExtra(Intent.EXTRA_TEXT, "");
	  	    		// need this to prompts email client only
	  		        email.setType("message/rfc822");
	  		        startActivity(Intent.createChooser(email, "Email to us"));
	           
	                dialog.dismiss();
	           }
	       })
	     .show();
			
			((HomeActivity) getActivity()).openDrawerLayout(false);
			break;
		default:
			break;
		}
    }
    
    void checkSignedIn() {
		String userFullName = sharedPrefs.getString(getString(R.string.pref_user_fullname), "");
		String userEmail = sharedPrefs.getString(getString(R.string.pref_user_email), "");
		String userPhotoUrl = sharedPrefs.getString(getString(R.string.pref_user_image_url), "");
		
		// An empty stored email means no user is signed in. Under either button label, a click
		// runs signOut, since onClick only checks the view id.
		if (userEmail.isEmpty()) {
			tvUserFullName.setText("Guest");
			tvUserEmail.setText(userEmail);
			// get default user photo
			imgUserPhoto.setImageResource(R.drawable.user_temp_img);
			btnSignout.setText("Sign in");
			
			// In guest mode the name, email and photo are hidden, so the Guest text is set but not
			// shown.
			tvUserFullName.setVisibility(View.INVISIBLE);
			tvUserEmail.setVisibility(View.INVISIBLE);
			imgUserPhoto.setVisibility(View.INVISIBLE);
			
		} else {
			tvUserFullName.setText(userFullName);
			tvUserEmail.setText(userEmail);
			
			// A new loader is made each time the signed-in header is filled. It loads the stored
			// photo URL into the image view.
			imageLoader = new ImageLoader(context);
			Log.w(Valid.TAG, userPhotoUrl);
			imageLoader.DisplayImage(userPhotoUrl, imgUserPhoto);
			
			btnSignout.setText("Sign out");
			
			tvUserFullName.setVisibility(View.VISIBLE);
			// The email stays hidden even when signed in; only the name and photo show.
			tvUserEmail.setVisibility(View.INVISIBLE);
			imgUserPhoto.setVisibility(View.VISIBLE);
			
		}
	}
    
    void signOut() {
    	
    	// Writes empty strings rather than removing the keys. checkSignedIn treats them as never
    	// signed in because it tests isEmpty.
    	sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    	SharedPreferences.Editor editor = sharedPrefs.edit();
    	editor.putString(getString(R.string.pref_user_fullname), "");
        editor.putString(getString(R.string.pref_user_email), "");
        editor.putString(getString(R.string.pref_user_image_url), "");
    	editor.commit();
    	
    	//Go to welcome screen
		Intent i = new Intent(context, MainActivity.class);
		// Starts the splash again, which reruns setupNewDaily and opens HomeActivity after its
		// delay. Finishing the host activity removes the old drawer.
		startActivity(i);
		getActivity().finish();
		
    }
}
