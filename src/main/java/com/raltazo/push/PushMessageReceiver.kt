/*
 * When a push notification arrives, its text and arrival time in seconds are stored as the latest
 * system message, and an EventCode CODE_PUSH_RECEIVED is posted over EventBus for open screens.
 */
package com.raltazo.push

import android.content.Context
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.raltazo.entity.event.EventCode
import com.raltazo.utils.kotlin.spf
import org.greenrobot.eventbus.EventBus

/**极光推送消息接收*/
class PushMessageReceiver : JPushMessageReceiver() {
    override fun onNotifyMessageArrived(context: Context, message: NotificationMessage) {
        context.spf().lstSysMsg = message.notificationContent
        context.spf().lstSysMsgTimeStamp = System.currentTimeMillis() / 1000
        EventBus.getDefault().post(EventCode(EventCode.CODE_PUSH_RECEIVED))
    }
}
