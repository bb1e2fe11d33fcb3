/*
 * Cocos2d-x host activity that plugs the game's SDK wrappers into the Android lifecycle. onCreate
 * stores the static instance and applies an orientation workaround for translucent activities on
 * Android 8.0. Only when the activity is the task root does it build the Cocos view, then set up
 * service actions, GleeCore, login, analytics and install tracking in that order. Static update
 * callbacks post to the UI thread through instance and reach onLoadingComplete and
 * onLoadingProgress, which subclasses override. The other lifecycle overrides pass each event on
 * to the core, ad and payment modules.
 */
package com.dravitia.gleesdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.a.a.g.c_2;
import com.dravitia.resources.Res;
import com.dravitia.core.GleeCore;
import com.dravitia.core.StatsReporter;
import com.dravitia.gleesdk.apiwrapper.gdtadvertv2.GdtModulesV2;
import com.dravitia.gleesdk.apiwrapper.ironsrc.IronModules;
import com.dravitia.gleesdk.apiwrapper.login.Login;
import com.dravitia.gleesdk.apiwrapper.multiadverts.MultiAdvert;
import com.dravitia.gleesdk.apiwrapper.paysdk.PayWrapper;
import com.dravitia.gleesdk.apiwrapper.paysdk.WechatPay;
import com.dravitia.gleesdk.utils.ServiceUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GleeActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and not cleared in this class, so the static callbacks act on the latest
     * activity created. They do nothing while it is null.
     */
    public static GleeActivity instance = null;
    /**
     * Shown only if a subclass sets it through setLaunchingView before onCreate reaches
     * addContentView. It is set to null once hidden.
     */
    protected View mLaunchingView = null;

    /**
     * One handler for wake-up data, used both in onCreate and in onNewIntent; onDestroy sets it to
     * null.
     */
    c_2 wakeUpAdapter = new c_2() {
        @Override
        public void a(com.a.a.h.a_2 appData) {
            appData.a();
            appData.b();

            Log.d("OpenInstall", "getWakeUp : wakeupData = " + appData.toString());
        }
    };

    /**
     * Numbered events trace startup: 1 on create, 2 after the update check, 3 after the file list
     * download, 4 when loading finishes. The online timer starts here, and also in onResume once
     * Cocos exists.
     */
    public static void onCheckUpdateCallback() {
        StatsReporter.logNamedEvent(2, "热更新检查完成");
        StatsReporter.startOnlineTimer();
    }

    public static void onFileListDownloadCompleteCallback() {
        StatsReporter.logNamedEvent(3, "新文件列表下载完成");
    }

    public static void onLoadingCompleteCallback() {
        StatsReporter.logNamedEvent(4, "热更新完成");

        if (instance != null) {
            // run reads instance again, so it acts on whichever activity is current when the
            // runnable executes.
            instance.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    instance.onLoadingComplete();
                }
            });
        }
    }

    /**
     * Both lengths are passed on unchanged; turning them into a percentage is left to the
     * override.
     */
    public static void onLoadingProgressCallback(final int currentLen, final int totalLen) {
        if (instance != null) {
            instance.runOnUiThreadSafe(new Runnable() {
                @Override
                public void run() {
                    instance.onLoadingProgress(currentLen, totalLen);
                }
            });
        }
    }

    protected void onLoadingComplete() {
        // override in derived class.
    }

    protected void onLoadingProgress(int currentLen, int totalLen) {
        // override in derived class.
    }

    protected void setLaunchingView(View launchingView)
    {
        this.mLaunchingView = launchingView;
    }

    /**
     * The fade and the delayed removal both last 250 ms. The delayed step sets the view GONE and
     * drops the reference, so a second call does nothing. new Handler() binds to the calling
     * thread's looper, so call this from a thread that has one.
     */
    public void hideLaunchingView() {
        if (mLaunchingView != null)
        {
            mLaunchingView.animate().alpha(0).setDuration(250).start();

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    // Checked again because the field may have changed during the delay.
                    if (mLaunchingView != null) {
                        mLaunchingView.setVisibility(View.GONE);
                        mLaunchingView = null;
                    }
                }
            }, 250);
        }
    }

    /**
     * 判断是否为透明或浮动
     */
    private boolean isTranslucentOrFloating(){
        // Reads the hidden Window styleable array and the hidden
        // ActivityInfo.isTranslucentOrFloating by reflection. Any failure is printed and gives
        // false, which skips both Oreo workarounds.
        boolean isTranslucentOrFloating = false;
        try {
            int[] styleableRes = (int[]) Class.forName("com.android.internal.R$styleable")
                    .getField("Window").get(null);
            TypedArray ta = obtainStyledAttributes(styleableRes);
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    TypedArray.class);
            m.setAccessible(true);
            isTranslucentOrFloating = (boolean) m.invoke(null, ta);
            m.setAccessible(false);
            return isTranslucentOrFloating;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    /**
     * Applies only when SDK_INT equals 8.0 exactly. There the platform rejects a fixed orientation
     * request from a translucent or floating activity, so the call is dropped.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 上透明或浮动的 Activity 不设置屏幕方向
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()){
            Log.i("BUG", "avoid calling setRequestedOrientation when Oreo.");
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }
    /**
     * Uses reflection to set screenOrientation in the private mActivityInfo to UNSPECIFIED for
     * this instance. Returns false if the field cannot be read.
     */
    private boolean fixOrientation(){
        try{
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return  false;
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        instance = this;

        // Runs before super.onCreate, because the base class checks the orientation during its own
        // creation.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating()){
            Boolean result = fixOrientation();
            Log.i("BUG", "onCreate fixOrientation when Oreo, result = " + result);
        }

        super.onCreate(savedInstanceState);

        //不是任务栈的根 Activity 时，不进行任何操作，直接结束
        if(!isTaskRoot()){
            return;
        }

        // Reached only by the task root. A non-root instance returned above with none of this
        // setup, yet instance still points at it.
        if (mLaunchingView != null) {
            this.addContentView(mLaunchingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        onCreateCocos();

        ServiceUtils.INSTANCE.registerActions();

        // GleeCore is set up before AppsFlyerSDK.init, because initLogSDK reads GleeCore's channel
        // and game device id.
        GleeCore.getInstance().init(this);

        // Activation is committed here only when checkSelfPermission returns false. Otherwise it
        // is committed from onRequestPermissionsResult.
        if (!GleeCore.checkSelfPermission()) {
            // stats report
            StatsReporter.commitActivation();
        }

        Login.init();
        AppsFlyerSDK.init();


        // Install and wake-up handling runs only in the main process. Failures are logged so
        // startup continues.
        if (isMainProcess()) {
            try {
                // OpenInstall初始化
                com.a.a.a_2.a(this);

                // 唤醒数据的处理
                Intent mIntent = getIntent();
                com.a.a.a_2.a(mIntent, wakeUpAdapter);


                // 安装数据的处理
                com.a.a.a_2.a(new com.a.a.g.a_2() {
                    @Override
                    public void a(com.a.a.h.a_2 appData) {
                        appData.a();
                        appData.b();
                        Log.d("OpenInstall", "getInstall : installData = " + appData.toString());
                    }
                });
            } catch (Exception e) {
                Log.e(getApplicationInfo().packageName, "初始化openinstall失败:", e);
            }
        }

        StatsReporter.logNamedEvent(1, "启动激活");

        Log.d("DEVICE_ID", GleeCore.getDeviceId() + " " + GleeCore.getGameDeviceId());
    }

    // 是否是主进程
    public boolean isMainProcess() {
        // Finds this process by its pid and requires its name to equal the package name, which is
        // the default name of an app's main process.
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplicationInfo().packageName;
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser arguments are red, green, blue, alpha, depth and stencil bit sizes: RGB565
        // with no alpha, 16-bit depth and 8-bit stencil.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override
    protected void onResume() {
        super.onResume();

        GleeCore.getInstance().onResume();


        // The WeChat and GDT wrappers are resumed only when enabled.
        if (WechatPay.INSTANCE.getEnabled()) {
            WechatPay.INSTANCE.onResume();
        }

        if (GdtModulesV2.INSTANCE.getEnabled()) {
            GdtModulesV2.INSTANCE.onResume();
        }

        PayWrapper.INSTANCE.onPayResult(false);

        AppsFlyerSDK.logOnResume(this);
        // Restarts the online timer only once Cocos exists. On first launch, onCheckUpdateCallback
        // starts it.
        if (isCocosCreated()) {
            StatsReporter.startOnlineTimer();
        }
        MultiAdvert.INSTANCE.onResume();
        IronModules.INSTANCE.onResume(this);
    }

    @Override
    protected void onPause() {
        // Modules are paused and the online timer stopped before super.onPause, the reverse of
        // onResume, which calls super first.
        MultiAdvert.INSTANCE.onPause();
        IronModules.INSTANCE.onPause(this);
        GleeCore.getInstance().onPause();
        StatsReporter.stopOnlineTimer();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Exceptions are only logged, so wakeUpAdapter is still cleared. If a module throws,
        // super.onDestroy is skipped.
        try {
            MultiAdvert.INSTANCE.onDestroy();
            GleeCore.getInstance().onDestroy();

            super.onDestroy();
        } catch (Exception e) {
            Log.e("onDestroy", "onDestroy: " + e.toString());
        }

        wakeUpAdapter = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // MultiAdvert sees the result before the base class, and GleeCore after it.
        MultiAdvert.INSTANCE.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        GleeCore.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            // 唤醒数据的处理
            com.a.a.a_2.a(intent, wakeUpAdapter);
        } catch (Exception e) {
            Log.e(getApplicationInfo().packageName, "OpenInstall.getWakeUp失败", e);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStop() {
        // MultiAdvert stops before the base class, and GleeCore after it.
        MultiAdvert.INSTANCE.onStop();
        super.onStop();
        GleeCore.getInstance().onStop();
    }

    /**
     * super.onBackPressed is never called, so the activity finishes only through the dialog's
     * positive button; the negative button just dismisses.
     */
    @Override
    public void onBackPressed() {
        // 弹框询问用户是否退出
        Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
            @Override
            public void run() {
                AlertDialog mAlert = new AlertDialog.Builder(Cocos2dxHelper.getActivity(), android.R.style.Theme_Material_Light_Dialog_Alert)
                        .setTitle(Res.StringRes.exit_dialog_title)
                        .setMessage(Res.StringRes.exit_dialog_message)
                        .setPositiveButton(Res.StringRes.exit_dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Cocos2dxHelper.getActivity().runOnUiThreadSafe(new Runnable() {
                                    @Override
                                    public void run() {
                                        Cocos2dxHelper.getActivity().finish();
                                    }
                                });
                            }
                        })
                        .setNegativeButton(Res.StringRes.exit_dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        }).create();
                // The fullscreen flag is set on the dialog window before show.
                mAlert.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                mAlert.show();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // GleeCore starts after the base class and before MultiAdvert.
        GleeCore.getInstance().onStart();
        MultiAdvert.INSTANCE.onStart();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // stats report
        StatsReporter.commitActivation();

        // Only request code 80001 triggers GleeCore's googleLoginCallback.
        if (requestCode == 80001) {
            GleeCore.getInstance().googleLoginCallback();
        }
        MultiAdvert.INSTANCE.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
