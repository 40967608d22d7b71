/*
 * Pairs an app's display name with an int image identifier; both are set in the constructor and
 * can be changed through setters.
 */
package com.dorbeza.model;

public class PlatformBean {


	int appImgId;
	String appname;

	public PlatformBean(int imageId, String appname) {
		this.appImgId = imageId;
		this.appname = appname;
	}

	public int getAppImgId(){
		return appImgId;

	}

	public void setAppImgId(int appImgId){
		this.appImgId = appImgId;

	}

	public String getAppname(){
		return appname;

	}

	public void setAppname(String appname ){
		this.appname = appname;

	}
}
