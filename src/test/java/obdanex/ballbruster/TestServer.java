/*
 * A JUnit rule around ScoreServer. before() binds port 0, so the system picks a free port, and
 * points ScoreGet's static serverUrl at it. after() stops the server and restores the real clock.
 * seedPeriods fixes the date and adds one score per period.
 */
package obdanex.ballbruster;

import java.time.Clock;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;

import org.junit.rules.ExternalResource;

import pridevan.onlineScore.ScoreGet;
import scoreserver.ScoreServer;

/** Starts the score server stand-in on a free port for each test and points the app at it. */
public class TestServer extends ExternalResource {

	public ScoreServer server;

	@Override
	protected void before() throws Exception {
		server = new ScoreServer(0);
		ScoreGet.serverUrl = "http://localhost:" + server.port() + "/";
	}

	@Override
	protected void after() {
		server.stop();
		// The clock is static and seedPeriods fixes it; resetting it keeps a fixed date out of
		// later tests.
		ScoreServer.clock = Clock.systemDefaultZone();
	}

	/**
	 * Makes 2026-06-15 the server's today, with game 719's scores Ann 300 (US) today, Eve 400 (GB)
	 * earlier this month, Bob 900 (IN) earlier this year and Cy 5000 (FR) last year.
	 */
	public void seedPeriods() {
		// With a fixed UTC date the period filters give day: Ann; month: Ann and Eve; year: Ann,
		// Eve and Bob. Cy, dated last year, is never listed.
		ScoreServer.clock = Clock.fixed(Instant.parse("2026-06-15T00:00:00Z"), ZoneOffset.UTC);
		server.add("Ann", "719", 300, "US", LocalDate.of(2026, 6, 15));
		server.add("Eve", "719", 400, "GB", LocalDate.of(2026, 6, 2));
		server.add("Bob", "719", 900, "IN", LocalDate.of(2026, 2, 10));
		server.add("Cy", "719", 5000, "FR", LocalDate.of(2025, 3, 3));
	}
}
