/*
 * Shows a store list of sounds from a downloaded JSON list, plays previews, and sells sounds for
 * coins, fetching each bought MP3 through the system DownloadManager into a hidden folder on
 * external storage. onCreateView reads the local sounds, starts DownloadJsonData and registers a
 * download-complete receiver, and onCompleteDownloadData then marks each cloud sound as stored or
 * not and binds the adapter. downloadSound charges coins through the listener, marks the row as
 * downloading and enqueues the file. When the broadcast arrives, the receiver reads the request
 * title back as the sound id, and saveContentToDb adds that sound to the database. getFileLocal
 * and doDownload use the same folder, so a finished file is found by later previews and purchases.
 */
package com.lanmeren.rainy;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.lanmeren.rainy.adapter.StoreSoundsAdapter;
import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.SoundBO;
import com.lanmeren.rainy.utils.DownloadJsonData;
import com.lanmeren.rainy.utils.Valid;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

public class StoreSoundsFragment extends Fragment implements StoreSoundsAdapter.StoreSoundsAdapterListener, DownloadJsonData.DownloadJsonDataListener {
    //////////////////////
    //****** VAR  ******
    //////////////////////

    Context context;
    SharedPreferences sharedPrefs;
    /**
     * One player is shared by all previews; each new preview stops and releases the previous one
     * before creating its own.
     */
    MediaPlayer mediaPlayer;

    /**
     * Ids of locally stored sounds, built in onCompleteDownloadData; saveContentToDb reads it to
     * skip sounds already in the database, so that callback must have run first.
     */
    List<Integer> listSoundIdFromLocal;
    DataProvider dataProvider;
    List<SoundBO> boListSoundsFromLocal;
    /**
     * The same objects are handed to the adapter, so set_s_stored changes show after
     * notifyDataSetChanged.
     */
    List<SoundBO> boListSoundsFromCloud;

    StoreSoundsAdapter storeSoundsAdapter;

    int belize_hole = Color.parseColor("#2980b9");


    //////////////////////////
    //******* VIEW  ********
    //////////////////////////

    ListView listviewStoreSounds;

    //////////////////////
    //***** EVENT  ******
    //////////////////////

    StoreSoundsFragmentListener listener;
    public void setStoreSoundsFragmentListener(StoreSoundsFragmentListener listener) {
        this.listener = listener;
    }

    //////////////////////
    //***** EXTRA  ******
    //////////////////////
    private DownloadManager downloadManager;
    /**
     * Holds the id returned by enqueue; the receiver selects its row by the id carried in the
     * broadcast, not by this field.
     */
    private long downloadReference;

    //////////////////////////////
    //****** OVERIDE FUNC ******
    /////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_store_sounds, container, false);
        context = rootView.getContext();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        listviewStoreSounds = (ListView) rootView.findViewById(R.id.listviewStoreSounds);

        ///////////////////////////////////////
        //****** GET LIST SOUNDS LOCAL  ******
        ///////////////////////////////////////
        dataProvider = new DataProvider(context);
        boListSoundsFromLocal = dataProvider.getAllSoundsData();

        //////////////////////////
        //****** DOWNLOAD  ******
        //////////////////////////
        String linkUrl = "https://rainy-store.example/u/000000/sdata.json";
        DownloadJsonData downloadData = new DownloadJsonData(context);
        downloadData.setDownloadJsonDataListener(this);
        downloadData.execute(Valid.getContentUrl(context, linkUrl));

        //EXTRA
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The receiver is registered on every view creation and unregistered when the view is
        // destroyed. It hears every completed DownloadManager download, and the id in the
        // broadcast selects the row to read.
        context.registerReceiver(downloadCompletedReceiver, filter);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, one unregister for each view that was
        // created.
        context.unregisterReceiver(downloadCompletedReceiver);
    }


    //////////////////////////////
    //****** EVENT FUNC ******
    /////////////////////////////
    private BroadcastReceiver downloadCompletedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // downloadManager stays null until doDownload runs, so completion broadcasts that
            // arrive before any purchase here are ignored.
            if (downloadManager != null) {
                DownloadManager.Query query = new DownloadManager.Query();
                // A broadcast without the extra queries id 0.
                query.setFilterById(intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0));
                Cursor cursor = downloadManager.query(query);

                // The cursor is empty when the id is unknown to this DownloadManager; it is closed
                // after both branches.
                if (cursor.moveToFirst() && cursor.getCount() > 0) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    if (status == DownloadManager.STATUS_SUCCESSFUL) {
                        // The request title holds the sound id
                        String file_name_download = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_TITLE));
                        Log.v(Valid.TAG, "Download done...: " + file_name_download);

                        // The title string is parsed as an int there, so title "42" saves sound
                        // 42.
                        saveContentToDb(file_name_download);

                    } else {
                        Log.v(Valid.TAG, "So something here on failed.");
                    }

                }
                cursor.close();
            }
        }
    };


//COMPLETE DOWNLOAD of LIST SOURCE SOUNDS FROM INTERNET
    @Override
    public void onCompleteDownloadData(List<SoundBO> listSoundBO) {
        boListSoundsFromCloud = listSoundBO;

        listSoundIdFromLocal = new LinkedList<>();
        for (SoundBO boSound : boListSoundsFromLocal) {
            listSoundIdFromLocal.add(boSound.get_s_id());
        }

        // With local ids {1, 4} and cloud sounds 4 and 9, sound 4 is marked 1 and sound 9 is
        // marked 0.
        for (SoundBO boSound : boListSoundsFromCloud) {
            if (listSoundIdFromLocal.contains(boSound.get_s_id())) {
                boSound.set_s_stored(1);
            } else {
                boSound.set_s_stored(0);
            }

        }



        storeSoundsAdapter = new StoreSoundsAdapter(context, boListSoundsFromCloud);
        storeSoundsAdapter.setStoreSoundsAdapterListener(this);
        listviewStoreSounds.setAdapter(storeSoundsAdapter);
    }


//CLICK to PLAY PREVIEW SINGLE SOUND
    @Override
    public void playPreview(int s_id, String s_res_url) {
        // Id 42 gives "rs42", the same name doDownload writes, so a bought sound previews from
        // disk.
        String sound_name = "rs" + s_id;
        File mediaFile =getFileLocal(sound_name, Valid.FTYPE_MP3); // without a local file, stream from the url

        if (mediaFile.exists()) {
            try {
                FileInputStream fileIn = new FileInputStream(mediaFile );
                FileDescriptor fileDescriptor = fileIn.getFD();
                if (fileDescriptor != null) {
                    // A preview that is still playing is stopped, and the old player released,
                    // before it is replaced.
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        mediaPlayer.stop();
                    }
                    if (mediaPlayer != null) {
                        mediaPlayer.release();
                    }
                    mediaPlayer = new MediaPlayer();
                    // The descriptor is handed over before prepare, and the stream is closed only
                    // after prepare returns.
                    mediaPlayer.setDataSource(fileDescriptor);
                    mediaPlayer.prepare();
                    fileIn.close();

                    // The same value is used for the left and the right channel.
                    float fVolume = Valid.countVolume(9, 10);
                    mediaPlayer.setVolume(fVolume, fVolume);
                    mediaPlayer.setLooping(false);
                    mediaPlayer.start();

                } else {
                    Toast.makeText(context, "Doesn't contain file " + sound_name, Toast.LENGTH_LONG).show();

                }
            } catch (Exception e) {
                // Any failure while opening or preparing the file is only logged, and no preview
                // plays.
                Log.e(Valid.TAG, "EXCEPTION: " + e.toString());

            }
        } else {
            // With no local copy, the preview streams from s_res_url. The stream is prepared in
            // the background and starts once it is ready.
            try {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }

                Uri myUri = Uri.parse(s_res_url); // initialize Uri here
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(context, myUri);
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                    }
                });
                // prepareAsync returns at once, and the listener above starts playback when
                // buffering is done.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                Log.e(Valid.TAG, "EXCEPTION Msg: " + e.getMessage());
                Log.e(Valid.TAG, "EXCEPTION: " + e.toString());
            }
        }
    }


//CLICK to DOWNLOAD SINGLE SOUND
    @Override
    public void downloadSound(SoundBO boSound) {
        // Without a network only the dialog is shown; no coins are charged and no row changes.
        if (!Valid.isNetworkAvaible(context)) {
            new AlertDialog.Builder(context)
                    .setTitle(getString(R.string.info_title))
                    .setMessage(getString(R.string.info_nonetwork))
                    .setPositiveButton(getString(R.string.info_try), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();

        } else {
            String fileId = String.valueOf(boSound.get_s_id());
            String fileName = "rs" + fileId;
            String fileUri = boSound.get_s_res_url();

            File mediaFile = getFileLocal(fileName, Valid.FTYPE_MP3);

            // A file that is already on disk costs nothing and goes straight to the database save.
            if (!mediaFile.exists()) {
                int userCoin = sharedPrefs.getInt(getString(R.string.pref_user_coin), 0);

                // Same balance rule as elsewhere: balance 5 and price 5 buys, price 6 refuses.
                if (userCoin - boSound.get_s_coin() >= 0) {

                    // The charge is reported to the listener before the download is queued.
                    listener.minusCoinBuySound(boSound.get_s_coin());

                    // Mark as downloading until the download completes
                    boSound.set_s_stored(2);
                    storeSoundsAdapter.notifyDataSetChanged();

                    doDownload(fileId, fileName, fileUri);

                } else {
                    // The row is reset to 0, not stored, so the adapter shows it as available
                    // again.
                    boSound.set_s_stored(0);
                    storeSoundsAdapter.notifyDataSetChanged();

                    listener.noCoinToBuySound(boSound.get_s_coin());

                    Toast.makeText(context, "You have no coin", Toast.LENGTH_SHORT).show();
                }
            } else {
                saveContentToDb(fileId);
            }
        }
    }

    /**
     * Maps a name to a path under external storage; MP3 files go under the rs22a09 folder by
     * fName, and other types go under ri22a09 named by fType. Returns null when the storage root
     * does not exist or an exception is thrown.
     */
    public static File getFileLocal(String fName, String fType) {
        File mediaFile = null;
        try {
            String root = Environment.getExternalStorageDirectory().toString();
            File myDir = new File(root);

            if (!myDir.exists()) {
                mediaFile = null;
            } else {
                if (fType == Valid.FTYPE_MP3){
                    mediaFile = new File(myDir.getPath() + "/.sys_rainy/rs22a09/" + fName);
                } else {
                    mediaFile = new File(myDir.getPath() + "/.sys_rainy/ri22a09/" + fType);
                }
            }

        } catch (Exception e) {
            Log.w(Valid.TAG, e.getMessage());
        }

        return mediaFile;
    }


    void doDownload(String fId, String fName, String uri){
        // Created if absent; this is the folder getFileLocal reads MP3 files from.
        File direct = new File(Environment.getExternalStorageDirectory()+ "/.sys_rainy/rs22a09");

        if(!direct.exists()){
            direct.mkdirs();
        }

        // Kept in a field so the completion receiver can query it later.
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri Download_Uri = Uri.parse(uri);
        DownloadManager.Request request = new DownloadManager.Request(Download_Uri);
        // Allow download over Wi-Fi and mobile networks
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                DownloadManager.Request.NETWORK_MOBILE);
        // Roaming is excluded even though mobile networks are allowed.
        request.setAllowedOverRoaming(false);
        // Set Title of Request
        request.setTitle(fId);
        // Set Description of Request
        request.setDescription("Rainy content loading, please wait...");
        // The destination matches getFileLocal's MP3 path, so the finished file is found by
        // exists() on the next preview or purchase.
        // A file uri: from Android 10 a public-directory destination must be a standard directory.
        request.setDestinationUri(Uri.fromFile(new File(direct, fName)));
        //Set visible or hiden from Download system UI
        request.setVisibleInDownloadsUi(false);

        // Enqueue a new download and save the referenceId
        downloadReference = downloadManager.enqueue(request);
    }



    /**
     * Converts the id, and if it is not already local, finds the first cloud sound with that id,
     * adds it through a fresh DataProvider, marks it stored (1) and refreshes the list. A
     * non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    public void saveContentToDb(String fId){
        int s_id = Integer.valueOf(fId);

        // s_id is boxed here, so contains compares Integer values by equals.
        if (!listSoundIdFromLocal.contains(s_id)) {

            Log.v(Valid.TAG, "Preparing save content to db...: " + s_id);
            for (SoundBO boSound : boListSoundsFromCloud) {
                if (boSound.get_s_id() == s_id) {
                    Log.v(Valid.TAG, "Saving content...: " + s_id);
                    dataProvider = new DataProvider(context);
                    dataProvider.addSound(context, boSound);

                    boSound.set_s_stored(1);
                    storeSoundsAdapter.notifyDataSetChanged();

                    // Ids are treated as unique, so the search stops at the first match.
                    break;
                }
            }
        }
    }


    ///////////////////////////
    //****** INTERFACE ******
    //////////////////////////
    public interface StoreSoundsFragmentListener {
        void minusCoinBuySound(int total_coin);
        void noCoinToBuySound(int boCoin);
    }
}
