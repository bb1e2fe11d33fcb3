/*
 * Registers six bridge action names, each beginning "pushwrapper:", with their handler objects,
 * and holds the permission helpers those handlers call. Permission is read through
 * NotificationManagerCompat for the current Cocos2dx activity. When notifications are off,
 * checkUserNotificationEnable shows a dialog. Its positive button leads, via GotoSettingsListener,
 * to gotoSystemSettings, and closing it leads, via HideNavigationListener, to hideNavigationBar.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.support.v4.app.NotificationManagerCompat
import android.util.Log
import com.dravitia.resources.Res
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import org.cocos2dx.lib.Cocos2dxHelper
import org.cocos2dx.lib.Utils

object LocalPushWrapper {
    fun registerActions() {
        BridgeAPI.registerAction("pushwrapper:initLocalNotice", InitLocalNoticeAction)
        BridgeAPI.registerAction("pushwrapper:addLocalNotices", AddLocalNoticesAction)
        BridgeAPI.registerAction("pushwrapper:removeLocalNoticeWithID", RemoveLocalNoticeAction)
        BridgeAPI.registerAction("pushwrapper:removeAllLocalNotices", RemoveAllLocalNoticesAction)
        BridgeAPI.registerAction("pushwrapper:requireLocalNoticePermission", RequestNoticePermissionAction)
        BridgeAPI.registerAction("pushwrapper:isLocalNoticeEnabled", IsNoticeEnabledAction)
    }
    /**
     * 判断用户是否打开系统通知权限
     */
    fun isUserNotificationEnabled(): Boolean {

        val notificationManagerCompat = NotificationManagerCompat.from(Cocos2dxHelper.getActivity())
        // Reflects the app-wide notification switch the user sets in system settings; it does not
        // ask for anything.
        return notificationManagerCompat.areNotificationsEnabled()

    }

    fun hideNavigationBar() {
        Utils.hideVirtualButton()
    }

    fun checkUserNotificationEnable() {
        val isEnabled = isUserNotificationEnabled()
        // Does nothing when notifications are already on, so callers may run it at any time.
        if (!isEnabled) {
            val activity = Cocos2dxHelper.getActivity()
            val builder = AlertDialog.Builder(activity, android.R.style.Theme_Material_Light_Dialog_Alert)
                .setTitle(activity.getString(Res.StringRes.dialog_title_notification))
                .setMessage(activity.getString(Res.StringRes.tip_need_notification_permission_content))
                .setPositiveButton(activity.getString(Res.StringRes.dialog_sure), GotoSettingsListener)
                .setNegativeButton(activity.getString(Res.StringRes.dialog_cancel), null)
                .setOnDismissListener(HideNavigationListener)
            // The negative button has no listener and only closes the dialog. Any way of closing
            // it fires the dismiss listener.
            builder.show()

        }
    }

    fun gotoSystemSettings() {
        val intent = Intent()
        val activity = Cocos2dxHelper.getActivity()
        val packageName = activity.packageName
        val appInfo = activity.applicationInfo

        try {
            // Opens the app's notification settings. APP_PACKAGE is read on Android 8.0 and later,
            // while app_package and app_uid are read by older settings screens.
            intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
            intent.putExtra("android.provider.extra.APP_PACKAGE", packageName)
            intent.putExtra("android.provider.extra.CHANNEL_ID", appInfo.uid)
            intent.putExtra("app_package", packageName)
            intent.putExtra("app_uid", appInfo.uid)
            activity.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            // If no activity handles that action, the same intent is retargeted to the app details
            // screen with a package: URI. The extras added above stay on it.
            try {
                // 退回到应用详情设置界面
                intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                intent.data = Uri.fromParts("package", packageName, null)
                activity.startActivity(intent)
            } catch (e1: Exception) {
                Log.e("pushwrapper", "打开推送权限设置界面失败")
                e1.printStackTrace()
            }

        }
    }

}
