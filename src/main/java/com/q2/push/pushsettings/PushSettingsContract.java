/*
 * Declares the two halves of the push settings screen: the View that shows dialogs and runs push
 * register and unregister, and the Presenter that gets switch and lifecycle events and decides
 * what the View does.
 */
package com.q2.push.pushsettings;

import android.content.Context;

import com.q2.push.data.model.PushChannels;
import com.q2.push.interactor.PushInteractor;

public interface PushSettingsContract
{
    interface View
    {
        Context getViewContext();

        String getLoggedInUserName();

        boolean notificationEnabledAtOS();

        void setNotificationsEnabledSwitch(boolean isEnabled);

        void showNetworkError();

        void showNotificationSettings(OsPushNotificationSettingsDialog.PushOsNotificationSettingsDiaglogCallback callback);

        void showPushEnrollment();

        void showSecondUserError();

        void notifyResult(String routeTo);

        /**
         * Asynchronous; the result arrives only through callBack, which the presenter uses to set
         * the switch or show an error.
         */
        void startDevicePushService(final String deviceNickname, final PushChannels pushChannels, final PushInteractor.PushCallBack callBack);

        void stopDevicePushService( final PushInteractor.PushCallBack callBack);
    }

    interface Presenter
    {
        void onPushEnabled();

        void onPushDisabled();

        void onViewInForeground();
    }

}
