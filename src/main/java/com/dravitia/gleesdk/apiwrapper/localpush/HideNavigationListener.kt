/*
 * Once the permission dialog closes, by either button or back press, hides the virtual navigation
 * buttons again.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.content.DialogInterface

object HideNavigationListener: DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface?) {
        LocalPushWrapper.hideNavigationBar()
    }
}
