/*
 * Runs an AndroidX biometric prompt and acts on a successful match using the user info stored by
 * BiometricsAuthentication. In enrollment mode it posts the supplied success event and turns on
 * biometric login, unless EasyManager says to block the login; otherwise it logs in with the
 * stored account. With too little stored info it opens the biometrics configuration screen. The
 * context must be a FragmentActivity, as the prompt is built on it.
 */
package com.q2.app.core.ui.login;

import android.content.Context;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.BiometricsAuthenticationSuccessEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.login.BiometricsAuthentication;

import java.util.ArrayList;
import java.util.concurrent.Executor;

public class Q2BioMetricAuthentication {

    private Context context;
    private BiometricPrompt biometricPrompt;
    /**
     * Chooses between the enrollment and login paths in onSuccessfulAuthentication; it is set only
     * by the constructor.
     */
    private boolean isEnrollment = false;
    private BiometricsAuthenticationSuccessEvent biometricsAuthenticationSuccessEvent;

    public Q2BioMetricAuthentication(Context context, boolean isEnrollment, BiometricsAuthenticationSuccessEvent successEvent) {
        this.context = context;
        this.isEnrollment = isEnrollment;
        this.biometricsAuthenticationSuccessEvent = successEvent;
    }

    private void onSuccessfulAuthentication() {
        BiometricsAuthentication biometricAuth = new BiometricsAuthentication(context);
        ArrayList<String> userInfo = biometricAuth.getTouchUserInfo();
        // At least two entries are needed: index 0 goes to the block check and is the first
        // argument of verifyAccountAndLogin, index 1 its second; with zero or one entry the user
        // is sent to configure biometrics.
        if(userInfo.size() > 1) {
            if(isEnrollment) {
                // When the check says to block, nothing is posted and the login flag is left
                // unchanged.
                if(!EasyManager.getInstance(context).shouldEasySolutionsBlockLogin(userInfo.get(0))) {
                    // The success event is posted before the stored biometric login flag is set to
                    // true.
                    ObserverBus.getInstance().postToDefault(biometricsAuthenticationSuccessEvent);
                    new Storage(context).setTouchIdLogin(true);
                }
            } else {
                biometricAuth.verifyAccountAndLogin(userInfo.get(0), userInfo.get(1));
            }
        } else {
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null));
        }
    }

    public void authenticateWithBioMetrics() {

        // The main executor delivers the callbacks on the UI thread, so the bus posts and
        // navigation in onSuccessfulAuthentication run there.
        Executor executor = ContextCompat.getMainExecutor(context);

        BiometricPrompt.PromptInfo.Builder negativeAnswer = new BiometricPrompt.PromptInfo.Builder();
        negativeAnswer.setTitle(context.getResources().getString(R.string._t_mob_android_confirm_biometrics));
        negativeAnswer.setNegativeButtonText(context.getResources().getString(R.string._t_cancel));
        // No confirmation step follows a passive match, so success is reported as soon as the
        // biometric is recognised.
        negativeAnswer.setConfirmationRequired(false);
        BiometricPrompt.PromptInfo promptInfo = negativeAnswer.build();

        // The cast throws ClassCastException if the context is not a FragmentActivity, for example
        // an application context.
        biometricPrompt = new BiometricPrompt((FragmentActivity) context, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // 13: the negative button was pressed
                if (errorCode == 13) {
                    biometricPrompt.cancelAuthentication();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                // A rejected biometric leaves the prompt open for another try; no event is posted.
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                onSuccessfulAuthentication();
            }
        });
        // The prompt field is assigned before authenticate is called, so the error callback can
        // use it to cancel.
        biometricPrompt.authenticate(promptInfo);
    }
}
