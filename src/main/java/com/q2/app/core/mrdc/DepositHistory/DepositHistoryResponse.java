/*
 * Retrofit callback that passes the deposit history result to the presenter and drops the results
 * of cancelled calls.
 */
package com.q2.app.core.mrdc.DepositHistory;

import com.q2.app.ws.models.RdcInfoResponseEntity;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DepositHistoryResponse implements Callback<RdcInfoResponseEntity>
{
    DepositHistoryPresenter mPresenter;

    public DepositHistoryResponse(DepositHistoryPresenter presenter)
    {
        this.mPresenter = presenter;
    }

    @Override
    public void onFailure(Call<RdcInfoResponseEntity> call, Throwable t)
    {
        // A cancelled call comes from a newer load or from unbindView, so reporting it would show
        // a failure for a request that is no longer wanted.
        if (call.isCanceled())
        {
            return;
        }

        mPresenter.onDepositHistoryLoadFailure();

    }

    @Override
    public void onResponse(Call<RdcInfoResponseEntity> call,
            Response<RdcInfoResponseEntity> response)
    {
        // Same cancel check as onFailure. Any response with no body, or with a code other than
        // 2xx, 409 or 410, goes to onSystemError with the HTTP status message.
        if (call.isCanceled())
        {
            return;
        }

        // Responses with code 409 or 410 are handled like successes when they carry a body
        // holding the history data.
        if ((response.isSuccessful() || response.code() == 409 || response.code() == 410)
                && response.body() != null)
        {
            //If success
            mPresenter.onHistoryLoaded(response.body().data.history);
        }
        else
        {
            //If failure
            mPresenter.onSystemError(response.message());
        }

    }
}
