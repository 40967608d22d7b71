/*
 * Event carrying a single float score, which is passed to the constructor.
 */
package com.dorbeza.model.event;

/**
 * 纸飞机游戏的分数
 */
public class PlaneGameEvent {
	public PlaneGameEvent(float score) {
		this.score = score;
	}

	public float score;
}
