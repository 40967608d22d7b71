/*
 * Shows a crash report screen. It gathers device build fields and a stack trace passed in the
 * launching intent, then puts an apology naming the app and its version above them. The send
 * button gets the same report builder and labels, and mails them through SendReportListener. The
 * cancel button just closes the screen.
 */
package com.dorbeza.bug;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.dorbeza.R;

/**
 * 错误报告活动
 */
public class BugReportActivity extends Activity {
	/**
	 * 创建报告
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_bug_report);

		final StringBuilder sb = new StringBuilder();
		// The "AppName" and "feeling.stacktrace" extras must be put on the launching intent; a
		// missing one shows up as the text "null".
		final String appName = getIntent().getStringExtra("AppName");

		sb.append("Model:").append(android.os.Build.MODEL).append("\n");
		sb.append("Device:").append(android.os.Build.DEVICE).append("\n");
		sb.append("Product:").append(android.os.Build.PRODUCT).append("\n");
		sb.append("Manufacturer:").append(android.os.Build.MANUFACTURER)
				.append("\n");
		sb.append("Version:").append(android.os.Build.VERSION.RELEASE)
				.append("\n");
		sb.append(getIntent().getStringExtra("feeling.stacktrace"));

		final TextView textView = (TextView) findViewById(R.id.report_text);
		// Scrolling movement lets a long stack trace scroll inside the text view, while the lines
		// below turn off click and long-click.
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());
		textView.setClickable(false);
		textView.setLongClickable(false);

		final String appVersionInfo = new AppVersionProvider(this)
				.getVersionInfo();

		textView.append(appName
				+ " "
				+ appVersionInfo
				+ " has been crached, sorry. "
				+ "You can help to fix this bug by sending the report below to "
				+ appName
				+ " developers. "
				+ "The report will be sent by e-mail. Thank you in advance!\n\n");
		textView.append(sb);

		final View sendButton = findViewById(R.id.send_report);
		sendButton.setOnClickListener(new SendReportListener(this, sb, appName,
				appVersionInfo));

		final View cancelButton = findViewById(R.id.cancel_report);
		cancelButton.setOnClickListener(new CloseReportListener(this));
	}
}
