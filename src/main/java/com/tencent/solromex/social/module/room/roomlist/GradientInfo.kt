/*
 * Holds two points and two color ints privately, so only data-class equality, hashing and printing
 * use them.
 */
package com.tencent.solromex.social.module.room.roomlist

import android.graphics.PointF

import androidx.annotation.ColorInt

data class GradientInfo(private val startPoint: PointF, private val endPoint: PointF, @ColorInt private val startColor: Int, @ColorInt private val endColor: Int){

}
