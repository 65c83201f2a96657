package com.q2.module_interfaces.errors

import com.q2.module_interfaces.RemoteDepositCapture

/** The error a module ends with (title and message): the same thing as the capture error. */
typealias ModuleError = RemoteDepositCapture.ImageCaptureError
