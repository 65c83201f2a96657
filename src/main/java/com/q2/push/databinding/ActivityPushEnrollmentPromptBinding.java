package com.q2.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;

import com.q2.push.R;

/**
 * Binding class for activity_push_enrollment_prompt app layout. Allows easy reference to views
 * found in the layout, by calling descriptive method names. Allows reference of binding by specified
 * method name as well.
 */
public final class ActivityPushEnrollmentPromptBinding {
    /**
     * This is the layout root that bind() received, stored without a copy.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Initialize all activity_push_enrollment_prompt layout components.
     * @param rootView main scroll view for activity
     * @param pushEnrollmentAllowButton "allow" button for activity
     * @param pushEnrollmentCloseButton exit button for activity
     * @param pushEnrollmentDenyButton deny button for activity
     * @param pushEnrollmentHeader header text view for activity
     * @param pushEnrollmentImage image view for activity
     * @param pushEnrollmentLearnMoreText learn more text view for activity
     * @param pushEnrollmentPoint1Image 1st point image view for activity
     * @param pushEnrollmentPoint1Number 1st point number text view for activity
     * @param pushEnrollmentPoint1Text 1st point description text view for activity
     * @param pushEnrollmentPoint2Image 2nd point image view for activity
     * @param pushEnrollmentPoint2Number 2nd point number text view for activity
     * @param pushEnrollmentPoint2Text 2nd point description text view for activity
     * @param pushEnrollmentRootScrollView root scroll view for activity
     * @param pushEnrollmentSacCheckbox SAC checkbox for activity
     * @param pushEnrollmentSacGuideline SAC guideline for activity
     * @param pushEnrollmentTitle title text view for activity
     * @param sacGroup SAC group for activity
     */
    private ActivityPushEnrollmentPromptBinding(@NonNull ScrollView rootView, @NonNull AppCompatButton pushEnrollmentAllowButton,
                                                @NonNull ImageView pushEnrollmentCloseButton, @NonNull AppCompatButton pushEnrollmentDenyButton,
                                                @NonNull TextView pushEnrollmentHeader, @NonNull ImageView pushEnrollmentImage,
                                                @NonNull TextView pushEnrollmentLearnMoreText, @NonNull ImageView pushEnrollmentPoint1Image,
                                                @NonNull TextView pushEnrollmentPoint1Number, @NonNull TextView pushEnrollmentPoint1Text,
                                                @NonNull ImageView pushEnrollmentPoint2Image, @NonNull TextView pushEnrollmentPoint2Number,
                                                @NonNull TextView pushEnrollmentPoint2Text, @NonNull ScrollView pushEnrollmentRootScrollView,
                                                @NonNull CheckBox pushEnrollmentSacCheckbox, @NonNull Guideline pushEnrollmentSacGuideline,
                                                @NonNull TextView pushEnrollmentTitle, @NonNull Group sacGroup) {
        // The constructor is private and fed only by bind(), which has already rejected null
        // views.
        this.rootView = rootView;
        this.pushEnrollmentAllowButton = pushEnrollmentAllowButton;
        this.pushEnrollmentCloseButton = pushEnrollmentCloseButton;
        this.pushEnrollmentDenyButton = pushEnrollmentDenyButton;
        this.pushEnrollmentHeader = pushEnrollmentHeader;
        this.pushEnrollmentImage = pushEnrollmentImage;
        this.pushEnrollmentLearnMoreText = pushEnrollmentLearnMoreText;
        this.pushEnrollmentPoint1Image = pushEnrollmentPoint1Image;
        this.pushEnrollmentPoint1Number = pushEnrollmentPoint1Number;
        this.pushEnrollmentPoint1Text = pushEnrollmentPoint1Text;
        this.pushEnrollmentPoint2Image = pushEnrollmentPoint2Image;
        this.pushEnrollmentPoint2Number = pushEnrollmentPoint2Number;
        this.pushEnrollmentPoint2Text = pushEnrollmentPoint2Text;
        this.pushEnrollmentRootScrollView = pushEnrollmentRootScrollView;
        this.pushEnrollmentSacCheckbox = pushEnrollmentSacCheckbox;
        this.pushEnrollmentSacGuideline = pushEnrollmentSacGuideline;
        this.pushEnrollmentTitle = pushEnrollmentTitle;
        this.sacGroup = sacGroup;
    }

    /**
     * Returns this component's rootView (which is initialized as ScrollView)
     * @return rootView which is a ScrollView
     */
    @NonNull
    public View getRoot() {
        // This is the same object as getRootScrollView(), exposed as a View.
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
    public final AppCompatButton pushEnrollmentAllowButton;

    @NonNull
    public final ImageView pushEnrollmentCloseButton;

    @NonNull
    public final AppCompatButton pushEnrollmentDenyButton;

    @NonNull
    public final TextView pushEnrollmentHeader;

    @NonNull
    public final ImageView pushEnrollmentImage;

    @NonNull
    public final TextView pushEnrollmentLearnMoreText;

    @NonNull
    public final ImageView pushEnrollmentPoint1Image;

    @NonNull
    public final TextView pushEnrollmentPoint1Number;

    @NonNull
    public final TextView pushEnrollmentPoint1Text;

    @NonNull
    public final ImageView pushEnrollmentPoint2Image;

    @NonNull
    public final TextView pushEnrollmentPoint2Number;

    @NonNull
    public final TextView pushEnrollmentPoint2Text;

    @NonNull
    public final ScrollView pushEnrollmentRootScrollView;

    @NonNull
    public final CheckBox pushEnrollmentSacCheckbox;

    @NonNull
    public final Guideline pushEnrollmentSacGuideline;

    @NonNull
    public final TextView pushEnrollmentTitle;

    @NonNull
    public final Group sacGroup;

    /**
     * Inflates activity_push_enrollment_prompt view using LayoutInflater and View
     * @param inflater LayoutInflater that inflates activity layout
     * @return ActivityPushEnrollmentPromptBinding
     */
    @NonNull
    public static ActivityPushEnrollmentPromptBinding inflate(@NonNull LayoutInflater inflater) {
        // This uses no parent and no attachment, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_push_enrollment_prompt view using LayoutInflater and View using optional parents and boolean
     * @param inflater LayoutInflater that inflates activity layout
     * @param parent ViewGroup to add view to
     * @param attachToParent attach root to parent if needed
     * @return ActivityPushEnrollmentPromptBinding view with inflated layout components
     */
    @NonNull
    public static ActivityPushEnrollmentPromptBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent,
                                                              boolean attachToParent) {
        // The layout is inflated detached, with attachToRoot false, and added to parent only when
        // attachToParent is true. The returned binding always wraps the layout root.
        View view = inflater.inflate(R.layout.activity_push_enrollment_prompt, parent, false);
        // Passing true requires a non-null parent, because the parent is used directly here.
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * Binds resources in activity_push_enrollment_prompt view to binding object (ie. getting view by id)
     * @param rootView View for activity
     * @return ActivityPushEnrollmentPromptBinding view
     */
    @NonNull
    public static ActivityPushEnrollmentPromptBinding bind(@NonNull View rootView) {
        int id;
        // This works like the learn-more binding. Any null lookup jumps past the constructor call
        // to the exception below, so all eighteen fields are non-null once an instance exists.
        missingId: {
            id = R.id.push_enrollment_allow_button;
            AppCompatButton pushEnrollmentAllowButton = rootView.findViewById(id);
            if (pushEnrollmentAllowButton == null) {
                break missingId;
            }

            // The ID name contains a double underscore. Any rename in the layout must keep this
            // reference in step, or the lookup fails with the missing-view exception.
            id = R.id.push_enrollment__close_button;
            ImageView pushEnrollmentCloseButton = rootView.findViewById(id);
            if (pushEnrollmentCloseButton == null) {
                break missingId;
            }

            id = R.id.push_enrollment_deny_button;
            AppCompatButton pushEnrollmentDenyButton = rootView.findViewById(id);
            if (pushEnrollmentDenyButton == null) {
                break missingId;
            }

            id = R.id.push_enrollment_header;
            TextView pushEnrollmentHeader = rootView.findViewById(id);
            if (pushEnrollmentHeader == null) {
                break missingId;
            }

            id = R.id.push_enrollment_image;
            ImageView pushEnrollmentImage = rootView.findViewById(id);
            if (pushEnrollmentImage == null) {
                break missingId;
            }

            id = R.id.push_enrollment_learn_more_text;
            TextView pushEnrollmentLearnMoreText = rootView.findViewById(id);
            if (pushEnrollmentLearnMoreText == null) {
                break missingId;
            }

            id = R.id.push_enrollment_point_1_image;
            ImageView pushEnrollmentPoint1Image = rootView.findViewById(id);
            if (pushEnrollmentPoint1Image == null) {
                break missingId;
            }

            id = R.id.push_enrollment_point_1_number;
            TextView pushEnrollmentPoint1Number = rootView.findViewById(id);
            if (pushEnrollmentPoint1Number == null) {
                break missingId;
            }

            id = R.id.push_enrollment_point_1_text;
            TextView pushEnrollmentPoint1Text = rootView.findViewById(id);
            if (pushEnrollmentPoint1Text == null) {
                break missingId;
            }

            id = R.id.push_enrollment_point_2_image;
            ImageView pushEnrollmentPoint2Image = rootView.findViewById(id);
            if (pushEnrollmentPoint2Image == null) {
                break missingId;
            }

            id = R.id.push_enrollment_point_2_number;
            TextView pushEnrollmentPoint2Number = rootView.findViewById(id);
            if (pushEnrollmentPoint2Number == null) {
                break missingId;
            }

            id = R.id.push_enrollment_point_2_text;
            TextView pushEnrollmentPoint2Text = rootView.findViewById(id);
            if (pushEnrollmentPoint2Text == null) {
                break missingId;
            }

            // The root is cast to ScrollView before the remaining lookups. A root of another type
            // therefore throws ClassCastException here, before the checkbox, guideline, title or
            // group are looked up. The resulting field is the very same object as rootView, not a
            // child found by ID.
            ScrollView pushEnrollmentRootScrollView = (ScrollView) rootView;

            id = R.id.push_enrollment_sac_checkbox;
            CheckBox pushEnrollmentSacCheckbox = rootView.findViewById(id);
            if (pushEnrollmentSacCheckbox == null) {
                break missingId;
            }

            // Guideline and Group are ConstraintLayout helper views. They are found by ID like any
            // other view, and a missing one fails binding in the same way.
            id = R.id.push_enrollment_sac_guideline;
            Guideline pushEnrollmentSacGuideline = rootView.findViewById(id);
            if (pushEnrollmentSacGuideline == null) {
                break missingId;
            }

            id = R.id.push_enrollment_title;
            TextView pushEnrollmentTitle = rootView.findViewById(id);
            if (pushEnrollmentTitle == null) {
                break missingId;
            }

            // sacGroup is looked up by a name without the push_enrollment prefix. It still has to
            // be present in this layout, or bind() throws for it.
            id = R.id.sac_group;
            Group sacGroup = rootView.findViewById(id);
            if (sacGroup == null) {
                break missingId;
            }

            // rootView is passed twice in effect: once as the private root and once, through the
            // cast above, as pushEnrollmentRootScrollView. Both fields refer to one ScrollView.
            return new ActivityPushEnrollmentPromptBinding((ScrollView) rootView, pushEnrollmentAllowButton,
                    pushEnrollmentCloseButton, pushEnrollmentDenyButton, pushEnrollmentHeader,
                    pushEnrollmentImage, pushEnrollmentLearnMoreText, pushEnrollmentPoint1Image,
                    pushEnrollmentPoint1Number, pushEnrollmentPoint1Text, pushEnrollmentPoint2Image,
                    pushEnrollmentPoint2Number, pushEnrollmentPoint2Text, pushEnrollmentRootScrollView,
                    pushEnrollmentSacCheckbox, pushEnrollmentSacGuideline, pushEnrollmentTitle,
                    sacGroup);
        }
        // id holds whichever lookup failed first, in the order written above. Reordering the
        // lookups changes which ID is reported when several views are missing.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the fixed prefix followed by the full resource name returned by
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
