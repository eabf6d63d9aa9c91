/*
 * Runs whole submissions end to end. submit() plays a game to a given static score and picks
 * Submit in the Back dialog. It then builds UserName from the intent the game started, types a
 * name and presses submit. The test polls the TestServer rule's server, which is fresh for each
 * test, so its day list holds only what this test sent. It also reads the local SQLite list
 * through Dbhandler.
 */
package obdanex.ballbruster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import pridevan.onlineScore.Dbhandler;
import pridevan.onlineScore.ScoreGet;
import pridevan.onlineScore.XMLParser;

@RunWith(RobolectricTestRunner.class)
public class UserNameTest {

	@Rule
	public TestServer scores = new TestServer();

	/** Ends a game at {@code score} through the Back dialog's Submit and enters {@code name}. */
	static void submit(int score, String name) throws Exception {
		BallBrusterActivity game = GameTest.play();
		BallBrusterActivity.score = score;
		game.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// With scores of 1200 and 1100 the dialog asks to submit, and Button01 accepts.
		ShadowDialog.getLatestDialog().findViewById(R.id.Button01).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		UserName entry = Robolectric.buildActivity(UserName.class, intent).setup().get();
		// The entry screen shows the game's final score.
		assertEquals(Integer.toString(score), ((TextView) entry.findViewById(R.id.tv02)).getText().toString());

		((EditText) entry.findViewById(R.id.enterName)).setText(name);
		entry.findViewById(R.id.submitButton).performClick();
		assertTrue(entry.isFinishing());
		// Submitting resets the game's static score and its score label, point.
		assertEquals(0, BallBrusterActivity.score);
		assertEquals("0", BallBrusterActivity.point.getText().toString());
	}

	static int onServerToday() {
		new ScoreGet().getScore("day", BallBrusterActivity.pid_game, "10");
		return XMLParser.Arrlen;
	}

	@Test
	public void submittedScoreGoesToSqliteAndTheServerUnderTheCleanedName() throws Exception {
		submit(1200, "  Ann Lee Smith ");
		// The submission reaches the server asynchronously, so the test polls until the day list
		// holds the new entry.
		Wait.until(() -> onServerToday() == 1);
		submit(1100, "   ");
		Wait.until(() -> onServerToday() == 2);

		// Names are trimmed, inner spaces become underscores and the result is cut to 10
		// characters, so "Ann Lee Smith" gives "Ann_Lee_Sm". A blank name becomes "NA". The
		// country comes from the test's default locale.
		assertEquals("Ann_Lee_Sm", XMLParser.objScore[0].GetName());
		assertEquals("1200", XMLParser.objScore[0].GetScore());
		assertEquals("US", XMLParser.objScore[0].GetCountry());
		assertEquals("NA", XMLParser.objScore[1].GetName());
		assertEquals("1100", XMLParser.objScore[1].GetScore());

		new Dbhandler(BallBrusterActivity.point.getContext()).GetRecordFromDb();
		// localScoreList is flat: name, then score, for each stored entry.
		assertEquals(Arrays.asList("Ann_Lee_Sm", "1200", "NA", "1100"), Dbhandler.localScoreList);
	}
}
