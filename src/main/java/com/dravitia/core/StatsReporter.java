/*
 * Posts analytics JSON over HTTP using static state set by `configure`: base URLs, the app id and
 * a test flag. Until `configure` runs, both commit methods return without sending.
 * `commitActivation` posts install and device info once and retries every 5 seconds after each
 * failure. `commitCommonLog` adds app and device fields to an event and posts it once, with no
 * retry, and the two event helpers build on it. The online timer counts seconds on a timer thread
 * and reports elapsed time at intervals that double up to a cap.
 */
package com.dravitia.core;

import android.os.Handler;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import d.aa;
import d.ab;
import d.e_2;
import d.f;
import d.v;
import d.w;
import d.z;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

	public class StatsReporter{
		static String logUrl;
		static String activationUrl;
		static String appId;
		public static boolean logTest;
		
		public static void configure(String logUrl, String appId, boolean logTest, String activationUrl){
			// An empty or null log URL leaves every field unset, which also disables activation,
			// because `activationUrl` stays null.
			if(logUrl == null || logUrl.compareTo("") == 0){
				return;
			}
			
			StatsReporter.logUrl = logUrl;
			// A trailing slash lets endpoint paths be appended directly, so a base of "/api"
			// becomes "/api/log/commonCommit".
			if(!StatsReporter.logUrl.endsWith("/")) StatsReporter.logUrl += "/";
			
			StatsReporter.activationUrl = activationUrl;
			if(!StatsReporter.activationUrl.endsWith("/")) StatsReporter.activationUrl += "/";
			
			StatsReporter.appId = appId;
			StatsReporter.logTest = logTest;
		}
		
		public static void commitActivation(){
			if(activationUrl == null || activationUrl.compareTo("") == 0){
				return;
			}
			
			final String url = activationUrl;
			JSONObject jo = new JSONObject();
			JSONObject dat = new JSONObject();

			dat.put("installTime", GleeCore.getInstallTime());
			dat.put("clientSystemInfo", buildClientInfo());
			jo.put("appId", appId);
			if(logTest) jo.put("logTest", logTest);
			jo.put("data", dat);
			
			final String body = jo.toJSONString();
			
			Log.d("commitActive", body);
			
			// retries every 5 seconds until the activation request gets a response
			final Runnable	retry = new Runnable(){
				@Override
				public void run(){
					// `self` keeps a reference to this runnable so the delayed retry runs the
					// whole request again, with the same body.
					final Runnable self = this;
					
					w 	okhttp = new w();
					z post = new z.a_2().a(url+"user/activation").a(aa.a(v.a("application/json;charset=utf-8"), body)).b();
					
					okhttp.a(post).a(new f(){
						
						@Override
						public void a(e_2 call, IOException e) {
							Log.d("logcommit", "fail");
							
							GleeCore.getInstance().mAct.runOnUiThreadSafe(new Runnable(){
								@Override
								public void run() {
									// `new Handler()` binds to the current thread's Looper, so it
									// is created inside the runnable posted to the UI thread.
									// Retries continue with no limit until a response arrives.
									Handler handler =	new Handler();
									
									handler.postDelayed(new Runnable(){
										@Override
										public void run() {
											self.run();
										}
									}, 5000);
								}});
							
						}
	
						@Override
						public void a(e_2 call, ab response) throws IOException {
							Log.d("logcommit", "" + response.b() + " " + response.c() + " " + response.d() + " " + response.g().e());
						}
					});
				}};
			
			retry.run();	
		}

		/**
		 * Builds a fresh object on each call, so `t` is the time of that call.
		 */
		public static JSONObject buildClientInfo(){
			JSONObject dat = new JSONObject();

			dat.put("brand", GleeCore.getBrand());
			dat.put("deviceId", GleeCore.getDeviceId());
			dat.put("gameDeviceId", GleeCore.getGameDeviceId());
			dat.put("model", GleeCore.getModel());
			dat.put("versionName", GleeCore.getVersionName());
			dat.put("versionCode", GleeCore.getVersionCode());
			dat.put("channel", GleeCore.getChannel());
			dat.put("country", GleeCore.getCountry());
			dat.put("t", System.currentTimeMillis());
			dat.put("installTime", GleeCore.getInstallTime());
			dat.put("imei", GleeCore.getIMEI());
			dat.put("platform", "android");
			dat.put("packageName", GleeCore.getPackageName());
			dat.put("packageTag", GleeCore.getPackageTag());
			
			return dat;
		}
		
		/**
		 * Adds fields to the caller's object in place. The object is then nested under `data` in
		 * an envelope with the fixed point value 404 and a send time.
		 */
		public static void commitCommonLog(JSONObject jo){
			
			if(logUrl == null){
				return;
			}
			
			jo.put("appId", appId);
			jo.put("isNewInstall", GleeCore.isNewInstall());
			if(logTest) jo.put("logTest", logTest);
			jo.put("installTime", GleeCore.getInstallTime());
			jo.put("systemInfo", buildClientInfo());
			
			JSONObject dat = new JSONObject();
			dat.put("point", 404);
			dat.put("data", jo);
			dat.put("t", System.currentTimeMillis());
			
			final String body = dat.toJSONString();
			
			Log.d("logcommit", body);
			
			w					okhttp = new w();
			z	post = new z.a_2().a(logUrl + "log/commonCommit").a(aa.a(v.a("application/json;charset=utf-8"), body)).b();
			
			okhttp.a(post).a(new f(){

				@Override
				public void a(e_2 call, IOException e) {
					Log.d("logcommit", "fail");
				}

				@Override
				public void a(e_2 call, ab response) throws IOException {
					Log.d("logcommit", "" + response.b() + " " + response.c() + " " + response.d() + " " + response.g().e());
				}
			});
		}
		
		public static void logNamedEvent(int index, String eventName){
			JSONObject jo = new JSONObject();
			// Event id 1 marks named events, and `logEventLongValue` uses 10.
			jo.put("eventId", 1);
			jo.put("index", index);
			jo.put("eventName", eventName);
			commitCommonLog(jo);
		}
		
		public static void logEventLongValue(int value){
			JSONObject jo = new JSONObject();
			jo.put("eventId", 10);
			jo.put("eventLongValue", value);
			commitCommonLog(jo);			
		}
		
        /**
         * These fields are shared between the timer thread and the start and stop calls, and they
         * persist for the life of the process.
         */
        static boolean  timerRunning = false;
        static int      secondsSinceReport = 0;
        static int      totalOnlineSeconds = 0;
        static int      reportInterval = -1;
        static int      maxReportInterval = -1; 
        static Timer 	onlineTimer;
        public static void startOnlineTimer(){
        	if(GleeCore.getOnlineLoopTime() == 0){
				Log.d("logcommit", "onlineLoopTime is 0");
        		return;
        	}
        	
        	timerRunning = true;
        	
        	if(maxReportInterval == -1){
        		// Loop time 8 gives a cap of 480 seconds and a first interval of 480/16 = 30. Loop
        		// time 1 gives 60/16 = 3, which is raised to the 5-second floor.
        		maxReportInterval = (int)(GleeCore.getOnlineLoopTime()*60);
        	}
        	
        	if(reportInterval == -1){
        		reportInterval = maxReportInterval/16;
       			if(reportInterval < 5) reportInterval = 5;
        	}
        	
        	// Only one Timer is ever created. Restarting after a stop just sets the flag again,
        	// and the counters and current interval carry on from where they were.
        	if(onlineTimer == null){
        		onlineTimer = new Timer();
        		// Ticks once a second after a 500 ms delay. Each tick adds one second to both
        		// counters.
        		onlineTimer.schedule(new TimerTask() {
					@Override
					public void run() {
						if(!timerRunning)return;
						++secondsSinceReport;
						++totalOnlineSeconds;
						
						if(secondsSinceReport >= reportInterval){
							// The interval doubles before each report. With a cap of 480 this
							// gives reports at 30, 60, 120, 240, 480, then every 480 seconds.
							reportInterval = Math.min(maxReportInterval, reportInterval*2);
							StatsReporter.logEventLongValue(secondsSinceReport);
							secondsSinceReport = 0;
						}
						
					}
				}, 500, 1000);
        	}
        }
        
        public static void stopOnlineTimer(){
        	// The timer thread keeps ticking but returns early, so counting pauses without
        	// cancelling the Timer.
        	timerRunning = false;
        }
	}
