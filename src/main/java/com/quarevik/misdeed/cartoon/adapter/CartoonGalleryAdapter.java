/*
 * Supplies an endlessly scrolling gallery. The adapter reports Integer.MAX_VALUE items and maps
 * each adapter position onto the data list with a modulo, so the covers repeat in order.
 * setNewData swaps the list and refreshes every row, and an optional listener receives clicks.
 * Until data is set, or while the list is empty, rows are created but nothing is bound.
 */
package com.quarevik.misdeed.cartoon.adapter;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.quarevik.misdeed.cartoon.bean.CartoonItem;
import com.quarevik.misdeed.cartoon.listener.OnItemViewClickListener;
import com.quarevik.misdeed.model.ProviderLayout;
import com.quarevik.misdeed.utils.ImageModel;
import com.quarevik.misdeed.utils.ScreenUtils;
import com.torririx.endurance.misdeed.R;

import java.util.List;

public class CartoonGalleryAdapter extends RecyclerView.Adapter<CartoonGalleryAdapter.ViewHolder>{
    private LayoutInflater mInflater;
    private OnItemViewClickListener mListener;
    private Context mContext;

    /**
     * Supplied only through setNewData and kept without copying, so changes to the caller's list
     * show after the next notify.
     */
    private List<CartoonItem> mData;

    private CartoonGalleryAdapter() {};

    public CartoonGalleryAdapter(Context context) {
        this(context, null);
    }

    public CartoonGalleryAdapter(Context context, OnItemViewClickListener listener) {
        mInflater = LayoutInflater.from(context);
        mListener = listener;
        mContext = context;
    }

    public void setItemViewClickListener(OnItemViewClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates from mContext rather than mInflater; both come from the same context passed to
        // the constructor.
        return new  ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gallery, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // With null or empty data nothing is bound, and a recycled view keeps whatever it showed
        // before.
        if(mData != null && mData.size() > 0) {
            // Maps the virtual position onto the list. For example, with 5 items, position 12
            // gives index 2.
            final int dataPosition = (position)%mData.size();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // The outline radius argument is 5 dp in pixels; the call is guarded because
                // View.setOutlineProvider exists only from API 21.
                holder.mRootView.setOutlineProvider(new ProviderLayout(ScreenUtils.getInstance().dpToPxInt(5)));
            }

            if(mData != null && mData.size() > dataPosition) {
                CartoonItem item = mData.get(dataPosition);
                holder.itemView.setTag(item);
                ImageModel.getInstance().loadImage(holder.mImageView, item.getCover());
                // The listener reads mListener at click time, so a listener set later still takes
                // effect. It receives the raw adapter position, for example 12 rather than 2, and
                // the id 0L.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onItemClick(v, position, 0L);
                        }
                    }
                });
            }else {
                holder.itemView.setTag(null);
            }
        }
    }

    /**
     * Holds the cover image and the root frame that gets the outline.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView mImageView;
        private FrameLayout mRootView;
        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.item_gallery_cover);
            mRootView = (FrameLayout) view.findViewById(R.id.item_gallery_root);
        }
    }

    /**
     * Replaces the whole list and redraws every row; passing null leaves rows unbound.
     */
    public void setNewData(List<CartoonItem> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public List<CartoonItem> getData() {
        return mData;
    }

    @Override
    public int getItemCount() {
        // Reports Integer.MAX_VALUE so the list never reaches an end; onBindViewHolder wraps
        // positions back onto the real data.
        return Integer.MAX_VALUE;// 无限循环滚动
    }
}
