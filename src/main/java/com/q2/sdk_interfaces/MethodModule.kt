package com.q2.sdk_interfaces

/**
 * An SDK module whose methods taking (Context, String, MethodModuleCallback) the web app may call by name.
 */
interface MethodModule {
    interface MethodModuleCallback {
        /**
         * Called with the method's result, as a string for the web app.
         */
        fun returnValue(response: String)
    }
}
