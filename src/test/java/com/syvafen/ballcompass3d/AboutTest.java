/*
 * Checks that each about-screen button starts the intent it should. A single fake browser is
 * registered for every expected web address and for the chooser. The test then opens the options
 * menu and the about page through Phone, clicks each button and reads the next started activity.
 * The rate button must also show a thank-you toast.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Each about button starts the intent it names; app links fall back to the web. */
@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void buttonsOpenTheirLinks() {
        Phone phone = new Phone();
        MainActivity activity = phone.start();
        // Only a browser and the system's chooser are installed, so the app links find no app
        String[] web = {"https://m.facebook.com/ExampleDeveloper", "https://plus.google.com/+ExampleDeveloper",
                "https://mobile.twitter.com/ExampleDeveloper", activity.getString(R.string.visit_homepage_url),
                activity.getString(R.string.get_pro_url), activity.getString(R.string.more_apps_url), activity.getString(R.string.rate_me_url)};
        // The same ResolveInfo serves every address and the chooser. The order of web matches the
        // buttons array below, and the rate address is last, at index 6.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        for (String url : web)
            shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(url)), browser);
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), browser);
        // With checkActivities on, starting an intent that nothing resolves throws, so each click
        // below also proves that its intent found a handler.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openOptionsMenu();
        phone.idle(400);
        phone.click(R.id.button_about);

        int[] buttons = {R.id.facebookbutton, R.id.plusbutton, R.id.twitterbutton, R.id.homepagebutton, R.id.buttonGetPro, R.id.buttonMore};
        // Buttons and web share indices, so button i must start an intent whose data string is
        // web[i].
        for (int i = 0; i < buttons.length; i++) {
            phone.click(buttons[i]);
            assertEquals(web[i], shadowOf(activity).getNextStartedActivity().getDataString());
        }
        phone.click(R.id.buttonShare);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The share text travels inside the chooser as its EXTRA_INTENT, so it is read from that
        // wrapped intent.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.share_me_url), share.getStringExtra(Intent.EXTRA_TEXT));

        phone.click(R.id.buttonRate);
        assertEquals(activity.getString(R.string.thank_you), ShadowToast.getTextOfLatestToast());
        assertEquals(web[6], shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
