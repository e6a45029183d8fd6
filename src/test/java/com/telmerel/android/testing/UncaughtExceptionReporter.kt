package com.telmerel.android.testing

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Android gives every process a default uncaught-exception handler; a bare JVM has none, and
 * Crashlytics, finding none to hand on to, ends the test JVM with System.exit(1). This listener
 * (pom.xml, surefire) installs one that reports the exception instead.
 */
class UncaughtExceptionReporter : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught exception in thread ${thread.name}:")
            error.printStackTrace()
        }
    }
}
