/*
 * Builds on AbsListAdapter for a ListView over a single list of items. The subclass gives a layout
 * id and a convert method, and gets a Holder that caches views by id. setRefreshData and
 * addDataRefresh change the backing list in place and then call notifyDataSetChanged.
 */
package com.raltazo.adapter.base;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器基类, 快速进行无嵌套类别列表开发
 *
 */
public abstract class ListAdapter<T> extends AbsListAdapter<ListAdapter.Holder> {

	/**
	 * With the two-argument constructor this is the caller's own list, so changes made here show
	 * up in it too.
	 */
	private List<T> mList;

    public void setRefreshData(List<T> resultList) {
        if (mList != null) {
            // If resultList is mList itself, clear empties it first and addAll then adds nothing,
            // leaving the list empty.
            mList.clear();
            mList.addAll(resultList);
        }
        // Called even when mList is null, so the view still redraws at count 0.
        notifyDataSetChanged();
    }

    /**
     * 加载更多
     *
     * @param resultList
     */
    public void addDataRefresh(List<T> resultList) {
        if (mList != null) {
            mList.addAll(resultList);
        }
        notifyDataSetChanged();
    }

	public ListAdapter(Activity activity) {
		super(activity);
		mList = new ArrayList<T>();
	}
	
	public ListAdapter(Activity activity, List<T> list) {
		super(activity);
		// A null list is accepted; getCount then reports 0, but setRefreshData and addDataRefresh
		// drop their data.
		mList = list;
	}

	@Override
	protected int getLayoutId() {
		return getConvertViewId();
	}

	@Override
	protected Holder getHolder(View convertView) {
		return new Holder(convertView);
	}

	@Override
	protected void setHolder(Holder holder, int position) {
		// Hands the subclass the item at this position, along with the reused or new Holder from
		// AbsListAdapter.getView.
		convert(holder, mList.get(position), position);
	}
	
	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Throws if mList is null; ListView only asks for positions below getCount, which is 0 in
		// that case.
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids are not stable across inserts or removals.
		return position;
	}

	/**
	 * convertView的资源id
	 * 
	 * @return
	 */
	public abstract int getConvertViewId();

	public abstract void convert(Holder holder, T item, int position);

	/**
	 * Per-row cache of child views, the same idea as BaseHolder but without
	 * RecyclerView.ViewHolder.
	 */
	public static class Holder implements IHolder {

		public View mConvertView;
		/**
		 * 存放控件的集合, 反复查找提升性能
		 */
		private SparseArray<View> mViews;

		/**
		 * Private, so rows get a Holder only through getHolder.
		 */
		private Holder(View convertView) {
			mConvertView = convertView;
			mViews = new SparseArray<View>();
		}

		@Override
		public <T extends View> T getView(int viewId) {
			View view = mViews.get(viewId);
			if (view == null) {
				view = mConvertView.findViewById(viewId);
				mViews.put(viewId, view);
			}
			return (T) view;
		}
		
	    @Override
	    public void setText(int viewId, String value) {
	        // -1 keeps the current text color, as in the four-argument form.
	        setText(viewId, value, -1);
	    }
	
	    @Override
	    public void setText(int viewId, String value, int textColor) {
	        setText(viewId, value, textColor, null);
	    }
	
	    @Override
	    public void setText(int viewId, String value, int textColor, View.OnClickListener listener) {
	        TextView textView = getView(viewId);
	        textView.setText(value);
	        // The value 0xFFFFFFFF (opaque white) equals -1 and is therefore never applied.
	        if (textColor != -1) {
	            textView.setTextColor(textColor);
	        }
	        // Null clears any listener a recycled row kept from an earlier item.
	        textView.setOnClickListener(listener);
	    }
	
	    @Override
	    public void setImageResource(int viewId, int resId) {
	        setImageResource(viewId, resId, null);
	    }
	
	    @Override
	    public void setImageResource(int viewId, int resId, View.OnClickListener listener) {
	        ImageView imageView = getView(viewId);
	        imageView.setImageResource(resId);
	        imageView.setOnClickListener(listener);
	    }

    public void setImageDrawable(int viewId, Drawable drawable) {
        setImageDrawable(viewId, drawable, null);
    }

    public void setImageDrawable(int viewId, Drawable drawable, View.OnClickListener listener) {
        ImageView imageView = getView(viewId);
        imageView.setImageDrawable(drawable);
        imageView.setOnClickListener(listener);
    }

	    @Override
        public void setVisibility(int viewId, int visibility) {
            // getView infers View here, so any view type works.
            getView(viewId).setVisibility(visibility);
        }

	    @Override
	    public void setOnClickListener(int viewId, View.OnClickListener listener) {
	        View view = getView(viewId);
	        view.setOnClickListener(listener);
	    }
	}

}
