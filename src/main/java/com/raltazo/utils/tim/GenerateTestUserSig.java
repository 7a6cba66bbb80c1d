package com.raltazo.utils.tim;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs an IM login on the device. Fit for tests only: the key ships with the app.
 */
public class GenerateTestUserSig {

    private static final int SDKAPPID = 0;
    private static final long EXPIRETIME = 7 * 24 * 3600;
    private static final String SECRETKEY = "test-secret-key";

    /** A signature of "identifier:sdkappid:time:expire", with those fields, Base64-encoded. */
    public static String genTestUserSig(String userId) {
        long time = System.currentTimeMillis() / 1000;
        String content = userId + ":" + SDKAPPID + ":" + time + ":" + EXPIRETIME;
        String sig;
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SECRETKEY.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            sig = Base64.encodeToString(mac.doFinal(content.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
        return Base64.encodeToString((content + ":" + sig).getBytes(StandardCharsets.UTF_8),
                Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
