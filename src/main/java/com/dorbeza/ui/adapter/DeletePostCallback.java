/*
 * Receives the fetched Post object. On success it deletes the object in the background and removes
 * the row locally at once, without waiting for the delete. On error nothing changes.
 */
package com.dorbeza.ui.adapter;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.GetCallback;

class DeletePostCallback extends GetCallback<AVObject> {
	final DeletePostListener parent;

	DeletePostCallback(DeletePostListener parent) {
		this.parent = parent;
	}

	@Override
	public void done(AVObject avObject, AVException e) {
		if (e == null) {
			avObject.deleteInBackground();
			// The stored position is offset by topicCount. For example, position 5 with topicCount
			// 2 removes posts entry 3.
			parent.adapter.posts.remove(parent.position - parent.adapter.topicCount);
			parent.adapter.notifyDataSetChanged();
		}
	}
}
