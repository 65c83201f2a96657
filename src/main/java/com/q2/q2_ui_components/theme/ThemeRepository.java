/*
 * Contract for loading theme colors: updateTheme reports either new colors or, on failure,
 * fallback colors with a message, and getStoredTheme reads colors already stored.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;

public interface ThemeRepository {
    interface ThemeUpdatedCallback {
        void onSuccess(AppColors colors);
        void onFailure(AppColors colors, String message);
    }

    interface ThemeDownloadedCallback {
        void onSuccess(AppColors colors);
        void onFailure(String message);
    }

    void updateTheme(Context context, String url, ThemeUpdatedCallback callback);
    AppColors getStoredTheme(Context context);
}
