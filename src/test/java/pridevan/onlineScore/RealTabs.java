/*
 * Robolectric shadows for @Config. The three empty @Implements classes override nothing, so calls
 * go to the framework's own TabActivity, TabHost and TabSpec code. NoSdkSandbox replaces one
 * static check; it names its class as a string because that class is outside the public SDK. Its
 * answer is always false, so no tab's intent is treated as a sandbox activity's.
 */
package pridevan.onlineScore;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric fakes TabActivity and TabHost; these empty shadows let the framework's own tabs
 * run, so each tab's activity is created in the tab content.
 */
public class RealTabs {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** No system context here to ask whether a tab's intent is a sandbox activity's: it is not. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}
}
