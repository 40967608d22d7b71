/*
 * Event carrying one target ID string, set in the constructor and publicly writable.
 */
package com.dorbeza.model.event;

public class DeleteEvent_2 {
    
	public DeleteEvent_2(String id){
		targetId = id;
	}
    
    public String targetId;
}
