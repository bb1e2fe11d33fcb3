/*
 * Registers two bridge actions that the Cocos2d-x game can call. One opens the app's system
 * settings, either directly or after a confirm dialog. The other reports which of a list of
 * runtime permissions are not granted and can also request them. Each handler reads its options
 * from a JSONObject and answers through its callback with a JSONObject, and caught exceptions go
 * into that result. Two standalone helpers check the debuggable flag and whether a given class is
 * the top activity.
 */
package com.dravitia.gleesdk.utils

import android.app.ActivityManager
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.dravitia.resources.Res
import com.dravitia.gleesdk.apiwrapper.bridgeapi.BridgeAPI
import com.linsh.utilseverywhere.g

import org.cocos2dx.lib.Cocos2dxHelper

object ServiceUtils {
  val TAG = "ServiceUtils"



  /**
   * Both handlers fetch the Cocos2dx activity when they are called, so the action names registered
   * here only work once that activity exists.
   */
  fun registerActions() {
    g.a(Cocos2dxHelper.getActivity())
    BridgeAPI.registerAction(
        "utils:gotoAppSystemSettings", SettingsActionHandler::showSettingsDialog
    )
    BridgeAPI.registerAction(
        "utils:checkAppSystemPermissions", PermissionCheckHandler::checkPermissions
    )
  }



  /**
   * Every result from this handler has two keys. "action" is "cancel" or "sure", and "crashed" is
   * true only when opening the settings threw.
   */
  private object SettingsActionHandler {
    private class CancelClickListener(
        private val callback: (JSONObject) -> Unit
    ) :  DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        val jsonRet = JSONObject()
        jsonRet["action"] = "cancel"
        jsonRet["crashed"] = false
        callback(jsonRet)
      }
    }

    private class SettingsClickListener(
        private val callback: (JSONObject) -> Unit
    ) : DialogInterface.OnClickListener {
      override fun onClick(dialog: DialogInterface?, which: Int) {
        var crashed = false
        try {
          PermissionUtil.gotoPermissionSetting()
        } catch (e: Exception) {
          Log.e(TAG, "goto settings crashed", e)
          crashed = true
        }

        val jsonRet = JSONObject()
        jsonRet["action"] = "sure"
        jsonRet["crashed"] = crashed
        callback(jsonRet)
      }
    }



    /**
     * When toShowChoices is false, the settings open at once and the callback runs before this
     * returns. When it is true, the callback waits for a button press, and setCancelable(false)
     * keeps back or outside taps from closing the dialog without a result. A missing "content"
     * shows an empty message.
     */
    fun showSettingsDialog(jsonParam: JSONObject, callback: (JSONObject) -> Unit) {
      val content = jsonParam.getString("content") ?: ""
      val toShowChoices = jsonParam.getBooleanValue("toShowChoices")
      val activity = Cocos2dxHelper.getActivity()
      if (toShowChoices) {
        val dialog = AlertDialog.Builder(
            activity, android.R.style.Theme_Material_Light_Dialog_Alert
        )
            .setTitle(Res.StringRes.tip_need_notification_permission_content)
            .setMessage(content)
            .setNegativeButton(Res.StringRes.dialog_cancel, CancelClickListener(callback))
            .setPositiveButton(Res.StringRes.dialog_goto_settings, SettingsClickListener(callback))
            .setCancelable(false)
            .create()
        // The window of a created dialog is used here for its fullscreen flag.
        dialog.window!!.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        dialog.show()
      } else {
        // This branch builds the same result shape as SettingsClickListener, so callers handle
        // both paths alike.
        var crashed = false
        try {
          PermissionUtil.gotoPermissionSetting()
        } catch (e: Exception) {
          Log.e(TAG, "goto settings crashed", e)
          crashed = true
        }

        val jsonRet = JSONObject()
        jsonRet["action"] = "sure"
        jsonRet["crashed"] = crashed
        callback(jsonRet)
      }
    }
  }



  private object PermissionCheckHandler {
    /**
     * The result holds "lackedPermissions" and "error", and "error" stays empty unless an
     * exception was caught. Below API 23 nothing is checked, so the list comes back empty. For
     * example, ["android.permission.CAMERA", ""] with the camera denied yields
     * ["android.permission.CAMERA"].
     */
    fun checkPermissions(jsonParam: JSONObject, callback: (JSONObject) -> Unit) {
      val activity = Cocos2dxHelper.getActivity()
      val permissions = jsonParam.getJSONArray("permissions") ?: JSONArray()
      val requestAtSameTime = jsonParam.getBooleanValue("requestAtSameTime")
      val lackedPermissions = JSONArray()
      val error = JSONObject()



      // Null or empty entries are skipped, and duplicate names are reported as many times as they
      // appear.
      fun getLackedPermissions(): List<String> {
        val list = ArrayList<String>()
        for (i in 0 until permissions.size) {
          val permission = permissions.getString(i)
          if (permission.isNullOrEmpty()) continue

          val res = activity.checkSelfPermission(permission)
          if (res != PackageManager.PERMISSION_GRANTED) {
            list.add(permission)
          }
        }

        return list
      }

      fun checkPermissionsUnseal() {
        val localPermissions = getLackedPermissions()
        // The list is filled before any request, so the result reflects the state at check time.
        // requestPermissions is asynchronous, and the callback does not wait for the user's
        // answer.
        lackedPermissions.addAll(localPermissions)
        if (localPermissions.isEmpty()) {
          Log.d(TAG, "all permission fetched")
          return
        }

        // request the missing permissions only when asked to
        if (requestAtSameTime) {
          activity.requestPermissions(localPermissions.toTypedArray(), 1024)
        }
      }



      try {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          checkPermissionsUnseal()
        }
      } catch (e: Exception) {
        Log.e(TAG, "checkPermissions failed", e)
        error["message"] = e.message
        error["stack"] = e.stackTraceToString()
      }

      val jsonRet = JSONObject()
      jsonRet["lackedPermissions"] = lackedPermissions
      jsonRet["error"] = error
      callback(jsonRet)
    }
  }



  fun isApkInDebug(context: Context): Boolean {
    try {
      val info = context.applicationInfo
      // Infix "and" binds tighter than "!=", so this tests the masked debuggable bit. Any
      // exception yields false.
      return info.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
    } catch (e: Exception) {
      // nothing to do
    }
    return false
  }



  fun isActivityForeground(context: Context?, className: String): Boolean {
    if (context == null || TextUtils.isEmpty(className)) return false

    val am = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    // Only the top task is fetched, and its top activity's fully qualified class name must equal
    // className exactly.
    val list = am.getRunningTasks(1)
    if (list != null && list.size > 0) {
      val cpn = list[0].topActivity
      if (className == cpn?.className) {
        return true
      }
    }

    return false
  }
}
