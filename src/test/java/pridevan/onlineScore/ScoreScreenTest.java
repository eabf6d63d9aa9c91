/*
 * Tests the tabbed Score screen against the TestServer rule's server. open() starts the screen
 * from the menu's own intent. tab() switches tabs and flattens the visible table into strings. Tab
 * 0 lists the scores stored locally through Dbhandler, without a country. Tabs 1 to 3 fetch the
 * day, month and year lists behind a progress dialog, so tab() waits for that dialog to close
 * before reading. The RealTabs shadows must be active, or the tabs' activities are never created.
 */
package pridevan.onlineScore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TableLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import obdanex.ballbruster.GameTest;
import obdanex.ballbruster.MainMenu;
import obdanex.ballbruster.R;
import obdanex.ballbruster.TestServer;
import obdanex.ballbruster.UserName;
import obdanex.ballbruster.Wait;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.RealTabActivity.class, RealTabs.RealTabHost.class,
		RealTabs.RealTabSpec.class, RealTabs.NoSdkSandbox.class })
public class ScoreScreenTest {

	@Rule
	public TestServer scores = new TestServer();

	/** The scores screen as the menu's Scores button opens it. */
	static ActivityController<Score> open() {
		MainMenu menu = Robolectric.setupActivity(MainMenu.class);
		menu.findViewById(R.id.scores).performClick();
		Intent intent = shadowOf(menu).getNextStartedActivity();
		return Robolectric.buildActivity(Score.class, intent).setup();
	}

	/** Opens tab {@code index} and gives its table's rows, each row's cells joined by "/". */
	static List<String> tab(Score score, int index) throws Exception {
		TabHost tabs = score.getTabHost();
		tabs.setCurrentTab(index);
		TableLayout table = tabs.getCurrentView().findViewById(R.id.score_table);
		// Tab 0 reads local data and opens no dialog; the other tabs fetch from the server and
		// show one while they do.
		if (index > 0) {
			// Taken right after the switch, so it is the dialog this tab opened.
			Dialog progress = ShadowDialog.getLatestDialog();
			assertTrue(progress.isShowing());
			Wait.until(() -> !progress.isShowing());
		}
		List<String> rows = new ArrayList<>();
		// The header row is counted too, so an empty list still gives one string.
		for (int r = 0; r < table.getChildCount(); r++) {
			ViewGroup row = (ViewGroup) table.getChildAt(r);
			StringBuilder cells = new StringBuilder();
			for (int c = 0; c < row.getChildCount(); c++) {
				cells.append(c > 0 ? "/" : "").append(((TextView) row.getChildAt(c)).getText());
			}
			rows.add(cells.toString());
		}
		return rows;
	}

	@Test
	public void fourTabsShowTheLocalAndThePeriodsLists() throws Exception {
		scores.seedPeriods();
		// insert_Details stores UserName's static name and score, so those are set first.
		UserName.userName = "Dee";
		UserName.score_ = 700;
		// Any activity will do as the Context; the row goes to the app's SQLite database, which
		// tab 0 reads.
		new Dbhandler(Robolectric.setupActivity(MainMenu.class)).insert_Details();

		ActivityController<Score> screen = open();
		Score score = screen.get();
		assertEquals(4, score.getTabHost().getTabWidget().getTabCount());
		assertEquals(Arrays.asList("NAME/SCORE", "Dee/700"), tab(score, 0));
		// Each period adds the entries dated inside it, best first: month adds Eve and year adds
		// Bob.
		assertEquals(Arrays.asList("NAME/SCORE/COUNTRY", "Ann/300/US"), tab(score, 1));
		assertEquals(Arrays.asList("NAME/SCORE/COUNTRY", "Eve/400/GB", "Ann/300/US"), tab(score, 2));
		assertEquals(Arrays.asList("NAME/SCORE/COUNTRY", "Bob/900/IN", "Eve/400/GB", "Ann/300/US"),
				tab(score, 3));

		ImageView banner = score.findViewById(R.id.bottomAds);
		assertEquals(R.drawable.addimagebottom, shadowOf(banner.getDrawable()).getCreatedFromResId());
		banner.performClick();
		Intent link = shadowOf((Activity) score).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		assertEquals(score.defaultUrl, link.getDataString());

		// the banner's timer ends with the screen
		screen.pause().stop().destroy();
		GameTest.assertStopped(score.myTimer);
	}

	@Test
	public void emptyListShowsTheHeaderAlone() throws Exception {
		Score score = open().get();
		// Nothing was stored locally or on this test's server, so each tab shows only its header.
		assertEquals(Arrays.asList("NAME/SCORE"), tab(score, 0));
		assertEquals(Arrays.asList("NAME/SCORE/COUNTRY"), tab(score, 1));
	}
}
