/*
 * Runs a keyword search for the home query screen and passes the outcome to other screens by
 * broadcast: the raw response body goes out under "ref_q_yy" once the request returns, and the
 * keyword itself goes out under "ref_q_player" right away.
 */
package com.torbetix.ai.ui.activity.presenter;

import com.torbetix.ai.api.NetWorkManager;
import com.torbetix.ai.manager.BroadcastManager;
import com.torbetix.ai.ui.activity.view.IHomeQueryAtView;
import com.torbetix.ai.ui.base.BaseActivity;
import com.torbetix.ai.ui.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeQueryAtPter extends BasePresenter<IHomeQueryAtView> {
    public HomeQueryAtPter(BaseActivity baseActivity) {
        super(baseActivity);
    }

    public void search(){
        // Asks for page "1" with "20" results; the request runs on the io scheduler and the body
        // is read and broadcast on the main thread.
        NetWorkManager.getInstance().searchByKeyword(getView().getSearchInput().getTextValue(),"1", "20").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(body -> {
            BroadcastManager.getInstance(activity).sendBroadcast("ref_q_yy",body.string());
        },err->{
            System.out.println(err.getMessage());
        });
        // This broadcast does not wait for the request, so it is sent before the search result
        // arrives.
        BroadcastManager.getInstance(activity).sendBroadcast("ref_q_player",getView().getSearchInput().getTextValue());
    }
}
