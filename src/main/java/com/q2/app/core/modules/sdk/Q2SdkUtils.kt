/*
 * Gives SDK modules one shared access point to app-wide services: context, settings, theme, user
 * identity, fonts, string resources, analytics and UI control. Most getters hand off to app
 * singletons such as Settings, UserCredentialsHolder, Theme and CoreApplication. The two network
 * methods queue Retrofit calls and route each result to exactly one callback path: content, error
 * content or failure. UI actions go through MainActivity's instance, WebFragment's web view or
 * events posted on ObserverBus, and the loading-view toggles are first posted to the main looper.
 */
package com.q2.app.core.modules.sdk

import android.app.Application
import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.webkit.ValueCallback
import androidx.fragment.app.Fragment
import com.bugsnag.android.Bugsnag
import com.q2.app.core.CoreApplication
import com.q2.app.core.events.ObserverBus
import com.q2.app.core.events.core.RunJavascriptEvent
import com.q2.app.core.events.core.ShowLoadingEvent
import com.q2.app.core.events.network.WebNavigationEvent
import com.q2.app.core.modules.MobModuleStore
import com.q2.app.core.modules.ModuleTypes
import com.q2.app.core.online.WebFragment
import com.q2.app.core.ui.MainActivity
import com.q2.app.core.utils.Settings
import com.q2.app.core.utils.Utils
import com.q2.app.core.utils.login.UserCredentialsHolder
import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCalls
import com.q2.module_interfaces.PushModule
import com.q2.q2_ui_components.theme.Theme
import com.q2.q2_ui_components.utils.Device
import com.q2.q2_ui_components.utils.FontManager
import com.q2.q2_utils.analytics.AnalyticsEvent
import com.q2.sdk_interfaces.Q2ConfigResponseCallback
import com.q2.sdk_interfaces.SSOContentResponseCallback
import com.q2.sdk_interfaces.SdkUtilsProvider
import okhttp3.ResponseBody
import org.json.JSONException
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

object Q2SdkUtils : SdkUtilsProvider {
    /**
     * If looking up the push module throws ClassNotFoundException, null is returned instead of the
     * exception reaching the caller.
     */
    override fun getFCMToken(): String? {
        try {
            return MobModuleStore.getInstance().getModuleByType(PushModule::class.java, ModuleTypes.PUSH).getFCMToken(applicationContext)
        } catch (e: ClassNotFoundException) {
            return null
        }
    }

    override fun getApplication(): Application = CoreApplication.getApplication()

    override fun getApplicationContext(): Context = CoreApplication.getAppContext()

    override fun getBaseUrl(): String = Settings.getInstance().getBaseUrl(this.applicationContext)

    /**
     * Builds a fresh theme object on every call, and org.json's getString throws JSONException for
     * an unknown id rather than returning null.
     */
    @Throws(JSONException::class)
    override fun getColor(id: String): String? = this.currentTheme.getString(id)

    @Throws(JSONException::class)
    override fun getCurrentTheme(): JSONObject = JSONObject(Theme.getThemeColorsAsJsonString(this.applicationContext))

    override fun getCurrentThemeName(): String? = Theme.getCurrentThemeName()

    override fun getCurrentUserId(): String? = UserCredentialsHolder.getInstance().getUserId()

    override fun getCurrentUserName(): String? = UserCredentialsHolder.getInstance().getUsername()

    @Throws(JSONException::class)
    override fun getDeviceID(): String = Settings.getInstance().getSetting(this.applicationContext, "deviceId")

    override fun getFont(id: String): Typeface = FontManager.getFont(id)

    override fun getQ2ConfigObject(callback: Q2ConfigResponseCallback) {
        // The trailing "/" is needed because Retrofit requires a base URL that ends in a slash.
        val serviceCalls = ServiceBuilder.getGenericService(Settings.getInstance().getBaseUrl(this.applicationContext) + "/").create(ServiceCalls::class.java)
        val q2ConfigCall = serviceCalls.q2Configurations

        q2ConfigCall.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    // A successful response with a null body falls back to errorBody, which lets a
                    // missing body reach the "Empty response" failure below.
                    val body = if (response.isSuccessful && response.body() != null) response.body() else response.errorBody()

                    // Returning here means no stream is read when there is no body.
                    if (body == null) {
                        callback.onFailure(Exception("Empty response"))

                        return
                    }

                    // Reads the whole body as text, and the nested use blocks close both the
                    // reader and the stream.
                    val data = body.byteStream().use { it.bufferedReader().use { it.readText() } }

                    // Only a successful response is parsed as JSON; a parse failure goes to
                    // onFailure here and is not sent to Bugsnag.
                    if (response.isSuccessful) {
                        try {
                            val json = JSONObject(data)

                            callback.onReceivingQ2ConfigObject(json)
                        } catch (e: JSONException) {
                            callback.onFailure(e)
                        }
                    } else {
                        // Non-success responses pass the raw error text through without parsing
                        // it.
                        callback.onReceivingErrorContent(data)
                    }
                } catch (e: Exception) {
                    // This also catches read errors and any exception thrown by the callback's own
                    // handlers, and these are reported to Bugsnag.
                    callback.onFailure(e)
                    Bugsnag.notify(e)
                }
            }
            // A transport failure, where no response arrived, is forwarded unchanged and is not
            // sent to Bugsnag.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    override fun getQ2Token(): String? {
        return ServiceBuilder.getQ2Token()
    }

    override fun getSSOContent(vendorId: Int, callback: SSOContentResponseCallback) {
        // Uses the main service rather than one built from the base URL, and the response goes
        // through the same routing as above except that successful content is passed on as raw
        // text.
        val serviceCalls = ServiceBuilder.getMainService().create(ServiceCalls::class.java)
        val ssoContent = serviceCalls.getSSOContent(vendorId)

        ssoContent.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    val body = if (response.isSuccessful && response.body() != null) response.body() else response.errorBody()

                    if (body == null) {
                        callback.onFailure(Exception("Empty response"))

                        return
                    }

                    val data = body.byteStream().use { it.bufferedReader().use { it.readText() } }

                    if (response.isSuccessful) {
                        callback.onReceivingSSOContent(data)
                    } else {
                        callback.onReceivingErrorContent(data)
                    }
                } catch (e: Exception) {
                    callback.onFailure(e)
                    Bugsnag.notify(e)
                }
            }
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                callback.onFailure(t)
            }
        })
    }

    /**
     * A JSONException is swallowed, so a missing or unreadable setting comes back as null.
     */
    override fun getSetting(name: String): String? {
        try {
            return Settings.getInstance().getSetting(this.applicationContext, name)
        } catch (e: JSONException) {
            return null
        }
    }

    override fun getString(id: String): String? {
        // Looks up a string resource by name in the com.q2.q2_ui_components package, which needs
        // MainActivity's instance to exist; getIdentifier returns 0 when no resource matches,
        // which produces null.
        val resId = MainActivity.getInstance().applicationContext.resources.getIdentifier(id, "string", "com.q2.q2_ui_components")

        return if (resId != 0) MainActivity.getInstance().applicationContext.resources.getString(resId) else null
    }

    override fun getUUXUrl(): String = Utils.constructUrl(this.applicationContext)

    override fun getUserDefinedDeviceName(): String = Device.getUserDefinedDeviceName(this.applicationContext)

    override fun hideFragment() {
        // Makes the same call as showFragment but passes a null fragment.
        MainActivity.mInstance.showSDkFragment(null, 4)
    }

    override fun hideLoadingView() {
        // Posting to the main looper delivers the event on the main thread whatever thread the
        // caller is on, and it runs asynchronously after the current main-thread work.
        val mainHandler = Handler(Looper.getMainLooper())

        mainHandler.post({
            ObserverBus.getInstance().postToDefault(ShowLoadingEvent(false))
        })
    }

    override fun isSacViaPushAllowed(): Boolean = Settings.getInstance().isSacViaPushAllowed(this.applicationContext)

    override fun loadPathInUuxViewAfterLogon(path: String) {
        // The path is prefixed as a hash route, so "accounts" becomes "#/accounts", and it is
        // loaded straight into the static web view, which must already be set.
        WebFragment.mWebView.LoadSubPage("#/$path")
    }

    override fun loadPathInUuxViewBeforeLogon(path: String) {
        // Before logon, navigation goes through the event bus with a full-screen action instead of
        // touching the web view directly.
        ObserverBus.getInstance()
            .postToDefault(WebNavigationEvent(path, WebNavigationEvent.WebNavigationAction.FULLSCREEN_LOAD_NO_FRAG_ACTIONS))
    }

    override fun logEvent(eventName: String, data: Map<String, String>) {
        val event = AnalyticsEvent(eventName)

        // Each map entry becomes one parameter, and an empty map still sends the event once with
        // no parameters.
        for ((t, u) in data) {
            event.addParam(t, u)
        }
        event.send()
    }

    override fun runJavascriptInUUX(javaScript: String, callback: ValueCallback<String>?) {
        // The callback may be null and is carried in the event unchanged.
        ObserverBus.getInstance().postToDefault(RunJavascriptEvent(javaScript, callback))
    }

    override fun showFragment(fragment: Fragment) {
        MainActivity.mInstance.showSDkFragment(fragment, 4)
    }

    override fun showLoadingView() {
        val mainHandler = Handler(Looper.getMainLooper())

        mainHandler.post({
            ObserverBus.getInstance().postToDefault(ShowLoadingEvent(true))
        })
    }
}
