/*
 * Holds the one deposit in progress in a lazily created singleton that registers itself on the
 * default bus. Screens fill in account, amount, configuration and image events through setters.
 * The checks compare the amount with the per-item limit and with the smallest remaining amount and
 * count limits. doFinalVerificationAndSubmit checks again, sends the request through Retrofit, and
 * passes the answer to onSubmissionResult, which records the fields the server refused and posts
 * the result. Bus events reset everything at logout and clear the post-submit flag when a new
 * image is captured.
 */
package com.q2.app.core.mrdc;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.mrdc.ImageProcessingResultEvent;
import com.q2.app.core.events.mrdc.ProcessBackImage;
import com.q2.app.core.events.mrdc.ProcessFrontImage;
import com.q2.app.core.events.network.WebNavigationEvent;
import com.q2.app.core.utils.Strings;
import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.RdcAccountEntity;
import com.q2.app.ws.models.RdcConfigurationEntity;
import com.q2.app.ws.models.RdcCreateRequestEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcNewPostResponseConfigurationEntity;
import com.q2.app.ws.models.RdcValidationFieldsEntity;
import com.q2.module_interfaces.RemoteDepositCapture;

import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one deposit in progress: account, amount, check images and the limits from the deposit form.
 * It checks the deposit against those limits, sends it (POST rdc/new) and posts the outcome as the
 * "back" ImageProcessingResultEvent.
 */
public class MrdcValidator {

    public enum DepositErrorType {
        AMOUNT
    }

    /**
     * Created on first getInstance and never replaced; resetValidatorInstance clears its fields
     * instead.
     */
    private static MrdcValidator instance;

    /**
     * Read by the account selection dialog; null until set.
     */
    private ArrayList<RdcAccountEntity> accountList;
    private RdcAccountEntity account;
    /**
     * Boxed and starting at 0.0; the checks treat both null and 0 as no amount yet.
     */
    private Double amount = 0.0;
    private RdcConfigurationEntity config;
    private ImageProcessingResultEvent frontEvent;
    /**
     * After a submission this is replaced by the result event that carries the server's answer.
     */
    private ImageProcessingResultEvent backEvent;
    private File frontSubmissionData;
    private File backSubmissionData;
    private RemoteDepositCapture.ImageCaptureError imageCaptureError;
    private boolean showingQuickTip = true;
    private RdcNewPostResponseConfigurationEntity rdcNewPostResponse;
    // True from a failed submission until the user changes something.
    private boolean postSubmitState = false;
    /**
     * The fields the server refused in the last submission; AMOUNT is the only kind recorded.
     */
    private final Set<DepositErrorType> submissionErrors = EnumSet.noneOf(DepositErrorType.class);

    private MrdcValidator() {
    }

    public static MrdcValidator getInstance() {
        if (instance == null) {
            instance = new MrdcValidator();
            // Registration happens only when the instance is created, so the singleton subscribes
            // once.
            ObserverBus.getInstance().registerToDefault(instance);
        }
        return instance;
    }

    /**
     * Forgets the deposit in place (callers keep their reference) and deletes the captured
     * preview images.
     */
    public void resetValidatorInstance() {
        // The files are deleted before the events are nulled, since their paths are reachable only
        // through the events.
        if (frontEvent != null) {
            frontEvent.deleteFiles();
        }
        if (backEvent != null) {
            backEvent.deleteFiles();
        }
        accountList = null;
        account = null;
        amount = 0.0;
        config = null;
        frontEvent = null;
        backEvent = null;
        frontSubmissionData = null;
        backSubmissionData = null;
        imageCaptureError = null;
        showingQuickTip = true;
        rdcNewPostResponse = null;
        postSubmitState = false;
        submissionErrors.clear();
    }

    /**
     * Returns "" when the amount may be deposited (zero counts as not yet entered), else the message
     * naming the limit it is over.
     */
    public String isValidAmount(FragmentActivity activity, Double amount) {
        // Without a configuration no limits are known, so any amount passes here.
        if (amount == null || amount == 0 || config == null) {
            return "";
        }
        // An ItemAmt of 0 or less means no per-item limit. Example: ItemAmt 2500 and amount 3000
        // return the item-limit message with "$2,500.00".
        if (config.ItemAmt > 0 && amount > config.ItemAmt) {
            return activity.getString(R.string._t_mob_rdc_error_amount_over_item_limit, money(config.ItemAmt));
        }
        // Example: a smallest remaining amount of 1000 and an amount of 1200 return the
        // remaining-limit message with "$1,000.00".
        Double remaining = remainingAmount();
        if (remaining != null && amount > remaining) {
            return activity.getString(R.string._t_mob_rdc_error_amount_over_remaining_limit, money(remaining));
        }
        return "";
    }

    /**
     * A deposit may be sent with an account, a positive amount within the limits, deposits left
     * in the count limits, and both sides of the check.
     */
    public boolean isValidTransaction() {
        // The null check on the boxed amount comes before the comparison, which would otherwise
        // throw on unboxing.
        if (account == null || amount == null || amount <= 0 || frontEvent == null || backEvent == null) {
            return false;
        }
        if (config != null) {
            if (config.ItemAmt > 0 && amount > config.ItemAmt) {
                return false;
            }
            Double remainingAmount = remainingAmount();
            Integer remainingCount = remainingCount();
            // Unlike isValidAmount, this also refuses when no deposits are left: a remaining count
            // of 0 fails even when the amount fits.
            if ((remainingAmount != null && amount > remainingAmount) || (remainingCount != null && remainingCount <= 0)) {
                return false;
            }
        }
        return true;
    }

    public boolean shouldAllowFrontCheckCapture() {
        // Front capture is allowed when no configuration is set or the configuration marks the
        // user valid.
        return config == null || config.UserValid;
    }

    public String getAmountLimit(FragmentActivity activity) {
        // Checked first because remainingAmount reads config fields directly and would throw on
        // null.
        Double remaining = config == null ? null : remainingAmount();
        return remaining == null ? "" : activity.getString(R.string._t_mob_rdc_amount_limit, money(remaining));
    }

    public String getCountLimit(FragmentActivity activity) {
        Integer remaining = config == null ? null : remainingCount();
        return remaining == null ? "" : activity.getString(R.string._t_mob_rdc_count_limit, remaining);
    }

    public String getItemLimit(FragmentActivity activity) {
        return config == null || config.ItemAmt <= 0 ? "" : activity.getString(R.string._t_mob_rdc_item_limit, money(config.ItemAmt));
    }

    /**
     * The smallest remaining amount among the daily, weekly, monthly and calendar-day limits the
     * configuration gives, or null when it gives none.
     */
    private Double remainingAmount() {
        // Example: daily "$1,500.00", weekly "2,000", monthly blank and calendar-day "abc" give
        // 1500 and 2000; the blank and non-numeric ones are skipped, so the result is 1500.
        Double smallest = null;
        for (String remain : new String[]{config.DailyAmtRemain, config.WeeklyAmtRemain, config.MonthlyAmtRemain, config.CalDailyAmtRemain}) {
            if (remain == null || remain.trim().isEmpty()) {
                continue;
            }
            try {
                // Dollar signs, commas and whitespace are stripped before parsing, so "$1,500.00"
                // parses as 1500.0.
                double value = Double.parseDouble(remain.replaceAll("[$,\\s]", ""));
                smallest = smallest == null ? value : Math.min(smallest, value);
            } catch (NumberFormatException ignored) {
                // a limit that is not a number limits nothing
            }
        }
        return smallest;
    }

    private Integer remainingCount() {
        // A null limit means no limit of that kind. Example: daily 3, weekly 10, the rest null,
        // gives 3.
        Integer smallest = null;
        for (Integer remain : new Integer[]{config.DailyCountRemain, config.WeeklyCountRemain, config.MonthlyCountRemain, config.CalDailyTransactionRemain}) {
            if (remain != null) {
                smallest = smallest == null ? remain : Math.min(smallest, remain);
            }
        }
        return smallest;
    }

    private static String money(double value) {
        // Always US currency format, e.g. 1234.5 becomes "$1,234.50".
        return NumberFormat.getCurrencyInstance(Locale.US).format(value);
    }

    /**
     * Sends the deposit with the two Base64 images. Whatever the outcome, the "back" result event
     * is posted: with the server's answer, or with none when the deposit could not be sent.
     */
    public void doFinalVerificationAndSubmit(String frontImage, String backImage) {
        // An invalid deposit still goes through onSubmissionResult(null), so listeners always get
        // a result event.
        if (!isValidTransaction() || frontImage == null || frontImage.isEmpty() || backImage == null || backImage.isEmpty()) {
            onSubmissionResult(null);
            return;
        }
        RdcCreateRequestEntity request = new RdcCreateRequestEntity();
        // US locale keeps the decimal point a dot, e.g. 125.5 becomes "125.50".
        request.amount = String.format(Locale.US, "%.2f", amount);
        request.destinationAccountId = account.value;
        request.frontImage = frontImage;
        request.backImage = backImage;

        ServiceCalls serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls.class);
        // The call runs asynchronously; on Android, Retrofit delivers these callbacks on the main
        // thread by default.
        serviceCalls.sendRemoteDeposit(request).enqueue(new Callback<RdcCreateResponseEntity>() {
            @Override
            public void onResponse(Call<RdcCreateResponseEntity> call, Response<RdcCreateResponseEntity> response) {
                RdcCreateResponseEntity body = response.body();
                // A non-2xx response has no body, so the error body is parsed as the same entity
                // to keep the server's error items; unparseable content becomes null.
                if (body == null && response.errorBody() != null) {
                    try {
                        body = new Gson().fromJson(response.errorBody().charStream(), RdcCreateResponseEntity.class);
                    } catch (JsonParseException e) {
                        body = null;
                    }
                }
                onSubmissionResult(body);
            }

            @Override
            public void onFailure(Call<RdcCreateResponseEntity> call, Throwable throwable) {
                // A network failure is treated as having no answer.
                onSubmissionResult(null);
            }
        });
    }

    /**
     * The answer's form config holds the Base64 JSON validation result; its fields name what the
     * server refused.
     */
    private void onSubmissionResult(RdcCreateResponseEntity response) {
        // Cleared first so errors from an earlier submission never remain.
        rdcNewPostResponse = null;
        submissionErrors.clear();
        if (response != null && response.data != null && response.data.form != null
                && response.data.form.config != null && !response.data.form.config.isEmpty()) {
            try {
                // The configuration string is Base64 JSON, decoded and then parsed; JSON that does
                // not parse leaves no validation result.
                rdcNewPostResponse = new Gson().fromJson(Strings.decodeBase64String(response.data.form.config),
                        RdcNewPostResponseConfigurationEntity.class);
            } catch (JsonParseException e) {
                rdcNewPostResponse = null;
            }
        }
        if (rdcNewPostResponse != null && rdcNewPostResponse.validationFields != null) {
            for (RdcValidationFieldsEntity field : rdcNewPostResponse.validationFields) {
                // Only the "amount" field maps to an error type; other refused fields are not
                // recorded.
                if ("amount".equals(field.field)) {
                    submissionErrors.add(DepositErrorType.AMOUNT);
                }
            }
        }
        // A null response counts as failure, so the flag becomes true.
        postSubmitState = !isSuccessful(response);
        // The back event keeps its preview and now also carries the answer the results read.
        ImageProcessingResultEvent result = new ImageProcessingResultEvent(ImageProcessingResultEvent.TYPE_BACK,
                response, backEvent != null ? backEvent.getPreviewFile() : null);
        // The back event is replaced only if one existed; otherwise the result is posted but not
        // stored, and the results dialog finds no response.
        if (backEvent != null) {
            backEvent = result;
        }
        ObserverBus.getInstance().postToDefault(result);
    }

    static boolean isSuccessful(RdcCreateResponseEntity response) {
        // Success needs a response with errorReturnCode 0 and no error items; an empty list counts
        // as none.
        return response != null && response.errorReturnCode == 0
                && (response.errorItems == null || response.errorItems.isEmpty());
    }

    public boolean isPostSubmitState() {
        return postSubmitState;
    }

    public void setToPostErrorNewState() {
        // Also called by the capture handlers below.
        postSubmitState = false;
    }

    public boolean hasSubmissionError(DepositErrorType type) {
        return submissionErrors.contains(type);
    }

    public void resolveSubmissionError(DepositErrorType type) {
        // Lets the form drop a recorded error once the user changes that field.
        submissionErrors.remove(type);
    }

    @Subscribe
    public void onEvent(WebNavigationEvent event) {
        // Nothing of a deposit outlives the session.
        if ("logout".equals(event.getPath())) {
            resetValidatorInstance();
        }
    }

    @Subscribe
    public void capturedFrontOfCheck(ProcessFrontImage event) {
        // A new image makes the errors of the last submission stale.
        setToPostErrorNewState();
    }

    @Subscribe
    public void capturedBackOfCheck(ProcessBackImage event) {
        // A new back image makes the errors of the last submission stale, as for the front.
        setToPostErrorNewState();
    }

    public ArrayList<RdcAccountEntity> getAccountList() {
        return accountList;
    }

    public void setAccountList(ArrayList<RdcAccountEntity> accountList) {
        this.accountList = accountList;
    }

    public RdcAccountEntity getAccount() {
        return account;
    }

    public void setAccount(RdcAccountEntity account) {
        this.account = account;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        // Accepts null; the checks treat null as no amount.
        this.amount = amount;
    }

    public RdcConfigurationEntity getConfig() {
        return config;
    }

    public void setConfig(RdcConfigurationEntity config) {
        this.config = config;
    }

    public ImageProcessingResultEvent getFrontEvent() {
        return frontEvent;
    }

    public void setFrontEvent(ImageProcessingResultEvent frontEvent) {
        this.frontEvent = frontEvent;
    }

    public ImageProcessingResultEvent getBackEvent() {
        return backEvent;
    }

    public void setBackEvent(ImageProcessingResultEvent backEvent) {
        this.backEvent = backEvent;
    }

    public File getFrontSubmissionData() {
        return frontSubmissionData;
    }

    public void setFrontSubmissionData(File frontSubmissionData) {
        this.frontSubmissionData = frontSubmissionData;
    }

    public File getBackSubmissionData() {
        return backSubmissionData;
    }

    public void setBackSubmissionData(File backSubmissionData) {
        this.backSubmissionData = backSubmissionData;
    }

    public RemoteDepositCapture.ImageCaptureError getImageCaptureError() {
        return imageCaptureError;
    }

    public void setImageCaptureError(RemoteDepositCapture.ImageCaptureError imageCaptureError) {
        this.imageCaptureError = imageCaptureError;
    }

    public boolean isShowingQuickTip() {
        return showingQuickTip;
    }

    public void setShowingQuickTip(boolean showingQuickTip) {
        this.showingQuickTip = showingQuickTip;
    }

    public RdcNewPostResponseConfigurationEntity getRdcNewPostResponse() {
        return rdcNewPostResponse;
    }
}
