/*
 * Wraps DataHelper so each call runs the same sequence on a fresh helper. The sequence is: make
 * sure the database file exists, creating it from the asset if not; open it; delegate one
 * operation; then close it. A failed create becomes an Error with the message "Unable to create
 * database". If open() fails, writes and deletes return 0 and reads return null. Some methods use
 * the Context passed in, and others use the one given to the constructor.
 */
package com.lanmeren.rainy.data;

import android.content.Context;

import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.model.SoundBO;

import java.util.List;

public class DataProvider {

	Context context;

	public DataProvider(Context context) {
		super();
		this.context = context;
	}

	public long addSound(Context context, SoundBO boSound) {

		DataHelper db = new DataHelper(context);
		// create() repeats this check itself, so here the check only saves the call when the file
		// already exists.
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				// Only Exception is caught here, so the Error that create() throws on a failed
				// copy propagates unchanged.
				throw new Error("Unable to create database");
			}
		}

		long rowId = 0;

		if (db.open()) {
			rowId = db.addSound(boSound);
			db.close();
		}

		return rowId;
	}

	public int removeSound(Context context, int s_id) {

		DataHelper db = new DataHelper(context);
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}

		int rowIdDeleted = 0;

		if (db.open()) {
			rowIdDeleted = db.removeSound(s_id);
			db.close();
		}

		return rowIdDeleted;
	}

	public List<SoundBO> getAllSoundsData() {

		DataHelper db = new DataHelper(context);
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}

		// Stays null if open() fails; otherwise it is DataHelper's list, which is never null.
		List<SoundBO> boListSounds = null;

		if (db.open()) {
			
			boListSounds = db.getAllSoundsData();
			db.close();
		}		
		return boListSounds;
	}

	public long saveSoundsPreset(Context context, PresetBO boPreset) {

		DataHelper db = new DataHelper(context);
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}

		long rowId = 0;

		if (db.open()) {
			rowId = db.saveSoundsPreset(boPreset);
			db.close();
		}

		return rowId;
	}

	public int removeSoundPreset(Context context, int pre_id) {

		DataHelper db = new DataHelper(context);
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}

		int rowIdDeleted = 0;

		if (db.open()) {
			rowIdDeleted = db.removeSoundPreset(pre_id);
			db.close();
		}

		return rowIdDeleted;
	}

	public PresetBO getSoundPresetById(Context context, int pre_id) {

		DataHelper db = new DataHelper(context);
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}

		// Null only when open() fails; otherwise a PresetBO is returned even for an unknown id.
		PresetBO boPreset = null;

		if (db.open()) {
			
			boPreset = db.getSoundPresetById(pre_id);
			db.close();
		}		
		return boPreset;
	}

	public List<PresetBO> getAllPresetsData() {
		DataHelper db = new DataHelper(context);
		if (!db.checkDataBase()) {
			try {
				db.create();
			} catch (Exception e) {
				throw new Error("Unable to create database");
			}
		}

		List<PresetBO> boListPresets = null;

		if (db.open()) {
			
			boListPresets = db.getAllPresetsData();
			db.close();
		}		
		return boListPresets;
	}

}
