/*
 * Holds one process-wide app link string; an empty string means no link is pending, which is what
 * hasAppLink checks.
 */
package com.q2.app.core.utils

class AppLinking private constructor() {

    var link = ""

    fun hasAppLink(): Boolean {
        return !link.isEmpty()
    }

    fun setAppLink(appLink: String) {
        this.link = appLink
    }

    fun getAppLink(): String {
        return link
    }

    companion object {

        @JvmStatic
        val instance: AppLinking = AppLinking()
    }
}
