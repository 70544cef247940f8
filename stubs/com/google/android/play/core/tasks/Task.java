/*
 * Stand-in for Play Core (no registry serves it): a piece of work that completes later. A
 * listener added after completion is called at once.
 */
package com.google.android.play.core.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final List<OnCompleteListener<T>> listeners = new ArrayList<>();
    private boolean complete;
    private T result;

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        if (complete) {
            listener.onComplete(this);
        } else {
            listeners.add(listener);
        }
        return this;
    }

    public boolean isSuccessful() {
        return complete;
    }

    public T getResult() {
        return result;
    }

    /** Completes the task successfully and tells the listeners; called by the stand-in. */
    public void complete(T result) {
        this.result = result;
        complete = true;
        for (OnCompleteListener<T> listener : listeners) {
            listener.onComplete(this);
        }
        listeners.clear();
    }
}
