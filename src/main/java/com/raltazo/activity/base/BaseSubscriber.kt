/*
 * Turns an RxJava request outcome into one of two callbacks. onNext sends errorcode "0" to success
 * and every other reply to error, while onError maps parse, HTTP and IO failures to short messages
 * for error. Subclasses supply success and error, and completed is an optional hook run from
 * onCompleted.
 */
package com.raltazo.activity.base

import com.blankj.utilcode.util.LogUtils
import com.google.gson.JsonSyntaxException
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.TabEvent
import org.greenrobot.eventbus.EventBus
import retrofit2.adapter.rxjava.HttpException
import java.io.IOException
import rx.Subscriber

abstract class BaseSubscriber<T> : Subscriber<BaseResult<T>>() {
    final override fun onCompleted() {
       completed()
    }

    /**
     * Parse errors, HTTP errors and network failures (no connection, a timeout) reach error().
     * Other throwables are only logged.
     */
    override fun onError(e: Throwable?) {
        if (e is JsonSyntaxException) {
            error("数据解析错误")
        } else if (e is HttpException) {
            if (e.code() == 500 || e.code() == 404) {
                error("服务器错误")
            } else {
                error("请求过于频繁，请稍候")
            }
        } else if (e is IOException) {
            error("网络连接失败")
        }
        LogUtils.e("BaseSubscriber", "onError : ${e?.message}")
    }

    final override fun onNext(result: BaseResult<T>?) {
        // A null result fails both errorcode checks, since result?.errorcode is then null, so it
        // falls to the empty-result branch.
        when {
            result?.errorcode == "0" -> {
                success(result)
            }
            result?.errorcode  == "401" -> { // 未登录
                error(result.errormsg)
                // Posted after error, so the subscriber's own handling runs first.
                EventBus.getDefault().post(TabEvent(0))
            }
            result == null -> {
                error("返回数据为空")
            }
            else -> {
                error(result.errormsg)
            }
        }
    }

    open fun completed(){}

    abstract fun error(e: String)

    abstract fun success(result: BaseResult<T>)

}
