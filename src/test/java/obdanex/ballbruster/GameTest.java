/*
 * Robolectric tests that drive the game and the menu through their real views. play() starts the
 * game from the menu's own intent with the scripted Dealer, so the board is known. tap and ball
 * click and read cells by their view ids, and idle moves the main looper's clock forward to run
 * the delayed blasts and refills. The TestServer rule gives each test a fresh score server.
 * @Before empties XMLParser's static list, which would otherwise carry over from earlier tests.
 */
package obdanex.ballbruster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import pridevan.onlineScore.Score;
import pridevan.onlineScore.ScoreGet;
import pridevan.onlineScore.ScoreRecord;
import pridevan.onlineScore.XMLParser;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

	static final int ROWS = 11; // Robolectric's 470 px screen over the 40 px ball
	static final int COLS = 6; // 320 / 40 - 2
	/**
	 * Index i is the ball number that Dealer deals and that ball() reports; ball() maps a drawable
	 * back to it through this table.
	 */
	static final int[] BALLS = { R.drawable.b1, R.drawable.b2, R.drawable.b3, R.drawable.b4,
			R.drawable.b5, R.drawable.b6, R.drawable.b7, R.drawable.b8 };

	/**
	 * Deals the board (r + 2c) % 8, which has no run, but for the cells below, then refills
	 * with 6, 1, 4, 7, 2, 5, 0, 3, ... Row 5 starts with a run of 7s; tapping (1,2) then (0,2)
	 * makes a run of three 5s in row 0 and, through the ball moved down, of three 4s in row 1.
	 * Tapping (9,3) then (9,2) makes a row and a column of 3s that cross at (9,2).
	 */
	static class Dealer extends Random {
		int dealt;

		@Override
		public int nextInt(int bound) {
			// Each call deals the next cell in row-major order, k = r*COLS + c. The bound is
			// ignored, and every branch gives a value from 0 to 7.
			int k = dealt++;
			if (k >= ROWS * COLS) {
				// Refills begin after the 66 board cells: k*3 % 8 gives 66→6, 67→1, 68→4, 69→7,
				// 70→2, 71→5, 72→0, 73→3, 74→6, 75→1.
				return k * 3 % 8;
			}
			int r = k / COLS, c = k % COLS;
			// Row 0's (0,2) gets the default (0+4)%8 = 4, so swapping it with (1,2)'s 5 completes
			// row 0's 5,5,5 and row 1's 4,4,4.
			if (r == 0 && c < 2 || r == 1 && c == 2) {
				return 5;
			}
			if (r == 1 && (c == 3 || c == 4)) {
				return 4;
			}
			if (r == 5 && c < 3) {
				return 7;
			}
			// (9,2) keeps the default (9+4)%8 = 5, and (7,2) is (7+4)%8 = 3, so moving (9,3)'s 3
			// into (9,2) lines up 3s at (7,2), (8,2) and (9,2), and across (9,0) to (9,2).
			if (r == 9 && (c < 2 || c == 3) || r == 8 && c == 2) {
				return 3;
			}
			// Along a row the value steps by 2 and down a column by 1, mod 8, so any three in a
			// line differ.
			return (r + 2 * c) % 8;
		}
	}

	@Rule
	public TestServer scores = new TestServer();

	@Before
	public void noListYet() {
		// XMLParser's fields are static and outlive a test; clearing them makes each test start
		// with no list, whose top score is "0".
		XMLParser.clear();
	}

	/** The game as the menu's Play button opens it, dealt by the Dealer. */
	static BallBrusterActivity play() {
		return start(new Dealer()).get();
	}

	static ActivityController<BallBrusterActivity> start(Random dealer) {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		// Clicking the real button yields the exact intent the app sends, so the game starts as it
		// does in use.
		menu.findViewById(R.id.play).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		ActivityController<BallBrusterActivity> game =
				Robolectric.buildActivity(BallBrusterActivity.class, intent);
		// Set on the unstarted activity, so the board that setup() deals comes from this dealer.
		game.get().randomGenerator = dealer;
		return game.setup();
	}

	static int ball(BallBrusterActivity game, int r, int c) {
		// Cell views use the id r*100 + c; for example, (9,2) is 902.
		ImageView view = game.findViewById(r * 100 + c);
		int res = shadowOf(view.getDrawable()).getCreatedFromResId();
		for (int i = 0; i < BALLS.length; i++) {
			if (BALLS[i] == res) {
				return i;
			}
		}
		// A drawable that is no ball, such as a blast image, gives its raw resource id; range
		// checks then fail on it.
		return res;
	}

	static void tap(BallBrusterActivity game, int r, int c) {
		game.findViewById(r * 100 + c).performClick();
	}

	static String text(BallBrusterActivity game, int id) {
		return ((TextView) game.findViewById(id)).getText().toString();
	}

	static void idle(int millis) {
		// Moves the paused main looper's fake clock forward, so delayed posts due in that time run
		// without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static Dialog back(BallBrusterActivity game) {
		// Back must be reported as handled and must leave a dialog showing.
		assertTrue(game.onKeyDown(KeyEvent.KEYCODE_BACK,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void menuOpensTheGameAndTheScores() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.play).performClick();
		assertEquals(BallBrusterActivity.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		menu.findViewById(R.id.scores).performClick();
		assertEquals(Score.class.getName(),
				shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gameStartsOnAFullBoardClearedOfRunsWithoutScore() {
		BallBrusterActivity game = play();
		TableLayout table = game.findViewById(R.id.main_table);
		assertEquals(ROWS, table.getChildCount());
		assertEquals(COLS, ((TableRow) table.getChildAt(ROWS - 1)).getChildCount());
		// row 5's run of 7s is blasted and refilled before play, for no points
		assertEquals(6, ball(game, 5, 0));
		assertEquals(1, ball(game, 5, 1));
		assertEquals(4, ball(game, 5, 2));
		assertNoRun(game);
		assertEquals("0", text(game, R.id.score));
		assertEquals("0", text(game, R.id.todayTop));
		assertEquals("0", text(game, R.id.monthTop));
		assertEquals("0", text(game, R.id.yearTop));
		ImageView banner = game.findViewById(R.id.bottomAds);
		assertEquals(R.drawable.addimagebottom,
				shadowOf(banner.getDrawable()).getCreatedFromResId());

		// a column of eight 7s on top of row 5's run is cleared the same way
		game = start(new Dealer() {
			@Override
			public int nextInt(int bound) {
				// dealt is advanced here too, so the cell indexes that super works out stay
				// aligned with the board.
				if (dealt < 8 * COLS && dealt % COLS == 0) {
					dealt++;
					return 7;
				}
				return super.nextInt(bound);
			}
		}).get();
		assertEquals(6, ball(game, 0, 0));
		assertEquals(1, ball(game, 7, 0));
		assertNoRun(game);
		assertEquals("0", text(game, R.id.score));
	}

	static void assertNoRun(BallBrusterActivity game) {
		for (int r = 0; r < ROWS; r++) {
			for (int c = 0; c < COLS; c++) {
				int b = ball(game, r, c);
				assertTrue(b >= 0 && b < 8);
				assertFalse(c >= 2 && b == ball(game, r, c - 1) && b == ball(game, r, c - 2));
				assertFalse(r >= 2 && b == ball(game, r - 1, c) && b == ball(game, r - 2, c));
			}
		}
	}

	@Test
	public void tapSelectsDeselectsAndAFarBallTakesTheSelection() {
		BallBrusterActivity game = play();
		tap(game, 3, 3);
		View first = game.findViewById(303);
		assertTrue(((AnimationDrawable) first.getBackground()).isRunning());
		tap(game, 3, 3);
		assertFalse(first.getBackground() instanceof AnimationDrawable);

		tap(game, 3, 3);
		// (6,1) is not next to (3,3), so this tap moves the selection instead of swapping.
		tap(game, 6, 1);
		assertFalse(first.getBackground() instanceof AnimationDrawable);
		assertTrue(game.findViewById(601).getBackground() instanceof AnimationDrawable);
		// nothing was swapped
		assertEquals(1, ball(game, 3, 3));
		assertEquals(0, ball(game, 6, 1));
	}

	@Test
	public void swapIntoARunBlastsScoresAndRebuildsTheBoardThenCascades() {
		BallBrusterActivity game = play();
		tap(game, 1, 2);
		tap(game, 0, 2);
		// three 5s in row 0 shrink as blast images and score 60
		assertEquals("60", text(game, R.id.score));
		// Id 2 is cell (0,2), one of the three blasted 5s.
		ImageView blasted = game.findViewById(2);
		assertEquals(R.drawable.bb6, shadowOf(blasted.getDrawable()).getCreatedFromResId());
		assertEquals(4, ball(game, 1, 2));

		idle(300);
		// row 0 is rebuilt with new balls; the three 4s now in row 1 blast by themselves for 80
		assertTrue(blasted != game.findViewById(2));
		// These are the refills k=69..71, so the three 5s in row 0 got 7, 2, 5.
		assertEquals(7, ball(game, 0, 0));
		assertEquals(2, ball(game, 0, 1));
		assertEquals(5, ball(game, 0, 2));
		assertEquals("140", text(game, R.id.score));

		// Row 1's cells are refilled from the dealer's next 0, 3, 6; this makes no new run and
		// adds no score.
		idle(1000);
		assertEquals(0, ball(game, 1, 2));
		assertEquals(3, ball(game, 1, 3));
		assertEquals(6, ball(game, 1, 4));
		assertEquals("140", text(game, R.id.score));
	}

	@Test
	public void aRowAndAColumnCrossingAtTheMovedBallBothBlast() {
		BallBrusterActivity game = play();
		tap(game, 9, 3);
		tap(game, 9, 2);
		// five cells, the crossing counted once
		assertEquals("180", text(game, R.id.score));
		idle(300);
		// the column's 3s at (7,2) and (8,2) are replaced too, first in row order
		assertEquals(7, ball(game, 7, 2));
		assertEquals(2, ball(game, 8, 2));
		assertEquals(5, ball(game, 9, 0));
		assertEquals(3, ball(game, 9, 2));
	}

	@Test
	public void backUnder1000AsksForTheMainMenu() {
		ActivityController<BallBrusterActivity> run = start(new Dealer());
		BallBrusterActivity game = run.get();
		Dialog dialog = back(game);
		assertEquals("Do you want to go Main Menu ?", ((TextView) dialog.findViewById(R.id.textView)).getText());
		// Button02 only closes the dialog here; Button01 leaves the game.
		dialog.findViewById(R.id.Button02).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		back(game).findViewById(R.id.Button01).performClick();
		assertTrue(game.isFinishing());
		// the banner's timer ends with the game
		run.pause().stop().destroy();
		assertStopped(game.myTimer);
	}

	/** A cancelled timer takes no more tasks. */
	public static void assertStopped(Timer timer) {
		// java.util.Timer.schedule throws IllegalStateException once the timer has been cancelled,
		// which is how a stopped timer is detected.
		assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
			@Override
			public void run() {
			}
		}, 0));
	}

	@Test
	public void backAt1000AsksToSubmitTheScore() {
		BallBrusterActivity game = play();
		// score is a static field, so the test sets it directly before pressing Back.
		BallBrusterActivity.score = 1000;
		Dialog dialog = back(game);
		assertEquals("Do you want to submit score ?", ((TextView) dialog.findViewById(R.id.textView)).getText());
		// Button03 closes the question and play goes on.
		dialog.findViewById(R.id.Button03).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(game.isFinishing());

		// Button01 submits: the game finishes and opens the name entry.
		back(game).findViewById(R.id.Button01).performClick();
		assertTrue(game.isFinishing());
		assertEquals(UserName.class.getName(),
				shadowOf(game).getNextStartedActivity().getComponent().getClassName());

		game = play();
		BallBrusterActivity.score = 1500;
		// Button02 leaves without submitting: score goes back to 0 and nothing is started.
		back(game).findViewById(R.id.Button02).performClick();
		assertTrue(game.isFinishing());
		assertEquals(0, BallBrusterActivity.score);
		assertEquals(null, shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void bannerTapOpensTheDefaultLink() {
		BallBrusterActivity game = play();
		game.findViewById(R.id.bottomAds).performClick();
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(game.defaultUrl, intent.getDataString());
	}

	@Test
	public void topLabelsShowTheServersBestAfterARefresh() throws Exception {
		scores.seedPeriods();
		BallBrusterActivity game = play();
		// The game fetches the lists off the main thread; this waits until the year's best has
		// arrived, although the labels do not show it yet.
		Wait.until(() -> "900".equals(game.yearTopScoreUpdate));
		// Taps on one cell select and deselect it; four of them leave the labels as they were.
		for (int i = 0; i < 4; i++) {
			tap(game, 3, 3);
		}
		assertEquals("0", text(game, R.id.todayTop));
		tap(game, 3, 3); // the 5th tap refreshes them
		assertEquals("300", text(game, R.id.todayTop));
		assertEquals("400", text(game, R.id.monthTop));
		assertEquals("900", text(game, R.id.yearTop));
	}

	@Test
	public void serverDownLeavesTheGameRunningWithZero() {
		scores.server.stop();
		// A stale list is put in first, so the check below shows that the failed fetch replaced
		// it.
		XMLParser.objScore[0] = new ScoreRecord("Old", "999", "US");
		XMLParser.Arrlen = 1;
		new ScoreGet().getScore("day", "719", "10");
		assertEquals("0", XMLParser.objScore[0].GetScore());
		assertEquals(0, XMLParser.Arrlen);

		// With no server the game still plays: the labels stay "0" and a swap scores as usual.
		BallBrusterActivity game = play();
		for (int i = 0; i < 5; i++) {
			tap(game, 3, 3);
		}
		assertEquals("0", text(game, R.id.todayTop));
		tap(game, 1, 2);
		tap(game, 0, 2);
		assertEquals("60", text(game, R.id.score));
	}
}
