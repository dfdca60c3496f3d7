/*
 * Reads a JSON parameter string from RemoteConfig at most once an hour and stores two values from
 * it in the "brain_server_param" preferences. The raw JSON also goes to the native and
 * interstitial ad loaders. The getters read those stored values back, defaulting to 10 minutes for
 * the splash ad interval and to enabled for the toolbar. The singleton instance holds an OkHttp
 * client with 7-second connect and read timeouts, while the fetch path uses only static methods.
 */
package com.training.memory.brain.logic.games.helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import bt.sys.ws.lk.core.RemoteConfig;

import com.google.gson.Gson;
import com.training.memory.brain.logic.games.ApplicationEx;
import com.training.memory.brain.logic.games.ads.interstitial.InterstitialAdLoader;
import com.training.memory.brain.logic.games.ads.nativeads.NativeAdLoader;
import com.training.memory.brain.logic.games.bean.ServerParamBean;
import com.training.memory.brain.logic.games.manager.PrefsStore;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ServerParamManager {
    /**
     * Initialised when the class loads, so ApplicationEx.getInstance() must already return the
     * application by then.
     */
    private static SharedPreferences prefs = ApplicationEx.getInstance().getSharedPreferences("brain_server_param", Context.MODE_PRIVATE);
    private static ServerParamManager instance;

    public OkHttpClient httpClient;

    private ServerParamManager() {
        httpClient = new OkHttpClient.Builder().connectTimeout(7, TimeUnit.SECONDS)
                .readTimeout(7, TimeUnit.SECONDS).build();
    }

    /**
     * The instance, with its HTTP client, is created on the first call.
     */
    public static ServerParamManager getInstance() {
        if (instance == null) {
            synchronized (ServerParamManager.class) {
                instance = new ServerParamManager();
            }
        }
        return instance;
    }

    /**
     * Any exception is swallowed, so a failed fetch leaves the previously stored values in place.
     */
    public static void fetchServerParams() {
        try {

            final long now = System.currentTimeMillis();
            long lastUpdateTime = PrefsStore.getLong("update_server_param_time", 0);
            // refresh at most once an hour
            if (lastUpdateTime == 0 || Math.abs(now - lastUpdateTime) > 3600 * 1000) {
                String paramJson = RemoteConfig.getInstance().getServerParams();
                processParam(paramJson);
                // Only params actually read count as a refresh; with none the next check tries again.
                if (!TextUtils.isEmpty(paramJson)) {
                    PrefsStore.putLong("update_server_param_time", now);
                }
            }
        } catch (Exception e) {
        }

    }

    private static void processParam(String paramJson) {
        try {
            // If Gson yields null, the preference writes are skipped, but the ad loaders below
            // still receive the JSON.
            final ServerParamBean serverParamBean = new Gson().fromJson(paramJson, ServerParamBean.class);
            if (serverParamBean != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("splash_ad_show_interval_time", serverParamBean.splash_ad_show_interval_time).apply();
                editor.putInt("is_tool_bar_enable", serverParamBean.is_tool_bar_enable).apply();
            }
            NativeAdLoader.updateParams(paramJson);
            InterstitialAdLoader.updateParams(paramJson);
        } catch (Exception e) {
        }
    }

    public static long getSplashAdInterval() {
        // The default is 10 * 60 * 1000 = 600000 ms.
        return prefs.getLong("splash_ad_show_interval_time", 10 * 60 * 1000);
    }

    public static boolean isToolBarEnabled() {
        // Only a stored 1 means enabled; the default of 1 keeps the toolbar on until a parameter
        // sets another value.
        return prefs.getInt("is_tool_bar_enable", 1) == 1;
    }

    public interface ParamCallback {
        void onResult(boolean success, String json);
    }

}
