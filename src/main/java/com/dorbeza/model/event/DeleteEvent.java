/*
 * Event carrying one target ID string, set in the constructor and publicly writable.
 */
package com.dorbeza.model.event;

public class DeleteEvent {
    
	public DeleteEvent(String id){
		targetId = id;
	}
    
    public String targetId;
}
