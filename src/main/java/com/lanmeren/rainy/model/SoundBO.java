/*
 * Holds one sound, built both by DownloadJsonData for the flat sound list and by
 * DownloadPackageData.getListSound for each package's sounds. Both fill it from the same JSON
 * keys. Each get/set pair reads or writes a public field.
 */
package com.lanmeren.rainy.model;

public class SoundBO {
	
	public int s_id;
	public String s_name;
	public String s_icon_url;
	public String s_res_url;
	public int s_res_type;
	
	/**
	 * Starts false, and both parsers set it false again, so every freshly parsed sound begins as
	 * not playing.
	 */
	public boolean s_is_play = false;
	public int s_vol;
	public int s_coin;
	/**
	 * Neither parser sets s_stored, so parsed sounds hold 0 here until other code changes it.
	 */
	public int s_stored;
	
	public void set_s_id(int s_id){
		this.s_id = s_id;
	}
	
	public int get_s_id(){
		return this.s_id;
	}
	
	public void set_s_name(String s_name){
		this.s_name = s_name;
	}
	
	public String get_s_name(){
		return this.s_name;
	}
	public void set_s_icon_url(String s_icon_url){
		this.s_icon_url = s_icon_url;
	}
	
	public String get_s_icon_url(){
		return this.s_icon_url;
	}
	
	public void set_s_res_url(String s_res_url){
		this.s_res_url = s_res_url;
	}
	
	public String get_s_res_url(){
		return this.s_res_url;
	}
	
	public void set_s_res_type(int s_res_type){
		this.s_res_type = s_res_type;
	}
	
	public int get_s_res_type(){
		return this.s_res_type;
	}
	
	public void set_s_is_play(boolean s_is_play){
		this.s_is_play = s_is_play;
	}
	
	public boolean get_s_is_play(){
		return this.s_is_play;
	}
	
	public void set_s_vol(int s_vol){
		this.s_vol = s_vol;
	}
	
	public int get_s_vol(){
		return this.s_vol;
	}

    public void set_s_coin(int s_coin){
        this.s_coin = s_coin;
    }
	
	public int get_s_coin(){
		return this.s_coin;
	}

    public void set_s_stored(int s_stored){
        this.s_stored = s_stored;
    }
	
	public int get_s_stored(){
		return this.s_stored;
	}
}
