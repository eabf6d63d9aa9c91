/*
 * Pairs a ball's ImageView with its board cell, in public fields that callers read and set
 * directly.
 */
package obdanex.ballbruster;

import android.widget.ImageView;

/**
 * A ball on the board: its view and its row (x) and column (y).
 */
public class PuzzleImage {

	public ImageView button;
	public int x;
	public int y;

	public PuzzleImage(ImageView button, int x, int y) {
		this.button = button;
		this.x = x;
		this.y = y;
	}
}
