package androidx.work;

import java.util.Set;

/** Stand-in for WorkManager's WorkRequest: the worker class, tags and input of one piece of work. */
public abstract class WorkRequest {

    final Class<? extends Worker> workerClass;
    final Set<String> tags;
    final Data inputData;

    WorkRequest(Class<? extends Worker> workerClass, Set<String> tags, Data inputData) {
        this.workerClass = workerClass;
        this.tags = tags;
        this.inputData = inputData;
    }
}
