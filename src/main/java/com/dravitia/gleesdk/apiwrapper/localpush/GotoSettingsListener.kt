/*
 * Positive-button handler for the permission dialog: closes it, then opens the system notification
 * settings through LocalPushWrapper.
 */
package com.dravitia.gleesdk.apiwrapper.localpush

import android.content.DialogInterface

object GotoSettingsListener: DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
        LocalPushWrapper.gotoSystemSettings()
    }
}
