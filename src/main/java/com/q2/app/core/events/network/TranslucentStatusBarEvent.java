/*
 * Mutable event pairing two status-bar flags: whether translucency is disabled for a native view,
 * and whether a translucent status bar should be shown. Both are set at construction and can be
 * changed later.
 */
package com.q2.app.core.events.network;

public class TranslucentStatusBarEvent {

    private boolean isTranslucentDisabledForNativeView;
    private boolean showTranslucentStatusBar;

    /**
     * The first argument fills isTranslucentDisabledForNativeView and the second fills
     * showTranslucentStatusBar, so swapping them inverts the meaning.
     */
    public TranslucentStatusBarEvent(boolean isDisabledAndNotEnabled, boolean showTrans) {
        this.isTranslucentDisabledForNativeView = isDisabledAndNotEnabled;
        this.showTranslucentStatusBar = showTrans;
    }

    public boolean isShowTranslucentStatusBar() {
        return showTranslucentStatusBar;
    }

    public boolean isTranslucentDisabledForNativeView() {
        return isTranslucentDisabledForNativeView;
    }

    public void setShowTranslucentStatusBar(boolean showTranslucentStatusBar) {
        this.showTranslucentStatusBar = showTranslucentStatusBar;
    }

    public void setTranslucentDisabledForNativeView(boolean translucentDisabledForNativeView) {
        isTranslucentDisabledForNativeView = translucentDisabledForNativeView;
    }
}
