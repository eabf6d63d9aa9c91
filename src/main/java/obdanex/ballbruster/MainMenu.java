/*
 * Shows the menu layout and starts the game or the scores screen over it, without finishing the
 * menu. The layout's two buttons are expected to call play and scores.
 */
package obdanex.ballbruster;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import pridevan.onlineScore.Score;

/**
 * Launcher: opens the game or the scores screen. It stays below them, so the game's exit and a
 * finished name entry come back here.
 */
public class MainMenu extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.menu);
	}

	public void play(View v) {
		startActivity(new Intent(this, BallBrusterActivity.class));
	}

	public void scores(View v) {
		startActivity(new Intent(this, Score.class));
	}
}
