// Part of the in-process IM replacement: a list of IMService's state, reloaded whenever it changes while shown;
// the base of the TUIKit list stand-ins (contacts, conversations, messages).
package com.tencent.imsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class IMListView<T> extends RecyclerView implements IMService.Watcher {
    protected final List<T> items = new ArrayList<>();

    protected IMListView(Context context, AttributeSet attrs, boolean fromEnd) {
        super(context, attrs);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setStackFromEnd(fromEnd);
        setLayoutManager(manager);
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return viewType(items.get(position));
            }

            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ViewHolder(row(parent, viewType)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                bind(holder, items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
    }

    protected int viewType(T item) {
        return 0;
    }

    protected abstract View row(ViewGroup parent, int viewType);

    protected abstract void bind(ViewHolder holder, T item);

    /** The items to show now, or null while the list is not started. */
    protected abstract List<T> current();

    @Override
    public void onChanged() {
        List<T> now = current();
        if (now == null) return;
        items.clear();
        items.addAll(now);
        getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        IMService.watch(this);
        onChanged();
    }

    @Override
    protected void onDetachedFromWindow() {
        IMService.unwatch(this);
        super.onDetachedFromWindow();
    }
}
