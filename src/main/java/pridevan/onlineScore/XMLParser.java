/*
 * Parses with the JDK's DOM builder and keeps the result in two static fields that the game and
 * the score screens read. objScore is replaced whole, and only after the parse has finished, so a
 * parse that throws leaves the old list in place until clear() resets it. The order is the
 * server's.
 */
package pridevan.onlineScore;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads the score server's answer, {@code <scores><score name=".." score=".." country=".."/>...</scores>},
 * into objScore, best first, and its length into Arrlen. objScore[0] always exists: with no entry
 * it is an empty record whose score is "0".
 */
public class XMLParser {

	public static ScoreRecord[] objScore = { new ScoreRecord() };
	public static int Arrlen = 0;

	public static void parse(InputStream in) throws Exception {
		NodeList nodes = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in)
				.getElementsByTagName("score");
		// There is always at least one slot, so objScore[0] exists. With three score elements the
		// length is 3, and the empty record in slot 0 is overwritten by the first.
		ScoreRecord[] records = new ScoreRecord[Math.max(1, nodes.getLength())];
		records[0] = new ScoreRecord();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			records[i] = new ScoreRecord(e.getAttribute("name"), e.getAttribute("score"),
					e.getAttribute("country"));
		}
		objScore = records;
		// Counts real entries only: it is 0 for an empty answer, even though objScore still holds
		// its one empty record.
		Arrlen = nodes.getLength();
	}

	/** No list to show: the server was not reached or gave no readable answer. */
	public static void clear() {
		objScore = new ScoreRecord[] { new ScoreRecord() };
		Arrlen = 0;
	}
}
