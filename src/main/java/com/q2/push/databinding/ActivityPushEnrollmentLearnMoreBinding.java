package com.q2.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;

import com.q2.push.R;

/**
 * Binding class for activity_push_enrollment_learn_more app layout. Allows easy reference to views
 * found in the layout, by calling descriptive method names. Allows reference of binding by specified
 * method name as well.
 */
public final class ActivityPushEnrollmentLearnMoreBinding {
    /**
     * This is the inflated layout root, the same view that was passed to bind().
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Initialize all activity_push_enrollment_learn_more layout components.
     * @param rootView main scroll view for activity
     * @param pushLearnMoreBackButton back button for activity
     * @param pushLearnMoreHeaderText header text view for activity
     * @param pushLearnMoreParagraph1Text 1st description text view for activity
     * @param pushLearnMoreParagraph2Text 2nd description text view for activity
     * @param pushLearnMoreParagraph3Text 3rd description text view for activity
     * @param pushLearnMoreSubheaderText subhead text view for activity
     * @param pushLearnMoreToolbar top toolbar for activity
     */
    private ActivityPushEnrollmentLearnMoreBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton pushLearnMoreBackButton,
                                                   @NonNull TextView pushLearnMoreHeaderText, @NonNull TextView pushLearnMoreParagraph1Text,
                                                   @NonNull TextView pushLearnMoreParagraph2Text, @NonNull TextView pushLearnMoreParagraph3Text,
                                                   @NonNull TextView pushLearnMoreSubheaderText, @NonNull Toolbar pushLearnMoreToolbar) {
        // The constructor is private and reached only from bind(). Every argument has already been
        // checked for null there.
        this.rootView = rootView;
        this.pushLearnMoreBackButton = pushLearnMoreBackButton;
        this.pushLearnMoreHeaderText = pushLearnMoreHeaderText;
        this.pushLearnMoreParagraph1Text = pushLearnMoreParagraph1Text;
        this.pushLearnMoreParagraph2Text = pushLearnMoreParagraph2Text;
        this.pushLearnMoreParagraph3Text = pushLearnMoreParagraph3Text;
        this.pushLearnMoreSubheaderText = pushLearnMoreSubheaderText;
        this.pushLearnMoreToolbar = pushLearnMoreToolbar;
    }

    /**
     * Returns this component's rootView (which is initialized as ScrollView)
     * @return rootView which is a ScrollView
     */
    @NonNull
    public View getRoot() {
        // This returns the same object as getRootScrollView(), typed as a plain View.
        return getRootScrollView();
    }

    /**
     * Returns this component's rootView as ScrollView
     * @return rootView as ScrollView
     */
    @NonNull
    public ScrollView getRootScrollView() {
        return rootView;
    }

    @NonNull
    public final AppCompatButton pushLearnMoreBackButton;

    @NonNull
    public final TextView pushLearnMoreHeaderText;

    @NonNull
    public final TextView pushLearnMoreParagraph1Text;

    @NonNull
    public final TextView pushLearnMoreParagraph2Text;

    @NonNull
    public final TextView pushLearnMoreParagraph3Text;

    @NonNull
    public final TextView pushLearnMoreSubheaderText;

    @NonNull
    public final Toolbar pushLearnMoreToolbar;

    /**
     * Inflates activity_push_enrollment_learn_more view using LayoutInflater and View
     * @param inflater LayoutInflater that inflates activity layout
     * @return ActivityPushEnrollmentLearnMoreBinding
     */
    @NonNull
    public static ActivityPushEnrollmentLearnMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_push_enrollment_learn_more view using LayoutInflater and View using optional parents and boolean
     * @param inflater LayoutInflater that inflates activity layout
     * @param parent ViewGroup to add view to
     * @param attachToParent attach root to parent if needed
     * @return ActivityPushEnrollmentLearnMoreBinding view with inflated layout components
     */
    @NonNull
    public static ActivityPushEnrollmentLearnMoreBinding inflate(@NonNull LayoutInflater inflater,
                                                                 @Nullable ViewGroup parent,
                                                                 boolean attachToParent) {
        // The layout is always inflated with attachToRoot false. The parent, when given, is used
        // only to build layout params. Attaching happens separately below, so the returned view is
        // always the layout root and never the parent.
        View view = inflater.inflate(R.layout.activity_push_enrollment_learn_more, parent, false);
        // When attachToParent is true, the code calls addView on parent, so a non-null parent is
        // required in that case.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds resources in activity_push_enrollment_learn_more view to binding object (ie. getting view by id)
     * @param rootView View for activity
     * @return ActivityPushEnrollmentLearnMoreBinding view
     */
    @NonNull
    public static ActivityPushEnrollmentLearnMoreBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup below breaks out of this labeled block as soon as a view is missing. Only a
        // complete set of views reaches the constructor call, so a binding is never built with a
        // null field.
        missingId: {
            id = R.id.push_learn_more_back_button;
            AppCompatButton pushLearnMoreBackButton = rootView.findViewById(id);
            if (pushLearnMoreBackButton == null) {
                break missingId;
            }

            id = R.id.push_learn_more_header_text;
            TextView pushLearnMoreHeaderText = rootView.findViewById(id);
            if (pushLearnMoreHeaderText == null) {
                break missingId;
            }

            id = R.id.push_learn_more_paragraph1_text;
            TextView pushLearnMoreParagraph1Text = rootView.findViewById(id);
            if (pushLearnMoreParagraph1Text == null) {
                break missingId;
            }

            id = R.id.push_learn_more_paragraph2_text;
            TextView pushLearnMoreParagraph2Text = rootView.findViewById(id);
            if (pushLearnMoreParagraph2Text == null) {
                break missingId;
            }

            id = R.id.push_learn_more_paragraph3_text;
            TextView pushLearnMoreParagraph3Text = rootView.findViewById(id);
            if (pushLearnMoreParagraph3Text == null) {
                break missingId;
            }

            id = R.id.push_learn_more_subheader_text;
            TextView pushLearnMoreSubheaderText = rootView.findViewById(id);
            if (pushLearnMoreSubheaderText == null) {
                break missingId;
            }

            id = R.id.push_learn_more_toolbar;
            Toolbar pushLearnMoreToolbar = rootView.findViewById(id);
            if (pushLearnMoreToolbar == null) {
                break missingId;
            }

            // The root is cast without a check, so bind() requires the layout root itself to be a
            // ScrollView. Any other root type throws ClassCastException here, after every child
            // lookup has already passed.
            return new ActivityPushEnrollmentLearnMoreBinding((ScrollView) rootView, pushLearnMoreBackButton,
                    pushLearnMoreHeaderText, pushLearnMoreParagraph1Text, pushLearnMoreParagraph2Text,
                    pushLearnMoreParagraph3Text, pushLearnMoreSubheaderText, pushLearnMoreToolbar);
        }
        // After a break, id still holds the resource ID of the lookup that failed. The exception
        // therefore names the first missing view in lookup order, not every missing one.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported as a NullPointerException carrying the resource name, not as
        // a null return. Callers get either a fully populated binding or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
