/*
 * Steps a coin amount by interval within the inclusive range lower to upper. A step that would
 * leave the range calls the listener and clamps to the nearer bound.
 */
package com.tencent.solromex.social.module.kaihei.expert.view

data class CoinConfig(
    val default: Int,
    val interval: Int,
    val lower: Int,
    val upper: Int
) {
    private fun isInRange(i:Int):Boolean{
        return i in lower..upper
    }
    fun increase(i:Int,onOutOfRangeListener:()->Unit):Int{
        val value = i + interval
        if(isInRange(value)){
            return value
        }
        onOutOfRangeListener()
        // For example, with interval 10, lower 10 and upper 100, increasing 95 gives 105, which is
        // out of range, so the listener fires and 100 is returned.
        return upper
    }

    fun decrease(i:Int,onOutOfRangeListener:()->Unit):Int{
        val value = i - interval
        if(isInRange(value)){
            return value
        }
        onOutOfRangeListener()
        return lower
    }
}
