/*
 * Runs a mobile check-deposit screen. It loads deposit accounts and a Base64-encoded JSON
 * configuration from a remote RDC info call, lets the user pick an account and type an amount,
 * captures front and back check images through a camera module, and then submits them. The
 * MrdcValidator singleton holds the shared state: the account list, amount, captured images,
 * submission files, config and post-submit errors. Because of that, a recreated view restores
 * itself from the validator, and onDestroy resets it. Event-bus subscribers drive account choice,
 * returned images, processing results and theme refresh. A Handler schedules the retries, focus
 * moves and delayed submit, and onPause drops them unless the permission dialog is showing.
 */
package com.q2.app.core.mrdc;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.github.ybq.android.spinkit.SpinKitView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.ClearFocusEvent;
import com.q2.app.core.events.core.RunJavascriptEvent;
import com.q2.app.core.events.core.ShowLoadingEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.mrdc.AccountSelectedEvent;
import com.q2.app.core.events.mrdc.AccountsLoadedEvent;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.RDCCheckImagesReceivedEvent;
import com.q2.app.core.modules.MobModuleStore;
import com.q2.app.core.modules.ModuleTypes;
import com.q2.app.core.mrdc.usecases.CreateRDCBase64DataUseCase;
import com.q2.app.core.mrdc.usecases.ReadSubmissionFilesUseCase;
import com.q2.app.core.transformations.RoundedTransformation;
import com.q2.app.core.ui.Q2Fragment;
import com.q2.app.core.utils.Permissions;
import com.q2.app.core.utils.Strings;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.core.views.Q2Button;
import com.q2.app.core.views.Q2EditText;
import com.q2.app.core.views.Q2TextView;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.RdcAccountEntity;
import com.q2.app.ws.models.RdcConfigurationEntity;
import com.q2.app.ws.models.RdcInfoResponseEntity;
import com.q2.app.ws.models.RdcNewPostResponseConfigurationEntity;
import com.q2.app.ws.models.RdcValidationFieldsEntity;
import com.q2.module_interfaces.RemoteDepositCapture;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;
import com.q2.q2_ui_components.widgets.dialog.errormodal.ErrorModal;
import com.q2.q2_utils.usecase.UseCase;
import com.q2.q2_utils.usecase.UseCaseHandler;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements the results-dialog callbacks, so closing that dialog, resetting, or starting another
 * deposit from it updates this screen's error markers and fields.
 */
public class DepositFragment extends Q2Fragment implements DepositResultsFragment.DepositResultsFragmentClosedListener {


    private static final String TAG = "DepositFragment";
    /**
     * Assigned in onCreateView from the shared instance; everything that must survive view
     * recreation (amount, account, images, config, post-submit response) is read from and written
     * to it.
     */
    MrdcValidator mrdcValidator;
    /**
     * Holds the last results dialog opened by showRDCResultsFragment.
     */
    DialogFragment resultsFragment = null;
    /**
     * Set by showImageOnScreen and cleared only by onDepositFragmentReset; together with
     * backCheckSelected it decides which capture tiles and the submit button are enabled.
     */
    private boolean frontCheckSelected = false;
    private boolean backCheckSelected = false;
    private Unbinder mUnbinder;
    private RdcAccountEntity selectedAccount;
    private NumberFormat usDollarNumberFormat;
    /**
     * Created in onCreate, before onCreateView posts to it; onPause removes every runnable posted
     * here unless the permission dialog is up.
     */
    private Handler depositeFragmentHandler;
    /**
     * Set by setAccount and consumed by the next global layout pass, so the label width is
     * recomputed once the new balance text has been measured.
     */
    private boolean isChangingAccountSelection = false;
    /**
     * True between the permission request and its result; while true, onPause leaves the info call
     * and retries running, and the accounts-unavailable dialog is deferred.
     */
    private boolean isPermissionsDialogDisplayed = false;
    /**
     * Records that showAccountsUnavailableDialog was called during the permission dialog, so
     * onRequestPermissionsResult can show it afterwards.
     */
    private boolean isAccountsUnavailableMsgDelayedForPermissions = false;
    // UI REFERENCES
    @BindView(R.id.accountSelection) RelativeLayout accountSelectionContainer;
    @BindView(R.id.accountSelectionText) Q2TextView accountSelectionText;
    @BindView(R.id.caretDownImage) ImageView caretDownImage;
    @BindView(R.id.accountDisplayTextContainer)
    RelativeLayout accountSelectionTextContainer;
    @BindView(R.id.selectedAccountBalanceTextView) Q2TextView selectedAccountBalance;
    @BindView(R.id.depositTo_textView) Q2TextView depositToText;
    @BindView(R.id.amount_textView) Q2TextView amountText;
    @BindView(R.id.deposit_amount_limit) Q2TextView depositAmountLimit;
    @BindView(R.id.deposit_count_limit) Q2TextView depositCountLimit;
    @BindView(R.id.deposit_item_limit) Q2TextView depositItemLimit;
    @BindView(R.id.amountErrorIcon) ImageView amountErrorIcon;
    @BindView(R.id.loading) LinearLayout loadingArea;
    @BindView(R.id.mrdc_amount_error_message_text) Q2TextView amountErrorMessageText;
    @BindView(R.id.mrdc_amount_input) RelativeLayout mrdcAmountInout;
    @BindView(R.id.amountSelectionText) Q2EditText amountSelectionText;
    @BindView(R.id.mainArea) RelativeLayout mainArea;
    @BindView(R.id.tipArea) RelativeLayout tipArea;
    @BindView(R.id.tipText) Q2TextView tipText;
    @BindView(R.id.tipCloser) Q2TextView tipCloser;
    @BindView(R.id.frontCheckImage) ImageView frontCheckImage;
    @BindView(R.id.front_image_error_icon) ImageView frontImageErrorIcon;
    @BindView(R.id.front_image_error_highlight) View frontImageErrorHighlight;
    @BindView(R.id.frontCheck) LinearLayout frontCheck;
    @BindView(R.id.backCheck) LinearLayout backCheck;
    @BindView(R.id.backCheckImage) ImageView backCheckImage;
    @BindView(R.id.back_image_error_icon) ImageView backImageErrorIcon;
    @BindView(R.id.back_image_error_highlight) View backImageErrorHighlight;
    @BindView(R.id.submitButton) Q2Button submitButton;
    @BindView(R.id.mrdc_amount_error_message_container)
    RelativeLayout amountErrorMessageDrawer;
    @BindView(R.id.submitSpinner) SpinKitView submitSpinner;
    /**
     * Set in onPause and checked by the info-call callbacks, because a response can still be
     * delivered after cancel(); onResume clears it and reloads if accounts never arrived.
     */
    private boolean rdcCallIsCanceled;
    /**
     * Holds the latest info call only; each retry in loadAccounts replaces it, so cancel() in
     * onPause stops the most recent request.
     */
    private Call<RdcInfoResponseEntity> getRdcInfoCall;
    /**
     * Only ever incremented. While it is zero and a post-submit amount error is recorded, the
     * first edit skips local validation and just bumps it, so the server's amount error stays in
     * place for that edit.
     */
    private int showAmountErrorIndex = 0;


    @Override
    protected String setFragmentTAG() {
        return TAG;
    }

    /**
     * Hides the keyboard first so it is not left over the camera. It then looks up the camera
     * module in the module store and starts it with the activity, the constant 2 and the requested
     * capture type.
     */
    private void startRdcModule(String captureType) {
        clearAmountSelectionFocusAndHideKeyboard();
        RemoteDepositCapture module = MobModuleStore.getInstance().getModuleByType(RemoteDepositCapture.class, ModuleTypes.MRDC_CAMERA);
        module.start(getActivity(), 2, captureType);
    }

    @OnClick(R.id.frontCheck)
    void selectFrontCheck() {

        // Acts only when camera and both storage permissions are granted; otherwise the tap does
        // nothing. Any capture attempt after a submission moves the validator out of its
        // post-submit state.
        if (hasPermissions()) {

            if (mrdcValidator.isPostSubmitState()) {
                mrdcValidator.setToPostErrorNewState();
            }
            // Asks for both sides when no back image exists yet, and only the front when a back
            // image is already stored, so retaking the front keeps the existing back.
            String captureType  = "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_and_back_capture";
            if (mrdcValidator.getBackEvent() != null) {
                captureType = "com.q2.module_interfaces.rdccamera.requiredcheckcapture.front_capture";
            }
            startRdcModule(captureType);

        }

    }

    @OnClick(R.id.backCheck)
    void selectBackCheck() {
        if (hasPermissions()) {

            if (mrdcValidator.isPostSubmitState()) {
                mrdcValidator.setToPostErrorNewState();
            }
            startRdcModule("com.q2.module_interfaces.rdccamera.requiredcheckcapture.back_capture");
        }
    }

    protected void setupAmountField() {
        // Caps the field at 19 characters; onTextChanged repeats the same limit before
        // reformatting.
        amountSelectionText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});

        amountSelectionText.setText("$0.00");
        amountSelectionText.addTextChangedListener(new TextWatcher() {
            // Last text this watcher wrote itself, so reformatting output equal to it is not
            // processed again.
            String current = "";


            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Skips empty text, the watcher's own last output, and anything over 19
                // characters.
                if (!charSequence.toString().equals("") && !charSequence.toString().equals(current) && charSequence.length() <= 19) {
                    amountSelectionText.removeTextChangedListener(this);

                    // Strips whitespace, the currency symbol, dollar signs, commas and dots,
                    // leaving only digits, which are read as cents. Typing 5 into "$0.00" gives
                    // "$0.005", then "0005", then 0.05, shown as "$0.05"; deleting a digit from
                    // "$0.00" gives "00", which reads as 0.
                    String cleanString = charSequence.toString().replaceAll("[\\s" + usDollarNumberFormat.getCurrency().getSymbol() + "$,.]", "");

                    // Stores every typed amount, valid or not; validateAmount stores it again only
                    // when it passes.
                    mrdcValidator.setAmount(formatStringToCurrency(cleanString));
                    if (shouldValidateAmount()) {
                        // Consumes the one skipped validation allowed after a post-submit amount
                        // error (see showAmountErrorIndex).
                        showAmountErrorIndex++;
                    } else {
                        validateAmount(mrdcValidator.getAmount());
                    }
                    // Reformats from the stored amount and puts the cursor at the end, so the next
                    // digit becomes the new lowest cent.
                    String formatted = usDollarNumberFormat.format(mrdcValidator.getAmount());
                    current = formatted;
                    amountSelectionText.setText(formatted);
                    amountSelectionText.setSelection(formatted.length());
                    // The listener was removed around setText, so the reformatted text does not
                    // re-enter this method as a new edit.
                    amountSelectionText.addTextChangedListener(this);
                    validateDepositAbility();
                }
                // Runs on every text change, including ignored ones, so any edit after a
                // submission leaves the post-submit state.
                if (mrdcValidator.isPostSubmitState()) {
                    mrdcValidator.setToPostErrorNewState();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        amountSelectionText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // After 250 ms, moves the cursor to the end through onAccountInputFieldClicked;
                // losing focus hides the keyboard instead.
                if (amountSelectionText.hasFocus()) {
                    depositeFragmentHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view instanceof EditText) {
                                EditText editText = (EditText) view;
                                onAccountInputFieldClicked(editText);
                            }
                        }
                    }, 250);
                } else {
                    clearAmountSelectionFocusAndHideKeyboard();
                }
                // Gaining focus with a non-zero amount re-shows its validation; losing focus hides
                // only the message drawer, and the red border stays.
                if (hasFocus && mrdcValidator.getAmount() != 0) {
                    validateAmount(mrdcValidator.getAmount());
                } else if (!hasFocus && amountErrorIcon.getVisibility() == View.VISIBLE) {
                    hideAmountErrorMessage();
                }
            }
        });
        amountSelectionText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent
                    event) {
                // Done hides the keyboard and moves focus to the input container, so the field
                // loses focus and its focus listener hides the error message.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    clearAmountSelectionFocusAndHideKeyboard();

                    mrdcAmountInout.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    private void clearAmountSelectionFocusAndHideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(amountSelectionText.getWindowToken(), 0);
        amountSelectionText.clearFocus();
    }

    /**
     * Reads the digit string as cents: "12345" gives 123.45. An empty or non-numeric string throws
     * NumberFormatException and yields 0.
     */
    private double formatStringToCurrency(String cleanString) {

        double price;
        try {
            price = Double.parseDouble(cleanString);
        } catch (NumberFormatException e) {
            return 0;
        }

        return price / 100;
    }

    /**
     * Closes the keyboard and removes any existing "dialog" fragment in the same transaction. The
     * account picker opens only when at least one account is loaded, and opening it leaves the
     * post-submit state.
     */
    @OnClick(R.id.accountSelection)
    void accountSelectorClicked() {
        clearAmountSelectionFocusAndHideKeyboard();

        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }

        // Create and show the dialog.
        if (mrdcValidator.getAccountList() != null && mrdcValidator.getAccountList().size() > 0) {
            DialogFragment newFragment = AccountSelectionDialogFragment.newInstance();
            newFragment.show(ft, "dialog");
        }
        if (mrdcValidator.isPostSubmitState()) {
            mrdcValidator.setToPostErrorNewState();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mrdc_deposit, container, false);
        // Views must be bound before setupAmountField and the restore steps below touch them; the
        // bus registration is undone in onDestroyView.
        mUnbinder = ButterKnife.bind(this, view);
        ObserverBus.getInstance().registerToDefault(this);
        mrdcValidator = MrdcValidator.getInstance();
        // A fixed en-US formatter keeps the symbol, commas and dots in the format that the
        // watcher's stripping pattern removes, whatever the device locale.
        usDollarNumberFormat = NumberFormat.getCurrencyInstance(new Locale("en", "US"));
        // Sets "$0.00" before the watcher is attached; the restore below then runs through the
        // watcher, which reparses the text into the same amount.
        setupAmountField();
        if (mrdcValidator.getAmount() != 0) {
            String formatted = usDollarNumberFormat.format(mrdcValidator.getAmount());
            amountSelectionText.setText(formatted);
            amountSelectionText.setSelection(formatted.length());
        }

        // Widths are only known after layout, so the account label is resized here rather than in
        // setAccount.
        selectedAccountBalance.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isChangingAccountSelection) {
                    setAccountSelectionTextWidth();
                    isChangingAccountSelection = false;
                }
            }
        });
        View focusView = null;
        // With no cached list the accounts are fetched; otherwise limits are shown again and the
        // stored account is found in the list by case-insensitive display text.
        if (mrdcValidator.getAccountList() == null)
            loadAccounts();
        else {
            showLimits();
            for (int i = 0; i < mrdcValidator.getAccountList().size(); i++) {
                if (mrdcValidator.getAccountList().get(i).display.equalsIgnoreCase(mrdcValidator.getAccount().display)) {
                    setAccount(mrdcValidator.getAccountList().get(i));
                }
            }
            // The loading area is hidden here for a cached list, or after the info response
            // otherwise.
            loadingArea.setVisibility(View.GONE);
            focusView = accountSelectionContainer;
        }

        // Each later check overrides the focus target, so accessibility focus goes to the back
        // tile, else the front tile, else the account selector.
        if (mrdcValidator.getFrontEvent() != null) {
            showImageOnScreen(mrdcValidator.getFrontEvent().getType(), mrdcValidator.getFrontEvent().getPreviewFile());
            focusView = frontCheck;
        }
        if (mrdcValidator.getBackEvent() != null) {
            showImageOnScreen(mrdcValidator.getBackEvent().getType(), mrdcValidator.getBackEvent().getPreviewFile());
            focusView = backCheck;
        }
        if (focusView != null) {
            selectElementAfterDelayForAccessibility(focusView);
        }
        validateDepositAbility();

        // In multi-step mode with a front image already taken, replays handleSubmission with the
        // front event; for a "front" type that only hides loading and posts the cache-clearing
        // script.
        if (mrdcValidator.getConfig()!=null && mrdcValidator.getConfig().MultiStep && mrdcValidator.getFrontEvent() !=null){
            handleSubmission(mrdcValidator.getFrontEvent());
        }
        // Re-marks the fields that the stored post-submit response flagged, on the newly built
        // views.
        determineErrorsToShow();

        selectedAccountBalance.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (isChangingAccountSelection) {
                    setAccountSelectionTextWidth();
                    isChangingAccountSelection = false;
                }
            }
        });
        // The tip shows only when its localized text is non-empty, and showQuickTip also checks
        // the validator's tip flag.
        if (!getString(R.string._t_qt_rdc).isEmpty())
            showQuickTip(getString(R.string._t_qt_rdc));

        return view;
    }

    /**
     * Each limit text comes from the validator; an empty string hides that row instead of showing
     * blank text.
     */
    private void showLimits() {
        String amountLimit = mrdcValidator.getAmountLimit(getActivity());
        String countLimit = mrdcValidator.getCountLimit(getActivity());
        String itemLimit = mrdcValidator.getItemLimit(getActivity());
        if (!amountLimit.isEmpty())
            depositAmountLimit.setText(amountLimit);
        else
            depositAmountLimit.setVisibility(View.GONE);

        if (!countLimit.isEmpty())
            depositCountLimit.setText(countLimit);
        else
            depositCountLimit.setVisibility(View.GONE);

        if (!itemLimit.isEmpty())
            depositItemLimit.setText(itemLimit);
        else
            depositItemLimit.setVisibility(View.GONE);
    }

    /**
     * Fetches accounts and config asynchronously. Failures and some error statuses retry every 3
     * seconds through the handler until a usable answer arrives or onPause cancels the call.
     */
    private void loadAccounts() {
        //get accounts and config from RDC/Info call:
        ServiceCalls serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls.class);
        getRdcInfoCall = serviceCalls.getRdcInfo();
        getRdcInfoCall.enqueue(new Callback<RdcInfoResponseEntity>() {

            @Override
            public void onFailure(Call<RdcInfoResponseEntity> call, Throwable throwable) {
                throwable.printStackTrace();
                // A cancelled call also lands in onFailure, so no retry is scheduled for it or
                // after onPause.
                if (rdcCallIsCanceled || call.isCanceled()) {
                    return;
                }
                depositeFragmentHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadAccounts();
                    }
                }, 3000);
            }

            @Override
            public void onResponse(Call<RdcInfoResponseEntity> call, final Response<RdcInfoResponseEntity> response) {
                // Checks the stored latest call, so a response arriving after cancel() is dropped.
                if (rdcCallIsCanceled || getRdcInfoCall.isCanceled()) {
                    return;
                }

                // Config is parsed before the status is checked, so an error body can still supply
                // UserValid for the retry decision below.
                RdcInfoResponseEntity info = setConfig(response);

                // Codes 409 and 410 go to the account-reading branch like a success. Any other
                // failure retries when config says the user is valid, and otherwise shows the
                // accounts-unavailable dialog. For example, a 500 whose error body has UserValid
                // true retries in 3 seconds.
                if (!response.isSuccessful() && response.code() != 409 && response.code() != 410) {
                    if (mrdcValidator.getConfig() != null && mrdcValidator.getConfig().UserValid) {
                        depositeFragmentHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                loadAccounts();
                            }
                        }, 3000);
                    } else {
                        showAccountsUnavailableDialog();
                    }
                } else {
                    // A missing body, data, form or account list, or an empty list, all show the
                    // no-accounts text; the loading area is still hidden below.
                    if (info == null || info.data == null || info.data.form == null || info.data.form.accounts == null || info.data.form.accounts.size() < 1) {
                        //no accounts
                        accountSelectionText.setText(getText(R.string._t_mob_android_rdc_no_accounts_found));
                    } else {

                        // Stores the list, tells subscribers that accounts loaded, and shows the
                        // limits. A single account is selected automatically through the same
                        // event that onAccountSelected handles.
                        mrdcValidator.setAccountList((ArrayList<RdcAccountEntity>) info.data.form.accounts);
                        ObserverBus.getInstance().postToDefault(new AccountsLoadedEvent());
                        showLimits();
                        if (mrdcValidator.getAccountList() != null && mrdcValidator.getAccountList().size() == 1) {
                            ObserverBus.getInstance().postToDefault(new AccountSelectedEvent(mrdcValidator.getAccountList().get(0)));
                        }
                    }
                    if (null != loadingArea) {
                        loadingArea.setVisibility(View.GONE);
                    }
                    accountSelectionContainer.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
                }
            }
        });
    }

    /**
     * The config arrives as a Base64-encoded JSON string inside the form; if the body, form or
     * config is missing the validator config becomes null. Returns the answer read, from the body
     * or, on an error status, from the error body.
     */
    private RdcInfoResponseEntity setConfig(Response<RdcInfoResponseEntity> response) {
        RdcInfoResponseEntity rdcInfoResponseEntity = null;
        RdcConfigurationEntity config;
        if (response.body() != null) {
            rdcInfoResponseEntity = response.body();
        } else if (response.errorBody() != null) {
            Gson gson = new Gson();
            try {
                rdcInfoResponseEntity = gson.fromJson(response.errorBody()
                        .charStream(), RdcInfoResponseEntity.class);
            } catch (JsonParseException e) {
                rdcInfoResponseEntity = null;
            }
        } else {
            // With neither body nor error body an empty entity is used, so the config check below
            // fails and config is null.
            rdcInfoResponseEntity = new RdcInfoResponseEntity();
        }

        if (rdcInfoResponseEntity != null && rdcInfoResponseEntity.data != null &&  rdcInfoResponseEntity.data.form != null && rdcInfoResponseEntity.data.form.config != null) {
            String configBase64 = rdcInfoResponseEntity.data.form.config;

            // The form's config is Base64 text; it is decoded before being parsed as JSON, and a
            // parse error leaves config null.
            configBase64 = Strings.decodeBase64String(configBase64);
            Gson gson = new Gson();
            try {
                config = gson.fromJson(configBase64, RdcConfigurationEntity.class);
            } catch (JsonParseException e) {
                config = null;
            }
        } else {
            config = null;
        }
        mrdcValidator.setConfig(config);
        return rdcInfoResponseEntity;
    }

    /**
     * Also reached from the delayed focus handler, so both a tap and a focus change leave the
     * cursor at the end of the amount.
     */
    @OnClick(R.id.amountSelectionText)
    void onAccountInputFieldClicked(EditText v) {

        v.setSelection(v.getText().length());
    }

    @OnClick(R.id.tipCloser)
    void closeTipOnScreen() {
        clearAmountSelectionFocusAndHideKeyboard();
        closeQuickTip();

    }

    /**
     * An empty string from isValidAmount means valid; only then is the amount stored and the
     * border and message cleared. On error, the local message is shown and, after a submission,
     * the AMOUNT submission error is handed to resolveSubmissionError.
     */
    private void validateAmount(Double amount) {

        String amountError = mrdcValidator.isValidAmount(getActivity(), amount);
        if (amountError.isEmpty()) {
            mrdcValidator.setAmount(amount);
        }
        if (amountError.isEmpty()) {
            closeAmountError();
        } else {
            showAmountError(amountError);

            if (mrdcValidator.isPostSubmitState()) {
                mrdcValidator.resolveSubmissionError(MrdcValidator.DepositErrorType.AMOUNT);
            }
        }


    }

    /**
     * True only after a submission that recorded an amount error, and only before the first edit
     * is counted; the watcher then skips validateAmount.
     */
    private boolean shouldValidateAmount() {
        return mrdcValidator.isPostSubmitState() && mrdcValidator.hasSubmissionError(MrdcValidator.DepositErrorType.AMOUNT) && showAmountErrorIndex == 0;
    }


    /**
     * Alpha 0.4 marks a disabled control. With an account and front capture allowed, front is
     * enabled, back only once front is captured, and submit only once both are. Otherwise each
     * tile stays usable only if it already holds an image, and submit is disabled. Example:
     * account chosen, front taken, back not gives front and back at 1 and submit at 0.4.
     */
    private void validateDepositAbility() {

        if (selectedAccount != null && mrdcValidator.shouldAllowFrontCheckCapture()) {
            frontCheck.setAlpha(1);
            frontCheck.setClickable(true);
            if (frontCheckSelected) {
                backCheck.setAlpha(1);
                backCheck.setClickable(true);
                if (backCheckSelected) {
                    submitButton.setAlpha(1);

                    submitButton.setClickable(true);
                } else {
                    submitButton.setAlpha((float) .4);
                    submitButton.setClickable(false);
                }
            } else {
                backCheck.setAlpha((float) .4);
                backCheck.setClickable(false);
                submitButton.setAlpha((float) .4);
                submitButton.setClickable(false);
            }
        } else {
            if (frontCheckSelected) {
                frontCheck.setAlpha(1);
                frontCheck.setClickable(true);
            } else {
                frontCheck.setAlpha((float) .4);
                frontCheck.setClickable(false);
            }
            if (backCheckSelected) {
                backCheck.setAlpha(1);
                backCheck.setClickable(true);
            } else {
                backCheck.setAlpha((float) .4);
                backCheck.setClickable(false);

            }
            submitButton.setAlpha((float) .4);
            submitButton.setClickable(false);
        }
    }

    private void closeAmountError() {
        hideAmountErrorHighlight();
        hideAmountErrorMessage();
    }

    private void showAmountError(String amountError) {
        showAmountErrorHighlight();
        showAmountErrorMessage(amountError);
    }

    private void showAmountErrorHighlight() {
        // Draws the field with the theme fill and a fixed red border 2 wide, with radius 4, and
        // shows the error icon.
        GradientDrawable shape = SystemUtils.getDrawableWithBorderFromColorString(Theme.getThemeColors(requireContext()).inputFieldColor, "#B20000", 2);
        shape.setCornerRadius(4);
        amountSelectionText.setBackground(shape);
        amountErrorIcon.setVisibility(View.VISIBLE);

    }

    private void showAmountErrorMessage(String amountError) {
        // The text is updated even when the drawer is already open; only the hidden-to-visible
        // change animates.
        amountErrorMessageText.setText(amountError);
       if(amountErrorMessageDrawer.getVisibility() == View.VISIBLE){
           return;
       }
        amountErrorMessageDrawer.setVisibility(View.VISIBLE);

        // Slides the drawer down from one drawer height above its place over 300 ms.
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                -amountErrorMessageDrawer.getHeight(),
                0);
        animate.setDuration(300);
        animate.setInterpolator(new AccelerateInterpolator(.5f));

        amountErrorMessageDrawer.startAnimation(animate);


    }

    private void hideAmountErrorMessage() {
        // Uses INVISIBLE rather than GONE, so the drawer keeps its space and height, which both
        // slide animations use as the offset.
        if(amountErrorMessageDrawer.getVisibility() == View.INVISIBLE){
            return;
        }

        amountErrorMessageDrawer.setVisibility(View.INVISIBLE);
        TranslateAnimation animate = new TranslateAnimation(
                0,
                0,
                0,
                -amountErrorMessageDrawer.getHeight());
        animate.setDuration(300);
        animate.setInterpolator(new AccelerateInterpolator(.5f));
        amountErrorMessageDrawer.startAnimation(animate);
    }

    private void hideAmountErrorHighlight() {
        // Restores the normal theme border, the same drawable setThemeOnView builds, and hides the
        // error icon.
        AppColors colors = Theme.getThemeColors(requireContext());
        GradientDrawable shape = SystemUtils.getDrawableWithBorderFromColorString(colors.inputFieldColor, colors.inputFieldBorderColor, 2);
        shape.setCornerRadius(4);
        amountSelectionText.setBackground(shape);
        amountErrorIcon.setVisibility(View.GONE);
    }

    private void showQuickTip(String tipText) {
        // Shows only while the validator's tip flag is set; the tip starts transparent and fades
        // in while moving down by its own height.
        if (mrdcValidator.isShowingQuickTip()) {
            this.tipText.setText(tipText);
            tipArea.setVisibility(View.VISIBLE);
            tipArea.setAlpha(0.0f);

            // Start the animation
            tipArea.animate()
                    .translationY(tipArea.getHeight())
                    .alpha(1.0f);
        }
    }

    private void closeQuickTip() {
        // Slides back and fades out; GONE and the text reset wait for the animation end. The
        // validator flag is cleared at once, so a recreated view does not show the tip again.
        if (tipArea.getVisibility() != View.GONE)
            tipArea.animate()
                    .translationY(0.0f)
                    .alpha(0.0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);
                            tipArea.setVisibility(View.GONE);
                            tipText.setText("");
                        }
                    });
        mrdcValidator.setShowingQuickTip(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Capture errors are stored by onRDCCheckImagesReceivedEvent and shown here; clearing the
        // stored error makes each one appear only once.
        RemoteDepositCapture.ImageCaptureError imageCaptureError = mrdcValidator.getImageCaptureError();
        if (imageCaptureError != null) {

            DialogFragment errorDialog = new ErrorModal.Builder()
                    .title(imageCaptureError.getTitle())
                    .primaryMessage(imageCaptureError.getMessage())
                    .build();

            errorDialog.show(requireFragmentManager(), "ErrorModal");

            mrdcValidator.setImageCaptureError(null);
        }

        // The flag is cleared before reloading. A reload happens only if onPause cancelled the
        // call and no account list was ever stored.
        boolean wasCanceled = rdcCallIsCanceled;
        rdcCallIsCanceled = false;
        if (wasCanceled && mrdcValidator.getAccountList() == null) {
            loadAccounts();
        }
    }

    @Override
    public void onPause() {
        // The permission dialog itself pauses the fragment, so in that case the call and pending
        // runnables are kept. Otherwise the info call, retries, delayed submit and focus moves are
        // all dropped.
        if(isPermissionsDialogDisplayed == false) {
            rdcCallIsCanceled = true;
            if (null != getRdcInfoCall) {
                getRdcInfoCall.cancel();
            }
            depositeFragmentHandler.removeCallbacksAndMessages(null);
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Views are unbound and bus delivery stops with the view; the validator state is kept for
        // the next view.
        mUnbinder.unbind();
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
       // Fragment destruction resets the shared validator, so a new deposit screen starts empty,
       // and the keyboard is set to stay hidden.
       getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
       mrdcValidator.resetValidatorInstance();
        super.onDestroy();
    }

    private void selectElementAfterDelayForAccessibility(final View v) {
        // Waits 500 ms before moving accessibility focus to the given view.
        depositeFragmentHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                v.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }, 500);
    }

    private void setAccount(RdcAccountEntity accountEntity) {
        // Flags the layout listener to recompute the label width. The label prefers accountText,
        // then display, then empty, and the balance shows balanceValue or nothing.
        isChangingAccountSelection = true;
        selectedAccount = accountEntity;

        mrdcValidator.setAccount(accountEntity);

        if (!accountEntity.accountText.isEmpty()) {
            accountSelectionText.setText(accountEntity.accountText);
        } else if (!accountEntity.display.isEmpty()) {
            accountSelectionText.setText(accountEntity.display);
        } else {
            accountSelectionText.setText("");
        }

        if (!accountEntity.balanceValue.isEmpty()) {
            selectedAccountBalance.setText(accountEntity.balanceValue);
        } else {
            selectedAccountBalance.setText("");
        }
    }

    private void setAccountSelectionTextWidth() {

        // Gives the account label whatever the container has left after the caret and balance. For
        // example, 300 − (24 + 96) = 180 px; all widths are 0 before layout.
        int containerWidth = accountSelectionTextContainer.getWidth();
        int balanceTextWidth = selectedAccountBalance.getWidth();

        int caretWidth = caretDownImage.getWidth();

        int accountTextWidth = containerWidth - (caretWidth + balanceTextWidth);

        accountSelectionText.setMaxWidth(accountTextWidth);

    }

    @Override
    public void setThemeOnView() {
        AppColors colors = Theme.getThemeColors(requireContext());
        mainArea.setBackgroundColor(SystemUtils.getColorFromColorString(colors.contentBackgroundColor));
        depositToText.setTextColor(SystemUtils.getColorFromColorString(colors.contentTextColor));
        amountText.setTextColor(SystemUtils.getColorFromColorString(colors.contentTextColor));
        depositAmountLimit.setTextColor(SystemUtils.getColorFromColorString(colors.contentTextColor));
        depositCountLimit.setTextColor(SystemUtils.getColorFromColorString(colors.contentTextColor));
        GradientDrawable shape = SystemUtils.getDrawableWithBorderFromColorString(colors.inputFieldColor, colors.inputFieldBorderColor, 2);
        shape.setCornerRadius(4);
        amountSelectionText.setBackground(shape);

        amountSelectionText.setTextColor(SystemUtils.getColorFromColorString(colors.inputFieldTextColor));

        shape = SystemUtils.getDrawableWithBorderFromColorString(colors.inputFieldColor, colors.inputFieldBorderColor, 2);
        shape.setCornerRadius(4);
        accountSelectionContainer.setBackground(shape);

        accountSelectionText.setTextColor(SystemUtils.getColorFromColorString(colors.inputFieldTextColor));
        selectedAccountBalance.setTextColor(SystemUtils.getColorFromColorString(colors.inputFieldTextColor));

        submitButton.setTextColor(SystemUtils.getColorFromColorString(colors.submitButtonTextColor));
        Theme.themeSubmitButton(requireContext(), colors, submitButton);

        tipArea.setBackgroundColor(SystemUtils.getColorFromColorString(colors.quicktipBackgroundColor));
        tipText.setTextColor(SystemUtils.getColorFromColorString(colors.quicktipTextColor));
        tipCloser.setTextColor(SystemUtils.getColorFromColorString(colors.quicktipTextColor));
        // Ends by re-running amount validation, because the plain field background set above would
        // otherwise cover an existing error highlight.
        validateAmount(mrdcValidator.getAmount());
    }

    @Subscribe
    public void onAccountSelected(AccountSelectedEvent event) {
        // Selection may come from the picker dialog or from loadAccounts auto-selecting a single
        // account; enablement is recomputed and the selector gets accessibility focus.
        setAccount(event.getAccountEntity());
        validateDepositAbility();
        accountSelectionContainer.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
    }

    @Subscribe
    public void onClearFocusEvent(ClearFocusEvent event) {
        clearAmountSelectionFocusAndHideKeyboard();
    }

    @Subscribe
    public void onRDCCheckImagesReceivedEvent(RDCCheckImagesReceivedEvent event) {
        RemoteDepositCapture.ImageCaptureResult imageCaptureResult = event.getImageCaptureResult();
        // The error is only stored here and shown by onResume once this screen resumes.
        if(imageCaptureResult.getError() != null){
            mrdcValidator.setImageCaptureError(imageCaptureResult.getError());
        }
        if (imageCaptureResult.getFrontImage() != null) {
            // Each returned side is shown and stored as an ImageProcessingResultEvent with a null
            // middle argument, and its preview file is what submitDepositWithPreviewFiles uses
            // later.
            showImageOnScreen ("front", imageCaptureResult.getFrontImage());
            mrdcValidator.setFrontEvent(new ImageProcessingResultEvent("front", null, imageCaptureResult.getFrontImage()));
        }

        if (imageCaptureResult.getBackImage() != null) {
            showImageOnScreen("back", imageCaptureResult.getBackImage());
            mrdcValidator.setBackEvent(new ImageProcessingResultEvent("back", null, imageCaptureResult.getBackImage()));
        }

        // Submission files are kept separately; callFinalVerificationAndSubmit prefers them when
        // both sides have one.
        if (imageCaptureResult.getFrontSubmissionData() != null) {
            mrdcValidator.setFrontSubmissionData(imageCaptureResult.getFrontSubmissionData());
        }

        if (imageCaptureResult.getBackSubmissionData() != null) {
            mrdcValidator.setBackSubmissionData(imageCaptureResult.getBackSubmissionData());
        }


        // Runs after showImageOnScreen has hidden each new side's marker, so any side still listed
        // in the stored post response is marked again.
        determineErrorsToShow();
        validateDepositAbility();
    }

    private void showImageOnScreen(String checkType, File previewFile) {
        // Marks the side as captured and loads its preview through Picasso, rounded, resized to
        // 150×120 dp and center-cropped. Front also enables the back tile, and any other type
        // string is ignored.
        switch (checkType) {
            case "front":
                frontCheckSelected = true;
                RequestCreator creator;
                creator = Picasso.get().load(previewFile);
                creator.transform(new RoundedTransformation(14, 4));
                creator.resize(SystemUtils.dpToPx(150), SystemUtils.dpToPx(120));
                creator.centerCrop();

                creator.into(frontCheckImage);
                hideFrontCheckError();
                backCheck.setAlpha(1);
                backCheck.setClickable(true);

                break;

            case "back":
                backCheckSelected = true;
                backCheck.setAlpha(1);

                backCheck.setClickable(true);

                creator = Picasso.get().load(previewFile);
                creator.transform(new RoundedTransformation(14, 4));
                creator.resize(SystemUtils.dpToPx(150), SystemUtils.dpToPx(120));
                creator.centerCrop();

                creator.into(backCheckImage);
                hideBackCheckError();
                break;
        }

    }

    private void hideFrontCheckError() {
        frontImageErrorHighlight.setVisibility(View.GONE);
        frontImageErrorIcon.setVisibility(View.GONE);
    }

    private void hideBackCheckError() {
        backImageErrorHighlight.setVisibility(View.GONE);
        backImageErrorIcon.setVisibility(View.GONE);
    }

    private boolean hasPermissions() {

        // All three permissions must be granted; these are the same three requested in onCreate.
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA);
        int readPermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        int writePermission = ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

        return cameraPermission == PackageManager.PERMISSION_GRANTED
                && readPermission == PackageManager.PERMISSION_GRANTED
                && writePermission == PackageManager.PERMISSION_GRANTED;

    }

    @OnClick(R.id.submitButton)
    void submitDepositClicked() {
        clearAmountSelectionFocusAndHideKeyboard();
        submitDeposit();
    }

    private void submitDeposit() {

        if (mrdcValidator.isValidTransaction()) {
            ObserverBus.getInstance()
                    .postToDefault(new ShowLoadingEvent(
                            Boolean.TRUE,
                            getString(R.string._t_mob_rdc_loading_submitting)
                    ));

            depositeFragmentHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    callFinalVerificationAndSubmit();
                }
            }, 1000);
        }

    }

    private void callFinalVerificationAndSubmit() {
        // Submission files are used only when both exist; otherwise both front and back events
        // must be stored, since their preview files are read directly.
        if(mrdcValidator.getFrontSubmissionData() != null && mrdcValidator.getBackSubmissionData() != null){
            submitDepositWithSubmissionFiles(mrdcValidator.getFrontSubmissionData(), mrdcValidator.getBackSubmissionData());
        }else {
            submitDepositWithPreviewFiles(mrdcValidator.getFrontEvent().getPreviewFile(), mrdcValidator.getBackEvent().getPreviewFile());
        }
    }

    @Subscribe
    public void handleSubmission(ImageProcessingResultEvent imageProcessingResultEvent) {

        String type = imageProcessingResultEvent.getType();
        switch (type) {
            case "back":
                submitButton.setText(getText(R.string._t_rdc_review_button3));
                showRDCResultsFragment(false);
                break;
        }
        ObserverBus.getInstance().postToDefault(new ShowLoadingEvent(Boolean.FALSE));
        ObserverBus.getInstance().postToDefault(new RunJavascriptEvent("window.clearCacheForRDC();"));
    }

    private void submitDepositWithSubmissionFiles(File frontData, File BackData) {
        // Reads both files through the shared use-case handler and passes the data to the
        // validator's final verification and submit. On error it shows a generic modal, but only
        // while the fragment is still added.
        ReadSubmissionFilesUseCase.RequestValues requestValues = new ReadSubmissionFilesUseCase.RequestValues(frontData, BackData);
        ReadSubmissionFilesUseCase useCase = new ReadSubmissionFilesUseCase();

        UseCaseHandler.getInstance().execute(useCase, requestValues, new UseCase.UseCaseCallback<ReadSubmissionFilesUseCase.ResponseValue>() {
            @Override
            public void onSuccess(ReadSubmissionFilesUseCase.ResponseValue responseValue) {
                mrdcValidator.doFinalVerificationAndSubmit( responseValue.getFrontData(), responseValue.getBackData());
            }

            @Override
            public void onError() {
                DialogFragment dialog = new ErrorModal.Builder()
                        .title(getString(R.string._t_mob_error_unexpected_error))
                        .primaryMessage(getString(R.string._t_mob_rdc_error_image_capture_generic))
                        .build();
                if(isAdded()){
                    dialog.show(getFragmentManager(), "ErrorModal");
                }

            }
        });

    }

    private void submitDepositWithPreviewFiles(File front, File back) {
        // Builds Base64 data for both preview images through the shared use-case handler and
        // submits it like the submission-file path, with the same error modal.
        CreateRDCBase64DataUseCase.RequestValues requestValues = new CreateRDCBase64DataUseCase.RequestValues(front, back);
        CreateRDCBase64DataUseCase useCase = new CreateRDCBase64DataUseCase();

        UseCaseHandler.getInstance().execute(useCase, requestValues, new UseCase.UseCaseCallback<CreateRDCBase64DataUseCase.ResponseValue>() {
            @Override
            public void onSuccess(CreateRDCBase64DataUseCase.ResponseValue responseValue) {
                mrdcValidator.doFinalVerificationAndSubmit( responseValue.getFrontCheckSideBase64Data(), responseValue.getBackCheckSideBase64Data());
            }

            @Override
            public void onError() {
                DialogFragment dialog = new ErrorModal.Builder()
                        .title(getString(R.string._t_mob_error_unexpected_error))
                        .primaryMessage(getString(R.string._t_mob_rdc_error_image_capture_generic))
                        .build();
                if(isAdded()){
                    dialog.show(getFragmentManager(), "ErrorModal");
                }

            }
        });
    }


    private void showRDCResultsFragment(boolean wasAccountSelectionFailure) {

        // Removes any open results dialog in the same transaction and adds the new one to the back
        // stack. This fragment is passed as its closed listener, which brings control back to
        // onDepositResultsFragmentClosed.
        FragmentTransaction ft = getFragmentManager().beginTransaction();

        // Find and remove existing fragment
        Fragment prev = getFragmentManager().findFragmentByTag("results_dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        resultsFragment = DepositResultsFragment.newInstance(this, wasAccountSelectionFailure);
        resultsFragment.show(ft, "results_dialog");
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent themeRefreshEvent) {
        // Bus events can arrive off the main thread, so theming is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setThemeOnView();
            }
        });
    }

    @Override
    public void onDepositResultsFragmentClosed() {
        determineErrorsToShow();
    }

    private void determineErrorsToShow() {
        // Only adds markers: front and back get highlight and icon, and amount gets the red border
        // without a message. Nothing is done when no post-submit response or no field list is
        // stored.
        RdcNewPostResponseConfigurationEntity validationResult = mrdcValidator.getRdcNewPostResponse();

        if(validationResult == null || validationResult.validationFields == null) { return; }

        List<RdcValidationFieldsEntity> rdcFieldErrors = validationResult.validationFields;

        for(RdcValidationFieldsEntity rdcFieldError : rdcFieldErrors) {
            if(rdcFieldError.field.equals("front")) {
                showFrontCheckError();
            }

            if(rdcFieldError.field.equals("back")) {
                showBackCheckError();
            }

            if(rdcFieldError.field.equals("amount")) {
                showAmountErrorHighlight();
            }
        }
    }

    private void showFrontCheckError() {
        frontImageErrorHighlight.setVisibility(View.VISIBLE);
        frontImageErrorIcon.setVisibility(View.VISIBLE);
    }

    private void showBackCheckError() {
        backImageErrorHighlight.setVisibility(View.VISIBLE);
        backImageErrorIcon.setVisibility(View.VISIBLE);
    }

    @Override
    public void onMakeAnotherDeposit() {
        // Clears every error marker; the validator's stored state is left unchanged here.
        hideAmountErrorHighlight();
        hideAmountErrorMessage();
        hideBackCheckError();
        hideFrontCheckError();
    }

    @Override
    public void onDepositFragmentReset() {
        // Clears selection flags and views. Setting "$0.00" runs through the watcher, which stores
        // an amount of 0. Dropping the list and calling loadAccounts makes the loading area stay
        // visible until the new answer arrives.
        frontCheckSelected = false;
        backCheckSelected = false;

        amountSelectionText.setText("$0.00");
        accountSelectionText.setText("");

        selectedAccountBalance.setText("");

        frontCheckImage.setImageDrawable(null);
        frontCheck.setAlpha((float) .4);

        backCheckImage.setImageDrawable(null);
        backCheck.setAlpha((float) .4);

        loadingArea.setVisibility(View.VISIBLE);
        loadingArea.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        mrdcValidator.setAccountList(null);
        loadAccounts();
    }

    private void showAccountsUnavailableDialog() {
        // While the permission dialog is showing, the results dialog is deferred and shown from
        // onRequestPermissionsResult.
        if(isPermissionsDialogDisplayed == true) {
            isAccountsUnavailableMsgDelayedForPermissions = true;
        } else {
            showRDCResultsFragment(true);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requests camera and storage access once per fragment instance; the callback records that
        // the dialog is up so onPause keeps loading alive.
        final Permissions permissions = new Permissions(getActivity());
        permissions.requestPermissions(DepositFragment.this, new Permissions.PermissionsRequest() {
            @Override
            public void onPermissionsRequested() {
                isPermissionsDialogDisplayed = true;
            }
        }, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        depositeFragmentHandler = new Handler();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Clears the dialog flag whatever was granted and shows any accounts-unavailable dialog
        // deferred while the request was open.
        isPermissionsDialogDisplayed = false;
        if(isAccountsUnavailableMsgDelayedForPermissions == true) {
            isAccountsUnavailableMsgDelayedForPermissions = false;
            showAccountsUnavailableDialog();
        }
    }
}
