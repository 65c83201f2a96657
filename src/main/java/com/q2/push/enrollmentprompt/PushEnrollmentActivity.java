/*
 * Shows the prompt that asks the user to allow push notifications, with an optional SAC checkbox,
 * and returns the outcome to the activity that launched it. onCreate binds the views, builds a
 * PushEnrollmentPresenter over this activity, applies the theme and wires the buttons. Pressing
 * allow goes to the presenter, which calls back into generateFcmToken. The Firebase token then
 * goes back to the presenter, which ends in notifyPushEnrollmentResult setting the result and
 * finishing. Pressing deny first shows a confirmation dialog, and confirming disables push and
 * closes the screen; onResume refreshes the checkbox from stored channels.
 */
package com.q2.push.enrollmentprompt;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.Group;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.q2.push.R;
import com.q2.push.data.PushLocalStorage;
import com.q2.push.data.model.PushChannels;
import com.q2.push.data.model.PushCredential;
import com.q2.push.interactor.PushInteractor;
import com.q2.push.interactor.PushInteractorImpl;
import com.q2.push.networking.PushWebservice;
import com.q2.push.networking.PushWebserviceImpl;
import com.q2.push.pushservice.PushMessagingService;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.utils.ButtonTheme;
import com.q2.q2_ui_components.utils.ColorParser;
import com.q2.sdk_interfaces.SdkUtils;

import timber.log.Timber;

public class PushEnrollmentActivity extends AppCompatActivity implements PushEnrollmentContract
      .View {

  /**
   * Intent extra key for the active username, written by getIntent(Context, String) and read back
   * when the FCM token arrives.
   */
  private static final String ACTIVE_USERNAME = "com.q2.push.enrollmentprompt.active_username";

  /**
   * Carries the username as an extra so it is still available when the asynchronous token callback
   * fires later.
   */
  public static Intent getIntent(Context context, String activeUserName) {
    Intent intent = new Intent(context, PushEnrollmentActivity.class);
    intent.putExtra(ACTIVE_USERNAME, activeUserName);
    return intent;
  }

  private static final String TAG = "PushAcceptanceActivity";

  private PushEnrollmentContract.Presenter presenter;

  private TextView headerText;
  private ImageView closeButton;
  private TextView titleText;
  private TextView point1Text;
  private TextView point2Text;
  private TextView learnMoreText;
  private CheckBox useSacCheckBox;
  private androidx.constraintlayout.widget.Group sacGroup;
  private Button acceptedButton;
  private Button deniedButton;


  /**
   * Called by the presenter on each resume so the checkbox mirrors the SAC flag in the stored push
   * channels.
   */
  @Override
  public void set2FACheckBox(boolean isSacEnabled) {
    useSacCheckBox.setChecked(isSacEnabled);
  }

  @Override
  public Context getViewContext() {
    return this;
  }

  /**
   * Token retrieval is asynchronous, so this returns at once and the rest of enrollment continues
   * inside the completion listener.
   */
  @Override
  public void generateFcmToken(String deviceNickname, PushChannels pushChannels) {
    FirebaseMessaging.getInstance()
        .getToken()
        .addOnCompleteListener(
            new OnCompleteListener<String>() {
              @Override
              public void onComplete(Task<String> task) {
                // On failure, reports state 1 with an empty credential and the exception message,
                // or an empty string when there is no exception; notifyPushEnrollmentResult also
                // finishes the activity.
                if (!task.isSuccessful()) {
                  Timber.d(
                      task.getException(),
                      "Fetching FCM registration token failed");
                  notifyPushEnrollmentResult(1, new PushCredential("", ""),
                      task.getException() != null ? task.getException().getMessage() : "");
                  return;
                }
                String fcmToken = task.getResult();
                // getStringExtra returns null if the activity was started without this extra; the
                // value is passed as the presenter's third argument.
                String activeUsername = getIntent().getStringExtra(ACTIVE_USERNAME);
                presenter.onFcmTokenGenerated(fcmToken, deviceNickname, activeUsername,
                      pushChannels);
              }
            });
  }

  /**
   * Runs right after the token request is started, before the token is known.
   */
  @Override
  public void startDevicePushService() {
    PushMessagingService.setComponentEnabledSettings(this);
  }

  /**
   * Builds its own webservice, storage and interactor on each call instead of reusing the
   * presenter's, and leaves what happens afterwards to the supplied callback.
   */
  @Override
  public void stopDevicePushService(final PushInteractor.PushCallBack callBack) {
    PushWebserviceImpl webservice = new PushWebserviceImpl();
    PushLocalStorage localStorage = new PushLocalStorage(this);
    PushInteractor interactor = new PushInteractorImpl(webservice, localStorage);
    interactor.disablePush(callBack);
  }

  /**
   * The views must be bound before themeViews, hide2FAIfDisabled and the listener setup, because
   * those dereference the fields.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_push_enrollment_prompt);
    headerText = findViewById(R.id.push_enrollment_header);
    closeButton = findViewById(R.id.push_enrollment__close_button);
    titleText = findViewById(R.id.push_enrollment_title);
    point1Text = findViewById(R.id.push_enrollment_point_1_text);
    point2Text = findViewById(R.id.push_enrollment_point_2_text);
    learnMoreText = findViewById(R.id.push_enrollment_learn_more_text);
    useSacCheckBox = findViewById(R.id.push_enrollment_sac_checkbox);
    sacGroup = findViewById(R.id.sac_group);
    acceptedButton = findViewById(R.id.push_enrollment_allow_button);
    deniedButton = findViewById(R.id.push_enrollment_deny_button);
    PushLocalStorage pushLocalStorage = new PushLocalStorage(this);
    PushWebservice webservice = new PushWebserviceImpl();
    // The presenter keeps this activity as its view and calls back into it for every step.
    presenter = new PushEnrollmentPresenter(this, pushLocalStorage, webservice);
    themeViews();
    hide2FAIfDisabled();
    initCloseButtonListener();
    initLearnMoreOnClickedListener();
    initAcceptedButtonOnClickedListener();
    initDeniedButtonOnClickedListener();
  }

  /**
   * Cancel only dismisses the dialog and leaves the prompt open; confirm hands off to
   * presenter.onPushDenied, which disables push and closes the screen.
   */
  @Override
  public void displayAreYouSureAlert() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setMessage(R.string._t_mob_push_decline_alert_body);
    builder.setTitle(R.string._t_mob_push_decline_alert_title);
    builder
        .setNegativeButton(R.string._t_mob_push_decline_alert_cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            dialogInterface.cancel();
          }
        });
    builder
        .setPositiveButton(R.string._t_mob_push_decline_alert_confirm, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            presenter.onPushDenied();
          }
        });
    builder.show();
  }

  /**
   * Runs on every return to the foreground, including coming back from the learn-more screen, so
   * the checkbox is refreshed from storage each time.
   */
  @Override
  protected void onResume() {
    super.onResume();
    presenter.onViewInForeground();
  }

  /**
   * Only hides the group; the checkbox still exists, and its checked state, possibly set from
   * storage on resume, is still read when allow is pressed.
   */
  private void hide2FAIfDisabled() {
    if (!SdkUtils.INSTANCE.isSacViaPushAllowed()) {
      sacGroup.setVisibility(View.GONE);
    }
  }

  private void initAcceptedButtonOnClickedListener() {
    acceptedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // The push and device-fingerprinting flags are always true here; only the SAC flag comes
        // from the user.
        presenter.onPushAccepted(true, true, useSacCheckBox.isChecked());
      }
    });
  }

  private void initDeniedButtonOnClickedListener() {
    deniedButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Does not deny directly; the presenter answers by showing the confirmation dialog.
        presenter.onPushDontAllowPressed();
      }
    });
  }

  private void initCloseButtonListener() {
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Finishes without calling setResult, so the caller receives RESULT_CANCELED with no data.
        endView();
      }
    });
  }

  private void initLearnMoreOnClickedListener() {
    learnMoreText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Passes scene-transition options so the learn-more screen opens with the activity
        // transition animation.
        startActivity(new Intent(PushEnrollmentActivity.this,
                PushEnrollmentLearnMoreActivity.class),
            ActivityOptions.makeSceneTransitionAnimation(PushEnrollmentActivity.this).toBundle());
      }
    });
  }

  /**
   * Every colour comes from theme colour strings converted by ColorParser.
   */
  private void themeViews() {
    AppColors themeColors = Theme.getThemeColors(this);

    headerText.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor));
    titleText.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor));
    point1Text.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor));
    point2Text.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor));
    learnMoreText.setTextColor(ColorParser.getColorFromColorString(themeColors.loginFooterColor));

    deniedButton.setTextColor(
        ColorParser.getColorFromColorString(themeColors.negativeButtonTextColor));
    ButtonTheme.themeButton(
        this,
        deniedButton,
        themeColors.negativeButtonColor,
        themeColors.negativeButtonTextColor,
        themeColors.negativeButtonHighlightColor,
        themeColors.negativeButtonColor);

    acceptedButton.setTextColor(
        ColorParser.getColorFromColorString(themeColors.submitButtonTextColor));
    ButtonTheme.themeButton(
        this,
        acceptedButton,
        themeColors.submitButtonColor,
        themeColors.submitButtonColor,
        themeColors.submitButtonHighlightColor,
        themeColors.submitButtonDisabledColor);

    // ColorStateList takes the first state set that matches, and an empty set matches any state,
    // so the checked entry must come before the empty fallback.
    final ColorStateList colorStates = new ColorStateList(
        new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{}
        },
        new int[]{
            ColorParser.getColorFromColorString(themeColors.primaryButtonColor),
            ColorParser.getColorFromColorString(themeColors.checkboxOff)
        }
    );
    useSacCheckBox.setButtonTintList(colorStates);
    useSacCheckBox.setTextColor(ColorParser.getColorFromColorString(themeColors.contentTextColor));
  }

  /**
   * Always sets RESULT_OK, so the caller tells success from failure only by the status extra: the
   * presenter sends 0 after push is enabled and 1 on failure. The four extra keys must match what
   * the caller reads.
   */
  @Override
  public void notifyPushEnrollmentResult(int initState, PushCredential pushCredential, String error) {
    Intent result = new Intent();
    result.putExtra("com.q2.module_interfaces.push.success_status", initState);
    result.putExtra("com.q2.module_interfaces.push.fcm_token", pushCredential.getFcmToken());
    result.putExtra("com.q2.module_interfaces.push.device_nickname", pushCredential
        .getDeviceNickname());
    result.putExtra("com.q2.module_interfaces.push.error_message", error);
    setResult(RESULT_OK, result);
    this.endView();
  }

  @Override
  public void endView() {
    finish();
  }
}
