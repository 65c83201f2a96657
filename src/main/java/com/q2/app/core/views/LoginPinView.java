package com.q2.app.core.views;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.q2.app.core.R;
import com.q2.app.core.ui.LoginFragment;

import org.json.JSONObject;

/**
 * The login screen in PIN mode: the PIN pad goes into the PIN block of the login layout, and a PIN
 * that unlocks the stored credentials logs in with them.
 */
public class LoginPinView extends LoginView {

    public LoginPinView(Activity activity, LoginFragment fragment, JSONObject settings) {
        super(activity, fragment, settings);
    }

    @Override
    public View Bind(LayoutInflater inflater, ViewGroup container) {
        View view = super.Bind(inflater, container);
        ViewGroup pinArea = view.findViewById(R.id.login_main_pin);
        // Inflated without attaching so the cast applies to the PinCodeView itself, then added to
        // the PIN block.
        PinCodeView pinCodeView = (PinCodeView) inflater.inflate(R.layout.login_pin_code, pinArea, false);
        pinArea.addView(pinCodeView);
        pinCodeView.addPinChangedListener(new PinCodeView.PinChangedListener() {
            @Override
            public void onPinValidated(String user, String pass) {
                // The PIN only unlocks stored credentials; the login itself is the same doLogin
                // the password form uses.
                mFragment.doLogin(user, pass);
            }
        });
        return view;
    }
}
