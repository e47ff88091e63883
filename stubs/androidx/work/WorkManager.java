package androidx.work;

import android.app.ActivityThread;
import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for WorkManager: runs enqueued workers on background threads and reports their WorkInfo by tag,
 * one instance per running application.
 */
public class WorkManager {

    private static WorkManager instance;

    private final Application application;

    private final ScheduledExecutorService executor = Executors.newScheduledThreadPool(2, runnable -> {
        Thread thread = new Thread(runnable, "work-manager");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Requests live only in memory here, so queued work is lost when the process ends, whereas
     * WorkManager stores it in a database.
     */
    private final Map<WorkRequest, WorkInfo> infos = new LinkedHashMap<>();
    private final Map<String, MutableLiveData<List<WorkInfo>>> byTag = new HashMap<>();

    private WorkManager(Application application) {
        this.application = application;
    }

    public static synchronized WorkManager getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.application != application) {
            instance = new WorkManager(application);
        }
        return instance;
    }

    public void enqueue(WorkRequest request) {
        update(request, WorkInfo.State.ENQUEUED);
        executor.execute(() -> run(request));
    }

    public synchronized LiveData<List<WorkInfo>> getWorkInfosByTagLiveData(String tag) {
        MutableLiveData<List<WorkInfo>> liveData = byTag.get(tag);
        if (liveData == null) {
            liveData = new MutableLiveData<>();
            liveData.setValue(infosTagged(tag));
            byTag.put(tag, liveData);
        }
        return liveData;
    }

    /** Builds the worker with its no-arg constructor and runs it; RETRY runs it again 10 seconds later. */
    private void run(WorkRequest request) {
        update(request, WorkInfo.State.RUNNING);
        Worker.Result result;
        try {
            // Needs a no-argument constructor; WorkManager builds workers with a Context and
            // WorkerParameters.
            Worker worker = request.workerClass.getDeclaredConstructor().newInstance();
            worker.setUp(application, request.inputData);
            result = worker.doWork();
        } catch (Exception e) {
            e.printStackTrace();
            result = Worker.Result.FAILURE;
        }
        if (result == Worker.Result.RETRY) {
            update(request, WorkInfo.State.ENQUEUED);
            // A fixed 10-second wait; WorkManager backs off exponentially from 30 seconds by
            // default.
            executor.schedule(() -> run(request), 10, TimeUnit.SECONDS);
        } else {
            update(request, result == Worker.Result.SUCCESS ? WorkInfo.State.SUCCEEDED : WorkInfo.State.FAILED);
        }
    }

    private synchronized void update(WorkRequest request, WorkInfo.State state) {
        infos.put(request, new WorkInfo(state, request.tags));
        for (String tag : request.tags) {
            MutableLiveData<List<WorkInfo>> liveData = byTag.get(tag);
            if (liveData != null) liveData.postValue(infosTagged(tag));
        }
    }

    private List<WorkInfo> infosTagged(String tag) {
        List<WorkInfo> tagged = new ArrayList<>();
        for (WorkInfo info : infos.values()) {
            if (info.tags().contains(tag)) tagged.add(info);
        }
        return tagged;
    }
}
