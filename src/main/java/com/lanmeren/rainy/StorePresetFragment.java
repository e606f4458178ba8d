/*
 * Shows a store list of presets fetched from the network, marks which ones are already saved on
 * the device, and lets the user buy a preset with coins kept in shared preferences. onCreateView
 * loads every local preset first, then starts an asynchronous DownloadPresetData task with this
 * fragment as its listener. When the task finishes, onCompleteDownloadData compares ids against
 * the local list and binds the adapter. Purchase taps come back from the adapter to getPreset,
 * which checks the coin balance, reports the spend or the shortfall to the
 * StorePresetFragmentListener, and saves the preset. The listener must be set before any purchase
 * tap, because getPreset calls it directly.
 */
package com.lanmeren.rainy;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.lanmeren.rainy.adapter.StorePresetAdapter;
import com.lanmeren.rainy.data.DataProvider;
import com.lanmeren.rainy.model.PresetBO;
import com.lanmeren.rainy.utils.DownloadPresetData;
import com.lanmeren.rainy.utils.Valid;

import java.util.LinkedList;
import java.util.List;

public class StorePresetFragment extends Fragment implements DownloadPresetData.DownloadPresetDataListener, StorePresetAdapter.StorePresetAdapterListener {
    //////////////////////
    //****** VAR  ******
    //////////////////////

    Context context;
    SharedPreferences sharedPrefs;

    DataProvider dataProvider;
    List<PresetBO> boListPresets;
    /**
     * Presets already stored on the device; onCompleteDownloadData iterates this list, so it must
     * be loaded before the download callback arrives.
     */
    List<PresetBO> boTotalPresets;

    StorePresetAdapter storePresetAdapter;

    /**
     * Tint applied to the row icon once a preset has been bought.
     */
    int belize_hole = Color.parseColor("#2980b9");


    //////////////////////////
    //******* VIEW  ********
    //////////////////////////

    ListView listviewStorePresets;

    //////////////////////
    //***** EVENT  ******
    //////////////////////

    StorePresetFragmentListener listener;
    public void setStorePresetFragmentListener(StorePresetFragmentListener listener) {
        this.listener = listener;
    }

    //////////////////////////////
    //****** OVERIDE FUNC ******
    /////////////////////////////

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_store_presets, container, false);
        context = rootView.getContext();
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);

        listviewStorePresets = (ListView) rootView.findViewById(R.id.listviewStorePresets);

        ///////////////////////////////////////
        //****** GET LIST PRESETS LOCAL  ******
        ///////////////////////////////////////
        dataProvider = new DataProvider(context);
        // The local list is read before the download starts, so it is ready when the callback
        // compares ids.
        boTotalPresets = dataProvider.getAllPresetsData();

        //////////////////////////
        //****** DOWNLOAD  ******
        //////////////////////////
        String linkUrl = "https://rainy-store.example/u/000000/pdata.json";
        DownloadPresetData downloadData = new DownloadPresetData(context);
        downloadData.setDownloadPresetDataListener(this);
        // The address goes through Valid.getContentUrl first, and the parsed list comes back
        // through onCompleteDownloadData.
        downloadData.execute(Valid.getContentUrl(context, linkUrl));

        return rootView;
    }


    //////////////////////////////
    //****** EVENT FUNC ******
    /////////////////////////////

//COMPLETE DOWNLOAD of LIST SOURCE PRESETS FROM INTERNET
    @Override
    public void onCompleteDownloadData(List<PresetBO> listPresets) {
        boListPresets = listPresets;

        List<Integer> listPresetId = new LinkedList<>();
        for (PresetBO boPreset : boTotalPresets) {
            // Only ids are collected; contains on this linked list is a linear scan for each
            // downloaded preset.
            listPresetId.add(boPreset.get_pre_id());
        }

        // Stored flag is 1 when the id exists locally, otherwise 0; with local ids {3, 5} and
        // downloaded presets 5 and 7, preset 5 gets 1 and 7 gets 0.
        for (PresetBO boPreset : listPresets) {
            if (listPresetId.contains(boPreset.get_pre_id())) {
                boPreset.set_pre_stored(1);
            } else {
                boPreset.set_pre_stored(0);
            }
        }

        storePresetAdapter = new StorePresetAdapter(context, listPresets);
        storePresetAdapter.setStorePresetAdapterListener(this);
        listviewStorePresets.setAdapter(storePresetAdapter);
    }

//CLICK to DOWNLOAD SINGLE PRESET
    @Override
    public void getPreset(PresetBO boPreset, ImageView imgDownloadPreset) {
        // The balance defaults to 0 when the preference has never been written.
        int userCoin = sharedPrefs.getInt(getString(R.string.pref_user_coin), 0);

        // Balance 10 and price 10 gives 0, so the purchase goes through; price 11 gives -1, so it
        // is refused.
        if (userCoin - boPreset.get_pre_coin() >= 0) {

            // The preference is not written here; the listener is given the price to deduct.
            listener.minusCoinBuyPreset(boPreset.get_pre_coin());
            dataProvider.saveSoundsPreset(context, boPreset);
            boPreset.set_pre_stored(1);
            imgDownloadPreset.setImageResource(R.drawable.icon_done);
            imgDownloadPreset.setColorFilter(belize_hole);

        } else {
            imgDownloadPreset.setImageResource(R.drawable.icon_ibtn_download);
            listener.noCoinToBuyPreset(boPreset.get_pre_coin());
            Toast.makeText(context, "You have no coin", Toast.LENGTH_SHORT).show();
        }

    }


    ///////////////////////////
    //****** INTERFACE ******
    //////////////////////////
    public interface StorePresetFragmentListener {
        void minusCoinBuyPreset(int total_coin);
        void noCoinToBuyPreset(int boCoin);
    }
}
