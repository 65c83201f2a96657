package com.q2.q2_ui_components.widgets.q2quickview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.q2.q2_ui_components.R;
import com.q2.q2_ui_components.databinding.QuickViewAccountLayoutBinding;
import com.q2.q2_ui_components.databinding.QuickViewLayoutBinding;

import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Date;

/**
 * Pull-up panel of the login screen with the balances of the accounts registered for quick view.
 * Closed, only the preview strip (its peek height) shows; a tap on the strip opens the account
 * list, the close button (or another tap on the strip) closes it.
 */
public class Q2QuickView extends FrameLayout {

    public interface QuickViewToggleListener {
        void onOpen();

        void onClose();
    }

    private final QuickViewLayoutBinding binding;
    /**
     * Short date and time in the default locale, fixed when the view is built.
     */
    private final DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
    private QuickViewToggleListener toggleListener;
    /**
     * Starts false; the initial visibility of the list and the close button comes from the layout,
     * not from this flag.
     */
    private boolean open;
    private Date lastUpdated;

    public Q2QuickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        binding = QuickViewLayoutBinding.inflate(LayoutInflater.from(context), this, true);
        // The strip toggles the panel; the close button only closes it.
        binding.quickViewTouchArea.setOnClickListener(view -> setOpen(!open));
        binding.quickViewCloseBtn.setOnClickListener(view -> setOpen(false));
    }

    public void setToggleListener(QuickViewToggleListener listener) {
        toggleListener = listener;
    }

    /**
     * @return the height in pixels the closed panel takes at the bottom of the screen
     */
    public int getPeekHight() {
        // Read from the dimension resource on each call, as whole pixels.
        return getResources().getDimensionPixelSize(R.dimen.quick_view_peek_height);
    }

    public void addAccount(String title, String balanceDescription, double balance, Date asOfDate) {
        QuickViewAccountLayoutBinding account = QuickViewAccountLayoutBinding.inflate(
                LayoutInflater.from(getContext()), binding.quickViewAccountList, true);
        account.quickViewAccountTitle.setText(title);
        // Formatted as currency of the default locale.
        account.quickViewAccountAvailableBalance.setText(NumberFormat.getCurrencyInstance().format(balance));
        account.quickViewAccountAvailableBalanceDesc.setText(balanceDescription);
        account.quickViewAccountUpdated.setText(dateFormat.format(asOfDate));
        // The header shows the newest asOfDate among the accounts added; an equal or older date
        // leaves it as it is.
        if (lastUpdated == null || asOfDate.after(lastUpdated)) {
            lastUpdated = asOfDate;
            binding.quickViewLastUpdated.setText(getContext().getString(R.string.quick_view_last_updated,
                    dateFormat.format(asOfDate)));
        }
    }

    /**
     * Removes the accounts and any error shown.
     */
    public void clearAccounts() {
        binding.quickViewAccountList.removeAllViews();
        binding.quickViewErrorMessage.setVisibility(View.GONE);
        binding.quickViewLastUpdated.setText("");
        // Reset so the next account added sets the header again.
        lastUpdated = null;
    }

    /**
     * Shows the message in place of the accounts; the code is the server's (or 1/2 for a failed
     * call or unreadable data) and is not shown.
     */
    public void setError(int errorCode, String message) {
        // clearAccounts hides the error view, so the message must be made visible after it, not
        // before.
        clearAccounts();
        binding.quickViewErrorMessage.setText(message);
        binding.quickViewErrorMessage.setVisibility(View.VISIBLE);
    }

    private void setOpen(boolean open) {
        this.open = open;
        // GONE, so the list and the close button take no space while the panel is closed.
        int visibility = open ? View.VISIBLE : View.GONE;
        binding.quickViewAccountList.setVisibility(visibility);
        binding.quickViewCloseBtn.setVisibility(visibility);
        binding.quickViewIndicator.setText(open ? R.string.quick_view_open_indicator : R.string.quick_view_closed_indicator);
        // The listener is told on every call, including closing an already closed panel.
        if (toggleListener != null) {
            if (open) {
                toggleListener.onOpen();
            } else {
                toggleListener.onClose();
            }
        }
    }
}
