package com.q2.app.core.ui;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog with a title and a message and no buttons, such as the system-maintenance notice on
 * the login screen; whoever shows it decides whether it can be cancelled and removes it.
 */
public class DialogMessage extends Q2DialogFragment {
    private static final String TAG = "DialogMessage";
    private static final String ARG_TITLE = "title";
    private static final String ARG_MESSAGE = "message";

    /**
     * Title and message travel in the arguments bundle, so they survive the fragment being
     * recreated.
     */
    public static DialogFragment newInstance(String title, String message) {
        DialogMessage dialog = new DialogMessage();
        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putString(ARG_MESSAGE, message);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    protected String setDialogFragmentTAG() {
        return TAG;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireArguments throws if the fragment was created without newInstance.
        return new AlertDialog.Builder(requireActivity())
                .setTitle(requireArguments().getString(ARG_TITLE))
                .setMessage(requireArguments().getString(ARG_MESSAGE))
                .create();
    }
}
