/*
 * Keeps a background job from holding a fragment in memory: only a WeakReference is kept, and it
 * is checked again on every callback.
 */
package com.lannonex.activity.common;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * An AsyncTask that holds its fragment weakly: the work runs in the background with the fragment
 * (cacheImages), progress comes back to it on the main thread (updateCover). Once the fragment is
 * gone or detached, nothing more is handed to it.
 */
public abstract class FragmentWeakTask<F extends Fragment, Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    private final WeakReference<F> fragmentRef;

    public FragmentWeakTask(F fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    protected final Result doInBackground(Params... params) {
        F fragment = fragmentRef.get();
        // If the fragment has already been collected, the work is skipped and null becomes the
        // result; this step tests only for null, unlike progress delivery.
        return fragment == null ? null : cacheImages(fragment, params);
    }

    @Override
    protected final void onProgressUpdate(Progress... values) {
        F fragment = fragmentRef.get();
        // isAdded also filters out a fragment that is still in memory but detached from its
        // activity, so updateCover runs only while it is attached.
        if (fragment != null && fragment.isAdded()) {
            updateCover(fragment, values);
        }
    }

    protected abstract Result cacheImages(F fragment, Params... params);

    protected abstract void updateCover(F fragment, Progress... values);
}
