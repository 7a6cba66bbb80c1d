/*
 * Declares three list actions: first load, refresh and load-more.
 */
package com.raltazo.activity.base

interface IBaseListBehavior {
    fun onLoad()

    fun onRefresh()

    fun onLoadMore()
}
