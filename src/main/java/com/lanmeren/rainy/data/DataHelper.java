/*
 * Manages the app's SQLite database, which ships as an asset file and is copied into the app's
 * database directory on first use rather than built by SQL. create() checks for the file; if it is
 * absent, SQLiteOpenHelper makes an empty database and the asset is then copied over it. After
 * that, each sound and preset method opens its own read-write connection by path, runs one insert,
 * delete or select, and closes it. Errors in those methods are logged and returned as 0, an empty
 * list or an empty preset. The db field set by open() is separate from those connections and is
 * released only by close().
 */
package com.lanmeren.rainy.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.Valid;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedList;
import java.util.List;

public class DataHelper extends SQLiteOpenHelper {

	/**
	 * Static and overwritten by every constructor, so all instances share the path computed last.
	 */
	private static String DB_PATH = "/data/data/com.lanmeren.rainy/databases";
	private static String DB_NAME = "rainydb";
	private static String TABLE_SOUNDS = "tbl_sound";
	private static String TABLE_PRESET = "tbl_preset";

	private SQLiteDatabase db;

	private final Context context;

	public DataHelper(Context context) {
		// Version 1. Because onCreate and onUpgrade do nothing, the schema comes only from the
		// copied asset.
		super(context, DB_NAME, null, 1);
		this.context = context;
		// The copy goes to the file that getReadableDatabase creates.
		DB_PATH = context.getDatabasePath(DB_NAME).getParent() + "/";
	}

	public void create() throws IOException {
		boolean dbExist = checkDataBase();

		if (dbExist) {
			Log.w(Valid.TAG, "Database ready for save");
		} else {
			// Let the helper create an empty database first, then copy the
			// bundled one from the assets.
			Log.w(Valid.TAG, "Don't have database - start create new!");
			this.getReadableDatabase();

			try {
				copyDataBase();
				Log.w(Valid.TAG, "Copy db done");
			} catch (IOException e) {
				Log.e(Valid.TAG, "EXCEPTION Msg: " + e.getMessage());
				Log.e(Valid.TAG, "EXCEPTION: " + e.toString());
				// The IOException is rethrown as an Error, which callers catching Exception do not
				// intercept.
				throw new Error("Error copying database");
			}
		}
	}

	/**
	 * Check if the database already exist to avoid re-copying the file each
	 * time you open the application.
	 * 
	 * @return true if it exists, false if it doesn't
	 */
	public boolean checkDataBase() {

		SQLiteDatabase checkDB = null;

		try {
			String myPath = DB_PATH + DB_NAME;
			// Existence is tested by opening the file read-only. Any SQLiteException, such as for
			// a missing or unreadable file, counts as absent; a handle that did open is closed at
			// once.
			checkDB = SQLiteDatabase.openDatabase(myPath, null,
					SQLiteDatabase.OPEN_READONLY);
		} catch (SQLiteException e) {
			e.printStackTrace();
		}

		if (checkDB != null) {
			checkDB.close();
		}

		return checkDB != null;
	}

	/**
	 * Streams the asset named DB_NAME into DB_PATH + DB_NAME in 1024-byte chunks, replacing the
	 * empty file that create() had the helper make.
	 */
	private void copyDataBase() throws IOException {
		// Open your local db as the input stream
		InputStream myInput = context.getAssets().open(DB_NAME);

		// Path of the database copy
		String outFileName = DB_PATH + DB_NAME;
		// Open the output file as the output stream
		OutputStream myOutput = new FileOutputStream(outFileName);

		// transfer bytes from the inputfile to the outputfile
		byte[] buffer = new byte[1024];
		int length;
		// read returns -1 at end of stream, which ends the loop.
		while ((length = myInput.read(buffer)) > 0) {
			myOutput.write(buffer, 0, length);
		}

		// Close the streams
		myOutput.flush();
		myOutput.close();
		myInput.close();
	}

	/**
	 * Opens the db field read-write. On SQLException the field is left null and false is returned,
	 * and DataProvider then skips the operation.
	 */
	public boolean open() {
		boolean success = false;
		try {
			db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME, null,
					SQLiteDatabase.OPEN_READWRITE);
			success = true;
		} catch (SQLException sqle) {
			db = null;
		}
		return success;
	}

	@Override
	public synchronized void close() {

		if (db != null)
			db.close();

		super.close();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Returns the row id from insert, which is -1 when SQLite rejects the row, or 0 if opening the
	 * database throws.
	 */
	public long addSound(SoundBO boSound) {
		
		long rowId = 0;

		ContentValues initialValues = new ContentValues();

		initialValues.put("s_id", boSound.get_s_id());
		initialValues.put("s_name", boSound.get_s_name());
		initialValues.put("s_icon_url", boSound.get_s_icon_url());
		initialValues.put("s_res_url", boSound.get_s_res_url());
		initialValues.put("s_res_type", boSound.get_s_res_type());
		initialValues.put("s_is_play", boSound.get_s_is_play());
		initialValues.put("s_vol", boSound.get_s_vol());

		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			rowId = db.insert(TABLE_SOUNDS, null, initialValues);
			db.close();

		} catch (Exception ex) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}
		Log.w(Valid.TAG, "Saved sound: " + rowId);
		return rowId;
	}

	public int removeSound(int s_id) {

		int numberOfEntriesDeleted = 0;

		try {

			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			// Deletes every row whose s_id matches and returns how many rows went. The result is 0
			// when none matched or an exception was caught.
			numberOfEntriesDeleted = db.delete(TABLE_SOUNDS, "s_id=" + s_id,
					null);
			db.close();

		} catch (Exception ex) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}
		return numberOfEntriesDeleted;
	}

	/**
	 * The returned list is never null. It is empty when the table is empty or reading fails early,
	 * and it holds the sounds read so far if a later row throws.
	 */
	public List<SoundBO> getAllSoundsData() {
		List<SoundBO> boListSounds = new LinkedList<SoundBO>();

		try {

			String query = "SELECT * FROM " + TABLE_SOUNDS;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = db.rawQuery(query, null);

			SoundBO boSound = null;
			if (cursor.moveToFirst()) {
				do {
					boSound = new SoundBO();
					// Columns are read by position, 1 to 5 and 7, so this depends on the table's
					// column order. Columns 0 and 6 are not read, and s_is_play always starts
					// false.
					boSound.set_s_id(Integer.valueOf(cursor.getString(1)));
					boSound.set_s_name(cursor.getString(2));
					boSound.set_s_icon_url(cursor.getString(3));
					boSound.set_s_res_url(cursor.getString(4));
					boSound.set_s_res_type(Integer.valueOf(cursor.getString(5)));
					boSound.set_s_is_play(false);
					boSound.set_s_vol(Integer.valueOf(cursor.getString(7)));
					boListSounds.add(boSound);
				} while (cursor.moveToNext());
			}
			cursor.close();

			db.close();

		} catch (Exception ex) {
			Log.e("DEVSTUDIO LOG", "EXCEPTION Msg: " + ex.getMessage());
			Log.e("DEVSTUDIO LOG", "EXCEPTION: " + ex.toString());
		}
		return boListSounds;
	}

	/**
	 * Returns the row id from insert, which is -1 when SQLite rejects the row, or 0 if opening the
	 * database throws.
	 */
	public long saveSoundsPreset(PresetBO boPreset) {

		long rowId = 0;

		ContentValues initialValues = new ContentValues();

		initialValues.put("pre_id", boPreset.get_pre_id());
		initialValues.put("pre_name", boPreset.get_pre_name());
		initialValues.put("pre_sounds", boPreset.get_pre_sounds());
		initialValues.put("pre_svols", boPreset.get_pre_svols());

		try {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			rowId = db.insert(TABLE_PRESET, null, initialValues);
			db.close();

		} catch (Exception ex) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}

		return rowId;
	}

	public int removeSoundPreset(int pre_id) {

		int numberOfEntriesDeleted = 0;

		try {

			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			// Returns the number of preset rows with this pre_id that were deleted, or 0 if an
			// exception was caught.
			numberOfEntriesDeleted = db.delete(TABLE_PRESET, "pre_id=" + pre_id,
					null);
			db.close();

		} catch (Exception ex) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}
		return numberOfEntriesDeleted;
	}

	/**
	 * Always returns a PresetBO. When no row matches or reading fails, its fields keep whatever a
	 * new PresetBO holds. When several rows match, only the first is read.
	 */
	public PresetBO getSoundPresetById(int pre_id) {
		PresetBO boPreset = new PresetBO();

		try {

			String query = "SELECT * FROM " + TABLE_PRESET + " WHERE pre_id = '"
					+ pre_id + "'";
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = db.rawQuery(query, null);

			if (cursor.moveToFirst()) {
				// Columns 1 to 4 are read by position, so this depends on the preset table's
				// column order.
				boPreset.set_pre_id(Integer.valueOf(cursor.getString(1)));
				boPreset.set_pre_name(cursor.getString(2));
				boPreset.set_pre_sounds(cursor.getString(3));
				boPreset.set_pre_svols(cursor.getString(4));
			}
			cursor.close();
			db.close();

		} catch (Exception ex) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}
		return boPreset;
	}

	/**
	 * The returned list is never null. It is empty when there are no presets or reading fails
	 * early, and it is partial if a later row throws.
	 */
	public List<PresetBO> getAllPresetsData() {
		List<PresetBO> boListPresets = new LinkedList<PresetBO>();

		try {

			String query = "SELECT * FROM " + TABLE_PRESET;
			SQLiteDatabase db = SQLiteDatabase.openDatabase(DB_PATH + DB_NAME,
					null, SQLiteDatabase.OPEN_READWRITE);
			Cursor cursor = db.rawQuery(query, null);

			PresetBO boPreset = null;
			if (cursor.moveToFirst()) {
				do {
					boPreset = new PresetBO();
					boPreset.set_pre_id(Integer.valueOf(cursor.getString(1)));
					boPreset.set_pre_name(cursor.getString(2));
					boPreset.set_pre_sounds(cursor.getString(3));
					boPreset.set_pre_svols(cursor.getString(4));
					boListPresets.add(boPreset);
				} while (cursor.moveToNext());
			}
			cursor.close();

			db.close();

		} catch (Exception ex) {
			Log.e(Valid.TAG, "EXCEPTION Msg: " + ex.getMessage());
			Log.e(Valid.TAG, "EXCEPTION: " + ex.toString());
		}
		return boListPresets;
	}

}
