/*
 * Shows deposit history rows in a RecyclerView by keeping its own list of DepositHistoryItem
 * objects and asking the presenter for what that list should hold. The constructor copies the
 * presenter's display list. filter and switchState replace it with the presenter's filtered result
 * for a search text, and clearDepositHistoryDisplayList empties it; each of these is followed by a
 * full data-set refresh. onCreateViewHolder inflates a row whose ViewHolder applies theme colors
 * once, and onBindViewHolder then copies one item's preformatted strings into that row's text
 * views.
 */
package com.q2.app.core.mrdc.DepositHistory;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q2.app.core.R;
import com.q2.app.core.utils.SystemUtils;
import com.q2.q2_ui_components.theme.AppColors;
import com.q2.q2_ui_components.theme.Theme;

import java.util.ArrayList;
import java.util.List;

public class DepositHistoryAdapter extends RecyclerView.Adapter<DepositHistoryAdapter.ViewHolder> {

    /**
     * Adapter-owned copy of the rows on screen. getItemCount and binding read only this list, so a
     * change in the presenter's lists appears only after construction, filter or clear refill it.
     */
    private List<DepositHistoryItem> mDisplayList = new ArrayList<>();

    /**
     * Source of both the initial list and every filtered list; the adapter never builds rows
     * itself.
     */
    private DepositHistoryPresenter mPresenter;

    public DepositHistoryAdapter(DepositHistoryPresenter presenter) {
        mPresenter = presenter;
        // addAll copies the elements into this ArrayList, so clearing mDisplayList later leaves
        // the presenter's list object untouched.
        mDisplayList.addAll(presenter.getListForDisplay());
    }

    public void clearDepositHistoryDisplayList() {
        mDisplayList.clear();
        // Every row is removed, so a full refresh is needed; with an empty list getItemCount
        // returns 0 and nothing is bound.
        notifyDataSetChanged();
    }

    public void filter(String charText) {
        mDisplayList.clear();
        // The adapter does no matching of its own: whatever filterDepositHistory returns for the
        // text becomes the full display list.
        mDisplayList.addAll(mPresenter.filterDepositHistory(charText));
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mDisplayList.size();
    }

    /**
     * The fragment calls this after a tab change, passing the current search text, so the new
     * tab's rows are filtered by the same query.
     */
    public void switchState(String text) {
        filter(text);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView passes positions below getItemCount, which keeps the list lookup in
        // bindView in range.
        holder.bindView(mDisplayList, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent still
        // supplies layout params for the inflated root.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_deposit_history,
                                                                  parent, false);
        return new ViewHolder(v);
    }

    /**
     * Holds one row's views. Colors are set only in the constructor, so a recycled holder keeps
     * the theme that was current when it was created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout itemBackground;
        private TextView accountNameTextView;
        private TextView depositAmountTextView;
        private TextView userNameTextView;
        private TextView depositDateTextView;
        private TextView checkNumberTextView;
        private TextView confirmationNumberTextView;
        private View footerView;

        ViewHolder(View itemView) {
            super(itemView);

            // Theme colors are read from the row's context. SystemUtils turns each color string
            // into a drawable for backgrounds or a color int for text.
            AppColors themeColors = Theme.getThemeColors(itemView.getContext());

            itemBackground = itemView.findViewById(R.id.itemBackground);
            itemBackground.setBackground(SystemUtils
                                                 .getDrawableFromColorString(
                                                         themeColors.rightrailBackgroundColor));

            accountNameTextView = itemView.findViewById(R.id.accountNameTextView);
            accountNameTextView.setTextColor(SystemUtils
                                                     .getColorFromColorString(
                                                             themeColors.rightrailLinkColor));

            depositAmountTextView = itemView.findViewById(R.id.depositAmountTextView);
            depositAmountTextView.setTextColor(SystemUtils
                                                       .getColorFromColorString(
                                                               themeColors.rightrailLinkColor));

            userNameTextView = itemView.findViewById(R.id.usernameTextView);
            userNameTextView.setTextColor(SystemUtils
                                                  .getColorFromColorString(
                                                          themeColors.rightrailLinkColor));

            depositDateTextView = itemView.findViewById(R.id.depositDateTextView);
            depositDateTextView.setTextColor(SystemUtils
                                                     .getColorFromColorString(
                                                             themeColors.rightrailLinkColor));

            checkNumberTextView = itemView.findViewById(R.id.depositCheckNumberTextView);
            checkNumberTextView.setTextColor(SystemUtils
                                                     .getColorFromColorString(
                                                             themeColors.rightrailLinkColor));

            confirmationNumberTextView = itemView.findViewById(R.id.depositConfirmationNumberTextView);
            confirmationNumberTextView.setTextColor(SystemUtils
                                                            .getColorFromColorString(
                                                                    themeColors.rightrailLinkColor));

            footerView = itemView.findViewById(R.id.footerView);
            // The footer gets the divider color, unlike the text views, which all use the link
            // color.
            footerView.setBackground(SystemUtils
                                             .getDrawableFromColorString(
                                                     themeColors.rightrailDividerColor));
        }

        private void bindView(List<DepositHistoryItem> list,
                              int position) {
            // Each field is already formatted by DepositHistoryItem, so it is shown as is; the
            // item's status is not displayed in the row.
            DepositHistoryItem item = list.get(position);
            accountNameTextView.setText(item.getAccountText());
            depositAmountTextView.setText(item.getAmount());
            userNameTextView.setText(item.getUsername());
            depositDateTextView.setText(item.getDepositDate());
            checkNumberTextView.setText(item.getCheckNumber());
            confirmationNumberTextView.setText(item.getTransactionId());
        }
    }
}
