/*
 * Shows a dialog whose web view renders an HTML string passed in through the factory method's
 * argument bundle. Its close button asks, over the observer bus, for the sub-view to close. The
 * factory stores the HTML under a class-specific key, onCreate reads it back into a field, and
 * onCreateView loads it, so the content only appears when the instance comes from the factory.
 */
package com.q2.app.core.ui.dialog;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.q2.app.core.R;
import com.q2.app.core.events.ObserverBus;
import com.q2.app.core.events.nav.CloseSubViewEvent;
import com.q2.app.core.ui.Q2DialogFragment;

/**
 * Renders the security block HTML passed in through the fragment arguments.
 */
public class SecurityBlockDialogFragment extends Q2DialogFragment {

    private static final String TAG = "SecurityBlockDialog";

    /**
     * Bundle key for the HTML; the fully qualified prefix keeps it distinct from any other
     * argument keys.
     */
    private static final String SECURITY_BLOCK_HTML = "com.q2.app.core.ui.dialog.SecurityBlockDialogFragment.security_block_html";

    private String displayHTML;

    // UI Components
    private WebView webView;
    private ImageView closeButton;


    public SecurityBlockDialogFragment() {
        // Required empty public constructor
    }

    // Method used to create a new instance of SecurityBlockDialogFragment
    // provide the html string to display
    public static SecurityBlockDialogFragment getSecurityBlockFragmentInstance(final String htmlString) {
        SecurityBlockDialogFragment uiFragment = new SecurityBlockDialogFragment();
        Bundle args = new Bundle();
        args.putString(SECURITY_BLOCK_HTML, htmlString);
        // Arguments set before attachment are restored by the framework when it recreates the
        // fragment through the empty constructor, so the HTML survives recreation.
        uiFragment.setArguments(args);
        return uiFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // getArguments() is null when the fragment was built without the factory; the
            // resulting NullPointerException is caught and logged, which leaves displayHTML null.
            displayHTML = getArguments().getString(SECURITY_BLOCK_HTML);
        }
        catch (NullPointerException e) {
            Log.d(TAG, "NullPointerException while extracting html string: " + e.getMessage());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_security_block, container, false);

        // Connect UI Components
        webView = v.findViewById(R.id.security_block_web_view);
        closeButton = v.findViewById(R.id.security_block_close_button);

        // Configure and render the webview content
        webView.loadDataWithBaseURL(null,displayHTML,"text/html","utf-8",null);

        // Configure Close Button
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts CloseSubViewEvent with TRUE and 3 instead of dismissing directly, so
                // whichever bus subscriber handles that event decides what closes.
                ObserverBus.getInstance().postToDefault(new CloseSubViewEvent(Boolean.TRUE,3));
            }
        });
        return v;
    }

    @Override
    protected String setDialogFragmentTAG() {
        return TAG;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
