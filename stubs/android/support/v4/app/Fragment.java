/*
 * Holds a fragment's state, host and manager and the steps its FragmentManager calls to move it
 * through attach, create, view, start, resume and back down, passing each state on to any child
 * manager.
 */
package android.support.v4.app;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/** Stand-in for the support library's Fragment; its lifecycle is run by the FragmentManager
 *  stand-in. */
public class Fragment implements LifecycleOwner {
    int state = FragmentManager.INITIALIZING;
    FragmentActivity host;
    FragmentManager manager;
    FragmentManager childManager;
    View view;
    Bundle arguments;
    Bundle savedState;
    int containerId;
    int fragmentId;
    String fragmentTag;
    boolean added;
    boolean removing;
    boolean fromLayout;
    boolean hasMenu;
    boolean menuVisible = true;
    private Lifecycle lifecycle = new Lifecycle();

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    // ---- state and context ----

    public final FragmentActivity getActivity() {
        return host;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public View getView() {
        return view;
    }

    public final boolean isAdded() {
        return host != null && added;
    }

    public final boolean isRemoving() {
        return removing;
    }

    /** Always false: the stand-in's transactions have no detach. */
    public final boolean isDetached() {
        return false;
    }

    /**
     * Before attach or after destroy host is null, so this throws NullPointerException where the
     * library throws IllegalStateException.
     */
    public final Resources getResources() {
        return host.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public final String getString(int resId, Object... formatArgs) {
        return getResources().getString(resId, formatArgs);
    }

    public final FragmentManager getFragmentManager() {
        return manager;
    }

    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(null, this);
            childManager.dispatch(state);
        }
        return childManager;
    }

    public void setHasOptionsMenu(boolean hasMenu) {
        if (this.hasMenu != hasMenu) {
            this.hasMenu = hasMenu;
            if (isAdded() && menuVisible) host.invalidateOptionsMenu();
        }
    }

    /**
     * When not attached this also throws NullPointerException, not the library's
     * IllegalStateException.
     */
    public void startActivity(Intent intent) {
        host.startActivity(intent);
    }

    public void startActivityForResult(Intent intent, int requestCode) {
        host.startActivityFromFragment(this, intent, requestCode);
    }

    // ---- callbacks ----

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onActivityCreated(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }

    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    }

    public void onPrepareOptionsMenu(Menu menu) {
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    // ---- plumbing called by FragmentManager (package-private) ----

    void performAttach(FragmentActivity activity, FragmentManager fm) {
        if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) lifecycle = new Lifecycle();
        host = activity;
        manager = fm;
        onAttach(activity);
    }

    void performCreate() {
        onCreate(savedState);
        state = FragmentManager.CREATED;
        lifecycle.markState(Lifecycle.State.CREATED);
        dispatchChildren();
    }

    void performCreateView(ViewGroup container) {
        view = onCreateView(host.getLayoutInflater(), container, savedState);
        if (view != null) {
            if (container != null) container.addView(view);
            onViewCreated(view, savedState);
        }
    }

    void performActivityCreated() {
        onActivityCreated(savedState);
        savedState = null;
        state = FragmentManager.ACTIVITY_CREATED;
        dispatchChildren();
    }

    /**
     * No onStart callback is called here, unlike the library; only the state and lifecycle move.
     */
    void performStart() {
        state = FragmentManager.STARTED;
        lifecycle.markState(Lifecycle.State.STARTED);
        dispatchChildren();
    }

    void performResume() {
        onResume();
        state = FragmentManager.RESUMED;
        lifecycle.markState(Lifecycle.State.RESUMED);
        dispatchChildren();
    }

    void performPause() {
        state = FragmentManager.STARTED;
        dispatchChildren();
        lifecycle.markState(Lifecycle.State.STARTED);
        onPause();
    }

    /**
     * No onStop callback is called here either, unlike the library.
     */
    void performStop() {
        state = FragmentManager.ACTIVITY_CREATED;
        dispatchChildren();
        lifecycle.markState(Lifecycle.State.CREATED);
    }

    void performDestroyView() {
        state = FragmentManager.CREATED;
        dispatchChildren();
        lifecycle.markState(Lifecycle.State.CREATED);
        onDestroyView();
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        view = null;
    }

    void performDestroy() {
        state = FragmentManager.INITIALIZING;
        dispatchChildren();
        lifecycle.markState(Lifecycle.State.DESTROYED);
        onDestroy();
        host = null;
        manager = null;
        childManager = null;
        added = false;
        removing = false;
    }

    void performSaveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
        if (childManager != null) childManager.saveState(null);
    }

    void setMenuVisible(boolean visible) {
        if (menuVisible != visible) {
            menuVisible = visible;
            if (hasMenu && isAdded()) host.invalidateOptionsMenu();
        }
    }

    private void dispatchChildren() {
        if (childManager != null) childManager.dispatch(state);
    }
}
