package standin;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the paused main looper until a condition holds: background threads and tasks are real. */
public final class Await {

	private Await() {
	}

	public static void until(String what, BooleanSupplier condition) {
		// A condition not met within 15 s fails the test.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting for " + what);
			}
			// Runs what background threads posted to the paused main looper, then sleeps 20 ms so
			// those threads can progress.
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		// Runs work posted in the same round that made the condition true.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
