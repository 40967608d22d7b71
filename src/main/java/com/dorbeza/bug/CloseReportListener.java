/*
 * Click handler for the cancel button: it finishes the owning bug report activity and drops the
 * report.
 */
package com.dorbeza.bug;

import android.view.View;

/**
 * 关闭错误报告监听器
 */
class CloseReportListener implements View.OnClickListener {

	/**
	 * 错误报告活动
	 */
	final BugReportActivity activity;

	/**
	 * 点击时关闭该活动
	 */
	CloseReportListener(final BugReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
