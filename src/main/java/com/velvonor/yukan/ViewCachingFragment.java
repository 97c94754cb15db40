package com.velvonor.yukan;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * Base class for fragments that require access to views defined along with the relevant layout.
 * Handles caching view references once they're initialized, and the associated listener
 */
public abstract class ViewCachingFragment extends Fragment {

    /**
     * Set on attach and cleared in onDetach(), so notifyListener does nothing while detached.
     */
    private ViewCacheListener listener;
    /**
     * Keyed by view id, so a duplicate id replaces the earlier view.
     */
    private Map<Integer, View> viewCache = new HashMap<>();

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Only views that were found are cached, so the map never holds null values.
     */
    protected View findCachedView(View parent, int viewId) {
        View result = parent.findViewById(viewId);
        if (result != null) viewCache.put(viewId, result);
        return result;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement ViewCacheListener; any other host fails at attach.
        if (context instanceof ViewCacheListener) {
            this.listener = (ViewCacheListener) context;
            notifyListener();
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement ViewCacheListener");
        }
    }

    /**
     * Passes the live map, so views cached later appear in the same map.
     */
    protected void notifyListener() {
        if (listener != null) listener.onViewsReady(viewCache);
    }

    /**
     * This interface must be implemented by the context a {@link ViewCachingFragment} is attached to
     */
    public interface ViewCacheListener {
        /**
         * Called whenever the fragment is ready.
         * @param viewCache A map with any views references created by the fragment
         */
        void onViewsReady(Map<Integer, View> viewCache);
    }
}
