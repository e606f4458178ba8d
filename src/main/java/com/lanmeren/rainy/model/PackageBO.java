/*
 * Holds one sound package as DownloadPackageData builds it: the package's text and number values,
 * plus a list of SoundBO objects parsed from the element's nested array. Each get/set pair reads
 * or writes a public field directly.
 */
package com.lanmeren.rainy.model;

import java.util.List;

public class PackageBO {
	public int pack_id;
	public String pack_name;
	public String pack_desc;
	public String pack_icon_url;
	/**
	 * Set to whatever getListSound returns, which can be empty or shorter than the JSON array when
	 * a sound fails to parse.
	 */
	public List<SoundBO> pack_sounds;
	public int pack_coin;
	
	public void set_pack_id(int pack_id){
		this.pack_id = pack_id;
	}
	
	public int get_pack_id(){
		return this.pack_id;
	}
	public void set_pack_name(String pack_name){
		this.pack_name = pack_name;
	}
	
	public String get_pack_name(){
		return this.pack_name;
	}
	
	public void set_pack_desc(String pack_desc){
		this.pack_desc = pack_desc;
	}
	
	public String get_pack_desc(){
		return this.pack_desc;
	}
	
	public void set_pack_icon_url(String pack_icon_url){
		this.pack_icon_url = pack_icon_url;
	}
	
	public String get_pack_icon_url(){
		return this.pack_icon_url;
	}
	
	public void set_pack_sounds(List<SoundBO> pack_sounds){
		this.pack_sounds = pack_sounds;
	}
	
	public List<SoundBO> get_pack_sounds(){
		return this.pack_sounds;
	}
	
	public void set_pack_coin(int pack_coin){
		this.pack_coin = pack_coin;
	}
	
	public int get_pack_coin(){
		return this.pack_coin;
	}

}
