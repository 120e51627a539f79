/*
 * Serves as a base for request parameter objects whose fields, found through Gson serialization,
 * become sorted key=value pairs. buildString turns the fields into a query string with keys in
 * sorted order. generateSignString feeds the raw form of that string, together with the method,
 * URL, client key and channel key, into MD5. It stores the digest in sign and returns it. toString
 * returns the same pairs with URL-encoded values.
 */
package com.selrenix.zssuper.protocol;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.selrenix.zssuper.protocol.secret.MD5;
import com.selrenix.zssuper.protocol.utils.ZSGameManager;
import com.selrenix.zssuper.protocol.utils.ZSLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 所有网络请求的 基本参数
 */
public class ZSGameHttpSignGenerator implements IZSGameHttpSignGenerator {

    /**
     * Gson skips null fields by default, so sign stays out of the serialized pairs until a digest
     * has been stored.
     */
    @SerializedName("sign")
    private String sign;//签名

    @Override
    public String generateSignString(String httpmethod, String url) {
        String hashString = buildString(false);

        // buildString ends every pair with &, so "a=1&b=2&" becomes "a=1&b=2"; an empty string
        // stays empty.
        if (hashString.endsWith("&")) {
            hashString = hashString.substring(0, hashString.length() - 1);
        }

        // The signed text is method&url&params&clientKey&channelKey, with url and params encoded,
        // then hashed with MD5.
        StringBuilder sb = new StringBuilder();
        sb.append(httpmethod);
        sb.append("&");
        sb.append(urlEnCode(url));
        sb.append("&");
        sb.append(urlEnCode(hashString));
        sb.append("&");
        sb.append(ZSGameManager.getInstance().getClientKey());
        sb.append("&");
        sb.append(ZSGameManager.getInstance().getConfiguration().getChannelKey());

        sign = MD5.md5(sb.toString());
        return sign;
    }

    public String urlEnCode(String str) {
        try {
            // URLEncoder writes spaces as + and leaves * alone, so both are rewritten: "a b*"
            // becomes "a%20b%2A". Any failure yields an empty string.
            return URLEncoder.encode(str, "utf-8").replace("+", "%20").replace("*", "%2A");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    @Override
    public String toJsonObject() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return buildString(true);
    }

    private String buildString(Boolean encodeValues){

        StringBuilder sb = new StringBuilder();

        try {
            ArrayList<String> jsonKey = new ArrayList<String>();
            // Keys are the serialized names, so @SerializedName values, not Java field names,
            // decide the sort order.
            String json = new Gson().toJson(this);
            ZSLog.d("ZSGameHttpSignGenerator","generateSignString ===> json : " + json);

            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                jsonKey.add(key);
            }


            // This is natural String order, which is case-sensitive: "Zone" sorts before "app".
            Collections.sort(jsonKey);

            for (String key : jsonKey) {
                // 循环打印jsonObject 里面按 key a-z 排好序的值
                Object value = jsonObject.opt(key);
                // Fields whose value is missing or has an empty string form are left out of both
                // the signed text and toString.
                if (value == null || TextUtils.isEmpty(value.toString())) {
                    continue;
                }
                // 参数值为空，则不参与签名
                String values = String.valueOf(value).trim();

                // Values are trimmed in both modes but encoded one by one only for toString; the
                // signing path encodes the whole joined string once instead.
                if (encodeValues){
                    values = urlEnCode(values);
                }
                
                sb.append(key).append("=").append(values).append("&");
            }
        } catch (JSONException e) {
            // If parsing fails, whatever pairs were appended so far are returned.
            e.printStackTrace();
        }

        return sb.toString();
    }
}
