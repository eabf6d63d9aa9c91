/*
 * Three static values that any screen reads and writes directly, with no instance needed; none is
 * set in the code shown.
 */
package obdanex.ballbruster;

import android.graphics.Bitmap;

/**
 * Stand-in for the ad service, which is not part of this app: it only holds what the screens
 * read. Nothing loads an ad, so bottomImage stays null and the banners show their default image.
 */
public class Ads {

	public static String AppUserAgent;
	public static Bitmap bottomImage;
	public static String bottomAdsClickUrl;
}
