package android.support.v4.app;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/** Stand-in for the support library's FragmentManager: runs the lifecycles of the fragments of an
 *  activity (or of a parent fragment), their transactions, menus, state saving and layout tags. */
public class FragmentManager {
    static final int INITIALIZING = 0, CREATED = 1, ACTIVITY_CREATED = 2, STARTED = 3, RESUMED = 4;
    private static final String SAVED = "android:support:fragments";

    private final FragmentActivity activity;
    private final Fragment parent;
    private final ArrayList<Fragment> added = new ArrayList<>();
    private final ArrayList<FragmentTransaction> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int state = INITIALIZING;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public void executePendingTransactions() {
        while (!pending.isEmpty()) {
            pending.remove(0).run();
        }
    }

    /**
     * Only added fragments are searched, here and in findFragmentByTag; the support library also
     * looks through active fragments that are no longer added, such as removed ones kept on the
     * back stack.
     */
    public Fragment findFragmentById(int id) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (added.get(i).fragmentId == id) return added.get(i);
        }
        return null;
    }

    public Fragment findFragmentByTag(String tag) {
        for (int i = added.size() - 1; i >= 0; i--) {
            if (tag != null && tag.equals(added.get(i).fragmentTag)) return added.get(i);
        }
        return null;
    }

    // ---- plumbing ----

    FragmentActivity host() {
        return parent != null ? parent.host : activity;
    }

    void enqueue(FragmentTransaction transaction) {
        pending.add(transaction);
        if (pending.size() == 1) handler.post(this::executePendingTransactions);
    }

    void add(Fragment f, int containerId, String tag) {
        f.containerId = containerId;
        f.fragmentId = containerId;
        f.fragmentTag = tag;
        f.added = true;
        added.add(f);
        moveToState(f, state);
    }

    void remove(Fragment f) {
        if (!added.remove(f)) return;
        f.removing = true;
        moveToState(f, INITIALIZING);
        if (f.hasMenu && f.menuVisible && host() != null) host().invalidateOptionsMenu();
    }

    void replace(Fragment f, int containerId, String tag) {
        for (Fragment old : new ArrayList<>(added)) {
            if (old.containerId == containerId) remove(old);
        }
        add(f, containerId, tag);
    }

    void dispatch(int newState) {
        state = newState;
        for (Fragment f : new ArrayList<>(added)) {
            moveToState(f, newState);
        }
    }

    private void moveToState(Fragment f, int target) {
        if (f.state < target) {
            if (f.state == INITIALIZING) {
                f.performAttach(host(), this);
                f.performCreate();
            }
            if (f.fromLayout && f.view == null) f.performCreateView(null);
            if (target > CREATED && f.state == CREATED) {
                if (f.view == null) f.performCreateView(f.containerId == 0 ? null : container(f));
                f.performActivityCreated();
            }
            if (target > ACTIVITY_CREATED && f.state == ACTIVITY_CREATED) f.performStart();
            if (target > STARTED && f.state == STARTED) f.performResume();
        } else if (f.state > target) {
            if (target < RESUMED && f.state == RESUMED) f.performPause();
            if (target < STARTED && f.state == STARTED) f.performStop();
            if (target < ACTIVITY_CREATED && f.state == ACTIVITY_CREATED) f.performDestroyView();
            if (target < CREATED && f.state == CREATED) f.performDestroy();
        }
    }

    private ViewGroup container(Fragment f) {
        View root = parent != null ? parent.getView() : null;
        View found = parent == null ? activity.findViewById(f.containerId)
                : root == null ? null : root.findViewById(f.containerId);
        if (!(found instanceof ViewGroup)) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(f.containerId) + " for fragment " + f);
        }
        return (ViewGroup) found;
    }

    /** A {@code <fragment android:name=... android:id=...>} tag met while inflating a layout. */
    View inflateTag(View parentView, Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                new int[] {android.R.attr.name, android.R.attr.id, android.R.attr.tag});
        // Only android:name is read; the support library also takes the fragment class from a
        // class attribute.
        String className = a.getString(0);
        int id = a.getResourceId(1, View.NO_ID);
        String tag = a.getString(2);
        a.recycle();
        // An existing fragment is reused silently here; the support library falls back to the
        // parent's id and throws IllegalArgumentException on a duplicate layout fragment or a tag
        // with no id, tag or parent id.
        Fragment f = id != View.NO_ID ? findFragmentById(id) : findFragmentByTag(tag);
        if (f == null) {
            f = instantiate(className);
            f.fromLayout = true;
            f.fragmentId = id;
            f.containerId = parentView != null ? parentView.getId() : 0;
            f.fragmentTag = tag;
            f.added = true;
            added.add(f);
        }
        moveToState(f, Math.max(state, CREATED));
        if (f.view == null) throw new IllegalStateException("Fragment " + className + " did not create a view.");
        if (id != View.NO_ID) f.view.setId(id);
        if (f.view.getTag() == null) f.view.setTag(tag);
        return f.view;
    }

    boolean dispatchCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            // This skip also passes over the child manager, as in the two methods below; the
            // support library still dispatches to children of such a fragment, stopping only at
            // hidden ones.
            if (!f.menuVisible) continue;
            if (f.hasMenu) {
                f.onCreateOptionsMenu(menu, inflater);
                show = true;
            }
            if (f.childManager != null) show |= f.childManager.dispatchCreateOptionsMenu(menu, inflater);
        }
        return show;
    }

    boolean dispatchPrepareOptionsMenu(Menu menu) {
        boolean show = false;
        for (Fragment f : new ArrayList<>(added)) {
            if (!f.menuVisible) continue;
            if (f.hasMenu) {
                f.onPrepareOptionsMenu(menu);
                show = true;
            }
            if (f.childManager != null) show |= f.childManager.dispatchPrepareOptionsMenu(menu);
        }
        return show;
    }

    boolean dispatchOptionsItemSelected(MenuItem item) {
        for (Fragment f : new ArrayList<>(added)) {
            if (!f.menuVisible) continue;
            if (f.hasMenu && f.onOptionsItemSelected(item)) return true;
            if (f.childManager != null && f.childManager.dispatchOptionsItemSelected(item)) return true;
        }
        return false;
    }

    /** Forwards onSaveInstanceState to every fragment; with a bundle, stores what restore needs. */
    void saveState(Bundle outState) {
        // Pending transactions are not run first and no saved flag is set; the support library
        // executes them before saving and then refuses later commits.
        ArrayList<Bundle> entries = new ArrayList<>();
        for (Fragment f : new ArrayList<>(added)) {
            Bundle saved = new Bundle();
            f.performSaveInstanceState(saved);
            Bundle entry = new Bundle();
            entry.putString("class", f.getClass().getName());
            entry.putInt("container", f.containerId);
            entry.putInt("id", f.fragmentId);
            entry.putString("tag", f.fragmentTag);
            entry.putBoolean("fromLayout", f.fromLayout);
            entry.putBundle("arguments", f.arguments);
            entry.putBundle("state", saved);
            entries.add(entry);
        }
        if (outState != null) outState.putParcelableArrayList(SAVED, entries);
    }

    /** Re-creates the fragments saved by {@link #saveState}; they get their saved bundle. */
    void restoreState(Bundle savedInstanceState) {
        ArrayList<Bundle> entries = savedInstanceState.getParcelableArrayList(SAVED);
        if (entries == null) return;
        for (Bundle entry : entries) {
            Fragment f = instantiate(entry.getString("class"));
            f.containerId = entry.getInt("container");
            f.fragmentId = entry.getInt("id");
            f.fragmentTag = entry.getString("tag");
            f.fromLayout = entry.getBoolean("fromLayout");
            f.arguments = entry.getBundle("arguments");
            f.savedState = entry.getBundle("state");
            f.added = true;
            added.add(f);
        }
    }

    private static Fragment instantiate(String className) {
        try {
            return (Fragment) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // The support library throws Fragment.InstantiationException here instead.
            throw new IllegalStateException("Unable to instantiate fragment " + className, e);
        }
    }
}
