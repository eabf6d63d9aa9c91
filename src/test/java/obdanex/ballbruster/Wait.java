/*
 * Polls a condition, each round running 100 ms of the main looper's fake time and then sleeping 20
 * ms of real time. Posted callbacks run and worker threads get real time to finish. The 10 s limit
 * is measured on the wall clock.
 */
package obdanex.ballbruster;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper until what a worker thread does shows, or fails after 10 s. */
public final class Wait {

	public static void until(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(20);
		}
	}
}
