package android.support.v4.a;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: the framework's Activity, whose fragment
 * manager e() hands out.
 */
public class k extends Activity {

    public o e() {
        return new o(getFragmentManager());
    }
}
