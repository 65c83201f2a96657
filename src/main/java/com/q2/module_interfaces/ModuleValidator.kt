/*
 * Contract for handlers that report a priority and which action strings they accept.
 */
package com.q2.module_interfaces

interface ModuleValidator {
    fun getPriority(): Int
    fun canHandle(action: String): Boolean
}
