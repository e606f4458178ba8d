/*
 * Holds one preset as DownloadPresetData reads it from an element of the rainy_presets array. Each
 * get/set pair maps straight to a public field.
 */
package com.lanmeren.rainy.model;

public class PresetBO {
	public int pre_id;
	public String pre_name;
	/**
	 * pre_sounds and pre_svols keep the raw text of their JSON values; nothing in this class
	 * splits them.
	 */
	public String pre_sounds;
	public String pre_svols;
	public String pre_desc;
	public String pre_icon_url;
    public int pre_coin;
    /**
     * DownloadPresetData never sets this, so parsed presets hold the int default of 0 until other
     * code calls set_pre_stored.
     */
    public int pre_stored;
    
	/**
	 * Leaves every field at its Java default: 0 for ints, null for strings.
	 */
	public PresetBO(){
		
	}
	public void set_pre_id(int pre_id){
		this.pre_id = pre_id;
	}
	
	public int get_pre_id(){
		return this.pre_id;
	}
	public void set_pre_name(String pre_name){
		this.pre_name = pre_name;
	}
	
	public String get_pre_name(){
		return this.pre_name;
	}
	
	public void set_pre_sounds(String pre_sounds){
		this.pre_sounds = pre_sounds;
	}
	
	public String get_pre_sounds(){
		return this.pre_sounds;
	}
	
	public void set_pre_svols(String pre_svols){
		this.pre_svols = pre_svols;
	}
	
	public String get_pre_svols(){
		return this.pre_svols;
	}
	public void set_pre_desc(String pre_desc){
		this.pre_desc = pre_desc;
	}
	
	public String get_pre_desc(){
		return this.pre_desc;
	}
	
	public void set_pre_icon_url(String pre_icon_url){
		this.pre_icon_url = pre_icon_url;
	}
	
	public String get_pre_icon_url(){
		return this.pre_icon_url;
	}
	public void set_pre_coin(int pre_coin){
		this.pre_coin = pre_coin;
	}
	
	public int get_pre_coin(){
		return this.pre_coin;
	}
	public void set_pre_stored(int pre_stored){
		this.pre_stored = pre_stored;
	}
	
	public int get_pre_stored(){
		return this.pre_stored;
	}
	

}
