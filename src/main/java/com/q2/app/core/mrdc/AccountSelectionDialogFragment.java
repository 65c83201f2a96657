/*
 * Shows the deposit accounts held by MrdcValidator as a list dialog and reports the user's choice.
 * The rows are built when the view is created and rebuilt whenever AccountsLoadedEvent arrives
 * while the view exists; the fragment listens on the default bus from onCreate to onDestroy. A tap
 * posts AccountSelectedEvent with the account at that row and then dismisses the dialog.
 */
package com.q2.app.core.mrdc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.mrdc.AccountSelectedEvent;
import com.q2.app.core.events.mrdc.AccountsLoadedEvent;
import com.q2.app.ws.models.RdcAccountEntity;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the accounts the deposit form offers; picking one posts AccountSelectedEvent.
 */
public class AccountSelectionDialogFragment extends DialogFragment {

    private ArrayAdapter<String> adapter;
    /**
     * Filled in the same order as the adapter's rows, so a clicked position indexes straight into
     * this list; showAccounts always clears and refills both together.
     */
    private final List<RdcAccountEntity> accounts = new ArrayList<>();

    public static DialogFragment newInstance() {
        return new AccountSelectionDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ObserverBus.getInstance().registerToDefault(this);
    }

    @Override
    public void onDestroy() {
        ObserverBus.getInstance().unregisterFromDefault(this);
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_account_selection, container, false);
        ListView list = view.findViewById(R.id.accountSelectionList);
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, item, position, id) -> {
            // accounts.get(position) is correct only because accounts and the adapter were filled
            // in step.
            ObserverBus.getInstance().postToDefault(new AccountSelectedEvent(accounts.get(position)));
            dismiss();
        });
        // Fills the rows from whatever the validator already holds; accounts loaded later arrive
        // through onAccountsLoaded.
        showAccounts();
        return view;
    }

    /**
     * Each row shows the account's name and its balance.
     */
    private void showAccounts() {
        // Both are cleared first so a reload replaces the rows instead of appending duplicates; a
        // null account list leaves the dialog empty.
        accounts.clear();
        adapter.clear();
        List<RdcAccountEntity> loaded = MrdcValidator.getInstance().getAccountList();
        if (loaded != null) {
            for (RdcAccountEntity account : loaded) {
                accounts.add(account);
                // accountText and balanceValue must be non-null, since isEmpty is called on them.
                // Example: accountText "" with display "Checking" and balanceValue "$50.00" gives
                // the row "Checking  $50.00".
                String name = account.accountText.isEmpty() ? account.display : account.accountText;
                adapter.add(account.balanceValue.isEmpty() ? name : name + "  " + account.balanceValue);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Subscribe
    public void onAccountsLoaded(AccountsLoadedEvent event) {
        // The adapter is null until onCreateView, so an event that arrives earlier is ignored; the
        // first showAccounts call then reads the list anyway.
        if (adapter != null) {
            showAccounts();
        }
    }
}
