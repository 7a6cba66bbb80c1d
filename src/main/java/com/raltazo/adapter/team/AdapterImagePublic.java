/*
 * Shows picked images in a grid whose last adapter position is always the add-image cell, and the
 * item at that position is never read. Taps on the delete icon go to the adapter's child-click
 * listener, and the caller maps them back to the position.
 */
package com.raltazo.adapter.team;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raltazo.R;
import com.raltazo.entity.ImageInfo;

public class AdapterImagePublic extends BaseQuickAdapter {

    public AdapterImagePublic() {
        super(R.layout.adapter_image_picker);
    }

    @Override
    protected void convert(BaseViewHolder holder, Object item) {
        ImageView imagePicker = holder.getView(R.id.image_picker);
        ImageView image_picker_delete = holder.getView(R.id.image_picker_delete);
        // This is registered on every row, including the add cell, where the delete icon is
        // hidden.
        holder.addOnClickListener(R.id.image_picker_delete);

        // the last cell is the "add image" button
        if (holder.getLayoutPosition() == getItemCount() - 1) {
            image_picker_delete.setVisibility(View.GONE);
            imagePicker.setImageResource(R.mipmap.ic_image_picker_add_images);
        } else {
            image_picker_delete.setVisibility(View.VISIBLE);
            // The cast runs only for rows before the last, so the trailing item can be of any
            // type.
            ImageInfo info = (ImageInfo) item;
            Glide.with(mContext).load("http://media.example/" + info.getUrl()).into(imagePicker);
        }
    }

}
