/*
 * Plain holder that pairs a stored image's object id with its URL.
 */
package com.dorbeza.model;

public class AVImageFile {
	public String objectId;
	public String url;
	
	public AVImageFile(String objectId,String url){
		this.objectId=objectId;
		this.url=url;
	}
}
