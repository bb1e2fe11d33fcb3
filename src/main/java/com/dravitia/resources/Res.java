/*
 * Collects the string ids for the SDK's exit, notification-permission and settings dialogs, copied
 * from com.dravitia.res.R. Each field mirrors one R.string entry under the same name, so a string
 * added or renamed there needs its field changed here too.
 */
package com.dravitia.resources;

import com.dravitia.res.R;

/**
 * The string ids the SDK's dialogs show.
 */
public final class Res {
    public static final class StringRes {
        public static final int exit_dialog_title = R.string.exit_dialog_title;
        public static final int exit_dialog_message = R.string.exit_dialog_message;
        public static final int exit_dialog_ok = R.string.exit_dialog_ok;
        public static final int exit_dialog_cancel = R.string.exit_dialog_cancel;
        public static final int tip_need_notification_permission_content = R.string.tip_need_notification_permission_content;
        public static final int dialog_cancel = R.string.dialog_cancel;
        public static final int dialog_goto_settings = R.string.dialog_goto_settings;
        public static final int dialog_title_notification = R.string.dialog_title_notification;
        public static final int dialog_sure = R.string.dialog_sure;
    }
}
