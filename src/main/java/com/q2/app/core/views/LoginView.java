package com.q2.app.core.views;

import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.FailedLoginResponseEvent;
import com.q2.app.core.events.login.RememberUserEvent;
import com.q2.app.core.ui.LoginFragment;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.StorageKeys;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * The credential part of the login screen: inflates the login layout and runs its user name,
 * password, remember-me and sign-in controls; signing in hands the entries to
 * {@link LoginFragment#doLogin}. The user name is remembered (and filled in next time) when
 * remember-me was checked at a successful login.
 */
public class LoginView {
    /** The view whose remember-me box counts; only the newest one stays on the bus. */
    private static LoginView sRegistered;

    protected final Activity mActivity;
    protected LoginFragment mFragment;

    public EditText username;
    protected EditText password;
    protected CheckBox rememberMe;

    public LoginView(Activity activity) {
        mActivity = activity;
    }

    public LoginView(Activity activity, LoginFragment fragment, JSONObject settings) {
        this(activity);
        setData(fragment, settings);
    }

    public void setData(LoginFragment fragment, JSONObject settings) {
        mFragment = fragment;
    }

    public View Bind(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        username = view.findViewById(R.id.username);
        password = view.findViewById(R.id.password);
        rememberMe = view.findViewById(R.id.rememberme);

        view.findViewById(R.id.login_main_btn_sign_in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
        password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    signIn();
                    return true;
                }
                return false;
            }
        });

        ObserverBus bus = ObserverBus.getInstance();
        // Only one view stays subscribed: the previous one leaves the bus before this one joins,
        // so an older screen's checkbox never decides.
        if (sRegistered != null && bus.isRegisteredToDefault(sRegistered)) {
            bus.unregisterFromDefault(sRegistered);
        }
        bus.registerToDefault(this);
        sRegistered = this;
        return view;
    }

    private void signIn() {
        // The user name is trimmed, the password taken as typed, since spaces can belong to a
        // password.
        String user = username.getText().toString().trim();
        String pass = password.getText().toString();
        // Empty fields are reported as a failed login and no request is made.
        if (user.isEmpty() || pass.isEmpty()) {
            ObserverBus.getInstance().postToDefault(new FailedLoginResponseEvent(
                    mActivity.getString(R.string._t_mob_android_login_credentials_required)));
            return;
        }
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(password.getWindowToken(), 0);
        mFragment.doLogin(user, pass);
    }

    /**
     * @return the remembered user name, or null when none is remembered
     */
    public String getLastUserName() {
        // parseBoolean gives false for null, so nothing is returned until remember-me has been
        // stored as "true".
        if (!Boolean.parseBoolean(new Storage(mActivity).get(StorageKeys.REMEMBER_USERNAME))) {
            return null;
        }
        // Also null when the stored name can't be decrypted.
        return new SecureStorage(mActivity).get(StorageKeys.LAST_USERNAME);
    }

    /**
     * Fills in the remembered user name, with remember-me checked.
     */
    public void setUser() {
        String lastUserName = getLastUserName();
        // With no remembered name, the field and checkbox keep their layout defaults.
        if (lastUserName != null) {
            username.setText(lastUserName);
            rememberMe.setChecked(true);
        }
    }

    /**
     * Posted on a successful login: keeps the remember-me choice of the standard form (the PIN
     * form does not show it, so a PIN login leaves the choice as it was).
     */
    @Subscribe
    public void onRememberUserEvent(RememberUserEvent event) {
        // isShown is also false when a parent is hidden or the view is detached, and then the
        // choice is not touched.
        if (rememberMe.isShown()) {
            // Stored as the text "true" or "false" and read back with parseBoolean.
            new Storage(mActivity).save(StorageKeys.REMEMBER_USERNAME, String.valueOf(rememberMe.isChecked()));
        }
    }
}
