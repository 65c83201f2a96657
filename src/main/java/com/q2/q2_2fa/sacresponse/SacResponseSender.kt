package com.q2.q2_2fa.sacresponse

import com.q2.app.ws.ServiceBuilder
import com.q2.app.ws.ServiceCalls
import com.q2.app.ws.models.ValidatePushSacBodyEntity
import com.q2.sdk_interfaces.PushReceiverModule.Q2RemoteMessage
import com.q2.sdk_interfaces.SdkUtils
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sends the authorize/deny response of a push SAC request to the backend as an async http
 * request. SacResponseCallback handles that response and, whether it succeeded or failed,
 * logs a "SAC response" event via logEvent so we can debug any errors and see that we have
 * sent the authorize/deny response.
 */
object SacResponseSender {
    val instance: SacResponseSender get() = this

    /**
     * Logs only the guid and accept flag; the access code and device token set on the body stay
     * out of logged events.
     */
    private fun buildParams(b: ValidatePushSacBodyEntity): HashMap<String, String> {
        val m = HashMap<String, String>()
        m["guid"] =  b.guid
        m["accept"] = "" + b.accept

        return m
    }

    /**
     * A null message sends nothing and logs nothing.
     */
    fun sendResponse(accept: Boolean, remoteMessage: Q2RemoteMessage?) {
        if (remoteMessage != null) {
            val b = ValidatePushSacBodyEntity()
            b.accept = accept
            b.accessCode = remoteMessage.authenticationCode
            b.deviceString = SdkUtils.getFCMToken()
            b.guid = remoteMessage.sessionGuid
            val serviceCall: Call<ResponseBody?> = ServiceBuilder.getMainService().create(ServiceCalls::class.java).validatePushSac(b)
            // enqueue runs the call off the calling thread; the result is reported only through
            // the callback's logged events.
            serviceCall.enqueue(SacResponseCallback(b))
        }
    }

    class SacResponseCallback(private val b: ValidatePushSacBodyEntity) : Callback<ResponseBody?> {
        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            val m = buildParams(b)
            val msg = t.message
            if (null != msg) {
                m["Error"] = msg
            }
            SdkUtils.logEvent("Error Sending SAC response", m)
        }

        override fun onResponse(
            call: Call<ResponseBody?>,
            response: Response<ResponseBody?>
        ) {

            val m = buildParams(b)
            // Body or errorBody is concatenated as a string, so a null value is logged as "null"
            // and a non-2xx response is still logged under the success event name.
            m["Response"] = if (response.isSuccessful()) "" + response.body() else "" + response.errorBody()
            SdkUtils.logEvent("Successfully Sent SAC response", m)
        }
    }
}
