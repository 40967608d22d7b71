/*
 * Click handler for the send button: it packs the report text into an e-mail send intent, starts
 * it, and then closes the report activity.
 */
package com.dorbeza.bug;

import android.content.Intent;
import android.view.View;

/**
 * 提交错误报告监听器
 */
class SendReportListener implements View.OnClickListener {
	/**
	 * 错误活动
	 */
	final BugReportActivity activity;
	/**
	 * 报告构建器
	 */
	final StringBuilder reportBuilder;
	/**
	 * app名称
	 */
	final String appName;
	/**
	 * app版本
	 */
	final String appVersion;

	/**
	 * 提交错误报告
	 */
	SendReportListener(final BugReportActivity activity,
			final StringBuilder reportBuilder, final String appName,
			final String appVersion) {
		this.activity = activity;
		this.reportBuilder = reportBuilder;
		this.appName = appName;
		this.appVersion = appVersion;
	}

	@Override
	public void onClick(View v) {
		// ACTION_SEND with type message/rfc822 asks for a mail app. The recipient is one fixed
		// address, and the subject reads "<app> <version> exception report".
		final Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.putExtra(Intent.EXTRA_EMAIL,
				new String[] { "bugreport@mail.example" });
		intent.putExtra(Intent.EXTRA_TEXT, reportBuilder.toString());
		intent.putExtra(Intent.EXTRA_SUBJECT, appName + " " + appVersion
				+ " exception report");
		intent.setType("message/rfc822");
		activity.startActivity(intent);
		// The report screen closes as soon as the intent is started, whether or not the mail is
		// actually sent.
		activity.finish();
	}
}
