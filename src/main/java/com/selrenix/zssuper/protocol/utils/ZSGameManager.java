/*
 * Loads three settings from the app's manifest meta-data into a process-wide singleton. The client
 * key and channel key end up in every request's sign, as the signing test shows, and ZSGameSDK
 * prefixes the server URL to each request path. Each loadSettings call replaces all three values,
 * so a later call with fewer entries clears earlier ones.
 */
package com.selrenix.zssuper.protocol.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * @description: SDK 配置: 客户端 key, 渠道 key 与服务器地址, 初始化时从 AndroidManifest 的 meta-data 读取
 */
public final class ZSGameManager {
    public static final String META_CLIENT_KEY = "ZS_CLIENT_KEY";
    public static final String META_CHANNEL_KEY = "ZS_CHANNEL_KEY";
    public static final String META_SERVER_URL = "ZS_SERVER_URL";

    private static final ZSGameManager INSTANCE = new ZSGameManager();

    private String clientKey;
    private String serverUrl;
    private final Configuration configuration = new Configuration();

    public static ZSGameManager getInstance() {
        return INSTANCE;
    }

    /**
     * Loads the settings from the manifest's meta-data. 读取配置
     *
     * @return the name of the first missing setting, or null when all are there 缺少的配置名
     */
    public String loadSettings(Context context) {
        // Stays null when the package lookup fails or the app has no meta-data; every setting then
        // reads as missing and META_CLIENT_KEY is reported.
        Bundle metaData = null;
        try {
            metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            ZSLog.e("ZSGameManager", "loadSettings ---> " + e);
        }
        clientKey = metaString(metaData, META_CLIENT_KEY);
        configuration.channelKey = metaString(metaData, META_CHANNEL_KEY);
        serverUrl = metaString(metaData, META_SERVER_URL);
        // Checked in this fixed order, so with all three missing only META_CLIENT_KEY is returned.
        if (clientKey == null) {
            return META_CLIENT_KEY;
        }
        if (configuration.channelKey == null) {
            return META_CHANNEL_KEY;
        }
        return serverUrl == null ? META_SERVER_URL : null;
    }

    private static String metaString(Bundle metaData, String key) {
        Object value = metaData == null ? null : metaData.get(key);
        // Empty values count as missing, and non-string entries are turned into text, for example
        // an integer 42 becomes "42".
        return value == null || value.toString().isEmpty() ? null : value.toString();
    }

    public String getClientKey() {
        return clientKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public static final class Configuration {
        /**
         * Written only by loadSettings, which as the outer class can reach this private field.
         */
        private String channelKey;

        public String getChannelKey() {
            return channelKey;
        }
    }
}
