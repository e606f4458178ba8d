package com.lanmeren.rainy.utils;

import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a JSON document over HTTP.
 */
public class JSONfunctions {

	/**
	 * Returns the body of the address as a JSONObject, or null when the fetch or the parse fails;
	 * the Download*Data callers then hand on an empty list.
	 */
	public static JSONObject getJSONfromURL(String url) {
		JSONObject jsonObject = null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
			StringBuilder body = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				body.append(line).append("\n");
			}
			reader.close();
			connection.disconnect();
			jsonObject = new JSONObject(body.toString());
		} catch (Exception e) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + e.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + e.toString());
		}
		return jsonObject;
	}
}
