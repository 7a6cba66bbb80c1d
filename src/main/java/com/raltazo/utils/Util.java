package com.raltazo.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.blankj.utilcode.util.ToastUtils;

public class Util {

    /** Drops the trailing separator of a joined list: "A/B/" gives "A/B"; "" stays "". */
    public static String deleteLast(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.substring(0, text.length() - 1);
    }

    /** The currency of a pay type: 1 balance, 2 diamond, 3 integral, 4 gold, 5 ticket. */
    public static String getTextType(int type) {
        switch (type) {
            case 1:
                return "余额";
            case 2:
                return "钻石";
            case 3:
                return "积分";
            case 4:
                return "金币";
            case 5:
                return "门票";
            default:
                return "";
        }
    }

    /** Two digits for a clock field: 5 gives "05". */
    public static String timeFormat(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static void clipData(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
        ToastUtils.showShort("已复制到剪贴板");
    }

    /** Hands the new version's address to the system, which downloads it. */
    public static void downLoad(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            ToastUtils.showShort("请在浏览器中打开：" + url);
        }
    }
}
