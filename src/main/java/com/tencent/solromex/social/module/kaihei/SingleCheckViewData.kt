/*
 * Item for SingleCheckAdapter: an id, a label, and whether taps can select it.
 */
package com.tencent.solromex.social.module.kaihei

data class SingleCheckViewData(val id :Int, val text :String, val enable :Boolean = true)
