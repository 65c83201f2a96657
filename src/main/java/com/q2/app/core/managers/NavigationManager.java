/*
 * Listens on the default ObserverBus for show and close sub-view events and swaps fragments in the
 * host activity to match. On show, the event's fragment is added to R.id.container with the tag
 * "overlay", any existing overlay is removed, and the fragment tagged "initial" is hidden. On
 * close, the overlay is removed and its removal is run at once. After 300 ms a second transaction
 * shows "initial", or shows MainActivity.webFrag when no initial fragment exists. Both handlers
 * look fragments up by these two tags.
 */
package com.q2.app.core.managers;

import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.bugsnag.android.Bugsnag;
import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.events.nav.ShowSubViewEvent;
import com.q2.app.core.ui.MainActivity;
import com.q2.app.core.utils.FragAnimations;

import org.greenrobot.eventbus.Subscribe;

public class NavigationManager {

    private static final String TAG = "NavifationManager";

    /**
     * Every transaction in this class goes through this activity's support FragmentManager.
     */
    private AppCompatActivity mContext;

    public NavigationManager(AppCompatActivity context) {
        mContext = context;
        // Registration happens in the constructor, so events reach this instance as soon as it is
        // built.
        ObserverBus.getInstance().registerToDefault(this);
    }

    /**
     * Does nothing when no overlay is present. Any exception is logged and sent to Bugsnag instead
     * of being thrown back to the event bus.
     */
    @Subscribe
    public void closeSubView(CloseSubViewEvent event) {
        try {
            Fragment overlay = mContext.getSupportFragmentManager().findFragmentByTag("overlay");
            if (overlay != null) {
                Fragment initial = mContext.getSupportFragmentManager().findFragmentByTag("initial");
                FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                if (event.getAnimated()) {
                    FragAnimations.setTransactionAnimation(transaction, event.getAnimation());
                }
                transaction.remove(overlay);
                transaction.commit();
                // Running the removal synchronously means the overlay is already gone when the
                // delayed step runs.
                mContext.getSupportFragmentManager().executePendingTransactions();

                // new Handler() binds to the calling thread's Looper, so this handler must be
                // called on a thread that has one, such as the main thread. The delayed
                // transaction always uses animation 2, whatever animation the event asked for.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Fragment initialFrag = mContext.getSupportFragmentManager().findFragmentByTag("initial");
                        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
                        FragAnimations.setTransactionAnimation(transaction, 2);
                        if(initialFrag != null) {

                            if(MainActivity.webFrag != null) transaction.hide(MainActivity.webFrag);
                            transaction.show(initialFrag);

                        } else {
                            // With no initial fragment, the web fragment is attached and shown
                            // instead.
                            transaction.attach(MainActivity.webFrag);
                            transaction.show(MainActivity.webFrag);
                        }
                        transaction.commit();
                        mContext.getSupportFragmentManager().executePendingTransactions();
                    }
                }, 300);
            }

        } catch (Exception e) {
            Log.d(TAG, "Exception closing subview: " + e.getMessage());
            Bugsnag.notify(e);
        }
    }

    /**
     * The initial fragment is hidden rather than removed, so closeSubView can show it again with
     * its state intact. The transaction is created before the null check, and a null fragment
     * returns without committing it.
     */
    @Subscribe
    public void showSubView(ShowSubViewEvent event) {
        Fragment fragment = event.getFragment();
        Fragment overlay = mContext.getSupportFragmentManager().findFragmentByTag("overlay");
        Fragment initial = mContext.getSupportFragmentManager().findFragmentByTag("initial");
        FragmentTransaction transaction = mContext.getSupportFragmentManager().beginTransaction();
        FragAnimations.setTransactionAnimation(transaction, event.getAnimation());

       if(fragment == null) return;

        try {
            if (event.getBundle() != null) {
                fragment.setArguments(event.getBundle());
            }

            if(overlay != null) {
                transaction.remove(overlay);
            }

            if(initial != null) {
                transaction.hide(initial);
            }

            // The "overlay" tag is how closeSubView, and the next showSubView, find this fragment.
            transaction.add(R.id.container, fragment, "overlay");
            transaction.commit();

        } catch (Exception e) {
            Log.d(TAG, "Exception adding overlay fragment: " + e.getMessage());
            Bugsnag.notify(e);
        }

        // This line sits outside the try, so pending transactions run even if building this one
        // threw.
        mContext.getSupportFragmentManager().executePendingTransactions();
    }

}
