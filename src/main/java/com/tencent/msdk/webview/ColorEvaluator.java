/*
 * Interpolates a packed ARGB color for an Android animator: evaluate splits both colors into four
 * 8-bit channels, moves each from start toward end by fraction through getCurrentColor, and
 * repacks them.
 */
package com.tencent.msdk.webview;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;

@SuppressLint("NewApi")
public class ColorEvaluator implements TypeEvaluator<Integer> {
	private int mCurrentAlpha = -1;
	private int mCurrentRed = -1;
	private int mCurrentGreen = -1;
	private int mCurrentBlue = -1;
	
	@Override
	public Integer evaluate(float fraction, Integer startValue,
			Integer endValue) {
		// The unsigned shift keeps alpha in 0-255 even when the sign bit is set.
		int startA = (startValue & 0xff000000) >>> 24;
		int startR = (startValue & 0x00ff0000) >> 16;
		int startG = (startValue & 0x0000ff00) >> 8;
		int startB = (startValue & 0x000000ff);
		
		int endA = (endValue & 0xff000000) >>> 24;
		int endR = (endValue & 0x00ff0000) >> 16;
		int endG = (endValue & 0x0000ff00) >> 8;
		int endB = (endValue & 0x000000ff);
		
		// 按进度fraction，从startValue值渐变为endValue值
		mCurrentAlpha = getCurrentColor(startA, endA, fraction);
		mCurrentRed = getCurrentColor(startR, endR, fraction);
		mCurrentGreen = getCurrentColor(startG, endG, fraction);
		mCurrentBlue = getCurrentColor(startB, endB, fraction);
		
		// E.g. 0xFF000000 to 0xFFFFFFFF at 0.5: alpha stays 255 and each other channel becomes
		// 0+255*0.5, truncated to 127, giving 0xFF7F7F7F.
		return (mCurrentAlpha << 24) + (mCurrentRed << 16) + (mCurrentGreen << 8) + mCurrentBlue;
	}
	
	/**
	 * Linear step per channel, and the cast drops the fraction.
	 */
	private int getCurrentColor(int startColor, int endColor, float fraction){
		int currentColor;
		
		if (startColor < endColor)
			currentColor = (int) (startColor + (endColor - startColor) * fraction);
		else
			currentColor = (int) (startColor - (startColor - endColor) * fraction);
		
		return currentColor;
	}
}
