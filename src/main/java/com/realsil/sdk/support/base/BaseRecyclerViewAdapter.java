/*
 * RecyclerView adapter base whose item count comes from a private list of entities, with the
 * inflater and context kept alongside for subclasses.
 */
package com.realsil.sdk.support.base;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.annotation.Keep;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public abstract class BaseRecyclerViewAdapter<D, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    @Keep
    private LayoutInflater layoutInflater;
    @Keep
    private Context context;
    @Keep
    private ArrayList<D> itemEntities;

    @Override
    public final int getItemCount() {
        // A null list counts as empty, so the adapter reports zero items instead of failing.
        return (itemEntities == null) ? 0 : itemEntities.size();
    }

    @Override
    public final void h() {
    }
}
