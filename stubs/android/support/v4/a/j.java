package android.support.v4.a;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment under the name the app was built against. It hands
 * on to the framework's android.app.Fragment: the lifecycle calls reach a(Bundle),
 * a(LayoutInflater, ViewGroup, Bundle), n() and o(), whose own bodies are the framework's.
 */
public class j extends android.app.Fragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        a(savedInstanceState);
    }

    public void a(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container, savedInstanceState);
    }

    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onResume() {
        n();
    }

    public void n() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        o();
    }

    public void o() {
        super.onPause();
    }

    /** The hosting activity. */
    public final k h() {
        return (k) getActivity();
    }

    /** The manager that holds this fragment. */
    public final o j() {
        return new o(getFragmentManager());
    }

    /** The id of the container this fragment was added to. */
    public final int g() {
        return getId();
    }

    public final String a(int resId) {
        return getString(resId);
    }

    public final void a(Intent intent) {
        startActivity(intent);
    }

    public static j a(Context context, String className) {
        return (j) android.app.Fragment.instantiate(context, className);
    }
}
