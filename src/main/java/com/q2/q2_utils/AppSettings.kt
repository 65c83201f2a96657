package com.q2.q2_utils

/**
 * The app-wide settings the utilities are given; the callers hand it on and read nothing from it.
 */
object AppSettings
