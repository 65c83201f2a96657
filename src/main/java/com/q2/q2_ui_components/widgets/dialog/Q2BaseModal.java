/*
 * Dialog fragment base that applies the stored language through Strings.getLanguageAndApply when
 * created, and calls the empty setThemeOnView hook once its view exists so subclasses can style
 * it.
 */
package com.q2.q2_ui_components.widgets.dialog;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.q2.q2_ui_components.utils.Strings;

public class Q2BaseModal extends DialogFragment {
    /**
     * Each instance gets an empty arguments Bundle.
     */
    static Q2BaseModal newInstance() {
        Q2BaseModal modal = new Q2BaseModal();
        Bundle args = new Bundle();
        modal.setArguments(args);
        return modal;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireContext needs the fragment attached, which holds by onCreate.
        Strings.getLanguageAndApply(requireContext());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setThemeOnView();
    }

    /**
     * Runs after super.onViewCreated, so overrides can use the finished view.
     */
    protected void setThemeOnView(){
    }
}
