/*
 * Full-screen image viewer. start() launches it with a local path and a URL, onCreate shows the
 * URL's image through ImageUtils, and lifting a finger anywhere on the screen closes it.
 */
package com.dorbeza.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.dorbeza.R;

public class ImageBrowserActivity extends Activity {
	private ImageView imageView;
	
	public static void start(Context context, String path, String url) {
		Intent intent = new Intent(context, ImageBrowserActivity.class);
		intent.putExtra("path", path);
		intent.putExtra("url", url);
		context.startActivity(intent);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only ACTION_UP finishes the activity, so a tap closes the screen once the finger lifts;
		// returning true consumes every touch event of the gesture.
		if(event.getAction()==MotionEvent.ACTION_UP) {
			finish();
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chat_image_brower_layout);
		imageView = (ImageView) findViewById(R.id.imageView);
		
		Intent intent = getIntent();
		intent.getStringExtra("path");
		String url = intent.getStringExtra("url");
		
		ImageUtils.display(imageView, url);
	}
}
