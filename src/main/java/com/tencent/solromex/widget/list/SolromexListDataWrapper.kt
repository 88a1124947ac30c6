package com.tencent.solromex.widget.list

/**
 * One row of a list: the item and the view type of the holder that shows it.
 */
class SolromexListDataWrapper<T>(var data: T, val holderType: Int)
