package com.dravitia.gleesdk.utils

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import org.cocos2dx.lib.Cocos2dxHelper

object PermissionUtil {
    /**
     * Opens this app's settings screen, where its permissions are set. Throws when no screen can
     * be opened.
     */
    fun gotoPermissionSetting() {
        val activity = Cocos2dxHelper.getActivity()
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.packageName, null))
        activity.startActivity(intent)
    }
}
