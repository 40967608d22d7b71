/*
 * Test screen that finds faces in a bundled image, covers each face with a random emoji, saves the
 * result and displays it. A click starts DetectRunnable on a worker thread, which runs detectFaces
 * and posts the bitmap to FaceDetectHandler for display on the main thread. In onCreate, bindViews
 * must run before initDetector, which copies the bitmap it loads. The Config lookup runs in the
 * background alongside and only sets maskText.
 */
package com.dorbeza.test;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.orhanobut.logger.Logger;
import com.dorbeza.R;

import java.util.Random;

public class FaceDetectLocalActivity extends FragmentActivity {

	ImageView imageView = null;
	FaceDetector detector = null;
	Button detectButton = null;

	/**
	 * Caps how many faces one findFaces call can report, and sizes the faces array to match.
	 */
	final int maxFaces = 10;
	FaceDetector.Face[] faces;

	String[] emojis = { "🐶", "🐺", "🐱", "🐭", "🐹", "🐰", "🐸", "🐯", "🐨", "🐻", "🐷", "🐮",
			"🐵", "🐼", "🙈", "🙉", "🙊", "😄", "😃", "😀", "😊", "😉", "😍", "😘", "😚",
			"😗", "😙", "😜", "😝", "😛", "😳", "😁", "😔", "😌", "😒", "😞", "😣", "😢",
			"😂", "😭", "😪", "😥", "😰", "😅", "😓", "😩", "😫", "😨", "😱", "😠", "😡",
			"😤", "😖", "😆", "😋", "😷", "😎", "😴", "😵", "😲", "😟", "😦", "😧", "😈",
			"👿", "😮", "😬", "😐", "😕", "😯", "😶", "😇", "😏", "😑", "😺", "😸", "😻",
			"😽", "😼", "🙀", "😿" };
	
	/**
	 * The source stays untouched, and all drawing goes on the mutable copy. Repeated detections
	 * therefore run on an image already covered by earlier emojis.
	 */
	Bitmap sourceBitmap = null, resultBitmap = null;

	/**
	 * Replaced by the Config value once the background query returns, and it is not read during
	 * detection.
	 */
	String maskText = "1";

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_detect_local);
		queryConfig();
		bindViews();
		initDetector();
		detectButton.setOnClickListener(new DetectClickListener(this));
	}

	private void queryConfig(){
		AVQuery<AVObject> query = new AVQuery<AVObject>("Config");
		query.whereEqualTo("key", "postImgMask");
		query.findInBackground(new ConfigFindCallback(this));
	}
	
	
	public void bindViews() {
		detectButton = (Button) findViewById(R.id.btn_detect_face);
		imageView = (ImageView) findViewById(R.id.imgview);
		sourceBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.test5);
		imageView.setImageBitmap(sourceBitmap);
	}

	public void initDetector() {
		// FaceDetector needs an RGB_565 bitmap
		resultBitmap = sourceBitmap.copy(Bitmap.Config.RGB_565, true);
		int width = resultBitmap.getWidth();
		int height = resultBitmap.getHeight();

		Logger.d("待检测图像 w : " + width + "   h:" + height);
		// The detector is bound to this bitmap's width and height, so it can only scan bitmaps of
		// that size.
		detector = new FaceDetector(width, height, maxFaces);

		faces = new FaceDetector.Face[maxFaces];

	}

	/**
	 * Treats a face as valid when its box is at least 2500 px². A 50×50 box passes, while a 49×50
	 * box (2450) is rejected.
	 */
	public boolean isValidFace(Rect rect) {
		int area = rect.width() * rect.height();
		Logger.d("面积: " + area);
		return area >= 2500 ? true : false;
	}

	class DetectRunnable implements Runnable {

		@Override public void run() {
			Bitmap bitmap = detectFaces();
			Message msg = new Message();
			msg.what = 0;
			msg.obj = bitmap;
			handler.sendMessage(msg);
		}
	}

	public Bitmap detectFaces() {
		// findFaces fills only the first num entries of the reused array, so the loop stops at
		// num.
		int num = detector.findFaces(this.resultBitmap, this.faces);
		Log.i("facetest", "检测到人脸：n = " + num);
		for (int i = 0; i < num; i++) {
			FaceDetector.Face face = faces[i];
			PointF ptf = new PointF();
			float dis = face.eyesDistance();
			face.getMidPoint(ptf);
			int distance = (int) dis;
			Logger.d("dis.... " + distance);

			// The box is a square reaching one eye distance on each side of the eye midpoint. Eyes
			// 30 px apart at (100,120) give (70,90,130,150), a 60×60 box that passes.
			Rect rect = new Rect((int) (ptf.x - distance), (int) (ptf.y - distance), (int) (ptf.x + distance),
					(int) (ptf.y + distance));
			if (!isValidFace(rect)) {
				Logger.d("无效人脸...");
				continue;
			}
			// Cover the face with a random emoji
			Canvas canvas = new Canvas(resultBitmap);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStrokeWidth(3);
			// The text is twice the eye distance tall, and its baseline sits one eye distance
			// below the midpoint, so the glyph covers roughly the same square.
			paint.setTextSize(dis * 2);
			paint.setTypeface(Typeface.DEFAULT_BOLD);
			paint.setColor(Color.BLACK);
			paint.setTextAlign(Paint.Align.CENTER);
			int index = new Random().nextInt(emojis.length);
			canvas.drawText(emojis[index], ptf.x, ptf.y + dis, paint);
		}
		// The image is saved and returned even when no face was found.
		PhotoStorage.savePhoto(resultBitmap);
		Log.i("facetest", "保存完毕");
		return resultBitmap;

		
	}

	/**
	 * Built during construction on the main thread, so handleMessage runs there.
	 */
	FaceDetectHandler handler = new FaceDetectHandler(this);
}
