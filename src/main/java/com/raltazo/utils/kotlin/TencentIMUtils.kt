/*
 * Wraps two Tencent IM tasks in companion functions: sending a join request for a group plus a
 * friend request for a support account, and checking which runtime permissions the app still
 * lacks. enterGroupChat sends both requests independently, and their outcome reaches only the SDK
 * callbacks, never the caller. checkPermission reads grants through TUIKit's app context, so
 * TUIKit must be set up before it is called. It asks the given activity for any missing
 * permissions, and the user's answer arrives in that activity's permission result callback under
 * REQ_PERMISSION_CODE.
 */
package com.raltazo.utils.kotlin

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build

import androidx.activity.ComponentActivity
import androidx.core.app.ActivityCompat

import com.tencent.imsdk.TIMCallBack
import com.tencent.imsdk.TIMFriendshipManager
import com.tencent.imsdk.TIMGroupManager
import com.tencent.imsdk.TIMValueCallBack
import com.tencent.imsdk.friendship.TIMFriendRequest
import com.tencent.imsdk.friendship.TIMFriendResult
import com.tencent.qcloud.tim.uikit.TUIKit

class TencentIMUtils {
    companion object {

        fun enterGroupChat(groupId: String?, supportId: String?) {
            // A null groupId skips only the group request; the friend request below still runs
            // when supportId is set.
            if (groupId != null) {
                TIMGroupManager.getInstance().applyJoinGroup(groupId, "reason", object : TIMCallBack {
                    override fun onError(code: Int, desc: String?) {
                    }

                    override fun onSuccess() {
                    }
                })
            }
            if (supportId != null) {
                val req = TIMFriendRequest(supportId)
                TIMFriendshipManager.getInstance().addFriend(req, object : TIMValueCallBack<TIMFriendResult> {
                    override fun onError(code: Int, desc: String?) {

                    }

                    override fun onSuccess(result: TIMFriendResult?) {
                    }

                })
            }
        }


        const val REQ_PERMISSION_CODE = 0x100
        /**
         * Returns true when nothing needs asking, including below API 23 where permissions are
         * granted at install. False means a request dialog was started, and the caller should wait
         * for the result before going on.
         */
        fun checkPermission(activity: ComponentActivity?): Boolean {
            var permission = true
            if (Build.VERSION.SDK_INT >= 23) {
                // Collects only the permissions not yet granted, so a call made after the user has
                // granted all five returns true without prompting.
                val permissions = ArrayList<String>()
                // 存储
                if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
                // 相机
                if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.CAMERA)
                }
                // 麦克风
                if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(),
                        Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.RECORD_AUDIO)
                }

                // 获取电话信息
                if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(),
                        Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_PHONE_STATE)
                }
                // 读取存储
                if (ActivityCompat.checkSelfPermission(TUIKit.getAppContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)
                }

                // The activity is needed only here: a null activity is harmless when every
                // permission is already granted, but the !! throws when any is missing.
                if (permissions.size != 0) {
                    ActivityCompat.requestPermissions(activity!!, permissions.toTypedArray(), REQ_PERMISSION_CODE)
                    permission = false
                }
            }
            return permission
        }
    }
}
