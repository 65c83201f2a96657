/*
 * Binds the login screen's views into a LoginFragment's fields and hooks up its two
 * alternative-login buttons. The constructor looks up each view by id under the given root, casts
 * it to the field's type and stores it on the fragment. The touch ID and PIN buttons also get
 * click listeners that call back into the fragment. unbind() then clears every field and listener
 * and may be called only once per binding, after the constructor has run.
 */
package com.q2.app.core.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;
import com.q2.app.core.R;
import com.q2.q2_ui_components.widgets.q2quickview.Q2QuickView;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set to null by unbind(), so a null here means the bindings have
   * already been cleared.
   */
  private LoginFragment target;

  /**
   * Kept only so unbind() can detach the click listener that was set on this view.
   */
  private View touchIdButtonView;

  private View pinButtonView;

  /**
   * Each lookup throws if its id is missing from source or the view is not of the expected class,
   * so a layout lacking any of these views fails here, during construction.
   */
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    target.mErrorView = Utils.findRequiredViewAsType(source, R.id.login_main_error_login, "field 'mErrorView'", TextView.class);
    target.mAlernativeLoginArea = Utils.findRequiredViewAsType(source, R.id.login_main_alternate_login_area, "field 'mAlernativeLoginArea'", LinearLayout.class);
    // Looked up as a plain View first because the same view must serve both as the field value and
    // as the host of the click listener.
    view = Utils.findRequiredView(source, R.id.login_main_touch_id_button, "field 'mTouchIdButton' and method 'touchButtonClicked'");
    target.mTouchIdButton = Utils.castView(view, R.id.login_main_touch_id_button, "field 'mTouchIdButton'", LinearLayout.class);
    touchIdButtonView = view;
    // The debouncing listener drops repeat clicks that arrive before the previous click has been
    // handled, so a quick double tap calls touchButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.touchButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.login_main_pin_button, "field 'mPinButton' and method 'pinButtonClicked'");
    target.mPinButton = Utils.castView(view, R.id.login_main_pin_button, "field 'mPinButton'", LinearLayout.class);
    pinButtonView = view;
    // Same debounced wiring as the touch ID button, routing to pinButtonClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.pinButtonClicked();
      }
    });
    target.mPinTitle = Utils.findRequiredViewAsType(source, R.id.pin_code_text, "field 'mPinTitle'", TextView.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.login_main_dynamic_content_container, "field 'mContentContainer'", FlowLayout.class);
    target.mSecondaryContainer = Utils.findRequiredViewAsType(source, R.id.login_main_secondary_content_container, "field 'mSecondaryContainer'", LinearLayout.class);
    target.mComplianceContainer = Utils.findRequiredViewAsType(source, R.id.login_main_dynamic_logos, "field 'mComplianceContainer'", LinearLayout.class);
    target.mFooter = Utils.findRequiredViewAsType(source, R.id.login_main_footer, "field 'mFooter'", LinearLayout.class);
    target.mFooterText = Utils.findRequiredViewAsType(source, R.id.login_main_footer_text, "field 'mFooterText'", TextView.class);
    target.mBackground = Utils.findRequiredViewAsType(source, R.id.login_main_background, "field 'mBackground'", RelativeLayout.class);
    target.mLogoWrapper = Utils.findRequiredViewAsType(source, R.id.login_main_logo_wrapper, "field 'mLogoWrapper'", LinearLayout.class);
    target.mLogo = Utils.findRequiredViewAsType(source, R.id.login_main_logo, "field 'mLogo'", ImageView.class);
    target.mHeaderBorder = Utils.findRequiredViewAsType(source, R.id.login_main_header_border, "field 'mHeaderBorder'", LinearLayout.class);
    target.mBody = Utils.findRequiredViewAsType(source, R.id.login_main_body, "field 'mBody'", LinearLayout.class);
    target.mUserName = Utils.findRequiredViewAsType(source, R.id.username, "field 'mUserName'", EditText.class);
    target.mPassWord = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassWord'", EditText.class);
    target.mRememberMe = Utils.findRequiredViewAsType(source, R.id.rememberme, "field 'mRememberMe'", CheckBox.class);
    target.submitButton = Utils.findRequiredViewAsType(source, R.id.login_main_btn_sign_in, "field 'submitButton'", Button.class);
    target.touchButtonText = Utils.findRequiredViewAsType(source, R.id.login_main_touch_id_button_text, "field 'touchButtonText'", TextView.class);
    target.pinButtonText = Utils.findRequiredViewAsType(source, R.id.login_main_pin_button_text, "field 'pinButtonText'", TextView.class);
    target.qvView = Utils.findRequiredViewAsType(source, R.id.login_main_qv_view, "field 'qvView'", Q2QuickView.class);
    target.loginScrollView = Utils.findRequiredViewAsType(source, R.id.login_main_scroll_view, "field 'loginScrollView'", ScrollView.class);
    // No type is given, so this field receives the view as a plain View with no cast.
    target.keyboardFillerView = Utils.findRequiredView(source, R.id.keyboard_filler_view, "field 'keyboardFillerView'");
    target.passwordLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passwordLayout'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    LoginFragment target = this.target;
    // Guards against a second unbind(): the first call nulls target, so a repeat call throws
    // instead of dereferencing null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.target = null;

    target.mErrorView = null;
    target.mAlernativeLoginArea = null;
    target.mTouchIdButton = null;
    target.mPinButton = null;
    target.mPinTitle = null;
    target.mContentContainer = null;
    target.mSecondaryContainer = null;
    target.mComplianceContainer = null;
    target.mFooter = null;
    target.mFooterText = null;
    target.mBackground = null;
    target.mLogoWrapper = null;
    target.mLogo = null;
    target.mHeaderBorder = null;
    target.mBody = null;
    target.mUserName = null;
    target.mPassWord = null;
    target.mRememberMe = null;
    target.submitButton = null;
    target.touchButtonText = null;
    target.pinButtonText = null;
    target.qvView = null;
    target.loginScrollView = null;
    target.keyboardFillerView = null;
    target.passwordLayout = null;

    // The anonymous listeners capture the fragment, so removing them stops these views from
    // keeping it reachable after unbind.
    touchIdButtonView.setOnClickListener(null);
    touchIdButtonView = null;
    pinButtonView.setOnClickListener(null);
    pinButtonView = null;
  }
}
