// Stand-in for the crash guard library, crash.guard.core.CrashGuard: hands every uncaught exception
// of the app's threads to the installed handler.
package crash.guard.core;

public class CrashGuard {
	public interface ExceptionHandler {
		void handleException(Thread thread, Throwable throwable);
	}

	public static void install(final ExceptionHandler handler) {
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread thread, Throwable throwable) {
				handler.handleException(thread, throwable);
			}
		});
	}
}
