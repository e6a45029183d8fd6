package com.telmerel.android.google

/**
 * Without a default uncaught-exception handler (the JVM has none, Android has one), Crashlytics'
 * handler ends the process with System.exit(1); an exception that Firebase's offline settings fetch
 * leaves uncaught after ~20 s would end the test run. This gives it a handler that only prints.
 */
object UncaughtOnHost {
    fun install() {
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, e -> System.err.println("Uncaught in ${thread.name}: $e"); e.printStackTrace() }
        }
    }
}
