/*
 * Holds one entry's three strings, read through getters and never changed after construction. The
 * score stays text, as the server sends it. The no-argument defaults are what an empty list shows
 * as its top entry.
 */
package pridevan.onlineScore;

/**
 * One entry of a top-scores list. A new record is the empty entry: no name, score "0".
 */
public class ScoreRecord {

	private String name = "";
	private String score = "0";
	private String country = "";

	public ScoreRecord() {
	}

	public ScoreRecord(String name, String score, String country) {
		this.name = name;
		this.score = score;
		this.country = country;
	}

	public String GetName() {
		return name;
	}

	public String GetScore() {
		return score;
	}

	public String GetCountry() {
		return country;
	}
}
