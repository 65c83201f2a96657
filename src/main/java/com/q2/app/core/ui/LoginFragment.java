/*
 * Runs the sign-in screen. It chooses between a username/password view and a PIN view, inflates it
 * through a LoginView, binds its widgets with ButterKnife, and fills in link rows, an HTML footer
 * and compliance logos from app settings. When quick-view registration exists, it also shows a
 * balance panel. The chosen view lives in the static mLoginViewState. Switching views sets that
 * field and then detaches and reattaches this fragment, so onCreateView and setLoginView run
 * again. While visible, the fragment listens on the default ObserverBus for login, PIN, biometric
 * and theme events; it stops listening when paused, hidden or detached.
 */
package com.q2.app.core.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.biometric.BiometricManager;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bugsnag.android.BreadcrumbType;
import com.bugsnag.android.Bugsnag;
import com.google.android.material.textfield.TextInputLayout;
import com.loopj.android.image.SmartImageView;
import com.q2.app.core.CoreApplication;
import com.q2.app.core.R;
import com.q2.app.core.dagger.ContextModule;
import com.q2.app.core.dagger.DaggerQuickViewComponent;
import com.q2.app.core.dagger.QuickViewComponent;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.AppEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.login.BiometricsAuthenticationErrorEvent;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.LoginEvent;
import com.q2.app.core.events.login.PINValidatedEvent;
import com.q2.app.core.events.login.PinLoginFailureEvent;
import com.q2.app.core.events.login.ShowPinCodeKeyboardEvent;
import com.q2.app.core.events.login.ShowStandardLoginEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.events.network.WebNavigationAfterLoadEvent;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.managers.login.LoginManager;
import com.q2.app.core.managers.login.response.LoginResponseBehavior;
import com.q2.app.core.managers.login.response.PasscodeLoginResponseBehavior;
import com.q2.app.core.managers.login.response.StandardLoginResponseBehavior;
import com.q2.app.core.models.DynamicItem;
import com.q2.app.core.online.WebUiClient;
import com.q2.app.core.quick_view.domain.model.Account;
import com.q2.app.core.quick_view.use_cases.QuickViewContract;
import com.q2.app.core.sdks.easysol.EasyManager;
import com.q2.app.core.ui.login.BiometricsCaptureFragment;
import com.q2.app.core.ui.login.BiometricsConfigurationFragment;
import com.q2.app.core.ui.login.BiometricsEnrollFragment;
import com.q2.app.core.ui.login.PinAccountCaptureFragment;
import com.q2.app.core.ui.login.PinEnrollFragment;
import com.q2.app.core.utils.Errors;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.Settings;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.StorageKeys;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.utils.UUXLifeCycle;
import com.q2.app.core.utils.login.BiometricsAuthentication;
import com.q2.app.core.utils.login.LoginHelper;
import com.q2.app.core.views.LoginPinView;
import com.q2.app.core.views.LoginView;
import com.q2.app.core.views.QuickTip;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.widgets.q2quickview.Q2QuickView;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends Q2Fragment {

    /**
     * Only PIN_LOGIN inflates a different view. TOUCH_LOGIN still shows the standard LoginView and
     * only adds an automatic biometric prompt before the first successful login since launch.
     */
    private enum LoginViewState {
        STANDARD_LOGIN, TOUCH_LOGIN, PIN_LOGIN
    }

    private static final String TAG = "LoginFragment";
    /**
     * Static so the choice survives the detach/attach cycle that rebuilds the view. The field is
     * shared by every instance and is first set by setLoginView while firstView is true.
     */
    private static LoginViewState mLoginViewState;
    /**
     * Id of the control group hidden right after inflation. It is the PIN group for the standard
     * view; setLoginView switches it to the standard controls when the PIN view is used.
     */
    int mCredentialsViewId = R.id.login_main_pin;
    private Unbinder mUnbinder;
    private JSONObject settings;
    /**
     * Filled by onPINValidated and forwarded by onPINLoginAfterPasswordChange. It stays null if no
     * PINValidatedEvent arrived while subscribed.
     */
    private String mValidPINValue;
    /**
     * Every link TextView built by bindContent lands in one of these two lists, so setThemeOnView
     * can recolor the links after a theme refresh.
     */
    private ArrayList<TextView> footerLinkTextViews = new ArrayList<TextView>();
    private ArrayList<TextView> secondaryLinkTextViews = new ArrayList<TextView>();
    @BindView(R.id.login_main_dynamic_content_container)
    FlowLayout mContentContainer;
    @BindView(R.id.login_main_background)
    RelativeLayout mBackground;
    @BindView(R.id.login_main_logo_wrapper)
    LinearLayout mLogoWrapper;
    @BindView(R.id.login_main_logo)
    ImageView mLogo;
    @BindView(R.id.login_main_header_border)
    LinearLayout mHeaderBorder;
    @BindView(R.id.login_main_body)
    LinearLayout mBody;
    @BindView(R.id.login_main_error_login)
    TextView mErrorView;
    @BindView(R.id.username)
    EditText mUserName;
    @BindView(R.id.password)
    EditText mPassWord;
    @BindView(R.id.password_layout)
    TextInputLayout passwordLayout;
    @BindView(R.id.rememberme)
    CheckBox mRememberMe;
    @BindView(R.id.login_main_btn_sign_in)
    Button submitButton;
    @BindView(R.id.login_main_touch_id_button_text)
    TextView touchButtonText;
    @BindView(R.id.login_main_touch_id_button)
    LinearLayout mTouchIdButton;
    @BindView(R.id.login_main_pin_button_text)
    TextView pinButtonText;
    @BindView(R.id.login_main_pin_button)
    LinearLayout mPinButton;
    @BindView(R.id.pin_code_text)
    TextView mPinTitle;
    @BindView(R.id.login_main_footer)
    LinearLayout mFooter;
    @BindView(R.id.login_main_footer_text)
    TextView mFooterText;
    @BindView(R.id.login_main_dynamic_logos)
    LinearLayout mComplianceContainer;
    @BindView(R.id.login_main_secondary_content_container)
    LinearLayout mSecondaryContainer;
    @BindView(R.id.login_main_alternate_login_area)
    LinearLayout mAlernativeLoginArea;

    @BindView(R.id.login_main_qv_view)
    Q2QuickView qvView;
    @BindView(R.id.keyboard_filler_view)
    View keyboardFillerView;
    @BindView(R.id.login_main_scroll_view)
    ScrollView loginScrollView;

    /**
     * True until setLoginView has read the last-used login option from preferences once; loggedOff
     * sets it back to true after a successful login.
     */
    private static boolean firstView = true;
    /**
     * Starts true, and loggedOff sets it to false on a successful login; nothing here sets it back
     * to true. The automatic biometric prompt in setLoginView therefore fires only before the
     * first successful login of the process.
     */
    private static boolean firstViewSinceAppOpened = true;

    private Activity mMainActivity;
    private LoginView currentView;
    private UUXLifeCycle mUUXLifeCycle = UUXLifeCycle.getInstance();

    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    @SuppressWarnings("SameReturnValue")
    @Override
    protected String setFragmentTAG() {
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    // Bind the XML layout file to this
    // ButterKnife view accessor
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getMainActivity also caches mMainActivity, so this call has to come before setLoginView
        // and the other steps below that use the field directly.
        settings = Settings.getInstance().getAllSettings(this.getMainActivity());

        // Must run before Bind: it creates currentView and sets mCredentialsViewId, and the next
        // two lines use both.
        setLoginView(settings);

        View view = currentView.Bind(inflater, container);
        view.findViewById(mCredentialsViewId).setVisibility(View.GONE);
        // The @BindView fields stay null until this bind, so every step below that touches them
        // must follow it.
        mUnbinder = ButterKnife.bind(this, view);

        determineAndShowLoginEnrollmentOptions();

        new Errors(mMainActivity);
        final DynamicItem[] dynamicSecondaryItems = Settings.getInstance().getDynamicItems(mMainActivity, "secondaryRoutes");

        // Secondary routes get 16sp text, no separators, and a click check against EasyManager
        // blocking.
        bindContent(mSecondaryContainer, dynamicSecondaryItems, false, true);

        final DynamicItem[] dynamicItems = Settings.getInstance().getDynamicItems(mMainActivity, "footer");

        // Footer items get 14sp text with " | " separators and no blocking check.
        bindContent(mContentContainer, dynamicItems, true, false);

        if (settings.has("loginFooter")) {
            // The loginFooter setting is treated as HTML and rendered as styled text.
            mFooterText.setText(Html.fromHtml(settings.optString("loginFooter", "")));
        }

        JSONObject titles;
        try {
            titles = settings.getJSONObject("native1").getJSONObject("titles");
        } catch (JSONException e) {
            // An empty object lets the complianceLogos lookup below return null, which skips the
            // logo block instead of failing.
            titles = new JSONObject();
            Log.d(TAG, "Exception getting titles from settings: " + e.getMessage());
            Bugsnag.notify(e);
        }

        JSONArray urls = titles.optJSONArray("complianceLogos");
        if (urls != null && urls.length() > 0) {
            mComplianceContainer.setVisibility(View.VISIBLE);
            // Converted with dpToPx. At density 2.0, the 45dp minimum height becomes 90px and the
            // 4dp padding becomes 8px.
            int height = dpToPx(45);
            int padding = dpToPx(4);
            for (int i = 0; i < urls.length(); i++) {
                try {
                    String url = urls.getString(i);
                    SmartImageView complianceLogo = new SmartImageView(mMainActivity);
                    complianceLogo.setMinimumHeight(height);
                    complianceLogo.setPadding(padding, padding, padding, padding);

                    complianceLogo.setImageUrl(url);
                    mComplianceContainer.addView(complianceLogo);
                } catch (JSONException e) {
                    // Only the entry that cannot be read is skipped; the loop goes on and the
                    // remaining logos still load.
                    Log.d(TAG, "Exception parsing compliance logo URL: " + e.getMessage());
                    Bugsnag.notify(e);
                }
            }
        }

        // Called directly rather than through the bus, because the fragment only registers in
        // onResume. This shows the limit-exceeded error and the locked title as soon as a locked
        // PIN view is built.
        if (PINLockoutManager.getInstance(mMainActivity).isPINFeatureLocked() && currentView instanceof LoginPinView) {
            onPinLoginFailure(new PinLoginFailureEvent(getResources().getString(R.string._t_mob_login_passcode_limits_exceeded)));
        }


        // A new component is built on every onCreateView; it supplies both the registration check
        // and the account data source.
        QuickViewComponent quickViewComponent = DaggerQuickViewComponent.builder().contextModule(new ContextModule(getContext())).build();
        if (quickViewComponent.getQvRegistration().isRegistered()) {
            // Reserves half the screen under the form and switches the window to pan mode while
            // the panel is shown. onDetach sets the window back to resize mode.
            addKeyBoardFillerArea();
            setActivityWindowToPanSize();
            qvView.setVisibility(View.VISIBLE);

            // The login scroll view is hidden while the panel is open and shown again when it
            // closes, so the two never overlap.
            qvView.setToggleListener(new Q2QuickView.QuickViewToggleListener() {
                @Override
                public void onOpen() {
                    view.findViewById(R.id.login_main_scroll_view).setVisibility(View.GONE);
                }

                @Override
                public void onClose() {
                    view.findViewById(R.id.login_main_scroll_view).setVisibility(View.VISIBLE);
                }
            });

            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The scroll view height is the screen height minus the panel's peek height minus a
            // 20dp buffer. For example, heightPixels 1920, peek 200 and density 2.625 give a
            // buffer of round(52.5) = 53, so the height is 1920 - 200 - 53 = 1667.
            int buffer = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, dm));
            ViewGroup.LayoutParams layoutParams = loginScrollView.getLayoutParams();
            layoutParams.height = dm.heightPixels - qvView.getPeekHight() - buffer;
            loginScrollView.setLayoutParams(layoutParams);

            // The call can hand back accounts right away and can also report through the callback.
            // Both paths clear the panel before adding accounts, so a later callback replaces what
            // was shown first.
            ArrayList<Account> accounts = quickViewComponent.getQvData().getQuickViewAccountData(new QuickViewContract.QvDataCallback() {
                @Override
                public void onFailure(int hydraGatewayError) {
                    String errorMessage;
                    // The code picks the message. 1 and 2 use the generic text, -1504 to -1506 use
                    // the balance-not-found text, and -1507 or -1508 use the token-expired text.
                    // Any other code is looked up by name, so -1510 becomes "hydra-1510"; a null
                    // or empty result falls back to the generic text.
                    switch (hydraGatewayError) {
                        case 1:
                        case 2:
                            errorMessage = getResources().getString(R.string._t_mob_error_generic_message);
                            break;
                        case -1506:
                        case -1505:
                        case -1504:
                            errorMessage = getResources().getString(R.string._t_mob_quick_view_balance_info_not_found_message);
                            break;
                        case -1508:
                        case -1507:
                            errorMessage = getResources().getString(R.string._t_mob_quick_view_token_expired_message);
                            break;
                        default:
                            // default is sometimes an empty but non-nul.
                            errorMessage = Errors.getByName("hydra" + hydraGatewayError);
                            if (errorMessage == null || errorMessage.isEmpty()) {
                                errorMessage = getResources().getString(R.string._t_mob_error_generic_message);
                            }
                            break;
                    }

                    // The numeric code is passed to the panel along with the message.
                    qvView.setError(hydraGatewayError, errorMessage);
                }

                @Override
                public void onSuccess(ArrayList<Account> accounts) {
                    qvView.clearAccounts();

                    if (accounts != null) {
                        addQuickViewAccounts(accounts);
                    } else {
                        // A successful call with no list is shown as error code 2 with the
                        // balance-not-found message.
                        qvView.setError(
                                2,
                                getResources().getString(R.string._t_mob_quick_view_balance_info_not_found_message)
                        );
                    }

                }
            });

            if (accounts != null) {
                qvView.clearAccounts();
                addQuickViewAccounts(accounts);
            }

        } else {
            // Without registration, the panel and filler are removed and the window's soft-input
            // mode is left as it is.
            keyboardFillerView.setVisibility(View.GONE);
            qvView.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Accounts missing either a balance or an as-of date are skipped without notice. The balance
     * is passed to the panel as a double.
     */
    private void addQuickViewAccounts(ArrayList<Account> accounts) {
        for (Account acct : accounts) {
            if (acct.getBalance() != null && acct.getAsOfDate() != null) {
                qvView.addAccount(
                        acct.getAccountDesc(),
                        acct.getBalanceDescription(),
                        acct.getBalance().doubleValue(),
                        acct.getAsOfDate()
                );
            }

        }
    }

    /**
     * Width and height come from the configuration's dp values as given. For example,
     * screenHeightDp 800 makes the filler 400 high.
     */
    private void addKeyBoardFillerArea() {
        int displayWidth = getResources().getConfiguration().screenWidthDp;
        int displayHeight = getResources().getConfiguration().screenHeightDp;
        keyboardFillerView.setLayoutParams(new LinearLayout.LayoutParams(displayWidth,
                                                                         displayHeight / 2));
    }

    @Override
    public void onDestroyView() {
        // Unbinding after super clears the ButterKnife view references, so bound fields must not
        // be used again until onCreateView binds a new view.
        super.onDestroyView();

        // Always unbind ButterKnife
        mUnbinder.unbind();
    }

    @Override
    public void onDetach() {
        // Undoes the pan mode set when the quick-view panel was shown. It runs on every detach,
        // including the detach/attach cycle used to switch views.
        setActivityWindowToResize();
        // Checked first because onPause or onHiddenChanged may already have unregistered.
        if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().unregisterFromDefault(this);
        }

        super.onDetach();
    }

    private void setActivityWindowToPanSize() {
        // Both checks skip the change when the fragment has no activity or the activity has no
        // window.
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow()
                         .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
    }

    private void setActivityWindowToResize() {
        if (getActivity() != null && getActivity().getWindow() != null) {
            getActivity().getWindow()
                         .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    // Adds a clickable link view to the container for each dynamic item
    private void bindContent(ViewGroup container, DynamicItem[] dynamicItems, boolean isFooter, boolean isSecondaryLink) {
        // Kept at zero, so items get only horizontal margins. Vertical spacing comes from the
        // padding below.
        int marginTop = 0;
        int verticalPadding = dpToPx(5);
        final int horizontalPadding = dpToPx(2);

        // An empty array adds nothing to the container.
        for (int i = 0; i < dynamicItems.length; i++) {
            final TextView dynamicContentItem = new TextView(mMainActivity);
            dynamicContentItem.setText(dynamicItems[i].getTitle());
            dynamicContentItem.setContentDescription("link, " + dynamicItems[i].getTitle());
            dynamicContentItem.setGravity(Gravity.CENTER);

            FlowLayout.LayoutParams contentItemLayout = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            // The click behavior depends on the item's path and action; isSecondaryLink decides
            // whether EasyManager may block the click.
            setDynamicListener(dynamicContentItem,
                    dynamicItems[i].getPath(),
                    dynamicItems[i].getAction(),
                    isSecondaryLink);

            contentItemLayout.setMargins(horizontalPadding, marginTop, horizontalPadding, marginTop);
            dynamicContentItem.setLayoutParams(contentItemLayout);
            // The theme is read again for every item; setThemeOnView later recolors these links
            // from the lists filled below.
            AppColors themeColors = Theme.getThemeColors(requireContext());
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed}, // pressed
                    new int[]{-android.R.attr.state_pressed}, // not pressed
            };
            // The pressed and unpressed colors are the same, so pressing a link gives no color
            // change. The footer button color is the default.
            int[] linkcolors = new int[]{SystemUtils.getColorFromColorString(themeColors.buttonFooterColor), SystemUtils.getColorFromColorString(themeColors.buttonFooterColor)};

            // The color and the list are chosen by comparing the container itself, not the
            // isSecondaryLink flag.
            if (container == mSecondaryContainer) {
                secondaryLinkTextViews.add(dynamicContentItem);
                linkcolors = new int[]{SystemUtils.getColorFromColorString(themeColors.loginLinkColor), SystemUtils.getColorFromColorString(themeColors.loginLinkColor)};
            } else {
                footerLinkTextViews.add(dynamicContentItem);
            }

            ColorStateList contentLink = new ColorStateList(states, linkcolors);
            dynamicContentItem.setTextColor(contentLink);
            if (isFooter) {
                dynamicContentItem.setTextSize(14);
            } else {
                dynamicContentItem.setTextSize(16);
            }
            dynamicContentItem.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            container.addView(dynamicContentItem);

            TextView pipe;
            // Separators go only between items. With three items the order is item, pipe, item,
            // pipe, item.
            if (isFooter && i + 1 < dynamicItems.length) {
                pipe = new TextView(mMainActivity);
                pipe.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                pipe.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                pipe.setTextSize(14);
                pipe.setGravity(Gravity.CENTER);
                pipe.setTextColor(SystemUtils.getColorFromColorString(themeColors.buttonFooterHighlightColor));
                pipe.setText(" | ");
                // The separator has no description and is excluded from focus and accessibility,
                // so screen readers announce only the links.
                pipe.setContentDescription("");
                pipe.setFocusable(false);
                pipe.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                container.addView(pipe);
            }
        }

    }

    private int dpToPx(int dp) {
        // Uses the system display density and truncates toward zero. At density 1.5, 5dp gives
        // 7.5, which becomes 7px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    private void setDynamicListener(TextView dynamicContentItem, final String path, final String action, boolean enforceEasySolutions) {
        dynamicContentItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty argument is what is passed to EasyManager here. When it reports
                // blocking, the tap is ignored.
                if (enforceEasySolutions && EasyManager.getInstance(getActivity()).shouldEasySolutionsBlockLogin("")) {
                    return;
                } else {
                    Intent intent = null;

                    // "subPage" opens the path as an unauthenticated web load, and "main" opens it
                    // full screen with authentication. Both either post now or defer until the
                    // first web page has loaded.
                    if (action.equals("subPage")) {
                        WebNavigationEvent navigationEvent = new WebNavigationEvent(path, WebNavigationEvent.WebNavigationAction.NON_AUTH_URL_LOAD);
                        if (WebUiClient.mFirstPageLoaded) {
                            InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(mMainActivity.INPUT_METHOD_SERVICE);
                            // The PIN button's token only identifies this window for hiding the
                            // keyboard.
                            imm.hideSoftInputFromWindow(mPinButton.getWindowToken(), 0);
                            ObserverBus.getInstance().postToDefault(navigationEvent);
                        } else {
                            ((MainActivity) mMainActivity).showLoading(true);
                            // An already pending deferred navigation is kept, so only the first
                            // link tapped before load is acted on.
                            if (ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationAfterLoadEvent.class) == null) {
                                ObserverBus.getInstance().postStickyToDefault(new WebNavigationAfterLoadEvent(navigationEvent));
                            }
                        }
                        return;
                    } else if (action.equals("main")) {
                        WebNavigationEvent navigationEvent = new WebNavigationEvent(path, WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_WITH_AUTH);
                        if (WebUiClient.mFirstPageLoaded) {
                            InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(mMainActivity.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(mPinButton.getWindowToken(), 0);
                            ObserverBus.getInstance().postToDefault(navigationEvent);
                        } else {
                            ((MainActivity) mMainActivity).showLoading(true);
                            if (ObserverBus.getInstance().getStickyEventFromDefault(WebNavigationAfterLoadEvent.class) == null) {
                                ObserverBus.getInstance().postStickyToDefault(new WebNavigationAfterLoadEvent(navigationEvent));
                            }
                        }
                        return;
                    } else if (action.equals("phone")) {
                        intent = new Intent(Intent.ACTION_DIAL);
                        // The path is used as the number. A path "123" dials "tel:123".
                        intent.setData(Uri.parse("tel:" + path));
                    } else if (action.equals("popup")) {

                        intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(path));
                    }

                    // An unknown action leaves intent null: the tap does nothing.
                    if (intent == null) {
                        return;
                    }
                    try {
                        // If no installed app can handle the intent, the exception is logged and
                        // reported and the tap has no other effect.
                        mMainActivity.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.d(TAG, "Exception starting activity with Intent: " + intent.toString() + "\n\tException: " + e.getMessage());
                        Bugsnag.notify(e);
                    }
                }
            }
        });
    }

    private void setLoginView(JSONObject settings) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getMainActivity());
        // An empty default means no stored option, which falls through to the standard login state
        // below.
        String lastUsedLoginView = sharedPrefs.getString(StorageKeys.LOGIN_LAST_USED, "");
        // Preferences are consulted only once per cycle. Later rebuilds, such as view switches,
        // keep the state already in mLoginViewState.
        if (firstView) {
            // PIN is restored only if the last option was PIN and a "4DP" entry still exists in
            // SecureStorage; otherwise the state falls back to standard.
            if (lastUsedLoginView.equalsIgnoreCase(LoginHelper.LOGINOPTIONS.LOGIN_4DP.toString()) &&
                    new SecureStorage(mMainActivity).exists("4DP")) {
                mLoginViewState = LoginViewState.PIN_LOGIN;
            } else if (lastUsedLoginView.equalsIgnoreCase(LoginHelper.LOGINOPTIONS.LOGIN_TOUCH.toString())) {
                mLoginViewState = LoginViewState.TOUCH_LOGIN;
            } else {
                mLoginViewState = LoginViewState.STANDARD_LOGIN;
            }
            firstView = false;
        }
        // A sticky AppEvent left by an enrollment screen can override the state. It is removed
        // after use so it is applied only once.
        AppEvent loginOption = (AppEvent) ObserverBus.getInstance().getStickyEventFromDefault(AppEvent.class);
        if (loginOption != null) {
            //Determine which UI console to show
            onSuccessfulLoginEnrollmentEvents(loginOption);
            ObserverBus.getInstance().removeStickEventFromDefault(loginOption);
        }

        // The "4DP" entry is checked again. A PIN state without a stored entry is built as the
        // standard view by the final else.
        if ((mLoginViewState == LoginViewState.PIN_LOGIN) && new SecureStorage(mMainActivity).exists("4DP")) {
            currentView = new LoginPinView(mMainActivity, this, settings);
            mCredentialsViewId = R.id.login_main_login_standard_controls;
            // Waits 1500 ms before asking for the PIN keyboard. The Handler uses the looper of the
            // thread running onCreateView.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObserverBus.getInstance().postToDefault(new ShowPinCodeKeyboardEvent());
                }
            }, 1500);
        } else if ((mLoginViewState == LoginViewState.TOUCH_LOGIN) && firstViewSinceAppOpened) {
            try {
                // The prompt is offered only when stored biometric user info is not empty. Any
                // failure is logged and reported, and the standard view is still built.
                if (new BiometricsAuthentication(mMainActivity).getTouchUserInfo().size() > 0)
                    ((MainActivity) mMainActivity).showFingerAuthenticationIfAuthorized();
            } catch (Exception e) {
                Log.d(TAG, "Exception showing finger authentication: " + e.getMessage());
                Bugsnag.notify(e);
            }

            currentView = new LoginView(mMainActivity);
            currentView.setData(this, settings);
            mCredentialsViewId = R.id.login_main_pin;
        } else {
            currentView = new LoginView(mMainActivity);
            currentView.setData(this, settings);
            mCredentialsViewId = R.id.login_main_pin;
        }
    }

    private void determineAndShowLoginEnrollmentOptions() {
        boolean pinLoginEnabled = false;
        boolean touchLoginEnabled = false;
        boolean deviceSupportsTouchLogin = false;

        // Biometric login needs both the setting and device support. Device support is only
        // checked when the setting is on. PIN login depends on its setting alone.
        boolean isTouchEnabled = Settings.getInstance().isTouchLoginEnabled(requireContext());

        if (isTouchEnabled) {
            deviceSupportsTouchLogin = new BiometricsAuthentication(mMainActivity)
                    .deviceSupportsBiometrics();
        }
        pinLoginEnabled = Settings.getInstance().isPasscodeLoginEnabled(requireContext());
        touchLoginEnabled = isTouchEnabled && deviceSupportsTouchLogin;

        Storage storage = new Storage(requireContext());
        // The combined biometric result is saved through Storage each time the view is built.
        storage.saveTouchIDEnabled(touchLoginEnabled);

        showAlternateLoginArea(pinLoginEnabled, touchLoginEnabled);
    }

    @Override
    public void onResume() {
        // currentView comes from the latest onCreateView, so this relies on the view having been
        // created.
        String userName = this.currentView.getLastUserName();

        SystemUtils.checkForSystemMaintenance(this);
        SystemUtils.checkForSystemNotification(getActivity());

        // The prelogon call is made only when a previous username is known.
        if (userName != null) {
            this.doPreLogoPreLogon(userName);
        }
        this.currentView.setUser();

        // The isRegistered check avoids registering twice when onHiddenChanged already registered.
        if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().registerToDefault(this);
        }

        // Paired with the disable call in onPause and onHiddenChanged, so the password eye icon is
        // present only while the screen is active.
        enablePasswordVisibilityToggle();

        // super.onResume is called last, after the view has been refreshed and subscriptions are
        // set up.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().unregisterFromDefault(this);
        }
        QuickTip.getInstance().dismissSystemNotification();

        disablePasswordVisibilityToggle();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (ObserverBus.getInstance().isRegisteredToDefault(this)) {
                ObserverBus.getInstance().unregisterFromDefault(this);
            }

            disablePasswordVisibilityToggle();

        } else {
            if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
                ObserverBus.getInstance().registerToDefault(this);
            }

            enablePasswordVisibilityToggle();
        }
    }

    @Override
    public void setThemeOnView() {
        AppColors themeColors = Theme.getThemeColors(requireContext());
        this.mBackground.setBackground(SystemUtils.getDrawableFromColorString(themeColors.loginBackgroundColor));

        // The header, border and footer drawables fall back to white when their theme color cannot
        // be parsed, so a bad color string never stops theming.
        GradientDrawable drawable = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.login_wrap_top);
        try {
            drawable.setColor(Color.parseColor(themeColors.loginHeaderColor));
        } catch (Exception e) {
            drawable.setColor(Color.parseColor("#ffffff"));
        }
        this.mLogoWrapper.setBackground(drawable);

        // The logo wrapper is hidden from accessibility, so only the logo image below is
        // announced.
        this.mLogoWrapper.setContentDescription("");
        this.mLogoWrapper.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

        try {
            // If the application name cannot be read, a breadcrumb is left and the logo keeps its
            // previous description.
            this.mLogo.setContentDescription("image, " + Settings.getInstance().getSetting(getContext(), "applicationName"));
        } catch (JSONException e) {
            Log.d(TAG, "Exception getting application from settings: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception getting application from settings", new HashMap<String, Object>() {{
                put("message", e.getMessage());
            }}, BreadcrumbType.ERROR);
        }
        this.mLogo.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);

        GradientDrawable headerborderDrawable = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.border_login);
        try {
            headerborderDrawable.setColor(Color.parseColor(themeColors.headerBorderColor));
        } catch (Exception e) {
            headerborderDrawable.setColor(Color.parseColor("#ffffff"));
            Log.d(TAG, "Exception parsing color: " + themeColors.headerBorderColor + "\n\tException: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception getting application from settings", new HashMap<String, Object>() {{
                put("message", e.getMessage());
                put("color", themeColors.headerBackgroundColor);
            }}, BreadcrumbType.ERROR);
        }
        this.mHeaderBorder.setBackground(headerborderDrawable);

        this.mBody.setBackground(SystemUtils.getDrawableFromColorString(themeColors.loginBodyColor));
        this.mErrorView.setBackgroundColor(SystemUtils.getColorFromColorString(themeColors.errorBackgroundColor));
        this.mErrorView.setTextColor(SystemUtils.getColorFromColorString(themeColors.errorTextColor));

        GradientDrawable userNameDrawable = SystemUtils.getDrawableWithBorderFromColorString(
                themeColors.loginInputFieldColor,
                themeColors.loginInputFieldBorderColor,
                2);
        userNameDrawable.setCornerRadius(4);
        this.mUserName.setBackground(userNameDrawable);


        this.mUserName.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginInputFieldTextColor));
        // The default user-id hint is set only when the current view has a username field with no
        // hint of its own.
        if (this.currentView.username != null && this.currentView.username.getHint() == null) {
            this.mUserName.setHint(R.string._t_login_index_controller_userid);
        }

        GradientDrawable passwordDrawable = SystemUtils.getDrawableWithBorderFromColorString(
                themeColors.loginInputFieldColor,
                themeColors.loginInputFieldBorderColor,
                2);
        passwordDrawable.setCornerRadius(4);
        this.mPassWord.setBackground(passwordDrawable);

        this.mPassWord.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginInputFieldPlaceholderTextColor));

        this.mRememberMe.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginLinkColor));

        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed}, // pressed
                new int[]{-android.R.attr.state_pressed}, // not pressed
        };

        // The pressed and unpressed colors are the same, so the checkbox tint never changes on
        // press.
        int[] colors = new int[]{
                SystemUtils.getColorFromColorString(themeColors.loginLinkColor),
                SystemUtils.getColorFromColorString(themeColors.loginLinkColor)
        };

        CompoundButtonCompat.setButtonTintList(mRememberMe,
                new ColorStateList(states, colors));

        this.mRememberMe.setText(R.string._t_index_rememberUsernameCheckbox);

        Theme.themeSubmitButton(requireContext(), themeColors, submitButton);
        this.submitButton.setTextColor(SystemUtils.getColorFromColorString(themeColors.submitButtonTextColor));
        this.submitButton.setHighlightColor(SystemUtils.getColorFromColorString(themeColors.submitButtonTextHighlightColor));
        this.submitButton.setText(R.string._t_index_button1);

        this.touchButtonText.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginLinkColor));
        this.touchButtonText.setText(R.string._t_mob_android_login_biometrics);
        this.mTouchIdButton.setBackground(SystemUtils.getDrawableFromColorString(themeColors.loginBodyColor));
        this.pinButtonText.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginLinkColor));
        this.mPinButton.setBackground(SystemUtils.getDrawableFromColorString(themeColors.loginBodyColor));

        GradientDrawable footerDrawable = (GradientDrawable) ContextCompat.getDrawable(getActivity(), R.drawable.login_wrap_bottom);
        try {
            footerDrawable.setColor(Color.parseColor(themeColors.loginFooterColor));
        } catch (Exception e) {
            footerDrawable.setColor(Color.parseColor("#ffffff"));
            Log.d(TAG, "Exception parsing color: " + themeColors.loginFooterColor + "\n\tException: " + e.getMessage());
            Bugsnag.leaveBreadcrumb("Exception parsing login footer color", new HashMap<String, Object>() {{
                put("message", e.getMessage());
                put("color", themeColors.loginFooterColor);
            }}, BreadcrumbType.ERROR);
        }
        // setBackgroundColor on the next line replaces this drawable with a plain footer color.
        this.mFooter.setBackground(footerDrawable);
        this.mFooter.setBackgroundColor(SystemUtils.getColorFromColorString(themeColors.loginFooterColor));
        this.mFooterText.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginLinkColor));

        // These loops reach the links that bindContent added at runtime, which the fixed theming
        // above does not cover.
        for (TextView link : this.footerLinkTextViews) {
            link.setTextColor(SystemUtils.getColorFromColorString(themeColors.buttonFooterColor));
        }
        for (TextView link : this.secondaryLinkTextViews) {
            link.setTextColor(SystemUtils.getColorFromColorString(themeColors.loginLinkColor));
        }

        // Passes the same theme colors to QuickTip so its notifications match the refreshed
        // screen.
        QuickTip.getInstance().updateTheme(themeColors);
    }

    public void showDialog(boolean show) {
        try {
            // Any existing maintenance dialog is removed first, so calling with false only
            // dismisses it and calling with true replaces it.
            FragmentManager fragMan = getFragmentManager();
            Fragment prev = fragMan.findFragmentByTag("SYSTEM_MAINTENANCE");
            if (prev != null) {
                FragmentTransaction ft = fragMan.beginTransaction();
                ft.remove(prev);
                ft.commit();
            }

            if (show) { //Should show the dialog
                DialogFragment dialog = DialogMessage.newInstance(Errors.getByName("_t.login.maintenance_header"),
                        Errors.getByName("_t.login.maintenance_message"));
                // The dialog cannot be cancelled, so it stays until a later showDialog call
                // removes it. Any exception is logged and reported.
                dialog.setCancelable(false);
                dialog.setStyle(DialogFragment.STYLE_NORMAL, 0);
                dialog.show(fragMan, "SYSTEM_MAINTENANCE");
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception removing system maintenance fragment: \n\tshow: " + Boolean.toString(show) + "\n\t" + e.getMessage());
            Bugsnag.notify(e);
        }

    }

    private Activity getMainActivity() {
        // The activity is cached on first use from the static MainActivity.mInstance and kept for
        // this fragment's lifetime.
        if (this.mMainActivity == null) {
            this.mMainActivity = MainActivity.mInstance;
        }
        return this.mMainActivity;
    }

    public synchronized void doPreLogoPreLogon(final String userIdentifier) {
        // synchronized only serializes callers on this instance; the work is done by
        // CoreApplication.
        CoreApplication.callPrelogonUserOnceApiGuardIsInitialized(userIdentifier);
    }

    public void doLogin(String username, String password) {
        LoginResponseBehavior responseBehavior;
        // A visible PIN title marks the PIN view, so the credentials go through the passcode
        // response behavior; otherwise the standard behavior is used and a breadcrumb is left.
        if (mPinTitle.isShown()) {
            responseBehavior = new PasscodeLoginResponseBehavior(mMainActivity, false);
        } else {
            Bugsnag.leaveBreadcrumb("Standard login", new HashMap<String, Object>(), BreadcrumbType.STATE);
            responseBehavior = new StandardLoginResponseBehavior(mMainActivity);
        }

        new LoginManager(mMainActivity, responseBehavior, username, password).loginUser();
    }

    @OnClick(R.id.login_main_touch_id_button)
    @TargetApi(Build.VERSION_CODES.M)
    void touchButtonClicked() {
        InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(mMainActivity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first so it does not cover the biometric prompt or the next
        // screen.
        imm.hideSoftInputFromWindow(mPinButton.getWindowToken(), 0);

        BiometricManager biometricManager = BiometricManager.from(getActivity());
        // The result decides the path. With working biometrics and a stored user, the prompt is
        // shown and the state becomes TOUCH_LOGIN. With working biometrics and no stored user,
        // biometric enrollment opens. With nothing enrolled on the device, the configuration
        // screen opens. Any other result does nothing.
        if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS) {
            if (new BiometricsAuthentication(mMainActivity)
                    .getTouchUserInfo().size() > 0) {
                ((MainActivity) mMainActivity).showFingerAuthenticationIfAuthorized();
                mLoginViewState = LoginViewState.TOUCH_LOGIN;
            } else {
                ObserverBus.getInstance().postToDefault(new AppEvent("enrollmentOpenedTouch", ""));
                ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsEnrollFragment.class, null, true,
                        2));
            }
        } else if (biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED) {
            ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(BiometricsConfigurationFragment.class, null, true,
                    2));
        }
    }

    @OnClick(R.id.login_main_pin_button)
    void pinButtonClicked() {
        // The button toggles the view. From the PIN view it goes back to standard. Otherwise it
        // opens the PIN view if a PIN is stored, or PIN enrollment if not.
        if ((mLoginViewState == LoginViewState.PIN_LOGIN)) {
            useStandardView();
        } else {
            if (new SecureStorage(mMainActivity).exists("4DP")) {
                usePinView();
            } else {
                InputMethodManager imm = (InputMethodManager) mMainActivity.getSystemService(mMainActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(mPinButton.getWindowToken(), 0);
                ObserverBus.getInstance().postToDefault(new AppEvent("enrollmentOpenedPin", ""));
                ObserverBus.getInstance().postToDefault(new ShowSubViewEvent(PinEnrollFragment.class, null, true,
                        2));
            }
        }
    }

    private void usePinView() {
        // The state is set before the rebuild so that setLoginView, run again by onCreateView,
        // picks the PIN view.
        mLoginViewState = LoginViewState.PIN_LOGIN;

        FragmentTransaction ftrs = getFragmentManager().beginTransaction();
        ftrs.detach(this);
        ftrs.commit();
        // executePendingTransactions forces the detach, and then the attach, to finish before the
        // method returns, so the view is rebuilt synchronously.
        getFragmentManager().executePendingTransactions();

        FragmentTransaction ftry = getFragmentManager().beginTransaction();
        ftry.attach(this);
        ftry.commit();
        getFragmentManager().executePendingTransactions();
    }

    private void useStandardView() {
        mLoginViewState = LoginViewState.STANDARD_LOGIN;

        FragmentTransaction ftrs = getFragmentManager().beginTransaction();
        ftrs.detach(this);
        ftrs.commit();
        getFragmentManager().executePendingTransactions();

        FragmentTransaction ftry = getFragmentManager().beginTransaction();
        ftry.attach(this);
        ftry.commit();
        getFragmentManager().executePendingTransactions();
        // After the synchronous reattach, currentView is the newly built LoginView, so focus goes
        // to its username field.
        if (this.currentView.username != null) {
            this.currentView.username.requestFocus();
        }
    }

    private void disablePasswordVisibilityToggle() {
        this.passwordLayout.setEndIconMode(TextInputLayout.END_ICON_NONE);
    }

    private void enablePasswordVisibilityToggle() {
        this.passwordLayout.setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE);
        this.passwordLayout.setEndIconDrawable(R.drawable.password_toggle_selector);
        // Moves the cursor to the end of the text so it does not jump when the toggle is re-added
        // to a focused field.
        if (mPassWord.isFocused()) {
            mPassWord.setSelection(mPassWord.getText().length());
        }
    }

    public void onSuccessfulLoginEnrollmentEvents(AppEvent enrollEvent) {
        // Names are compared without regard to case; any other event name leaves the state as it
        // is.
        if (enrollEvent.getName().equalsIgnoreCase("enrollmentFinishedPin"))
            mLoginViewState = LoginViewState.PIN_LOGIN;

        if (enrollEvent.getName().equalsIgnoreCase("enrollmentFinishedTouch"))
            mLoginViewState = LoginViewState.TOUCH_LOGIN;
    }

    @Subscribe
    public void onPINValidated(PINValidatedEvent event) {
        mValidPINValue = event.getValidPIN();
    }

    @Subscribe
    public void onPinLoginFailure(PinLoginFailureEvent event) {
        // The lifecycle's error-code text is appended to the message before the error is shown.
        mErrorView.setText(event.getErrorText() + UUXLifeCycle.getInstance().getErrorCodeText());
        mErrorView.setVisibility(View.VISIBLE);

        // When the PIN feature is locked, the title also changes to the locked text.
        if (PINLockoutManager.getInstance(mMainActivity).isPINFeatureLocked()) {
            mPinTitle.setText(R.string._t_mob_login_passcode_locked);
        }
    }

    @Subscribe
    public void onTouchLoginAfterPasswordChange(BiometricsAuthenticationErrorEvent biometricsAuthenticationErrorEvent) {
        // Only error code -98 is handled; it opens the biometric capture screen with
        // password_reset set.
        if (biometricsAuthenticationErrorEvent.getErrorCode() == -98) {
            Bundle data = new Bundle();
            data.putBoolean("password_reset", true);

            ObserverBus.getInstance().postToDefault(
                    new ShowSubViewEvent(
                            BiometricsCaptureFragment.class,
                            data,
                            true,
                            2
                    )
            );
        }
    }

    /**
     * Not a bus subscriber, so it runs only when called directly. valid_pin is null when no PIN
     * was validated.
     */
    public void onPINLoginAfterPasswordChange() {
        Bundle data = new Bundle();
        data.putBoolean("password_reset", true);
        data.putString("valid_pin", mValidPINValue);

        ObserverBus.getInstance().postToDefault(
                new ShowSubViewEvent(
                        PinAccountCaptureFragment.class,
                        data,
                        true,
                        2
                )
        );
    }

    @Subscribe
    public void onFailedLoginResponseEvent(FailedLoginResponseEvent errorEvent) {
        // Views must be changed on the main thread, so calls from other threads are re-posted
        // there and return at once.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailedLoginResponseEvent(errorEvent);
                }
            });
            return;
        }

        Bugsnag.leaveBreadcrumb("onFailedLoginResponseEvent: " + errorEvent.getErrorMessage());
        mErrorView.setText(errorEvent.getErrorMessage() + UUXLifeCycle.getInstance().getErrorCodeText());
        mErrorView.setVisibility(View.VISIBLE);

        // The FAILED LoginEvent also reaches onLoginEvent and loggedOff in this fragment; neither
        // acts on FAILED.
        ObserverBus.getInstance().postToDefault(new LoginEvent(LoginEvent.LoginAction.FAILED));
    }

    @Subscribe
    public void showStandardLogin(ShowStandardLoginEvent event) {
        useStandardView();
    }

    @Subscribe
    public void onLoginEvent(LoginEvent event) {
        if (event.getAction() == LoginEvent.LoginAction.HIDE_ERROR) {
            mErrorView.setVisibility(View.GONE);
        }
        if (event.getAction() == LoginEvent.LoginAction.EASY_SOLUTIONS_BLOCKED) {
            String message = getString(R.string._t_mob_android_easysol_login_blocked);
            // A code of 0 adds no suffix. Code 12 gives the message followed by "(Error code:
            // 12)".
            if (event.getErrorCode() != 0) {
                message += "(Error code: " + event.getErrorCode() + ")";
            }
            mErrorView.setText(message);
            mErrorView.setVisibility(View.VISIBLE);
            // Turns off the loading indicator, since the blocked login will not complete.
            ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(false));
        }
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        // Events may arrive off the main thread, so theming is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                setThemeOnView();
            }
        });
    }


    @Subscribe
    public void loggedOff(LoginEvent loginEvent) {
        // Only SUCCESS resets the flags. The next build reads the stored option again, and the
        // automatic biometric prompt is no longer offered.
        if (loginEvent.getAction().equals(LoginEvent.LoginAction.SUCCESS)) {
            //Reset LoginView Flags
            firstView = true;
            firstViewSinceAppOpened = false;
        }
    }

    private void showAlternateLoginArea(Boolean pinEnabled, Boolean touchEnabled) {
        // The alternate login area is shown when either option is enabled; each button is then
        // shown or hidden on its own.
        int visibility = (pinEnabled || touchEnabled) ? View.VISIBLE : View.GONE;

        // The null checks cover calls made before ButterKnife has bound the views.
        if (mAlernativeLoginArea != null) {
            mAlernativeLoginArea.setVisibility(visibility);
        }

        if (mPinButton != null) {
            if (pinEnabled) {
                mPinButton.setVisibility(View.VISIBLE);
            } else {
                mPinButton.setVisibility(View.GONE);
            }
        }

        if (mTouchIdButton != null) {
            if (touchEnabled)
                mTouchIdButton.setVisibility(View.VISIBLE);
            else
                mTouchIdButton.setVisibility(View.GONE);
        }
    }


}
