/*
 * Drives a cheque deposit from app start to history with Robolectric. openDeposit grants the
 * camera and storage permissions, starts the app, signs the page in with a token from the local
 * BankServer and fires RdcEntry through the throwEvent bridge. It then waits until MrdcValidator,
 * the singleton both tests read state from, holds the account list. The first test picks an
 * account and an amount, shoots both sides in one camera session, submits and checks the result
 * and the history filters. The second stops the app while the camera is open, withdraws the
 * permission and checks that the camera's error modal survives recreation.
 */
package com.q2.app.core.mrdc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.q2.app.AppHarness;
import com.q2.app.core.R;
import com.q2.app.core.mrdc.DepositHistory.DepositHistoryDrawerFragment;
import com.q2.app.core.online.WebFragment;
import com.q2.app.core.ui.WebActivity;
import com.q2.app.core.web.AuthExtension;
import com.q2.module_interfaces.BaseExtension;
import com.q2.q2_mrdc_camera.camera.RDCCameraActivity;
import com.q2.q2_mrdc_camera.checkconfirmation.CheckConfirmationActivity;
import com.samplebank.standin.BankServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Cheque deposit and its history, from the app's start: the signed-in web app raises RdcEntry, the
 * deposit tab takes an account, an amount and both sides from the mrdcCamera module and submits them to the
 * stand-in server; the history tab lists and filters the recorded deposits.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MrdcDepositTest {

    /** The web app's own sign-in: its login page posts the credentials and hands the session token to the app. */
    private static void pageSignsIn(WebView web, String user) throws Exception {
        String token;
        // Logs on directly over HTTP with a JSON body and takes the session token from the q2token
        // response header. The try-with-resources closes the response.
        try (Response r = new OkHttpClient().newCall(new Request.Builder()
                .url("http://127.0.0.1:" + BankServer.DEFAULT_PORT + "/mobilews/logonUser")
                .post(RequestBody.create(MediaType.parse("application/json"),
                        "{\"userId\":\"" + user + "\",\"password\":\"Sample#2024\"}")).build()).execute()) {
            token = r.header("q2token");
        }
        ((AuthExtension) shadowOf(web).getJavascriptInterface("__container__auth")).setQ2Token(token);
        // Lets the app handle the token before the caller fires events.
        AppHarness.idle();
    }

    /**
     * Advances the main looper's clock, so delayed posts run as well as pending ones.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The user taps the camera preview and confirms the picture. */
    private static void shootAndConfirm(RDCCameraActivity camera) throws Exception {
        // Waiting past a full second keeps the second shot from reusing the first one's file name.
        Thread.sleep(1100); // the module names its files by the second
        // An ACTION_UP touch at (100, 100) on the preview takes the picture.
        camera.findViewById(com.q2.q2_mrdc_camera.R.id.rdccamera_camera_tap_to_focus_preview_view)
                .onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 100, 0));
        ShadowActivity.IntentForResult confirmation = null;
        // Polls for up to 250 rounds of 20 ms (about 5 s) for the confirmation screen. If none
        // starts, confirmation stays null and the test fails below.
        for (int i = 0; i < 250 && confirmation == null; i++) {
            Thread.sleep(20);
            AppHarness.idle();
            confirmation = shadowOf(camera).getNextStartedActivityForResult();
        }
        // Robolectric does not launch started activities itself, so the confirmation screen is
        // built from the captured intent.
        CheckConfirmationActivity screen =
                Robolectric.buildActivity(CheckConfirmationActivity.class, confirmation.intent).setup().get();
        screen.findViewById(com.q2.q2_mrdc_camera.R.id.rdccamera_checkconfirm_confirm_button).performClick();
        // Hands the confirmation's result back to the camera, as Android would after confirm.
        shadowOf(camera).receiveResult(confirmation.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
        AppHarness.idle();
    }

    /**
     * A device with a camera and the deposit's permissions; the app started, the page signs in as alice and raises
     * RdcEntry: returns once the deposit has the server's accounts.
     */
    private static WebActivity openDeposit() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reports a camera and grants its permissions so the deposit flow does not stop on a
        // missing camera.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(PicassoProvider.class); // Android starts the manifest's providers
        WebActivity activity = AppHarness.launch();
        AppHarness.pageFinished("login");
        // The web view is read from the fragment's static field.
        WebView web = WebFragment.mWebView;
        pageSignsIn(web, "alice");

        ((BaseExtension) shadowOf(web).getJavascriptInterface("__container__throwEvent")).msg("{\"eventName\":\"RdcEntry\"}");
        // Lets delayed startup posts run before waiting for the account list to arrive.
        idleFor(300);
        AppHarness.idleUntil(() -> MrdcValidator.getInstance().getAccountList() != null);
        return activity;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void thePagesRdcEntryOpensTheDepositWhichSubmitsBothSidesAndTheHistoryListsIt() throws Exception {
        WebActivity activity = openDeposit();
        // The tabs are the fragment tagged "overlay"; the deposit and history fragments live in
        // its child manager.
        MrdcTabsFragment tabs = (MrdcTabsFragment) activity.getSupportFragmentManager().findFragmentByTag("overlay");
        FragmentManager inTabs = tabs.getChildFragmentManager();
        MrdcValidator validator = MrdcValidator.getInstance();
        View deposit = inTabs.getFragments().stream().filter(f -> f instanceof DepositFragment).findFirst().get().getView();
        // The loading view is gone once the accounts have loaded.
        assertEquals(View.GONE, deposit.findViewById(R.id.loading).getVisibility());

        // the account, from the server's list
        deposit.findViewById(R.id.accountSelection).performClick();
        AppHarness.idle();
        // The account picker opens as the fragment tagged "dialog" and lists the server's two
        // accounts.
        ListView accounts = inTabs.findFragmentByTag("dialog").getView().findViewById(R.id.accountSelectionList);
        assertEquals(2, accounts.getAdapter().getCount());
        accounts.performItemClick(accounts.getChildAt(0), 0, 0);
        AppHarness.idle();
        assertEquals(validator.getAccountList().get(0), validator.getAccount());

        // an amount over the per-check limit is refused, one within it taken
        TextView amount = deposit.findViewById(R.id.amountSelectionText);
        // The digits are read as cents: "600000" is 6000.00, which is over the per-check limit and
        // shows an error, while "4537" becomes 45.37.
        amount.setText("600000");
        AppHarness.idle();
        assertFalse(text(deposit, R.id.mrdc_amount_error_message_text).isEmpty());
        amount.setText("4537");
        AppHarness.idle();
        assertEquals(45.37, validator.getAmount(), 0.001);
        // An amount and an account alone are not enough without both images.
        assertFalse("no images yet", validator.isValidTransaction());

        // front and back through the mrdcCamera module
        deposit.findViewById(R.id.frontCheck).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The camera is started for a result with request code 2.
        assertEquals(2, started.requestCode);
        // A single camera activity takes both the front and the back, so it is shot and confirmed
        // twice.
        RDCCameraActivity camera = Robolectric.buildActivity(RDCCameraActivity.class, started.intent).setup().get();
        idleFor(200);
        shootAndConfirm(camera);
        shootAndConfirm(camera);
        // The camera finishes on its own after the second side.
        assertTrue(camera.isFinishing());
        // Returns the camera's result to the web activity, which fills in both events on the
        // validator.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        AppHarness.idle();
        assertNotNull(validator.getFrontEvent());
        assertNotNull(validator.getBackEvent());

        deposit.findViewById(R.id.submitButton).performClick();
        // Advances time for the submission, then waits for the result dialog.
        idleFor(1000);
        AppHarness.idleUntil(() -> inTabs.findFragmentByTag("results_dialog") != null);
        AppHarness.idle();
        View result = inTabs.findFragmentByTag("results_dialog").getView();
        // The server's message is passed as the assertion message, so a failure shows what the
        // server answered.
        assertEquals(text(result, R.id.depositResultsMessage), activity.getString(R.string._t_mob_rdc_result_success_title), text(result, R.id.depositResultsTitle));
        assertTrue(text(result, R.id.depositResultsMessage).contains("$45.37"));

        // the history tab lists the recorded deposit and filters by tab and search text
        result.findViewById(R.id.depositResultsPrimaryButton).performClick(); // make another deposit
        AppHarness.idle();
        ((ViewPager) tabs.getView().findViewById(R.id.mrdcViewPager)).setCurrentItem(1);
        AppHarness.idle();
        Fragment history = inTabs.getFragments().stream().filter(f -> f instanceof DepositHistoryDrawerFragment).findFirst().get();
        RecyclerView rows = history.getView().findViewById(R.id.depositCheckHistoryRecyclerView);
        // Rows load asynchronously, so the test waits for at least one before filtering.
        AppHarness.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        ((TextView) history.getView().findViewById(R.id.searchBarDepositHistory)).setText("45.37");
        // Only the deposit matching the search text "45.37" remains.
        AppHarness.idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // Without measure and layout the RecyclerView creates no child views, and getChildAt(0)
        // would be null.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        assertEquals("$45.37", text(rows.getChildAt(0), R.id.depositAmountTextView));
        history.getView().findViewById(R.id.submittedButtonDepositHistory).performClick();
        AppHarness.idle();
        assertEquals(1, rows.getAdapter().getItemCount());
        // The new deposit counts as submitted, not accepted, so the accepted filter leaves no
        // rows.
        history.getView().findViewById(R.id.acceptedButtonDepositHistory).performClick();
        AppHarness.idle();
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    @Test
    public void theCameraModulesErrorModalIsShownAgainAfterTheActivityIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WebActivity activity = openDeposit();
        FragmentManager inTabs = activity.getSupportFragmentManager().findFragmentByTag("overlay").getChildFragmentManager();
        inTabs.getFragments().stream().filter(f -> f instanceof DepositFragment).findFirst().get()
                .getView().findViewById(R.id.frontCheck).performClick();

        // the camera screen covers the app, and the camera permission has been withdrawn in the system settings
        // meanwhile: the module returns its missing-permission error, which the deposit shows on its resume
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Pauses and stops the app as the camera screen covers it.
        ActivityController<WebActivity> main = AppHarness.launched().pause().stop();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        // Only create is run; the camera's result is already set by then, as the assertion below
        // shows.
        RDCCameraActivity camera = Robolectric.buildActivity(RDCCameraActivity.class, started.intent).create().get();
        // The result arrives while the app is stopped; the modal appears only after restart and
        // resume.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        main.restart().resume();
        AppHarness.idle();
        assertNotNull(inTabs.findFragmentByTag("ErrorModal"));

        // After recreation the fragments are new instances, so the modal is looked up again
        // through the new activity.
        main.recreate(); // rotation
        AppHarness.idle();
        DialogFragment modal = (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag("overlay")
                .getChildFragmentManager().findFragmentByTag("ErrorModal");
        assertTrue(modal.getDialog().isShowing());
    }
}
