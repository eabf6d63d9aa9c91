/*
 * Sends one GET through ScoreGet's open and encode; only name and country need encoding, since pid
 * and score are ints. Failures are printed and dropped, so callers never see them.
 */
package pridevan.onlineScore;

import java.net.HttpURLConnection;
import java.util.Locale;

/**
 * Sends a finished game's score to the score server, with the device locale's country.
 */
public class ScoreSubmission {

	public void submitScore(String name, int pid, int score) {
		try {
			HttpURLConnection conn = ScoreGet.open("submit?name=" + ScoreGet.encode(name)
					+ "&pid=" + pid + "&score=" + score
					+ "&country=" + ScoreGet.encode(Locale.getDefault().getCountry()));
			try {
				// HttpURLConnection connects lazily; asking for the response code is what sends
				// the request. The reply body is ignored.
				conn.getResponseCode();
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			System.out.println("ScoreSubmission: " + e);
		}
	}
}
