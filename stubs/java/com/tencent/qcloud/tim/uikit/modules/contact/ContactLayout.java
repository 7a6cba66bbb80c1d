// Stands in for TUIKit's ContactLayout: the logged-in user's friends, one row each, kept current.
package com.tencent.qcloud.tim.uikit.modules.contact;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.imsdk.IMService;

import java.util.ArrayList;
import java.util.List;

public class ContactLayout extends RecyclerView implements IMService.Watcher {
    private final List<String> friends = new ArrayList<>();
    private boolean loaded;

    public ContactLayout(Context context) {
        this(context, null);
    }

    public ContactLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        setAdapter(new Adapter<ViewHolder>() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                int dp = Math.round(getResources().getDisplayMetrics().density);
                TextView row = new TextView(parent.getContext());
                row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                row.setPadding(16 * dp, 14 * dp, 16 * dp, 14 * dp);
                row.setTextColor(Color.BLACK);
                row.setTextSize(16);
                return new ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(friends.get(position));
            }

            @Override
            public int getItemCount() {
                return friends.size();
            }
        });
    }

    public void initDefault() {
        loaded = true;
        onChanged();
    }

    @Override
    public void onChanged() {
        if (!loaded) return;
        friends.clear();
        friends.addAll(IMService.friends());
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
