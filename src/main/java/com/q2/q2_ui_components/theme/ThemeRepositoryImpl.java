/*
 * Connects the remote download to local storage. A successful download is saved and then passed to
 * the caller. A failed one is answered with the colors already stored, so the caller gets an
 * AppColors plus the failure message. getStoredTheme reads storage directly, without touching the
 * network.
 */
package com.q2.q2_ui_components.theme;

import android.content.Context;

class ThemeRepositoryImpl implements ThemeRepository {
    private AppColorsLocalStorage localDataSource;
    private AppColorsRemoteDataSource remoteDataSource;

    public ThemeRepositoryImpl(Context context) {
        this.localDataSource = new AppColorsLocalStorage(context);
        this.remoteDataSource = new AppColorsRemoteDataSource();
    }

    @Override
    public void updateTheme(Context context, String url, ThemeUpdatedCallback callback) {
        this.remoteDataSource.downloadTheme(url, new ThemeDownloadedCallback() {
            @Override
            public void onSuccess(AppColors colors) {
                localDataSource.saveAppColors(colors);
                callback.onSuccess(colors);
            }

            @Override
            public void onFailure(String message) {
                // The context given to updateTheme is captured here and used only on this failure
                // path.
                AppColors colors = localDataSource.getAppColors(context);
                callback.onFailure(colors, message);
            }
        });
    }

    @Override
    public AppColors getStoredTheme(Context context) {
        return this.localDataSource.getAppColors(context);
    }
}
