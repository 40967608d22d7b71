/*
 * Result event: one constructor sets success, the other sets errorMsg, and the unset field keeps
 * its default.
 */
package com.dorbeza.model.event;

public class PlaneSentEvent {
	public PlaneSentEvent(boolean success) {
		this.success = success;
	}

	public PlaneSentEvent(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public String errorMsg;
	public boolean success;
}
