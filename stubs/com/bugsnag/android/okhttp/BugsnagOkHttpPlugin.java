// Stand-in for the Bugsnag OkHttp plugin (com.bugsnag.android.okhttp.BugsnagOkHttpPlugin, not served here):
// an OkHttp event listener that the clients are given and the Bugsnag configuration keeps as a plugin. The real
// plugin turns requests into breadcrumbs; the stand-in listens to nothing.
package com.bugsnag.android.okhttp;

import okhttp3.EventListener;

public class BugsnagOkHttpPlugin extends EventListener {
}
