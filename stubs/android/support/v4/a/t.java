package android.support.v4.a;

import android.app.FragmentTransaction;

/**
 * Stand-in for the support library's FragmentTransaction, handing on to the framework's.
 */
public class t {
    private final FragmentTransaction transaction;

    public t(FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    /** Custom enter, exit, pop enter and pop exit animations. */
    public t a(int enter, int exit, int popEnter, int popExit) {
        transaction.setCustomAnimations(enter, exit, popEnter, popExit);
        return this;
    }

    public t a(int containerId, j fragment) {
        transaction.add(containerId, fragment);
        return this;
    }

    public t a(j fragment) {
        transaction.remove(fragment);
        return this;
    }

    /** Adds this transaction to the back stack. */
    public t a(String name) {
        transaction.addToBackStack(name);
        return this;
    }

    /** Commits the transaction. */
    public int a() {
        return transaction.commit();
    }
}
