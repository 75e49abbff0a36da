/*
 * Holds a list of items in a view-less fragment and pushes it to registered listeners. Subclasses
 * call setData, which stores the list and notifies every listener in registration order, and
 * hasCachedData lets them skip a reload when a non-empty list is already held.
 */
package com.zalvidor.library.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDataFragment<TYPE> extends Fragment {

    private final List<Listener<TYPE>> listeners = new ArrayList<>();
    /**
     * Null until the first setData; getData returns it as is, so callers must handle null.
     */
    private List<TYPE> data = null;

    protected interface Listener<TYPE> {
        void dataChanged(List<TYPE> data);
    }

    public void registerListener(Listener<TYPE> listener) {
        listeners.add(listener);
    }

    public void unregisterListener(Listener<TYPE> listener) {
        listeners.remove(listener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Data-only fragment without a view
        return null;
    }

    public List<TYPE> getData() {
        return data;
    }

    protected void setData(List<TYPE> data) {
        this.data = data;
        updateListeners();
    }

    /**
     * False for both null and an empty list, so an empty result counts as not cached.
     */
    protected boolean hasCachedData() {
        return data != null && !data.isEmpty();
    }

    protected void updateListeners() {
        for (Listener<TYPE> listener : listeners) {
            listener.dataChanged(data);
        }
    }
}
