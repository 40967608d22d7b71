/*
 * Groups plain geometry holders for face-image alignment. ImgPoint is an x/y pair of doubles. Img
 * holds three original corners, two adjusted corners, a rotation angle and a size. FaceImg holds
 * eye and mouth-corner points and a face-box width. ReformImg holds an angle and a scale factor.
 * None of these classes compute anything. Their fields are public and also exposed through getters
 * and setters, so callers may write them either way.
 */
package com.dorbeza.model.facepp;

public class FaceFromJ {

	public static class Img {

		/**
		 * 结构化存放左上(L,U)、右上(R,U)、左下(L,D)坐标，以及调整后的坐标
		 */
		public ImgPoint pointUL;
		public ImgPoint pointUR;
		public ImgPoint pointDL;
		/**
		 * Adjusted corners start null because the constructor fills only the three original
		 * corners; angle, width and height stay 0 until set.
		 */
		public ImgPoint pointURNew;
		public ImgPoint pointDLNew;

		/**
		 * 需调整的旋转角度
		 */
		public double angle;

		/**
		 * 高度 宽度
		 */
		public double width;
		public double height;

		public Img(ImgPoint pointUL, ImgPoint pointUR, ImgPoint pointDL) {
			this.pointUL = pointUL;
			this.pointUR = pointUR;
			this.pointDL = pointDL;
		}

		public ImgPoint getPointUL() {
			return pointUL;
		}

		public void setPointUL(ImgPoint pointUL) {
			this.pointUL = pointUL;
		}

		public ImgPoint getPointUR() {
			return pointUR;
		}

		public void setPointUR(ImgPoint pointUR) {
			this.pointUR = pointUR;
		}

		public ImgPoint getPointDL() {
			return pointDL;
		}

		public void setPointDL(ImgPoint pointDL) {
			this.pointDL = pointDL;
		}

		public ImgPoint getPointURNew() {
			return pointURNew;
		}

		public void setPointURNew(ImgPoint pointURNew) {
			this.pointURNew = pointURNew;
		}

		public ImgPoint getPointDLNew() {
			return pointDLNew;
		}

		public void setPointDLNew(ImgPoint pointDLNew) {
			this.pointDLNew = pointDLNew;
		}

		public double getAngle() {
			return angle;
		}

		public void setAngle(double angle) {
			this.angle = angle;
		}

		public double getWidth() {
			return width;
		}

		public void setWidth(double width) {
			this.width = width;
		}

		public double getHeight() {
			return height;
		}

		public void setHeight(double height) {
			this.height = height;
		}
	}

	public static class ReformImg {

		/**
		 * 需调整的旋转角度，需放大/缩小的倍数
		 */
		public double angle;
		/**
		 * Both fields default to 0.0; the class has no constructor or methods, so callers assign
		 * the fields directly.
		 */
		public double resize;
	}

	/**
	 * 人脸的结构信息
	 */
	public static class FaceImg {

		/**
		 * 人脸的特征点，包括左右眼(L,R)、左右嘴角(L,R)的坐标
		 */
		public ImgPoint eyeLeft;
		public ImgPoint eyeRight;
		public ImgPoint mouthLeft;
		public ImgPoint mouthRight;

		/**
		 * 人脸框的宽
		 */
		public double width;

		public FaceImg(ImgPoint eyeLeft, ImgPoint eyeRight,
					   ImgPoint mouthLeft, ImgPoint mouthRight, double width) {
			this.eyeLeft = eyeLeft;
			this.eyeRight = eyeRight;
			this.mouthLeft = mouthLeft;
			this.mouthRight = mouthRight;
			this.width = width;
		}

		/**
		 * Leaves every point null and width at 0, for callers that fill the fields by setter
		 * afterwards.
		 */
		public FaceImg() {

		}

		public ImgPoint getEyeLeft() {
			return eyeLeft;
		}

		public void setEyeLeft(ImgPoint eyeLeft) {
			this.eyeLeft = eyeLeft;
		}

		public ImgPoint getEyeRight() {
			return eyeRight;
		}

		public void setEyeRight(ImgPoint eyeRight) {
			this.eyeRight = eyeRight;
		}

		public ImgPoint getMouthLeft() {
			return mouthLeft;
		}

		public void setMouthLeft(ImgPoint mouthLeft) {
			this.mouthLeft = mouthLeft;
		}

		public ImgPoint getMouthRight() {
			return mouthRight;
		}

		public void setMouthRight(ImgPoint mouthRight) {
			this.mouthRight = mouthRight;
		}

		public double getWidth() {
			return width;
		}

		public void setWidth(double width) {
			this.width = width;
		}
	}

	/**
	 * 对人脸图片上任一坐标点，结构化存放其x值和y值
	 */
	public static class ImgPoint {
		/**
		 * Doubles, so sub-pixel positions are kept without rounding.
		 */
		public double x;
		public double y;

		public ImgPoint(double x ,double y){
			this.x = x;
			this.y = y;
		}

		public double getX() {
			return x;
		}

		public void setX(double x) {
			this.x = x;
		}

		public double getY() {
			return y;
		}

		public void setY(double y) {
			this.y = y;
		}
	}
}
