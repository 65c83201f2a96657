/*
 * Adds mobile client query parameters to a URL while keeping its base and its hash route.
 * addMobileParameters splits the URL into base, query and the route after "#/" with
 * destructureURL, appends each missing parameter through addParameter, then reassembles the pieces
 * with constructUrl. The settings object supplies the version values and the flags for the native
 * feature list.
 */
package com.q2.app.core.online.utils

import org.json.JSONObject

class URLManipulator(private val settings: JSONObject) {

    /**
     * Joins with "&" only when a parameter is already present, so an empty query gets no leading
     * separator.
     */
    private fun addParameter(params: String, parameter: String): String {
        return if (params.isEmpty()) {
            params + parameter
        } else {
            "$params&$parameter"
        }
    }

    /**
     * Rebuilds in the order base, "?query", "#/route", so the route stays after the query, the
     * reverse of how destructureURL takes them apart.
     */
    private fun constructUrl(baseUrl: String, params: String, route: String): String {
        var urlResult = baseUrl
        if (params.isNotEmpty()) {
            urlResult += "?$params"
        }
        if (route.isNotEmpty()) {
            urlResult += "#/$route"
        }

        return urlResult;
    }

    /**
     * Flags missing from settings count as false under optBoolean; with only nativeMenu and push
     * true the result is "menu,push", and with none it is empty.
     */
    private fun createNativeFeaturesParameter(): String {
        val values = mutableListOf<String>()

        if (settings.optBoolean("nativeLogin")) {
            values.add("login")
        }

        if (settings.optBoolean("nativeMenu")) {
            values.add("menu")
        }

        if (settings.optBoolean("nativeMrdc")) {
            values.add("mrdc")
        }

        if (settings.optBoolean("push")) {
            values.add("push")
        }

        if (settings.optBoolean("appRatings")) {
            values.add("rate")
        }

        return values.joinToString(",")
    }

    /**
     * The route is split off first, then the query: "base?a=1#/home" gives base "base", params
     * "a=1" and route "home".
     */
    private fun destructureURL(url: String): Map<String, String> {
        val (urlPart, route) = splitUrlAndRoute(url)
        val (baseUrl, params) = splitUrlAndParameters(urlPart)

        return mapOf("baseUrl" to baseUrl, "params" to params, "route" to route)
    }

    private fun splitUrlAndParameters(url: String): List<String> {
        return if (!url.contains("?")) {
            listOf(url, "")
        } else {
            url.split("?")
        }
    }

    private fun splitUrlAndRoute(url: String): List<String> {
        return if (!url.contains("#/")) {
            listOf(url, "")
        } else {
            url.split("#/")
        }
    }

    fun addMobileParameters(url: String): String {
        val url = destructureURL(url)
        var params: String = url.getValue("params")

        // Each check is a substring test on the whole query, so a parameter already present is not
        // added again; settings must hold frameworkVersion and versionName, since JSONObject's get
        // throws when a key is missing.
        if (!params.contains("fw")) {
            params = addParameter(
                    params, "fw=${settings["frameworkVersion"]}"
            )
        }

        if (!params.contains("target")) {
            params = addParameter(params, "target=android")
        }

        if (!params.contains("cversion")) {
            params = addParameter(
                    params, "cversion=${settings["versionName"]}"
            )
        }

        if (!params.contains("native")) {
            params = addParameter(params, "native=${createNativeFeaturesParameter()}")
        }

        return constructUrl(url.getValue("baseUrl"), params, url.getValue("route"))
    }
}
