/*
 * Collects a four-digit PIN in a hidden text field while a PinCodeRoundView mirrors how many
 * digits are typed. At four characters, the PIN looks up a record in SecureStorage, and lockout
 * state and any stored PIN are checked. On success the listener receives two values from that
 * record. A rejection shakes the cells, clears the field and counts a failed attempt through
 * PINLockoutManager. Event-bus subscriptions disable input on lockout and raise the keyboard on
 * request. addPinChangedListener must be called before a PIN is accepted, because handleEntry
 * calls the listener directly.
 */
package com.q2.app.core.views;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.login.PINLockoutEvent;
import com.q2.app.core.events.login.ShowPinCodeKeyboardEvent;
import com.q2.app.core.utils.PINLockoutManager;
import com.q2.app.core.utils.SecureStorage;
import com.q2.app.core.utils.Storage;
import com.q2.app.core.utils.login.PinAuthentication;
import com.q2.app.core.utils.login.UserCredentialsHolder;

import org.greenrobot.eventbus.Subscribe;

public class PinCodeView extends RelativeLayout {
    private Storage mRegularStorage;
    private Context mContext;
    private PINLockoutManager mPINLockoutManager;
    private SecureStorage storage = null;
    private Animation shake;

    private EditText et;
    private PinCodeRoundView pcrv;
    private PinChangedListener changeListener;

    private boolean showKeyboard = false;

    public PinCodeView(Context context) {
        this(context, null);
    }

    public PinCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PinCodeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRegularStorage = new Storage(getContext());
        mPINLockoutManager = PINLockoutManager.getInstance(getContext());
        storage = new SecureStorage(context);
        shake = AnimationUtils.loadAnimation(context, R.anim.shake);
        mContext = context;
        initializeView(attrs, defStyle);
        setFocusableInTouchMode(true);

        // Registers for lockout and show-keyboard events; leaving the window unregisters it.
        ObserverBus.getInstance().registerToDefault(this);

        // Every change redraws the cells for the current length. At four characters the entry is
        // handled and the field is cleared, which fires this watcher again with length 0 and
        // empties the cells.
        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                pcrv.refresh(s.length());

                if (s.length() == 4) {
                    handleEntry(s.toString());

                    et.setText("");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // If the feature is already locked when the view is built, the field cannot take focus.
        if (mPINLockoutManager.isPINFeatureLocked()) {
            et.setFocusable(false);
        }
    }

    private void initializeView(AttributeSet attrs, int defStyle) {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) mContext.getSystemService(inflater);
        RelativeLayout v = (RelativeLayout) li.inflate(R.layout.login_pin, this);
        pcrv = v.findViewById(R.id.pin_code_round_view);
        et = v.findViewById(R.id.pin_hidden_input);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The constructor already registered this view. The check prevents double registration and
        // re-registers after a detach.
        if (!ObserverBus.getInstance().isRegisteredToDefault(this)) {
            ObserverBus.getInstance().registerToDefault(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDetachedFromWindow();
    }

    private void handleEntry(String pin) {
        // The entered PIN is passed together with a fixed key. An empty result or an active
        // lockout is treated as a rejected entry.
        String userData = storage.get("4DP", pin);

        if (userData.length() <= 0 || mPINLockoutManager.isPINFeatureLocked()) {
            resetPinView();
            return;
        }
        // The keyboard is hidden once a record is found. The record is expected to parse as a JSON
        // object.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        JsonObject userJson = new JsonParser().parse(userData).getAsJsonObject();
        JsonElement passInJson = userJson.get("com.q2.app.core.utils.login.pin");

        // now validate if they entered the right pin;
        // skip the pin validation if the JSON object does not contain com.q2.app.core.utils.login.pin
        if (passInJson != null && !passInJson.getAsString().contentEquals(pin)) {
            resetPinView();
            return;
        }

        // Both fields must be present in the record. Their values go to the listener before the
        // PIN is cached.
        changeListener.onPinValidated(userJson.get("pewpewboopbeep").getAsString(), userJson.get("bopbeepboop").getAsString());
        UserCredentialsHolder.getInstance().setPIN(pin);

        if (passInJson == null) {
            // then the data above is stored in an older format;
            // so re-store as the new JSON
            new PinAuthentication(getContext()).storePin(pin);
        }
    }

    private void resetPinView() {
        // Clearing the text also fires the watcher, which resets the cells to empty.
        pcrv.startAnimation(shake);
        et.setText("");

        // Every rejected entry, whether wrong, missing or locked, counts toward the lockout.
        mPINLockoutManager.incrementFailedLoginAttempts(mContext);
    }

    public void addPinChangedListener(PinChangedListener listener) {
        changeListener = listener;
    }

    /**
     * On lockout the keyboard is hidden and the field becomes unfocusable. Nothing in this view
     * makes it focusable again.
     */
    @Subscribe
    public void onPinLockoutEvent(PINLockoutEvent event) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
        et.setFocusable(false);
    }

    /**
     * Focus is requested and an implicit keyboard show is issued twice in a row. This does nothing
     * before the input field is set.
     */
    @Subscribe
    public void showKeyboard(ShowPinCodeKeyboardEvent event) {
        if (et != null) {
            et.requestFocus();
            final InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
            et.requestFocus();
            imm.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Callback for an accepted PIN. It receives the two record values in the order they are read
     * from the stored JSON.
     */
    public interface PinChangedListener {
        void onPinValidated(String key, String fields);
    }
}
