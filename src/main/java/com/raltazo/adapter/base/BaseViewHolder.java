/*
 * Abstract RecyclerView holder whose subclasses fill themselves for a position.
 */
package com.raltazo.adapter.base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Receives the adapter position and binds that row's data.
     */
    public abstract void bindView(int position);
}
