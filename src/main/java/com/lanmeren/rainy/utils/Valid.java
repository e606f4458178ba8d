/*
 * Collects static helpers: a log tag and display constants, a network check, logging of
 * signing-certificate digests, conversion between integer lists and comma-joined text, a
 * logarithmic volume mapping, and rewriting of feed URLs to a content server kept in default
 * shared preferences. No method writes the static fields.
 */
package com.lanmeren.rainy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.lanmeren.rainy.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.List;

public class Valid {
	static public String TAG = "RAINY LOG";
	static public int ITEMS_PER_PAGE = 9;
	static public int DEF_VOL = 6;
	static public float alpha10 = 1.0f;
	static public float alpha05 = 0.5f;
	static public float alpha03 = 0.3f;
	static public String FTYPE_MP3 = "MP3";
	static public String FTYPE_PNG = "PNG";
	/**
	 * Shared by coverListToString and coverStringToList, so changing it changes both the written
	 * and the parsed format. split treats it as a regular expression.
	 */
	static public String strSeparator = ",";
	
	public static boolean isNetworkAvaible(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and the null check turns
        // that into false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null
                && activeNetwork.isConnected();
    }
	
	public static void printHashKeys(Context context) {

        try {

            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.lanmeren.rainy", PackageManager.GET_SIGNATURES);

            for (Signature signature : info.signatures) {

                // A new digest is made per signature, and each logged line is the Base64 of one
                // certificate's SHA digest. Lookup failures are swallowed and nothing is logged.
                MessageDigest md = MessageDigest.getInstance("SHA");

                md.update(signature.toByteArray());
                Log.d("RAINY KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
        } catch (NoSuchAlgorithmException e) {
        }
    }
	
	public static String coverListToString(List<Integer> arrayList){
		String coverString = "";
		for(int i=0; i < arrayList.size(); i++){
			// Example: [3, 7] builds "3,7,", and the trailing comma is then cut, giving "3,7". An
			// empty list gives "".
			coverString = coverString + String.valueOf(arrayList.get(i)) + strSeparator;
		}
		
		// drop the trailing separator
		if(coverString.length() > 0)
			coverString = coverString.substring(0,coverString.length()-1);
		Log.w(TAG,coverString);

		
		return coverString;
	}
	
	public static List<String> coverStringToList(String ourString){
		List<String> arrayList = new LinkedList<String>();
		// String.split drops trailing empty pieces, so "3,7," gives two items, while "" gives one
		// empty item.
		String arr[] = ourString.split(strSeparator);
		for(int i = 0; i< arr.length;i++){
			arrayList.add(arr[i]);
		}
		Log.w(TAG, "ArrayList size: " + arrayList.size());
		return arrayList;
	}
	
	public static List<Integer> coverListStringToListInt(List<String> ourList){
		List<Integer> arrayList = new LinkedList<Integer>();
		for(int i=0; i < ourList.size();i++){
			// trim removes surrounding spaces, so " 7" becomes 7. An empty or non-numeric item
			// throws NumberFormatException.
			arrayList.add(Integer.valueOf(ourList.get(i).trim()));
		}
		return arrayList;
	}
	
	/**
	 * With maxVolume 10 and iVolume 5, log 5 / log 10 is about 0.699, giving about 0.301. iVolume
	 * 0 gives 0 and iVolume 9 gives 1. When iVolume equals maxVolume, the log of zero makes the
	 * result infinite.
	 */
	public static float countVolume(int iVolume, int maxVolume) {

		// logarithmic volume curve
		return 1 - (float) (Math.log(maxVolume - iVolume) / Math.log(maxVolume));

	}

	/**
	 * The store's feeds live on the content server stored in pref_content_server, such as
	 * "http://127.0.0.1:8000", when one is stored: it takes the place of linkUrl's scheme, host and
	 * port. Without it linkUrl is returned unchanged.
	 */
	public static String getContentUrl(Context context, String linkUrl) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
		String contentServer = sharedPrefs.getString(context.getString(R.string.pref_content_server), "");
		if (contentServer.isEmpty()) {
			return linkUrl;
		}
		// getEncodedPath keeps only the path, so linkUrl's query and fragment are not carried
		// over.
		return contentServer + Uri.parse(linkUrl).getEncodedPath();
	}
}
