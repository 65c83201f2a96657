/*
 * Decides what happens when the push switch is toggled or the screen comes back to the foreground,
 * using the View for OS checks and UI and PushLocalStorage for the stored active user, push state
 * and channels. Enabling checks that push is not held by a different user, then that OS
 * notifications are on, and either opens enrollment or asks the user to visit OS settings. A flag
 * set when the user heads to OS settings makes the next onViewInForeground re-check and register
 * push on return.
 */
package com.q2.push.pushsettings;

import android.os.Build;

import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.model.PushChannels;
import com.q2.push.interactor.PushInteractor;

/**
 * Push Settings Presenter, defining business logic for Display of Enabling Push Service
 */
public class PushSettingsPresenter implements PushSettingsContract.Presenter
{
    private static final String TAG = "PushSettingsPresenter";

    private PushSettingsContract.View view;
    private PushLocalStorage localStorage;

    /**
     * Set only by the Go to settings choice and cleared on the next onViewInForeground, so the
     * special re-check runs once per trip to settings.
     */
    private boolean userReturningFromOsSettings;

    public PushSettingsPresenter(PushSettingsContract.View view, PushLocalStorage localStorage)
    {
        this.view = view;
        this.localStorage = localStorage;
        this.userReturningFromOsSettings = false;
    }

    @Override
    public void onPushEnabled()
    {
        // No stored active user means push is free to claim; otherwise it must belong to the user
        // shown here, for example stored "alice" with launch user "alice" passes and "bob" fails.
        if (localStorage.getActiveUsername() == null || view.getLoggedInUserName().equals(localStorage.getActiveUsername()))
        {
            if (view.notificationEnabledAtOS())
            {
                // The switch stays checked here; when the user comes back, onViewInForeground
                // resets it from stored state.
                view.showPushEnrollment();
            }
            else
            {
                view.showNotificationSettings(new OsPushNotificationSettingsDialog.PushOsNotificationSettingsDiaglogCallback()
                {
                    @Override
                    public void onCancelClicked()
                    {
                        view.setNotificationsEnabledSwitch(false);
                    }

                    @Override
                    public void onGoToSettingsClicked()
                    {
                        userReturningFromOsSettings = true;
                    }
                });
            }
        }
        else
        {
            //Push is registered to a different user
            view.showSecondUserError();
            view.setNotificationsEnabledSwitch(false);
        }
    }

    @Override
    public void onPushDisabled()
    {
        // Unregisters at once with no confirmation; the switch is already off from the tap and
        // callbacks do not change it.
        stopPushService();
    }

    @Override
    public void onViewInForeground()
    {
        if (userReturningFromOsSettings)
        {
            // The user may have left the setting off, so OS state is checked again rather than
            // assumed.
            if (view.notificationEnabledAtOS())
            {
                view.setNotificationsEnabledSwitch(true);
                startPushService();
            }
            else
            {
                view.setNotificationsEnabledSwitch(false);
            }
            userReturningFromOsSettings = false;
        }
        else
        {
            // A normal resume shows the switch on only if push is fully active for this user.
            view.setNotificationsEnabledSwitch(pushEnabledAndRegisterForActiveUser());
        }
    }

    private void startPushService()
    {
        // Reuses the stored active username as the device nickname; if none is stored,
        // Build.MODEL, the device model string, is used instead.
        String deviceNickname = localStorage.getActiveUsername();

        // if nickname is not populated, populate with the device
        if (deviceNickname == null)
        {
            deviceNickname = Build.MODEL;
        }

        PushChannels pushChannels = localStorage.getPushChannels();
        view.startDevicePushService(deviceNickname, pushChannels, new PushInteractor.PushCallBack()
        {
            @Override
            public void onSuccess()
            {
                view.setNotificationsEnabledSwitch(true);
            }

            @Override
            public void onFailure(String message)
            {
                view.setNotificationsEnabledSwitch(false);
                view.showNetworkError();
            }
        });
    }

    private void stopPushService()
    {
        view.stopDevicePushService(new PushInteractor.PushCallBack()
        {
            @Override
            public void onSuccess()
            {
                //no UI here
            }

            @Override
            public void onFailure(String message)
            {
                //no UI here
            }
        });
    }

    private boolean pushEnabledAndRegisterForActiveUser()
    {
        // All three must hold: OS notifications on, stored push state equal to 1, and the stored
        // active user equal to the launch user; for example state 1 with a different stored user
        // gives false.
        return view.notificationEnabledAtOS() && localStorage.getPushState() == 1 && view.getLoggedInUserName().equals(localStorage.getActiveUsername());
    }

}
