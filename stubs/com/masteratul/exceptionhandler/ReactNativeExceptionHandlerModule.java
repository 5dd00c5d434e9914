/* Stand-in for the npm library's native crash-handler entry point (see standin.EmptyReactPackage). */
package com.masteratul.exceptionhandler;

public final class ReactNativeExceptionHandlerModule {
    private ReactNativeExceptionHandlerModule() {
    }

    /** Installs the default uncaught-exception handler, which hands the previous one to the given handler. */
    public static void setNativeExceptionHandler(NativeExceptionHandler handler) {
        final Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(
                (thread, throwable) -> handler.handleNativeException(thread, throwable, original));
    }

    public interface NativeExceptionHandler {
        void handleNativeException(Thread thread, Throwable throwable, Thread.UncaughtExceptionHandler originalHandler);
    }
}
