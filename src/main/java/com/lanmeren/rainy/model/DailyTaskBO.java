/*
 * Holds the values DownloadTaskData reads from one element of the rainy_dailytasks array. Fields
 * are public, and each get/set pair reads or writes the same field, so direct access and the
 * accessors are interchangeable. No value is checked on the way in.
 */
package com.lanmeren.rainy.model;

public class DailyTaskBO {
	public int task_id;
	public String task_title;
	public String task_content;
	public String task_icon_url;
	public String promote_url;
	public int task_coin;
	
	public void set_task_id(int task_id){
		this.task_id = task_id;
	}
	
	public int get_task_id(){
		return this.task_id;
	}
	public void set_task_title(String task_title){
		this.task_title = task_title;
	}
	
	public String get_task_title(){
		return this.task_title;
	}
	
	public void set_task_content(String task_content){
		this.task_content = task_content;
	}
	
	public String get_task_content(){
		return this.task_content;
	}
	
	public void set_task_icon_url(String task_icon_url){
		this.task_icon_url = task_icon_url;
	}
	
	public String get_task_icon_url(){
		return this.task_icon_url;
	}
	
	public void set_promote_url(String promote_url){
		this.promote_url = promote_url;
	}
	
	public String get_promote_url(){
		return this.promote_url;
	}
	
	public void set_task_coin(int task_coin){
		this.task_coin = task_coin;
	}
	
	public int get_task_coin(){
		return this.task_coin;
	}

}
