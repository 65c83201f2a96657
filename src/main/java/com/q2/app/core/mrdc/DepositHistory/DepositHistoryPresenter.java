/*
 * Loads deposit history through a Retrofit call, sorts the entries by status and gives the drawer
 * view the list for its current state. loadDepositHistory starts the request, and its callback
 * later calls onHistoryLoaded, onDepositHistoryLoadFailure or onSystemError. onHistoryLoaded fills
 * the status lists, which getListForDisplay and filterDepositHistory then read. The view and the
 * pending call are shared state, so unbindView cancels the call and clears the view.
 */
package com.q2.app.core.mrdc.DepositHistory;

import com.q2.app.ws.ServiceBuilder;
import com.q2.app.ws.ServiceCalls;
import com.q2.app.ws.models.RdcHistoryEntity;
import com.q2.app.ws.models.RdcInfoResponseEntity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Retrofit;

public class DepositHistoryPresenter
{
    /**
     * Only parseHistoryLists fills these lists. The full list holds every entry; the submitted and
     * accepted lists hold only entries whose status matches, ignoring case, so other statuses
     * appear only in the full list.
     */
    private ArrayList<DepositHistoryItem> mFullDepositHistoryList = new ArrayList<>();
    private ArrayList<DepositHistoryItem> mSubmittedDepositList = new ArrayList<>();
    private ArrayList<DepositHistoryItem> mAcceptedDepositList = new ArrayList<>();
    /**
     * getListForDisplay returns this same object to every caller, and clears and refills it on
     * each call.
     */
    private ArrayList<DepositHistoryItem> mDisplayList = new ArrayList<>();
    private DepositHistoryDrawerFragment mView;
    /**
     * Kept so that a new load or unbindView can cancel the request still in flight.
     */
    private Call<RdcInfoResponseEntity> call;

    public DepositHistoryPresenter(DepositHistoryDrawerFragment view)
    {
        mView = view;

    }

    private void clearHistoryLists()
    {
        mFullDepositHistoryList.clear();
        mSubmittedDepositList.clear();
        mAcceptedDepositList.clear();
    }

    private synchronized void determineIfHistoryShouldBeVisible(List<DepositHistoryItem> list)
    {
        if(list.size()==0)
        {
            mView.showNoAvailableHistoryText();
        }
        else
        {
            mView.showDepositHistory();
        }
    }

    /**
     * Sorts the History List response into individual lists based on the status.
     * @param list the current list.
     */
    private void parseHistoryLists(List<RdcHistoryEntity> list)
    {
        // Clearing first stops entries from an earlier load from building up when the history is
        // loaded again.
        clearHistoryLists();
        for (RdcHistoryEntity entity : list)
        {
            DepositHistoryItem item = new DepositHistoryItem(entity);
            mFullDepositHistoryList.add(item);
            if (item.getStatus().equalsIgnoreCase("submitted"))
            {
                mSubmittedDepositList.add(item);
            }
            else if (item.getStatus().equalsIgnoreCase("accepted"))
            {
                mAcceptedDepositList.add(item);
            }

        }

    }

    /**
     * Filters the current list based on the query.
     * @param query filters from the query input to be searched in.
     */
    public List<DepositHistoryItem> filterDepositHistory(String query)
    {
        List<DepositHistoryItem> filteredHistory = new ArrayList<>();

        // An empty query skips matching and returns the whole list for the current view state,
        // which is the shared display buffer.
        if(query.isEmpty())
        {
            determineIfHistoryShouldBeVisible(getListForDisplay());
            return getListForDisplay();
        }


        for (DepositHistoryItem history : getListForDisplay())
        {
            // Case-sensitive substring match on the item's toString text; for example, the query
            // "12" keeps any item whose text contains "12".
            if (history.toString().contains(query))
            {
                filteredHistory.add(history);
            }
        }

        determineIfHistoryShouldBeVisible(filteredHistory);

        return filteredHistory;
    }

    /**
     * Returns a list for display based off of what state the view is in.
     */
    public synchronized List<DepositHistoryItem> getListForDisplay()
            throws IllegalStateException
    {
        // State 1 selects the full list, 2 the submitted list and 3 the accepted list; any other
        // value throws.
        int currentState = mView.getViewState();
        mDisplayList.clear();
        switch (currentState)
        {
            case 1:
                mDisplayList.addAll(mFullDepositHistoryList);
                break;
            case 2:
                mDisplayList.addAll(mSubmittedDepositList);
                break;
            case 3:
                mDisplayList.addAll(mAcceptedDepositList);
                break;

            default:
                throw new IllegalStateException(
                        "DepositHistoryDrawerFragment has reached an undefined State");
        }

        return mDisplayList;
    }

    public DepositHistoryDrawerFragment getView()
    {
        return mView;
    }

    /**
     * Requests the deposit history, cancelling any request still in progress.
     */
    public synchronized void loadDepositHistory()
    {
        mView.showLoadSpinner();

        Retrofit retrofit = ServiceBuilder.getMainService();
        // Once the earlier call is cancelled, its callback returns early, so only the newest
        // request reaches the presenter.
        if (call != null)
        {
            call.cancel();
        }

        call = retrofit.create(ServiceCalls.class).getRdcHistoryInfo();

        call.enqueue(new DepositHistoryResponse(this));
    }

    /**
     * Handler for the Deposit History load failure.
     */
    public synchronized void onDepositHistoryLoadFailure()
    {
        mView.showDepositHistoryFailureMessage();
    }

    /**
     * Occurs after success.
     */
    public synchronized void onHistoryLoaded(List<RdcHistoryEntity> list)
    {
        // After unbindView the view is null and the result is dropped.
        if (mView != null)
        {
            mView.hideLoadSpinner();
            parseHistoryLists(list);
            mView.initDepositHistoryListView(mFullDepositHistoryList);
        }
    }

    public void onSystemError(String errorMessage)
    {
        mView.showSystemError(errorMessage);
    }

    public synchronized void unbindView()
    {
        // Cancelling before clearing the view keeps a late callback, which checks isCanceled, away
        // from the null view.
        if(call!=null)
        {
            call.cancel();
            call=null;
        }
        mView = null;
    }


}
