/*
 * Builds a GET request from the period, game id and row count, each URL-encoded, and hands the XML
 * reply to XMLParser's static list. ScoreSubmission reuses open and encode, so both requests share
 * the server address and timeouts. Any failure, whether connection, HTTP error status or
 * unreadable XML, is printed and resets the list instead of being thrown.
 */
package pridevan.onlineScore;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the score server for a period's top list and hands the answer to XMLParser.
 */
public class ScoreGet {

	/** The score server's address: by default the stand-in's port on this machine. */
	public static String serverUrl = "http://localhost:8719/";

	/**
	 * Fills XMLParser with the best {@code rows} scores of game {@code pid} for the period "day",
	 * "month" or "year"; an unreachable server leaves it empty.
	 */
	public void getScore(String period, String pid, String rows) {
		try {
			HttpURLConnection conn = open("score?period=" + encode(period) + "&pid=" + encode(pid)
					+ "&rows=" + encode(rows));
			InputStream in = conn.getInputStream();
			// The stream and the connection are released even when parsing throws; the catch below
			// then clears the list.
			try {
				XMLParser.parse(in);
			} finally {
				in.close();
				conn.disconnect();
			}
		} catch (Exception e) {
			System.out.println("ScoreGet: " + e);
			XMLParser.clear();
		}
	}

	static HttpURLConnection open(String request) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + request).openConnection();
		// Ten-second limits make a dead server fail the call instead of blocking its thread.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(10000);
		return conn;
	}

	static String encode(Object value) throws IOException {
		// Takes any Object so the int pid and score can go through too; String.valueOf turns null
		// into "null".
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
}
