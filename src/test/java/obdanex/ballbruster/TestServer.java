package obdanex.ballbruster;

import java.time.Clock;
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
		ScoreServer.clock = Clock.systemDefaultZone();
	}

	/** Makes {@code date} the server's today. */
	public void today(LocalDate date) {
		ScoreServer.clock = Clock.fixed(date.atStartOfDay().toInstant(ZoneOffset.UTC), ZoneOffset.UTC);
	}
}
