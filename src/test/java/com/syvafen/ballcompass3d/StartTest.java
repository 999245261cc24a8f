/*
 * Starts the app the way a launcher does: the launcher intent is resolved through the package
 * manager, and whichever activity it names is built and brought to resumed. The test then checks
 * that the compass, case and switch views exist. It also checks that the ad view has laid out with
 * a nonzero height. Finally, it checks that a prevent_standby value stored before the start turned
 * keep-screen-on on. NATIVE graphics mode gives real pixels, so the decor view can be drawn into a
 * bitmap and saved as a PNG.
 */
package com.syvafen.ballcompass3d;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.preference.PreferenceManager;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The start: the launcher intent that the manifest declares opens MainActivity, which is brought
 * to resumed; what the screen shows is written to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    @Test
    public void launcherOpensCompassScreen() throws Exception {
        // setPackage limits the match to this app's activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.syvafen.ballcompass3d");
        // A setting stored earlier is applied when the screen resumes
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("prevent_standby", true).commit();
        // Only the first match is used; with no launcher activity declared, get(0) throws.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        String name = found.get(0).activityInfo.name;
        // asSubclass fails unless the named class is an Activity; the launcher intent is the one
        // the activity receives.
        Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), launcher).setup().get();

        View screen = activity.getWindow().getDecorView();
        assertNotNull(screen.findViewById(R.id.compassView1));
        assertNotNull(screen.findViewById(R.id.compassCase1));
        assertNotNull(screen.findViewById(R.id.vintageSwitch1));
        // A height above 0 exists only after layout, which setup ran.
        assertTrue(screen.findViewById(R.id.adView).getHeight() > 0);
        assertTrue(screen.findViewById(R.id.RelativeLayout1).getKeepScreenOn());

        // Sized from the decor view's laid-out size.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory, and the target directory must already
        // exist.
        File file = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Compass screen written to " + file.getAbsolutePath());
    }
}
