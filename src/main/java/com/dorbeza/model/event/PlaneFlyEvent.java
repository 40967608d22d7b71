/*
 * Marker event with no fields; its type alone is the signal.
 */
package com.dorbeza.model.event;

public class PlaneFlyEvent {
	public PlaneFlyEvent() {
		
	}
}
