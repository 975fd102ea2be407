/*
 * Builds Qiniu upload tokens from a scope and a key pair that are fixed for the object's lifetime.
 * Each uploadToken call builds a fresh policy, so every returned token expires one hour after that
 * call.
 */
package com.alvonor.main.Utils.uploader;

import android.util.Base64;

import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 上传凭证：accessKey:urlsafe_base64(HMAC-SHA1(secretKey, encodedPolicy)):encodedPolicy，
 * encodedPolicy 为 urlsafe_base64({"scope":scope,"deadline":现在起一小时，秒})
 */
public class QiniuToken {

    private final String scope;
    private final String secretKey;
    private final String accessKey;

    public QiniuToken(String scope, String secretKey, String accessKey) {
        this.scope = scope;
        this.secretKey = secretKey;
        this.accessKey = accessKey;
    }

    public String uploadToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", scope);
        // The deadline is in Unix seconds: if the current time is 1,000,000 s, the deadline is
        // 1,003,600.
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        try {
            String encodedPolicy = urlsafeBase64(policy.toString().getBytes("UTF-8"));
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secretKey.getBytes("UTF-8"), "HmacSHA1"));
            // The HMAC is computed over the encoded policy text, not the raw JSON, so that same
            // encodedPolicy string is the one appended to the token.
            String sign = urlsafeBase64(mac.doFinal(encodedPolicy.getBytes("UTF-8")));
            return accessKey + ":" + sign + ":" + encodedPolicy;
        } catch (GeneralSecurityException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String urlsafeBase64(byte[] data) {
        // URL_SAFE swaps '+' and '/' for '-' and '_', and NO_WRAP keeps line breaks out. The '='
        // padding is kept.
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
