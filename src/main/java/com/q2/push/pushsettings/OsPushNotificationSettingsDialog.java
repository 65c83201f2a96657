/*
 * A DialogFragment that builds an AlertDialog with a go-to-settings button and a cancel button.
 * Each button first tells the optional callback. The positive button then opens the system's
 * notification settings screen for this app's package. Closing the dialog with back or a touch
 * outside calls neither handler, so the callback hears nothing in that case.
 */
package com.q2.push.pushsettings;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.q2.push.R;

/**
 * Shown when push is switched on while the OS blocks this app's notifications: offers the OS
 * notification settings of the app, or cancelling. The callback hears which one the user chose.
 */
public class OsPushNotificationSettingsDialog extends DialogFragment {

    public interface PushOsNotificationSettingsDiaglogCallback {
        void onCancelClicked();

        void onGoToSettingsClicked();
    }

    /**
     * May be null; both button handlers check for it, so the dialog also works when no callback is
     * set.
     */
    private PushOsNotificationSettingsDiaglogCallback callback;

    public void setCallback(PushOsNotificationSettingsDiaglogCallback callback) {
        this.callback = callback;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string._t_mob_push_os_settings_title)
                .setMessage(R.string._t_mob_push_os_settings_body)
                .setPositiveButton(R.string._t_mob_push_os_settings_go, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The callback is told before the settings activity is started.
                        if (callback != null) {
                            callback.onGoToSettingsClicked();
                        }
                        // ACTION_APP_NOTIFICATION_SETTINGS with EXTRA_APP_PACKAGE opens the
                        // notification page of the named package, here this app's own, read from
                        // the fragment's context.
                        startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                                .putExtra(Settings.EXTRA_APP_PACKAGE, requireContext().getPackageName()));
                    }
                })
                .setNegativeButton(R.string._t_mob_push_os_settings_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Like any AlertDialog button, this one dismisses the dialog by itself;
                        // the cancel path only tells the callback.
                        if (callback != null) {
                            callback.onCancelClicked();
                        }
                    }
                })
                .create();
    }
}
