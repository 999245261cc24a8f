package android.support.v4.a;

import android.app.FragmentManager;

/**
 * Stand-in for the support library's FragmentManager, handing on to the framework's.
 */
public class o {
    private final FragmentManager manager;

    public o(FragmentManager manager) {
        this.manager = manager;
    }

    /** Begins a transaction. */
    public t a() {
        return new t(manager.beginTransaction());
    }

    /** Executes the pending transactions. */
    public boolean b() {
        return manager.executePendingTransactions();
    }

    /** Pops the back stack. */
    public void c() {
        manager.popBackStack();
    }

    /** Pops the back stack now. */
    public boolean d() {
        return manager.popBackStackImmediate();
    }

    /** The number of entries on the back stack. */
    public int e() {
        return manager.getBackStackEntryCount();
    }

    /** The fragment shown in the given container, or null. */
    public j a(int id) {
        return (j) manager.findFragmentById(id);
    }
}
