package com.dorbeza.jni;

import android.graphics.Bitmap;

/** 
* @ClassName: JniBitmapBlur
* @Description:  Bitmap高斯模糊算法，直接在Bitmap上处理数据
* 
*/
public class JniBitmapBlur {
	/**
	 *@param bitmap 
	 *@param  blurRadius 半径，控制模糊效果强弱
	 */
	public static native void blurBitmap(Bitmap bitmap,int blurRadius);

	static {
		// Runs once at class load; if the library is missing, the first use of this class throws
		// UnsatisfiedLinkError.
		System.loadLibrary("jniBitmapBlur");
	}
	
	
}
