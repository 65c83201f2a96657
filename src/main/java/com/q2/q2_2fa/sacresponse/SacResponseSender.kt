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
    private fun buildParams(body: ValidatePushSacBodyEntity): HashMap<String, String> {
        val params = HashMap<String, String>()
        params["guid"] =  body.guid
        params["accept"] = "" + body.accept

        return params
    }

    /**
     * A null message sends nothing and logs nothing.
     */
    fun sendResponse(accept: Boolean, remoteMessage: Q2RemoteMessage?) {
        if (remoteMessage != null) {
            val body = ValidatePushSacBodyEntity()
            body.accept = accept
            body.accessCode = remoteMessage.authenticationCode
            body.deviceString = SdkUtils.getFCMToken()
            body.guid = remoteMessage.sessionGuid
            val serviceCall: Call<ResponseBody?> = ServiceBuilder.getMainService().create(ServiceCalls::class.java).validatePushSac(body)
            // enqueue runs the call off the calling thread; the result is reported only through
            // the callback's logged events.
            serviceCall.enqueue(SacResponseCallback(body))
        }
    }

    class SacResponseCallback(private val body: ValidatePushSacBodyEntity) : Callback<ResponseBody?> {
        override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
            val params = buildParams(body)
            val msg = t.message
            if (null != msg) {
                params["Error"] = msg
            }
            SdkUtils.logEvent("Error Sending SAC response", params)
        }

        override fun onResponse(
            call: Call<ResponseBody?>,
            response: Response<ResponseBody?>
        ) {

            val params = buildParams(body)
            // Body or errorBody is concatenated as a string, so a null value is logged as "null"
            // and a non-2xx response is still logged under the success event name.
            params["Response"] = if (response.isSuccessful()) "" + response.body() else "" + response.errorBody()
            SdkUtils.logEvent("Successfully Sent SAC response", params)
        }
    }
}
