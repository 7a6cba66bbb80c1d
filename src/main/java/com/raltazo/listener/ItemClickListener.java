/*
 * A callback that receives the clicked View together with an untyped Object payload.
 */
package com.raltazo.listener;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, Object info);
}
