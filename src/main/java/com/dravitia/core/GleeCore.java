/*
 * Sets up the SDK from the game's activity and then serves as one process-wide singleton for
 * device, package and install facts. init reads its settings from application meta-data through
 * meta and metaFlag, configures StatsReporter, keeps a per-install UUID in shared preferences,
 * starts the Facebook logger and billing, and registers pay and advert modules as their flags
 * choose. The static getters all go through getInstance(), so they rely on init having set mCtx;
 * until then, channel, tag, loop time and game device id keep their empty or zero defaults.
 * Billing is bound in init and unbound in onDestroy, and purchase results reach it through
 * onActivityResult.
 */
package com.dravitia.core;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.dravitia.gleesdk.apiwrapper.adtiming.AdtModules;
import com.dravitia.gleesdk.apiwrapper.ironsrc.IronModules;
import com.dravitia.gleesdk.apiwrapper.localpush.LocalPushWrapper;
import com.dravitia.gleesdk.apiwrapper.multiadverts.MultiAdvert;
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapper;
import com.dravitia.gleesdk.apiwrapper.paysdk.WechatPay;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import org.cocos2dx.lib.Cocos2dxActivity;

	/**
	 * Wires the SDK to the game's activity: settings from the manifest's meta-data, stats, billing
	 * and the modules' bridge actions. GleeActivity.onCreate calls init.
	 */
	public class GleeCore{
		private static final String META_PREFIX = "com.dravitia.gleesdk.GleeActivity.";
		private static final int PERMISSION_REQUEST = 1000;
		private static final String[] NEEDED_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};
		/**
		 * Shared by every static getter below; its fields stay at their defaults until init runs.
		 */
		private static GleeCore instance;

		/**
		 * Both hold the activity passed to init; mAct is the same object cast to Cocos2dxActivity,
		 * so init throws ClassCastException for any other activity.
		 */
		public Context mCtx;
		public Cocos2dxActivity mAct;
		/**
		 * Set by requestPay; a second request replaces the callback of the first.
		 */
		public PayCallback mPayCallback;

		private AppEventsLogger fbLogger;
		private String channel = "";
		private String packageTag = "";
		private int onlineLoopTime = 0;
		/**
		 * Set by init: the stored id, or a new random UUID on first run, which also sets
		 * newInstall.
		 */
		private String gameDeviceId = "";
		private boolean newInstall = false;

		public enum LoginType{
			WECHAT,
			GOOGLE,
			FACEBOOK,
			GUEST
		}

		public static GleeCore getInstance(){
			if(instance == null){
				instance = new GleeCore();
			}
			return instance;
		}

		public void init(Activity activity){
			mCtx = activity;
			mAct = (Cocos2dxActivity) activity;

			// meta gives an empty string for any missing key, so StatsReporter receives empty
			// strings rather than null, and metaFlag reads a missing flag as false.
			StatsReporter.configure(meta("STATS_LOG_URL"), meta("STATS_APP_ID"), metaFlag("LOG_TEST"), meta("STATS_ACTIVATION_URL"));
			channel = meta("CHANNEL");
			packageTag = meta("PACKAGE_TAG");
			try {
				// meta turns an Integer 5 into "5", which parses to 5; a missing value gives "",
				// and a float such as 5.5 gives "5.5", and both land in the catch as 0.
				onlineLoopTime = Integer.parseInt(meta("ONLINE_LOOP_TIME"));
			} catch (NumberFormatException e) {
				onlineLoopTime = 0;
			}
			SharedPreferences prefs = activity.getSharedPreferences("gleecore", Context.MODE_PRIVATE);
			gameDeviceId = prefs.getString("gameDeviceId", "");
			// An empty stored id means none was saved before, so this run counts as a new install.
			if(gameDeviceId.isEmpty()){
				gameDeviceId = UUID.randomUUID().toString();
				prefs.edit().putString("gameDeviceId", gameDeviceId).apply();
				newInstall = true;
			}

			FacebookSdk.sdkInitialize(activity.getApplicationContext());
			fbLogger = AppEventsLogger.newLogger(activity);

			// Bound here and unbound in onDestroy; the purchase, consume and query calls below all
			// go through this same BillingManager.
			BillingManager.getInstance().bindToService();

			LocalPushWrapper.INSTANCE.registerActions();

			// One app configuration uses one pay entry and one advert module, as its flags choose.
			WechatPay.INSTANCE.setEnabled(metaFlag("WECHAT_PAY_ENABLED"));
			// With the wrapper on, WechatPay is registered under it as "WechatPay"; with the
			// wrapper off, WechatPay registers its own actions, and with both flags off this block
			// registers no pay action.
			if(metaFlag("PAY_WRAPPER_ENABLED")){
				PayWrapper.INSTANCE.registerActions();
				if(WechatPay.INSTANCE.getEnabled()){
					WechatPay.INSTANCE.init();
					PayWrapper.INSTANCE.registerPay("WechatPay", WechatPay.INSTANCE);
				}
			}else if(WechatPay.INSTANCE.getEnabled()){
				WechatPay.INSTANCE.registerActions();
			}

			// IronModules registers its actions whatever its flag, after the flag is handed to it;
			// AdTiming and multi-advert start only when their own flags are true.
			IronModules.INSTANCE.setEnabled(metaFlag("IRONSOURCE_ENABLED"));
			IronModules.INSTANCE.registerActions();
			if(metaFlag("ADTIMING_ENABLED")){
				AdtModules.INSTANCE.registerActions();
			}
			if(metaFlag("MULTI_ADVERT_ENABLED")){
				MultiAdvert.INSTANCE.init();
			}
		}

		// Unlike BridgeAPI.getMetaValue (getString), this reads the typed values aapt makes of
		// "true" and numbers in the manifest.
		private String meta(String key){
			// Meta-data is read afresh on each call under META_PREFIX + key; a null bundle, an
			// absent key or an unresolved package all give an empty string.
			try {
				Bundle metaData = mCtx.getPackageManager().getApplicationInfo(mCtx.getPackageName(), PackageManager.GET_META_DATA).metaData;
				Object value = metaData == null ? null : metaData.get(META_PREFIX + key);
				return value == null ? "" : value.toString();
			} catch (PackageManager.NameNotFoundException e) {
				return "";
			}
		}

		/**
		 * Only text equal to "true" in any letter case counts; a missing key gives "" and so
		 * false.
		 */
		private boolean metaFlag(String key){
			return Boolean.parseBoolean(meta(key));
		}

		public void onResume(){}

		public void onPause(){}

		public void onStart(){}

		public void onStop(){}

		/**
		 * Pairs with bindToService in init.
		 */
		public void onDestroy(){
			BillingManager.getInstance().unbindFromService();
		}

		public void onActivityResult(int requestCode, int resultCode, Intent data){
			// Results with any other request code are not forwarded to billing.
			if(requestCode == 1229){
				BillingManager.getInstance().onPurchaseResult(requestCode, resultCode, data);
			}
		}

		/**
		 * Asks for the permissions the SDK needs that are not granted yet; true when it asked, and
		 * the answer then comes to GleeActivity.onRequestPermissionsResult.
		 */
		public static boolean checkSelfPermission(){
			// Uses the activity kept by init, so init must have run first.
			Activity activity = (Activity) getInstance().mCtx;
			List<String> lacked = new ArrayList<>();
			for(String permission : NEEDED_PERMISSIONS){
				if(ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED){
					lacked.add(permission);
				}
			}
			// Returns false when every needed permission is already granted, so the caller can go
			// on at once; with READ_PHONE_STATE granted, nothing is requested.
			if(lacked.isEmpty()){
				return false;
			}
			ActivityCompat.requestPermissions(activity, lacked.toArray(new String[0]), PERMISSION_REQUEST);
			return true;
		}

		/** The answer to the permission request of a Google login; no login is started here. */
		public void googleLoginCallback(){
			Log.d("GleeCore", "googleLoginCallback");
		}

		/**
		 * fbLogger is created in init, so these logging calls need init first.
		 */
		public void fbLoggerEvent(String name){
			fbLogger.logEvent(name);
		}

		public void fbLoggerEvent(String name, Bundle params){
			fbLogger.logEvent(name, params);
		}

		public void fbLoggerEvent(String name, double valueToSum, Bundle params){
			fbLogger.logEvent(name, valueToSum, params);
		}

		public void fbLoggerPurchase(float amount, String currency){
			// The float goes through BigDecimal.valueOf(double), so 0.99f becomes
			// 0.9900000095367432; Currency.getInstance throws for a code that is not ISO 4217.
			fbLogger.logPurchase(BigDecimal.valueOf(amount), Currency.getInstance(currency));
		}

		public void requestPay(String sku, PayCallback callback){
			mPayCallback = callback;
			BillingManager.getInstance().purchase(sku);
		}

		public void consumePurchase(String purchaseToken, ConsumeCallback callback){
			BillingManager.getInstance().consumeItem(purchaseToken, callback);
		}

		public void queryItemInfo(String sku, String continuationToken, PurchaseCallback callback){
			BillingManager.getInstance().findPurchase(sku, continuationToken, callback);
		}

		/**
		 * A fresh PackageInfo stands in when the package cannot be found, so callers read 0 for
		 * times and code and a null versionName, which getVersionName turns into an empty string.
		 */
		private static PackageInfo packageInfo(){
			Context ctx = getInstance().mCtx;
			try {
				return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				return new PackageInfo();
			}
		}

		public static long getInstallTime(){
			return packageInfo().firstInstallTime;
		}

		public static boolean isNewInstall(){
			return getInstance().newInstall;
		}

		public static String getBrand(){
			return Build.BRAND;
		}

		public static String getModel(){
			return Build.MODEL;
		}

		public static String getDeviceId(){
			String id = Settings.Secure.getString(getInstance().mCtx.getContentResolver(), Settings.Secure.ANDROID_ID);
			// ANDROID_ID may be null, in which case callers get an empty string instead.
			return id == null ? "" : id;
		}

		/** One id kept for this install. */
		public static String getGameDeviceId(){
			// Empty until init has run.
			return getInstance().gameDeviceId;
		}

		/** Empty without the phone-state permission. */
		public static String getIMEI(){
			try {
				TelephonyManager tm = (TelephonyManager) getInstance().mCtx.getSystemService(Context.TELEPHONY_SERVICE);
				String imei = tm.getDeviceId();
				// A null from getDeviceId is also turned into an empty string.
				return imei == null ? "" : imei;
			} catch (SecurityException e) {
				return "";
			}
		}

		public static String getVersionName(){
			String name = packageInfo().versionName;
			return name == null ? "" : name;
		}

		public static int getVersionCode(){
			return packageInfo().versionCode;
		}

		public static String getChannel(){
			return getInstance().channel;
		}

		public static String getCountry(){
			// The default locale's country code, which may be empty.
			return Locale.getDefault().getCountry();
		}

		public static String getPackageName(){
			return getInstance().mCtx.getPackageName();
		}

		public static String getPackageTag(){
			return getInstance().packageTag;
		}

		/** Minutes between online-time reports; 0 turns the online timer off. */
		public static int getOnlineLoopTime(){
			return getInstance().onlineLoopTime;
		}
	}
