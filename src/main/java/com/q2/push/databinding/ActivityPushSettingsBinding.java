/*
 * Wraps the activity_push_settings layout in an object holding a typed reference to each of its
 * required views. The inflate methods build the view tree from that layout, optionally add it to a
 * parent, and pass its root to bind, which looks up each required child by id. bind either returns
 * a binding in which every field is set, or throws a NullPointerException naming the first id it
 * could not find. The root is cast to RelativeLayout and stored twice: as rootView and as
 * pushSettingsBackground. All fields are final and set once in the private constructor, so a
 * binding always refers to the same views.
 */
package com.q2.push.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.q2.push.R;

/**
 * Binding class for activity_push_settings app layout. Allows easy reference to views
 * found in the layout, by calling descriptive method names. Allows reference of binding by specified
 * method name as well.
 */
public final class ActivityPushSettingsBinding {
    /**
     * The view passed to bind, after its cast to RelativeLayout; getRoot and getRootRelativeLayout
     * both return this object.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Initialize all activity_push_settings layout components.
     * @param rootView main RelativeLayout view for activity
     */
    private ActivityPushSettingsBinding(@NonNull RelativeLayout rootView,
                                        @NonNull RelativeLayout pushSettingsBackground,
                                        @NonNull ImageView pushSettingsCloseButton,
                                        @NonNull TextView pushSettingsEnableDescriptionTextview,
                                        @NonNull RelativeLayout pushSettingsEnableNotificationsContainer,
                                        @NonNull SwitchCompat pushSettingsEnableSwitch,
                                        @NonNull TextView pushSettingsEnableTextview,
                                        @NonNull RelativeLayout pushSettingsHeader,
                                        @NonNull ImageView pushSettingsSacImageView,
                                        @NonNull RelativeLayout pushSettingsSacLinkContainer,
                                        @NonNull TextView pushSettingsSacLinkTextView,
                                        @NonNull ImageView pushSettingsSecurityAlertsImageView,
                                        @NonNull RelativeLayout pushSettingsSecurityAlertsLinkContainer,
                                        @NonNull TextView pushSettingsSecurityAlertsLinkTextView,
                                        @NonNull TextView pushSettingsTitle) {
        // Every blank final field must be assigned in this constructor or Java rejects it, so
        // adding a view means adding a parameter, an assignment here and an argument in bind.
        this.rootView = rootView;
        // Receives the same object as rootView, because bind passes its own cast of the root for
        // this parameter, so changes made through either field affect one view.
        this.pushSettingsBackground = pushSettingsBackground;
        this.pushSettingsCloseButton = pushSettingsCloseButton;
        this.pushSettingsEnableDescriptionTextview = pushSettingsEnableDescriptionTextview;
        this.pushSettingsEnableNotificationsContainer = pushSettingsEnableNotificationsContainer;
        this.pushSettingsEnableSwitch = pushSettingsEnableSwitch;
        this.pushSettingsEnableTextview = pushSettingsEnableTextview;
        this.pushSettingsHeader = pushSettingsHeader;
        this.pushSettingsSacImageView = pushSettingsSacImageView;
        this.pushSettingsSacLinkContainer = pushSettingsSacLinkContainer;
        this.pushSettingsSacLinkTextView = pushSettingsSacLinkTextView;
        this.pushSettingsSecurityAlertsImageView = pushSettingsSecurityAlertsImageView;
        this.pushSettingsSecurityAlertsLinkContainer = pushSettingsSecurityAlertsLinkContainer;
        this.pushSettingsSecurityAlertsLinkTextView = pushSettingsSecurityAlertsLinkTextView;
        this.pushSettingsTitle = pushSettingsTitle;
    }

    /**
     * Returns this component's rootView (which is initialized as RelativeLayout)
     * @return rootView which is a RelativeLayout
     */
    @NonNull
    public View getRoot() {
        // Delegates to getRootRelativeLayout, so both accessors return the identical instance.
        return getRootRelativeLayout();
    }

    /**
     * Returns this component's rootView as RelativeLayout
     * @return rootView as RelativeLayout
     */
    @NonNull
    public RelativeLayout getRootRelativeLayout() {
        // No lookup happens here; the reference was fixed when bind built the binding.
        return rootView;
    }

    /**
     * Unlike the other views, this is the root itself and not a child found by id.
     */
    @NonNull
    public final RelativeLayout pushSettingsBackground;

    @NonNull
    public final ImageView pushSettingsCloseButton;

    @NonNull
    public final TextView pushSettingsEnableDescriptionTextview;

    @NonNull
    public final RelativeLayout pushSettingsEnableNotificationsContainer;

    /**
     * findViewById is generic, so if the layout held a view of another class under this id, the
     * assignment in bind would throw ClassCastException rather than take the missing-view path.
     */
    @NonNull
    public final SwitchCompat pushSettingsEnableSwitch;

    @NonNull
    public final TextView pushSettingsEnableTextview;

    @NonNull
    public final RelativeLayout pushSettingsHeader;

    @NonNull
    public final ImageView pushSettingsSacImageView;

    @NonNull
    public final RelativeLayout pushSettingsSacLinkContainer;

    @NonNull
    public final TextView pushSettingsSacLinkTextView;

    @NonNull
    public final ImageView pushSettingsSecurityAlertsImageView;

    @NonNull
    public final RelativeLayout pushSettingsSecurityAlertsLinkContainer;

    @NonNull
    public final TextView pushSettingsSecurityAlertsLinkTextView;

    @NonNull
    public final TextView pushSettingsTitle;

    /**
     * Inflates activity_push_settings view using LayoutInflater and View
     * @param inflater LayoutInflater that inflates activity layout
     * @return ActivityPushSettingsBinding
     */
    @NonNull
    public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no ViewGroup to build layout params from, so the
        // root's layout_ attributes take effect only once the view is added to some parent.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates activity_push_settings view using LayoutInflater and View using optional parents and boolean
     * @param inflater LayoutInflater that inflates activity layout
     * @param parent ViewGroup to add view to
     * @param attachToParent attach root to parent if needed
     * @return ActivityPushSettingsBinding view with inflated layout components
     */
    @NonNull
    public static ActivityPushSettingsBinding inflate(@NonNull LayoutInflater inflater,
                                                      @Nullable ViewGroup parent,
                                                      boolean attachToParent) {
        // attachToRoot is always false, so inflate returns the layout root rather than parent. A
        // non-null parent is still used to generate layout params for that root.
        View view = inflater.inflate(R.layout.activity_push_settings, parent, false);
        // parent is marked Nullable, but with attachToParent true a null parent throws
        // NullPointerException at addView.
        if (attachToParent) {
            parent.addView(view);
        }
        // bind receives the inflated root, so its lookups search only this layout's tree and never
        // the parent's other children.
        return bind(view);
    }

    /**
     * Binds resources in activity_push_settings view to binding object (ie. getting view by id)
     * @param rootView View for activity
     * @return ActivityPushSettingsBinding view
     */
    @NonNull
    public static ActivityPushSettingsBinding bind(@NonNull View rootView) {
        // The root layout doubles as the settings background
        RelativeLayout rootView1 = (RelativeLayout) rootView;

        // The root was cast to RelativeLayout above, so a root of any other type throws
        // ClassCastException before any id is checked. id always holds the id of the most recent
        // lookup, so after a break it names the view that failed.
        int id;
        // The labeled block sends every failed lookup past the return to one shared error path
        // below.
        missingId: {
            // Lookups run in this fixed order, and the first null ends the search. For example, if
            // both the close button and the title are absent, the exception names
            // push_settings_close_button, and the title is never looked up.
            id = R.id.push_settings_close_button;
            ImageView pushSettingsCloseButton = rootView.findViewById(id);
            if (pushSettingsCloseButton == null) {
                break missingId;
            }

            id = R.id.push_settings_enable_description_textview;
            TextView pushSettingsEnableDescriptionTextview = rootView.findViewById(id);
            if (pushSettingsEnableDescriptionTextview == null) {
                break missingId;
            }

            id = R.id.push_settings_enable_notifications_container;
            RelativeLayout pushSettingsEnableNotificationsContainer = rootView.findViewById(id);
            if (pushSettingsEnableNotificationsContainer == null) {
                break missingId;
            }

            id = R.id.push_settings_enable_switch;
            SwitchCompat pushSettingsEnableSwitch = rootView.findViewById(id);
            if (pushSettingsEnableSwitch == null) {
                break missingId;
            }

            id = R.id.push_settings_enable_textview;
            TextView pushSettingsEnableTextview = rootView.findViewById(id);
            if (pushSettingsEnableTextview == null) {
                break missingId;
            }

            id = R.id.push_settings_header;
            RelativeLayout pushSettingsHeader = rootView.findViewById(id);
            if (pushSettingsHeader == null) {
                break missingId;
            }

            // Resource ids such as push_settings_sac_ImageView are case sensitive and must match
            // the layout's id exactly, or this lookup returns null.
            id = R.id.push_settings_sac_ImageView;
            ImageView pushSettingsSacImageView = rootView.findViewById(id);
            if (pushSettingsSacImageView == null) {
                break missingId;
            }

            id = R.id.push_settings_sac_link_container;
            RelativeLayout pushSettingsSacLinkContainer = rootView.findViewById(id);
            if (pushSettingsSacLinkContainer == null) {
                break missingId;
            }

            id = R.id.push_settings_sac_link_TextView;
            TextView pushSettingsSacLinkTextView = rootView.findViewById(id);
            if (pushSettingsSacLinkTextView == null) {
                break missingId;
            }

            id = R.id.push_settings_security_alerts_ImageView;
            ImageView pushSettingsSecurityAlertsImageView = rootView.findViewById(id);
            if (pushSettingsSecurityAlertsImageView == null) {
                break missingId;
            }

            id = R.id.push_settings_security_alerts_link_container;
            RelativeLayout pushSettingsSecurityAlertsLinkContainer = rootView.findViewById(id);
            if (pushSettingsSecurityAlertsLinkContainer == null) {
                break missingId;
            }

            id = R.id.push_settings_security_alerts_link_TextView;
            TextView pushSettingsSecurityAlertsLinkTextView = rootView.findViewById(id);
            if (pushSettingsSecurityAlertsLinkTextView == null) {
                break missingId;
            }

            // This is the last required view; reaching the return means all thirteen lookups found
            // a view.
            id = R.id.push_settings_title;
            TextView pushSettingsTitle = rootView.findViewById(id);
            if (pushSettingsTitle == null) {
                break missingId;
            }

            // rootView is passed twice: once cast again as the root, and once as rootView1 for
            // pushSettingsBackground. Both refer to the same object.
            return new ActivityPushSettingsBinding((RelativeLayout) rootView, rootView1,
                    pushSettingsCloseButton, pushSettingsEnableDescriptionTextview,
                    pushSettingsEnableNotificationsContainer, pushSettingsEnableSwitch,
                    pushSettingsEnableTextview, pushSettingsHeader, pushSettingsSacImageView,
                    pushSettingsSacLinkContainer, pushSettingsSacLinkTextView,
                    pushSettingsSecurityAlertsImageView, pushSettingsSecurityAlertsLinkContainer,
                    pushSettingsSecurityAlertsLinkTextView, pushSettingsTitle);
        }
        // getResourceName turns the failed id into the package:type/entry form for the message. It
        // throws Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers never receive a partly filled binding; a missing view always ends in this
        // exception, carrying the resource name found above.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
