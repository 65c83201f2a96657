/*
 * Hosts a screen with one switch that turns push notifications on or off for the signed-in user,
 * plus links to security alerts and to the sac enrollment flow. The activity is the passive View:
 * taps on the switch go to PushSettingsPresenter, which decides what to show and calls back into
 * this class for dialogs, navigation and the actual register or unregister work. The username
 * comes in through the launch intent and is read by the presenter through getLoggedInUserName. The
 * switch state is recomputed by the presenter every time the screen resumes.
 */
package com.q2.push.pushsettings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.q2.push.R;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.model.PushChannels;
import com.q2.push.enrollmentprompt.PushEnrollmentActivity;
import com.q2.push.interactor.PushInteractor;
import com.q2.push.interactor.PushInteractorImpl;
import com.q2.push.networking.PushWebserviceImpl;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.sdk_interfaces.SdkUtils;
import com.q2.sdk_interfaces.UIModule;

import org.json.JSONObject;

import timber.log.Timber;

public class PushSettingsActivity extends AppCompatActivity implements PushSettingsContract.View, UIModule
{
    /**
     * Intent extra key for the signed-in username; getIntent writes it and onCreate reads it back,
     * so both must use this same key.
     */
    private static final String LOGGED_IN_USERNAME = "com.q2.pushsettings.logged_in_username";
    private static final String TAG = "PushSettingsActivity";

    private RelativeLayout pageBackground;

    private SwitchCompat enableSwitch;
    private TextView enableSwitchTextView;
    private TextView enableSwitchDescriptionTextView;
    /**
     * Created in onCreate before any listener is set, so every switch callback finds a presenter.
     */
    private PushSettingsContract.Presenter presenter;
    private NotificationManagerCompat notificationManager;
    /**
     * Null if the activity was started without the username extra; the presenter compares it with
     * the stored active user.
     */
    private String loggedInUsername;

    private TextView securityAlertsTextView;
    private RelativeLayout securityAlertsLinkButton;
    private ImageView securityAlertsArrowForwardImage;

    private TextView sacTextView;
    private RelativeLayout sacLinkButton;
    private ImageView sacArrowForwardImage;

    private TextView headerTitleTextView;
    private ImageView closeButton;
    private RelativeLayout headerContainer;


    /**
     * Builds the launch intent carrying the username that this screen will manage push for.
     */
    public static Intent getIntent(Context context, String username)
    {
        Intent intent = new Intent(context, PushSettingsActivity.class);
        intent.putExtra(LOGGED_IN_USERNAME, username);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_push_settings);

        pageBackground = findViewById(R.id.push_settings_background);
        enableSwitchTextView = findViewById(R.id.push_settings_enable_textview);
        enableSwitchDescriptionTextView = findViewById(R.id.push_settings_enable_description_textview);
        enableSwitch = findViewById(R.id.push_settings_enable_switch);

        securityAlertsTextView = findViewById(R.id.push_settings_security_alerts_link_TextView);
        securityAlertsLinkButton = findViewById(R.id.push_settings_security_alerts_link_container);
        securityAlertsArrowForwardImage = findViewById(R.id.push_settings_security_alerts_ImageView);

        sacTextView = findViewById(R.id.push_settings_sac_link_TextView);
        sacLinkButton = findViewById(R.id.push_settings_sac_link_container);
        sacArrowForwardImage = findViewById(R.id.push_settings_sac_ImageView);

        headerTitleTextView = findViewById(R.id.push_settings_title);
        closeButton = findViewById(R.id.push_settings_close_button);
        headerContainer = findViewById(R.id.push_settings_header);

        // The presenter gets its own storage instance here; the push service methods create fresh
        // ones when they run.
        PushLocalStorage localStorage = new PushLocalStorage(this);
        notificationManager = NotificationManagerCompat.from(this);
        this.presenter = new PushSettingsPresenter(this, localStorage);

        // Read after the presenter exists but before onResume, where the presenter first asks for
        // it.
        loggedInUsername = getIntent().getStringExtra(LOGGED_IN_USERNAME);

        // Theming and hiding must run before the listeners are attached; hide2FAIfDisabled clears
        // the sac click listener, and setSacLinksListener then sets a new one on the hidden view.
        themeViews();
        hide2FAIfDisabled();
        setSwitchListener();
        setSecurityAlertsLinkListener();
        setSacLinksListener();
        setCloseButtonListener();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on first display and on every return from another screen or from OS settings, so
        // the switch always reflects current OS and stored push state.
        this.presenter.onViewInForeground();
    }

    @Override
    public Context getViewContext()
    {
        return this;
    }

    @Override
    public String getLoggedInUserName()
    {
        return this.loggedInUsername;
    }

    @Override
    public boolean notificationEnabledAtOS()
    {
        // Reflects the app-wide OS notification setting, which the user can change outside the app
        // at any time.
        return notificationManager.areNotificationsEnabled();
    }

    @Override
    public void setNotificationsEnabledSwitch(boolean isEnabled)
    {
        // setChecked fires the change listener, but the isPressed check in setSwitchListener keeps
        // these calls from reaching the presenter again.
        this.enableSwitch.setChecked(isEnabled);
    }

    @Override
    public void showNetworkError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(PushSettingsActivity.this);
        builder.setTitle(R.string._t_mob_push_error_toggle_title);
        builder.setMessage(R.string._t_mob_push_error_toggle);
        builder.setNeutralButton(R.string._t_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void showSecondUserError()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(PushSettingsActivity.this);
        builder.setTitle(R.string._t_mob_push_second_user_alert_title);
        builder.setMessage(R.string._t_mob_push_second_user_alert);
        builder.setNeutralButton(R.string._t_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * The presenter supplies the callback, so Cancel and Go to settings are handled there; the tag
     * lets the fragment manager tell the dialog apart.
     */
    @Override
    public void showNotificationSettings(OsPushNotificationSettingsDialog.PushOsNotificationSettingsDiaglogCallback callback)
    {
        OsPushNotificationSettingsDialog dialog = new OsPushNotificationSettingsDialog();
        dialog.setCallback(callback);
        dialog.show(getSupportFragmentManager(), "SETTINGS_DIALOG");
    }

    @Override
    public void showPushEnrollment()
    {
        // Opens enrollment for the same username this screen was launched with.
        startActivity(PushEnrollmentActivity.getIntent(this, getLoggedInUserName()));
    }

    @Override
    public void notifyResult(String routeTo)
    {
        // Hands a route string back to whichever activity started this one for a result, then
        // closes; for example the security alerts link returns "settings/alerts".
        Intent intent = new Intent();
        intent.putExtra("com.q2.module_interfaces.push.route_transition", routeTo);
        setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    public void startDevicePushService(final String deviceNickname, final PushChannels pushChannels, final PushInteractor.PushCallBack callBack)
    {
        // Getting the messaging token is asynchronous, so registration happens in the completion
        // listener and its outcome reaches the presenter only through callBack.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>()
        {
            @Override
            public void onComplete(Task<String> task)
            {
                // Check if the task was unsuccessful
                if (!task.isSuccessful())
                {
                    Timber.d(task.getException(), "Fetching FCM registration token failed");
                    // A failed task with no exception still reports failure, with an empty
                    // message.
                    callBack.onFailure(task.getException() != null ? task.getException().getMessage() : "");
                    return;
                }

                //get the token
                String token = task.getResult();
                PushWebserviceImpl pushWebservice = new PushWebserviceImpl();
                PushLocalStorage localStorage;
                // Registration needs the token, the nickname chosen by the presenter, the launch
                // username and the stored channels; the interactor reports back through the same
                // callback.
                localStorage = new PushLocalStorage(getViewContext());
                PushInteractor pushInteractor = new PushInteractorImpl(pushWebservice, localStorage);
                pushInteractor.enablePush(token, deviceNickname, loggedInUsername, pushChannels, callBack);
            }
        });
    }

    @Override
    public void start(Activity context, JSONObject data, int uiId)
    {
        // Launches a new instance of this screen for the SDK's current user, using request code 1,
        // so a later notifyResult reaches the calling activity.
        String currentUserName = SdkUtils.INSTANCE.getCurrentUserName();
        context.startActivityForResult(getIntent(context.getApplicationContext(), currentUserName), 1);
    }

    @Override
    public void stop()
    {
        finish();
    }

    @Override
    public void stopDevicePushService(final PushInteractor.PushCallBack callBack)
    {
        // Unregistration needs no token, so unlike startDevicePushService it runs at once without
        // waiting on an async call.
        PushWebserviceImpl pushWebservice = new PushWebserviceImpl();
        PushLocalStorage localStorage;
        localStorage = new PushLocalStorage(getViewContext());
        PushInteractor pushInteractor = new PushInteractorImpl(pushWebservice, localStorage);
        pushInteractor.disablePush(callBack);
    }

    private void hide2FAIfDisabled()
    {
        // When sac via push is not allowed, the switch description shows a different warning and
        // the sac link is removed from layout and made inert.
        if(!SdkUtils.INSTANCE.isSacViaPushAllowed())
        {
            enableSwitchDescriptionTextView.setText(getString(R.string._t_mob_push_non_2fa_auto_enroll_warning_label));
            sacLinkButton.setOnClickListener(null);
            sacLinkButton.setClickable(false);
            sacLinkButton.setVisibility(View.GONE);
        }
    }

    private void setCloseButtonListener()
    {
        closeButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
    }

    private void setSacLinksListener()
    {
        sacLinkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                showPushEnrollment();
            }
        });
    }

    private void setSecurityAlertsLinkListener()
    {
        securityAlertsLinkButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Leaves this screen and asks the caller to route to the alerts settings instead
                // of opening them here.
                notifyResult("settings/alerts");
            }
        });
    }

    private void setSwitchListener()
    {
        enableSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Only user touches count; programmatic setChecked calls from the presenter also
                // fire this listener, and without this check they would start or stop push again
                // in a loop.
                if (buttonView.isPressed())
                {
                    if (isChecked)
                    {
                        presenter.onPushEnabled();
                    }
                    else
                    {
                        presenter.onPushDisabled();
                    }
                }
            }
        });
    }
    private void themeViews()
    {
        AppColors colors = Theme.getThemeColors(this);
        pageBackground.setBackgroundColor(ColorParser.getColorFromColorString(colors.contentBackgroundColor));
        enableSwitchTextView.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor));
        enableSwitchDescriptionTextView.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor));
        securityAlertsTextView.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor));
        sacTextView.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor));
        DrawableCompat.setTint(securityAlertsArrowForwardImage.getDrawable(), ColorParser.getColorFromColorString(colors.contentTextColor));
        DrawableCompat.setTint(sacArrowForwardImage.getDrawable(), ColorParser.getColorFromColorString(colors.contentTextColor));
        headerTitleTextView.setTextColor(ColorParser.getColorFromColorString(colors.contentTextColor));
        DrawableCompat.setTint(closeButton.getDrawable(),ColorParser.getColorFromColorString(colors.contentTextColor));
        headerContainer.setBackgroundColor(ColorParser.getColorFromColorString(colors.contentBackgroundColor));

        // State lists match in order, so the first entry, state_checked, uses the on colour; the
        // empty state set matches anything else and gives the off colour.
        ColorStateList thumbStates = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{ColorParser.getColorFromColorString(colors.switchButtonColorOn), ColorParser.getColorFromColorString(colors.switchButtonColorOff)});
        enableSwitch.getThumbDrawable().setTintList(thumbStates);
        ColorStateList trackStates = new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}}, new int[]{ColorParser.getColorFromColorString(colors.switchButtonTrackColorOn), ColorParser.getColorFromColorString(colors.switchButtonTrackColorOff)});
        enableSwitch.getTrackDrawable().setTintList(trackStates);
    }
}
