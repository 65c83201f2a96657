/*
 * Dialog shown after a deposit attempt or when deposits cannot start. A flag stored in the
 * arguments chooses the mode. In unavailable mode it shows the configuration's message and a close
 * button that leaves the deposit screens. Otherwise the outcome is read from the back event held
 * by MrdcValidator and shown as a success summary or as the server's reasons. The listener is told
 * when the dialog closes or a new deposit starts; the dialog is not cancelable and listens on the
 * default bus from onCreate to onDestroy.
 */
package com.q2.app.core.mrdc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.core.BackButtonPressedEvent;
import com.q2.app.core.events.core.ThemeRefreshEvent;
import com.q2.app.core.events.mrdc.ProceedWithDepositEvent;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.utils.SystemUtils;
import com.q2.app.ws.models.RdcConfigurationEntity;
import com.q2.app.ws.models.RdcCreateResponseEntity;
import com.q2.app.ws.models.RdcErrorItemEntity;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import org.greenrobot.eventbus.Subscribe;

import java.text.NumberFormat;
import java.util.Locale;

/**
 * The outcome of a deposit (submitted, or refused with the server's reasons), or, when the deposit
 * form could not be had, why deposits are unavailable.
 */
public class DepositResultsFragment extends DialogFragment {

    /**
     * Kept in the arguments Bundle so the mode survives recreation; the listener field is only set
     * in newInstance and is null after recreation, which is why every use checks it.
     */
    private static final String ARG_ACCOUNT_SELECTION_FAILURE = "wasAccountSelectionFailure";

    private DepositResultsFragmentClosedListener listener;
    private TextView titleText;
    private TextView messageText;
    private Button primaryButton;
    private Button secondaryButton;

    public interface DepositResultsFragmentClosedListener {
        void onDepositResultsFragmentClosed();

        void onMakeAnotherDeposit();

        void onDepositFragmentReset();
    }

    /**
     * The listener parameter is typed DepositFragment, so only that fragment can open this dialog.
     */
    public static DialogFragment newInstance(DepositFragment listener, boolean wasAccountSelectionFailure) {
        DepositResultsFragment fragment = new DepositResultsFragment();
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putBoolean(ARG_ACCOUNT_SELECTION_FAILURE, wasAccountSelectionFailure);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog cannot be cancelled by the back key or an outside tap; it leaves only through
        // its buttons or the bus back-press handler below.
        setCancelable(false);
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    public void onDestroy() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_deposit_results, container, false);
        titleText = view.findViewById(R.id.depositResultsTitle);
        messageText = view.findViewById(R.id.depositResultsMessage);
        primaryButton = view.findViewById(R.id.depositResultsPrimaryButton);
        secondaryButton = view.findViewById(R.id.depositResultsSecondaryButton);

        if (requireArguments().getBoolean(ARG_ACCOUNT_SELECTION_FAILURE)) {
            showUnavailable();
        } else {
            // Success is judged from the response stored on the validator's back event; no back
            // event counts as failure.
            showOutcome(MrdcValidator.isSuccessful(getResponse()));
        }
        setThemeOnView();
        return view;
    }

    private RdcCreateResponseEntity getResponse() {
        MrdcValidator validator = MrdcValidator.getInstance();
        // Null when there is no back event or the event carries no response.
        return validator.getBackEvent() == null ? null : validator.getBackEvent().getResponse();
    }

    private void showUnavailable() {
        RdcConfigurationEntity config = MrdcValidator.getInstance().getConfig();
        titleText.setText(R.string._t_mob_rdc_unavailable_title);
        // A non-empty ErrorMessage from the configuration wins; otherwise the generic unavailable
        // text is shown.
        messageText.setText(config != null && config.ErrorMessage != null && !config.ErrorMessage.isEmpty()
                ? config.ErrorMessage : getString(R.string._t_mob_rdc_unavailable_message));
        primaryButton.setText(R.string._t_mob_rdc_close);
        primaryButton.setOnClickListener(v -> closeDeposit());
        secondaryButton.setVisibility(View.GONE);
    }

    private void showOutcome(boolean wasSuccessful) {
        RdcCreateResponseEntity response = getResponse();
        if (wasSuccessful) {
            MrdcValidator validator = MrdcValidator.getInstance();
            // Missing account or transaction id becomes "" so the message still formats.
            String account = validator.getAccount() == null ? "" : validator.getAccount().accountText;
            String confirmation = response != null && response.data != null && response.data.detail != null ? response.data.detail.transactionId : "";
            titleText.setText(R.string._t_mob_rdc_result_success_title);
            messageText.setText(getString(R.string._t_mob_rdc_result_success_message,
                    NumberFormat.getCurrencyInstance(Locale.US).format(validator.getAmount()), account, confirmation));
            primaryButton.setText(R.string._t_mob_rdc_make_another_deposit);
            primaryButton.setOnClickListener(v -> makeAnotherDeposit());
            secondaryButton.setVisibility(View.VISIBLE);
            secondaryButton.setText(R.string._t_mob_rdc_done);
            secondaryButton.setOnClickListener(v -> closeDeposit());
        } else {
            titleText.setText(R.string._t_mob_rdc_result_failure_title);
            messageText.setText(failureMessage(response));
            primaryButton.setText(R.string._t_mob_rdc_fix_errors);
            // Only closes the dialog, so the deposit form keeps what the user entered for
            // correction.
            primaryButton.setOnClickListener(v -> close());
            secondaryButton.setVisibility(View.GONE);
        }
    }

    /**
     * The server's reasons, one a line; else its message to the user; else a general message.
     */
    private String failureMessage(RdcCreateResponseEntity response) {
        // Example: error items "Amount too high" and "Image blurry" give those two lines; with no
        // items the endUserMessage is used; with neither, or a null response, the generic text is
        // used.
        StringBuilder message = new StringBuilder();
        if (response != null && response.errorItems != null) {
            for (RdcErrorItemEntity item : response.errorItems) {
                // A newline goes before every item except the first.
                message.append(message.length() == 0 ? "" : "\n").append(item.errorMessageField);
            }
        }
        if (message.length() == 0 && response != null && response.endUserMessage != null) {
            message.append(response.endUserMessage);
        }
        return message.length() == 0 ? getString(R.string._t_mob_rdc_result_failure_message) : message.toString();
    }

    private void close() {
        dismiss();
        if (listener != null) {
            listener.onDepositResultsFragmentClosed();
        }
    }

    private void makeAnotherDeposit() {
        // Resetting first clears the deposit and deletes its captured images before the listener
        // rebuilds the form.
        MrdcValidator.getInstance().resetValidatorInstance();
        dismiss();
        if (listener != null) {
            listener.onMakeAnotherDeposit();
            // Both callbacks run, in this order.
            listener.onDepositFragmentReset();
        }
    }

    /**
     * Leaves the deposit screens for the web app.
     */
    private void closeDeposit() {
        dismiss();
        // The sub view is closed through the bus; no listener callback runs.
        ObserverBus.getInstance().postToDefault(new CloseSubViewEvent());
    }

    private void setThemeOnView() {
        AppColors colors = Theme.getThemeColors(requireContext());
        primaryButton.setTextColor(SystemUtils.getColorFromColorString(colors.submitButtonTextColor));
        Theme.themeSubmitButton(requireContext(), colors, primaryButton);
    }

    @Subscribe
    public void proceedWithErrorsFinished(ProceedWithDepositEvent event) {
        // Only the success flag comes from the event; the texts are still read from the stored
        // back event's response.
        showOutcome(event.depositWasSuccessful());
    }

    @Subscribe
    public void handleThemeRefresh(ThemeRefreshEvent event) {
        // Bus handlers run on the posting thread, and the view changes must run on the UI thread.
        requireActivity().runOnUiThread(this::setThemeOnView);
    }

    @Subscribe
    public void OnBackButtonPressedEvent(BackButtonPressedEvent event) {
        // In unavailable mode there is no form to return to, so back leaves the deposit screens;
        // otherwise back behaves like close.
        if (requireArguments().getBoolean(ARG_ACCOUNT_SELECTION_FAILURE)) {
            closeDeposit();
        } else {
            close();
        }
    }
}
