/*
 * Forwards game analytics events sent from script to AppsFlyer, to the Facebook logger reached
 * through GleeCore, and to further reporting libraries. init registers five GleeBridge actions,
 * then runs initLogSDK. Each action parses its JSON text with fastjson and calls the matching
 * static log method. initLogSDK sets the remaining libraries up only once, guarded by the shared
 * isToutiaoInitOnce flag. Every log method returns at once while StatsReporter.logTest is set, so
 * test mode sends none of these events. GleeActivity.onResume drives logOnResume, which does
 * nothing until initLogSDK has run.
 */
package com.dravitia.gleesdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.a.a.a_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.appsflyer.AppsFlyerLib;
import com.dravitia.core.GleeCore;
import com.dravitia.core.StatsReporter;
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI;
import com.ss.android.b.b.c_2;
import com.ss.android.b.b.f;
import com.ss.android.b.e.b_2;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.GleeBridge;
import org.cocos2dx.lib.GleeBridgeAction;
import org.cocos2dx.lib.GleeBridgeCallback;
import org.json.JSONException;

public class AppsFlyerSDK {
    /**
     * Set by the first initLogSDK call and not cleared in this class. A second call to init
     * registers the bridge actions again but skips the library setup. logOnResume also checks this
     * flag.
     */
    protected static boolean isToutiaoInitOnce = false;
    public static final boolean supportReyun = false;
    public static final boolean supportToutiaoAdvert = true;

    /**
     * Optional extra sink. When it is null, the custom-event and login handlers skip it. It is set
     * through setFabricLogger.
     */
    public static LogHandler mFabicLogger;

    public static void setFabricLogger(LogHandler logger) {
        mFabicLogger = logger;
    }

    public static void init() {
        // Each handler gets the raw JSON text from script and never invokes the callback. Only
        // this first handler catches exceptions; the others let parse errors reach GleeBridge.
        GleeBridge.registerAction("AppsFlyerSDK:logCustomEvent", new GleeBridgeAction() {
            @Override
            public void logic(String param, GleeBridgeCallback callback) {
                // Also checked inside logCustomEvent. Checking it here as well skips the
                // mFabicLogger forwarding in test mode too.
                if (StatsReporter.logTest) return;
                try {
                    JSONObject jObj = JSON.parseObject(param);
                    String tag = jObj.getString("key");
                    // "params" is written back to text and parsed into a HashMap of strings, so
                    // numbers and booleans arrive as their text. A missing "params" gives an empty
                    // map, which sends logCustomEvent down its no-parameter branch.
                    logCustomEvent(tag, jObj.containsKey("params") ? JSONObject.parseObject(jObj.get("params").toString(), new TypeReference<HashMap<String, String>>() {}) : new HashMap<String, String>());

                    if (mFabicLogger != null) {
                        // The whole object, key and params included, is re-serialized by fastjson
                        // and passed on as one string.
                        String eventJsonStr = jObj.toString();
                        mFabicLogger.logEvent(eventJsonStr);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        GleeBridge.registerAction("AppsFlyerSDK:logLogin", new GleeBridgeAction() {
            @Override
            public void logic(String param, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logLogin");
                // The debug log above is written even in test mode.
                if (StatsReporter.logTest) return;
                JSONObject jObj = JSON.parseObject(param);
                String type = jObj.getString("type");

                logLogin(type);

                if (mFabicLogger != null) {
                    // userId is read only when a logger is set; a payload without it passes null.
                    String userId = jObj.getString("userId");
                    mFabicLogger.logLogin(type, userId);
                }
            }
        });

        GleeBridge.registerAction("AppsFlyerSDK:logRegister", new GleeBridgeAction() {
            @Override
            public void logic(String param, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logRegister");
                if (StatsReporter.logTest) return;
                JSONObject jObj = JSON.parseObject(param);
                String type = jObj.getString("type");
                logRegister(type);
            }
        });

        GleeBridge.registerAction("AppsFlyerSDK:logRequestPay", new GleeBridgeAction() {
            @Override
            public void logic(String param, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logRequestPay");
                if (StatsReporter.logTest) return;
                JSONObject obj = JSON.parseObject(param);
                String id = obj.getString("id");
                // getDouble and getInteger return boxed values. If price or count is missing,
                // assigning null to these primitives throws NullPointerException.
                double price = obj.getDouble("price");
                int count = obj.getInteger("count");
                String currency = obj.getString("currency");
                logRequestPay(id, price, count, currency);
            }
        });

        GleeBridge.registerAction("AppsFlyerSDK:logPurchased", new GleeBridgeAction() {
            @Override
            public void logic(String param, GleeBridgeCallback callback) {
                Log.d("AppsFlyerSDK", "logPurchased");
                if (StatsReporter.logTest) return;
                JSONObject obj = JSON.parseObject(param);
                String id = obj.getString("id");
                double revenue = obj.getDouble("revenue");
                double price = obj.getDouble("price");
                int count = obj.getInteger("count");
                String currency = obj.getString("currency");
                // The channel is a fixed string and isTest is false, so every purchase reported
                // through the bridge goes out as a real one.
                String channel = "unkown";

                //打点：购买事件
                logPurchased(id, revenue, price, count, currency, channel, false);
            }
        });
        initLogSDK();
    }

    /**
     * Reads the activity from Cocos2dxHelper, so it needs the Cocos2d-x activity to exist.
     * GleeActivity reaches it through init after onCreateCocos.
     */
    public static void initLogSDK()  {
        if (isToutiaoInitOnce) {
            return;
        }
        // Set before any setup call, so even if a later step throws, a repeat call returns early
        // above.
        isToutiaoInitOnce = true;

        // The app name and numeric app id come from meta values read through BridgeAPI; the
        // channel comes from GleeCore.
        Activity c=Cocos2dxHelper.getActivity();
        // 头条 AppLog 配置：app_name、app_channel、app_id
        c_2.a(f.a(c)
                .a(BridgeAPI.INSTANCE.getMetaValue("TOUTIAO_ADVERT_STATIC_APPNAME")) // app_name
                .b(GleeCore.getChannel()) // 渠道名
                .a(BridgeAPI.INSTANCE.getMetaValueAsInt("TOUTIAO_ADVERT_STATIC_APPID")) // AppID
                .a()
        );

        // 动态权限申请
        if (ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 申请READ_PHONE_STATE权限
            ActivityCompat.requestPermissions(c, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        }
        // The permission request above is asynchronous, so this logs the state before the user
        // answers, and setup continues either way. A granted state shows as two equal numbers, 0
        // and 0.
        Log.i("AppLog", "permission grant READ_PHONE_STATE:" + ContextCompat.checkSelfPermission(c, Manifest.permission.READ_PHONE_STATE) + " " + PackageManager.PERMISSION_GRANTED);

        c_2.d(c);
        c_2.a(c);
        b_2.b("mobile", true);
        b_2.a("mobile", true);

        // GleeCore's game device id is handed over before the device id is read back and logged
        // below.
        c_2.a(GleeCore.getGameDeviceId());
        c_2.c(c);

        // 测试模式：测试打点
        if (StatsReporter.logTest) {
            // Runs only in test mode, with fixed test arguments.
            b_2.a("TestPayAppLog", "钻石", c.getApplicationInfo().packageName, 1, "wechatPay", "RMB", true, 2);
        }

        String deviceId = c_2.b();
        Log.i("AppLog", "toutiao applog server-deviceId: " + deviceId);

        // The same call that logOnPause makes with the current activity.
        c_2.b(c);

        // OpenInstall 注册上报
        try {
            // Wrapped so that a failure is only logged and does not abort init, which has already
            // registered every bridge action.
            a_2.b();
        } catch (Exception e) {
            Log.e("OpenInstall", "OpenInstall.reportRegister() failed", e);
        }
    }

    /**
     * Skipped until initLogSDK has run, so a resume that comes before init makes no library call.
     */
    public static void logOnResume(Context con) {
        if (isToutiaoInitOnce) {
            c_2.a(con);
            String deviceId = c_2.b();
            Log.i("AppLog", "toutiao applog server-deviceId: " + deviceId);
        }
    }

    /**
     * Unlike logOnResume, this does not check isToutiaoInitOnce. It uses the activity from
     * Cocos2dxHelper rather than a passed context.
     */
    public static void logOnPause() {
        Activity c=Cocos2dxHelper.getActivity();
        c_2.b(c);
    }

    public static void logOnQuit() {
        c_2.a();
    }

    /**
     * Sends one event to three sinks with the same string parameters: a Bundle for Facebook, a map
     * for AppsFlyer and an org.json object for the third library. A null or empty map takes the
     * else branch, which sends the bare name and an empty JSON object. AppsFlyer gets the
     * application context when there are parameters and the activity otherwise.
     */
    public static void logCustomEvent(String event, HashMap<String, String> params) {
        if (StatsReporter.logTest) return;
        if (params != null && !params.isEmpty()) {
            Bundle fbParams = new Bundle();
            Map<String, Object> afParams = new HashMap<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                fbParams.putString(entry.getKey(), entry.getValue());
                afParams.put(entry.getKey(), entry.getValue());
            }
            // fb
            GleeCore.getInstance().fbLoggerEvent(event, fbParams);
            // af
            AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity().getApplicationContext(), event, afParams);
            // 头条
            org.json.JSONObject msg = new org.json.JSONObject();
            // A JSONException is only logged. The event is still sent with whatever entries were
            // added before it.
            try {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    msg.put(entry.getKey(), entry.getValue());
                }
            } catch (JSONException e) {
                Log.e("toutiao", "custom log failed", e);
            }
            com.ss.android.b.e.a_2.a(event, msg);
        } else {
            // fb
            GleeCore.getInstance().fbLoggerEvent(event);
            // af
            AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), event, null);
            // 头条
            com.ss.android.b.e.a_2.a(event, new org.json.JSONObject());
        }
    }

    /**
     * The login type goes to AppsFlyer under loginType and to the third library. The Facebook
     * event carries no parameters.
     */
    public static void logLogin(String type) {
        if (StatsReporter.logTest) return;
        Map<String, Object> map = new HashMap<>();
        map.put("loginType", type);
        // fb
        GleeCore.getInstance().fbLoggerEvent("fb_mobile_login");
        // af
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_login", map);
        // 头条: 登陆打点
        b_2.a(type, true);
    }

    /**
     * Reports only to AppsFlyer and Facebook, under their own registration-method keys; no other
     * library gets this event.
     */
    public static void logRegister(String type) {
        if (StatsReporter.logTest) return;
        Map<String, Object> map = new HashMap<>();
        map.put("af_registration_method", type);
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_complete_registration", map);

        //---fb
        Bundle fbParams = new Bundle();
        fbParams.putString("fb_registration_method", type);
        GleeCore.getInstance().fbLoggerEvent("fb_mobile_complete_registration", fbParams);

    }


    /**
     * AppsFlyer gets price as af_price inside the map. Facebook gets it as a separate argument to
     * GleeCore's logger, outside the bundle. For example, price 6.0 and quantity 1 give af_price
     * 6.0, af_quantity 1, fb_num_items 1 and a logger value of 6.0.
     */
    public static void logRequestPay(String productId, double price, int quantity, String currency) {
        if (StatsReporter.logTest) return;
        Map<String, Object> map = new HashMap<>();
        map.put("af_price", price);
        map.put("af_content_id", productId);
        map.put("af_quantity", quantity);
        map.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_initiated_checkout", map);

        //---fb
        Bundle fbParams = new Bundle();
        fbParams.putString("fb_content_id", productId);
        fbParams.putInt("fb_num_items", quantity);
        fbParams.putString("fb_currency", currency);
        GleeCore.getInstance().fbLoggerEvent("fb_mobile_initiated_checkout", price, fbParams);
    }

    /**
     * isTest is a boxed Boolean, and the call below unboxes it, so null throws. AppsFlyer receives
     * revenue and price separately.
     */
    public static void logPurchased(String productId, double revenue, double price, int quantity, String currency, String channel, Boolean isTest) {
        if (StatsReporter.logTest) return;
        //---af
        Map<String, Object> afParams = new HashMap<>();
        afParams.put("af_revenue", revenue);
        afParams.put("af_price", price);
        afParams.put("af_quantity", quantity);
        afParams.put("af_content_id", productId);
        afParams.put("af_currency", currency);
        AppsFlyerLib.getInstance().trackEvent(Cocos2dxHelper.getActivity(), "af_purchase", afParams);

        //---fb
        GleeCore.getInstance().fbLoggerPurchase((float) revenue, "USD");

        //---toutiao 支付打点
        String fromSource = productId;
        // productId is passed twice, as itself and as fromSource. The price is truncated to int,
        // so 6.99 becomes 6.
        b_2.a(channel, productId, fromSource, quantity, "unknown", currency, isTest, (int) price);
    }

}
