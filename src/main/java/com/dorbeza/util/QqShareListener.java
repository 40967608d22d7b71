/*
 * Implements the three IUiListener callbacks for a QqShare owner; each handler returns without
 * acting on its argument.
 */
package com.dorbeza.util;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {
	final QqShare owner;

	QqShareListener(QqShare owner) {

		this.owner=owner;
	}

	@Override
	public void onComplete(Object o) {
	}

	@Override
	public void onError(UiError uiError) {

	}

	@Override
	public void onCancel() {

	}
}
