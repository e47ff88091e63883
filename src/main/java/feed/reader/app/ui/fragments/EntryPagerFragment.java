/*
 * Shows a swipeable pager of feed entries, one EntryFragment per entry id. The fragment reads the
 * starting entry id, list mode, list id and search query from saved state or the launching intent,
 * then runs a background task that queries the database for an ordered id array chosen by search
 * text, entry filter and sort preferences. When the ids arrive they are put into the adapter, a
 * starting index is picked, and the pager is attached. Each later page selection updates the
 * current entry id and runs pageListener, which reports the position to the activity, marks the
 * entry read and saves the position.
 */
package feed.reader.app.ui.fragments;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.live24news.app.R;
import feed.reader.app.MyApplication;
import feed.reader.app.db.AppDatabase;
import feed.reader.app.util.AppPrefs;
import feed.reader.app.ui.activities.EntryDetailsActivity;
import feed.reader.app.viewmodel.EntryViewModel;
import timber.log.Timber;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

public class EntryPagerFragment extends Fragment implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    /**
     * Id of the entry currently shown; 0 means none is known yet, and the load task then takes the
     * first loaded id.
     */
    private int entryId;
    /**
     * List id; values above 1 select a single category when ids are loaded, and it keys the saved
     * last position.
     */
    private int listId;
    private int position;
    private String searchQuery = "";
    private PositionListener pageListener;
    private EntryViewModel viewModel;

    private EntryPagerAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Saved state wins over the intent, so a recreated fragment keeps the entry the user had
        // reached rather than the one it was launched with. Defaults are entryId 0, position 1 and
        // listId 1.
        View view = inflater.inflate(R.layout.viewpager, container, false);
        viewPager = view.findViewById(R.id.view_pager);
        if (savedInstanceState != null) {
            entryId = savedInstanceState.getInt("entry_id", 0);
            position = savedInstanceState.getInt("position", 1);
            listId = savedInstanceState.getInt("id", 1);
            searchQuery = savedInstanceState.getString("search_query", "");
        } else if (getActivity() != null) {
            Intent intent = getActivity().getIntent();
            if (intent != null && intent.getExtras() != null) {
                entryId = intent.getIntExtra("entry_id", 0);
                position = intent.getIntExtra("position", 1);
                listId = intent.getIntExtra("id", 1);
                searchQuery = intent.getExtras().getString("search_query", "");
            }
        }
        // The adapter is built after listId is read because it passes listId to every page. It has
        // no ids, and so no pages, until the load task fills it, and it is only attached to the
        // pager at that point.
        adapter = new EntryPagerAdapter(getChildFragmentManager(), listId);
        viewPager.addOnPageChangeListener(this);
        // Receives a zero-based index and the total count, for example (1, 3) for the second of
        // three entries.
        pageListener = (currentPos, total) -> {
            if (getActivity() != null) {
                ((EntryDetailsActivity) getActivity()).updatePagePosition(currentPos, total);
            }
            // viewModel is only set in onActivityCreated, so marking read is skipped if a position
            // arrives before that.
            if (adapter != null && viewModel != null) {
                // Maps the pager index back to an entry id, for example index 1 of [7, 4, 9] marks
                // entry 4 read.
                int entryId = adapter.getEntryIds()[currentPos];
                viewModel.markEntryRead(entryId);
            }
            // The position is stored per listId, so each list remembers its own index.
            AppPrefs.saveLastPosition(getActivity(), listId, currentPos);
        };
        return view;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Listens for preference changes from attach onward so a font size change can rebuild the
        // visible pages.
        AppPrefs.registerOnChangeListener(getActivity(), preferenceListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    private String getSearchQuery() {
        return searchQuery;
    }

    /**
     * Finds the index of the current entry, steps one forward or back, and shows the entry id at
     * that index; it does nothing if the current entry is not in the loaded ids.
     */
    public void showAdjacentEntry(boolean next) {
        int pos = indexOfEntry(entryId);
        if (pos == -1) {
            return;
        }
        pos = next ? pos + 1 : pos - 1;
        if (adapter == null) {
            return;
        }
        int[] adapterEntryIds = adapter.getEntryIds();
        if (adapterEntryIds == null || adapterEntryIds.length <= 0) {
            return;
        }
        showEntry(adapterEntryIds[pos]);
    }

    /**
     * The parameter holds an entry id, not an index: it becomes the current entry, and its index
     * in the adapter ids is the page the pager moves to.
     */
    private void showEntry(int pos) {
        this.entryId = pos;
        int index = indexOfEntry(pos);
        if (getView() == null) {
            return;
        }
        ViewPager viewPager = getView().findViewById(R.id.view_pager);
        viewPager.setCurrentItem(index);
    }

    @Override
    public void onPageSelected(int pos) {
        if (adapter == null) return;
        int[] adapterEntryIds = adapter.getEntryIds();
        if (adapterEntryIds == null || adapterEntryIds.length <= 0) {
            return;
        }
        // entryId is updated before the listener runs, so showAdjacentEntry and a saved state both
        // see the newly selected entry.
        entryId = adapterEntryIds[pos];
        pageListener.onPositionChanged(pos, adapterEntryIds.length);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Here position is the list mode passed to the load task, where 2 selects favourites.
        // It is not the pager index.
        outState.putInt("position", position);
        // A restored fragment reloads the ids and uses this id to reopen the same entry.
        outState.putInt("entry_id", entryId);
        outState.putInt("id", listId);
        outState.putString("search_query", searchQuery);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view model is obtained before the load starts, so it is in place when the loaded ids
        // trigger the first position report.
        viewModel = ViewModelProviders.of(this).get(EntryViewModel.class);
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putInt("id", listId);
        args.putString("search_query", getSearchQuery());
        // The bundle is a snapshot of the current fields; the task reads only these values plus
        // the preferences.
        new EntryIdsLoadTask(this).execute(args);
    }

    /**
     * Linear search over the loaded ids; returns -1 when there is no adapter, no ids, or no match.
     */
    public int indexOfEntry(int entryId) {
        if (adapter != null) {
            int[] entryIds = adapter.getEntryIds();
            if (entryIds != null && entryIds.length > 0) {
                for (int i = 0; i < entryIds.length; i++) {
                    if (entryIds[i] == entryId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Only the entry_detail_font_size key reacts; other keys, and any change while the fragment is
     * not added or is being removed, are ignored.
     */
    private final SharedPreferences.OnSharedPreferenceChangeListener preferenceListener = (sharedPreferences, s) -> {
        String[] settings = new String[]{"entry_detail_font_size"};
        if (!isAdded() || isDetached() || isRemoving()) {
            return;
        }
        List<String> list = Arrays.asList(settings);
        int index = list.indexOf(s);
        if (index == -1) {
            return;
        }
        switch (s) {
            case "entry_detail_font_size":
                refreshPager();
                break;
            default:
                break;
        }
    };

    /**
     * Because getItemPosition returns POSITION_NONE, notifyDataSetChanged discards every page and
     * builds it again with the new setting.
     */
    private void refreshPager() {
        if (viewPager == null || adapter == null) return;
        viewPager.invalidate();
        adapter.notifyDataSetChanged();
    }

    private static class EntryPagerAdapter extends FragmentStatePagerAdapter {
        private int[] entryIds;
        private int listId;

        EntryPagerAdapter(FragmentManager fm, int listId) {
            super(fm);
            this.listId = listId;
        }

        private void setEntryIds(int[] entryIds) {
            this.entryIds = entryIds;
        }

        // Forces all pages to be recreated on notifyDataSetChanged()
        @Override
        public int getItemPosition(Object any) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int pos) {
            // Before ids are loaded getCount is 0, so this branch only covers an empty array.
            if (entryIds == null || entryIds.length <= 0) {
                return null;
            }
            return EntryFragment.newInstance(listId, entryIds[pos]);
        }

        @Override
        public int getCount() {
            if (entryIds == null) {
                return 0;
            }
            return entryIds.length;
        }

        int[] getEntryIds() {
            return entryIds;
        }
    }

    private static class EntryIdsLoadTask extends AsyncTask<Bundle, Void, int[]> {
        /**
         * The fragment is held weakly; every step fetches it again and checks that it is still
         * added before using it.
         */
        private WeakReference<EntryPagerFragment> activityRef;

        EntryIdsLoadTask(EntryPagerFragment fragment) {
            activityRef = new WeakReference<>(fragment);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                EntryPagerFragment fragment = activityRef.get();
                if(fragment == null || !fragment.isAdded()) {
                    return;
                }
                View view = fragment.getView();
                if (view == null) {
                    return;
                }
                ProgressBar progressBar = view.findViewById(R.id.progress);
                if (progressBar == null) {
                    return;
                }
                progressBar.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected int[] doInBackground(Bundle... args) {
            try {
                EntryPagerFragment fragment = activityRef.get();
                // Returning null here ends in applyEntryIds hiding the spinner and leaving the
                // pager empty.
                if(fragment == null || !fragment.isAdded() || fragment.getActivity() == null) {
                    return null;
                }
                Context context = fragment.getActivity().getApplicationContext();
                // The application context is cast to MyApplication to reach the shared database.
                AppDatabase db = ((MyApplication) context).getAppDatabase();
                Bundle bundle = args[0];
                int position = bundle.getInt("position", 1);
                int listId = bundle.getInt("id", 1);
                String searchQuery = bundle.getString("search_query", "");
                int[] ids;
                // A non-empty search query takes precedence over the list mode, the list id and
                // the sort preference. Only position 2 (favourites) changes which search query is
                // used.
                if (!TextUtils.isEmpty(searchQuery)) {
                    if (2 == position) {
                        ids = db.getDatabase().entryDao().searchBookmarkedIds(searchQuery);
                    } else {
                        ids = db.getDatabase().entryDao().searchIds(searchQuery);
                    }
                    return ids;
                }
                // ids above 1 refer to a single list
                boolean isKeyId = listId > 1;
                // In all_entries mode, position 2 loads favourite entries across all lists, whatever
                // the listId is. In the filtered mode below, position is not consulted.
                if ("all_entries".equals(AppPrefs.getEntryFilter(context))) {
                    if (AppPrefs.isSortByDate(context)) {
                        if (2 == position) {
                            ids = db.getDatabase().entryDao().getBookmarkedIdsAsc();
                        } else if (isKeyId) {
                            ids = db.getDatabase().entryDao().getCategoryIdsAsc(listId);
                        } else {
                            ids = db.getDatabase().entryDao().getAllIdsAsc();
                        }
                        return ids;
                    }
                    if (2 == position) {
                        ids = db.getDatabase().entryDao().getBookmarkedIds();
                    } else if (isKeyId) {
                        ids = db.getDatabase().entryDao().getIdsByCategory(listId);
                    } else {
                        ids = db.getDatabase().entryDao().getAllIds();
                    }
                    return ids;
                }
                if (AppPrefs.isSortByDate(context)) {
                    if (isKeyId) {
                        ids = db.getDatabase().entryDao().getUnreadOrRecentIdsByCategoryAsc(listId);
                    } else {
                        ids = db.getDatabase().entryDao().getUnreadOrRecentIdsAsc();
                    }
                    return ids;
                }
                if (isKeyId) {
                    ids = db.getDatabase().entryDao().getUnreadOrRecentIdsByCategory(listId);
                } else {
                    ids = db.getDatabase().entryDao().getUnreadOrRecentIds();
                }
                return ids;
            } catch (Exception e) {
                // A failed query is printed and returns null, which leads to the same empty result
                // handling as no matching entries.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(int[] integers) {
            applyEntryIds(integers);
        }

        protected void applyEntryIds(int[] entryIds) {
            try {
                EntryPagerFragment fragment = activityRef.get();
                if(fragment == null || !fragment.isAdded()) {
                    return;
                }
                if (entryIds == null || entryIds.length == 0) {
                    // Nothing to page through: the spinner goes, the pager stays empty.
                    View view = fragment.getView();
                    if (view != null) view.findViewById(R.id.progress).setVisibility(View.GONE);
                    return;
                }
                if(fragment.adapter == null) return;
                // The ids must be in the adapter before indexOfEntry runs below, because that
                // lookup reads them from the adapter.
                fragment.adapter.setEntryIds(entryIds);
                // If the remembered entry is no longer among the ids, for example because it was
                // filtered out, the pager falls back to index 0 and its entry becomes the current one.
                int index = 0;
                // For example, with ids [7, 4, 9] and entryId 4 the index is 1 and the listener
                // gets (1, 3); with entryId 12 it falls back to index 0 and entry 7.
                if (0 != fragment.entryId) {
                    index = fragment.indexOfEntry(fragment.entryId);
                    if (-1 == index) {
                        index = 0;
                        fragment.entryId = entryIds[0];
                    }
                    // The listener is called directly so the starting entry is reported to the
                    // activity, marked read and saved even before any page change happens.
                    if(fragment.pageListener != null) fragment.pageListener.onPositionChanged(index, entryIds.length);
                    Timber.d("entryId= %s, position= %s, mId= %s", fragment.entryId, fragment.position, fragment.listId);
                } else {
                    fragment.entryId = entryIds[0];
                    if(fragment.pageListener != null) fragment.pageListener.onPositionChanged(0, entryIds.length);
                }
                View view = fragment.getView();
                if (view == null) {
                    return;
                }
                ViewPager viewPager = view.findViewById(R.id.view_pager);
                ProgressBar progressBar = view.findViewById(R.id.progress);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if(viewPager == null) return;
                // The pager gets its adapter only now, after the ids are set, so its first pages
                // are built from the loaded list.
                viewPager.setAdapter(fragment.adapter);
                viewPager.setCurrentItem(index);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Called with a zero-based page index and the number of loaded entries.
     */
    private interface PositionListener {
        void onPositionChanged(int currentPos, int totalPos);
    }
}
