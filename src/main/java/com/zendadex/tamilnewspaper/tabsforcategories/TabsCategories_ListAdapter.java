/*
 * Turns a list of category records into RecyclerView rows and keeps each category's follow choice
 * in the "TAB" shared preferences. Each item's type string decides its row: "movie" gets a
 * category row and anything else gets a progress row. Binding the last position calls the optional
 * load-more listener once, until notifyDataChanged clears isLoading. setMoreDataAvailable(false)
 * stops any further calls. CategoryHolder keeps the category it currently shows, toggles its
 * stored follow state on click, and restyles the follow button through enablefollow and
 * disablefollow.
 */
package com.zendadex.tamilnewspaper.tabsforcategories;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zendadex.tamilnewspaper.R;

import java.util.List;

public class TabsCategories_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Held by reference, not copied; the owner mutates it and then calls notifyDataChanged.
     */
    List<TabsCategories_Model> latestlist;
    public final int TYPE_CATEGORY = 0;
    public final int TYPE_LOAD = 1;
    boolean isLoading = false;
    boolean isMoreDataAvailable = true;
    public OnLoadMoreListener loadMoreListener;

    public TabsCategories_ListAdapter(Context context, List<TabsCategories_Model> categories) {
        this.context = context;
        this.latestlist = categories;
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops a running animation so it doesn't carry over when the view is reused for another
        // position.
        holder.itemView.clearAnimation();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        if (viewType == TYPE_CATEGORY) {
            View view = layoutInflater.inflate(R.layout.row_tabcat, parent, false);
            return new CategoryHolder(view);
        } else {
            View view = layoutInflater.inflate(R.layout.row_progress, parent, false);
            return new LoadHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Fires only on the last position: with 10 items, binding position 9 triggers it.
        // isLoading is set first, so re-binding that row does nothing until notifyDataChanged
        // resets the flag.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        // Progress rows have nothing to bind.
        if (getItemViewType(position) == TYPE_CATEGORY) {
            ((CategoryHolder) holder).bindData(latestlist.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only the exact string "movie" yields a category row; every other value yields a progress
        // row.
        return latestlist.get(position).type.equals("movie") ? TYPE_CATEGORY : TYPE_LOAD;
    }

    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void notifyDataChanged() {
        //Refresh data in recyclerview adapter
        notifyDataSetChanged();
        // Cleared after the refresh, so the next bind of the last row may request another batch.
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public class CategoryHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind, so the click listener created once in the constructor always acts on
         * the category the row shows now, even after recycling.
         */
        String CAT_ID, CAT_NAME, CAT_IMG, CAT_COLOR, CAT_ENABLED;
        ImageView catimage;
        TextView catimagetext;
        TextView cat_name;
        TextView text_follow;
        View follow_layout;

        public CategoryHolder(View item) {
            super(item);
            catimage = item.findViewById(R.id.catimage);
            cat_name = item.findViewById(R.id.cat_name);
            catimagetext = item.findViewById(R.id.catimagetext);
            text_follow = item.findViewById(R.id.text_follow);
            follow_layout = item.findViewById(R.id.follow_layout);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stored values are the category id plus "yes" or "no", and a missing entry
                    // counts as id plus "yes". For id "5", a first click stores "5no" and applies
                    // the disablefollow style; the next click stores "5yes".
                    SharedPreferences sharedpreferences = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
                    String followState = sharedpreferences.getString(CAT_ID, CAT_ID + "yes");

                    if (followState.contains("yes")) {
                        SharedPreferences.Editor editor = context.getSharedPreferences("TAB", Context.MODE_PRIVATE).edit();
                        editor.putString(CAT_ID, CAT_ID + "no");
                        editor.apply();
                        disablefollow();
                    } else {
                        SharedPreferences.Editor editor = context.getSharedPreferences("TAB", Context.MODE_PRIVATE).edit();
                        editor.putString(CAT_ID, CAT_ID + "yes");
                        editor.apply();
                        enablefollow();
                    }

                }
            });

        }

        void bindData(TabsCategories_Model category) {
            CAT_ID = category.cat_id;
            CAT_NAME = category.cat_name;
            CAT_IMG = category.cat_img;
            CAT_COLOR = category.cat_color;
            CAT_ENABLED = category.cat_enabled;
            cat_name.setText(CAT_NAME);
            catimagetext.setVisibility(View.VISIBLE);
            // The first letter, upper-cased, stands in for the image and stays visible unless a
            // usable image URL is loaded below.
            final char firstLetter = CAT_NAME.charAt(0);
            catimagetext.setText(Character.toString(firstLetter).toUpperCase());
            // A recycled row drops the image of the category it showed before.
            Glide.with(context).clear(catimage);

            // An image is requested only when the URL is non-null, non-empty and not the literal
            // text "null", and only then is the letter hidden.
            if (CAT_IMG != null) {
                if (!CAT_IMG.isEmpty() && !CAT_IMG.equals("null")) {
                    catimagetext.setVisibility(View.GONE);
                    Glide.with(context)
                            .load(CAT_IMG)
                            .into(catimage);
                }
            }
            // parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
            // text it can't parse.
            catimage.setBackgroundColor(Color.parseColor(CAT_COLOR));
            SharedPreferences sharedpreferences = context.getSharedPreferences("TAB", Context.MODE_PRIVATE);
            // The stored value is the id plus a suffix, so the id alone never contains it and the
            // inner checks fall to their else branches: "5yes" or no entry shows enablefollow, and
            // "5no" shows disablefollow.
            String followState = sharedpreferences.getString(CAT_ID, CAT_ID + "yes");

            if (followState.contains("yes")) {
                if (CAT_ID.contains(followState)) {
                    disablefollow();
                } else {
                    enablefollow();
                }
            } else {
                if (CAT_ID.contains(followState)) {
                    enablefollow();
                } else {
                    disablefollow();
                }
            }
        }

        /**
         * Shows white text on the corner_line2 background. Before API 16, setBackgroundDrawable is
         * used because setBackground was added in that level.
         */
        private void enablefollow() {
            text_follow.setText("வேண்டும்");
            text_follow.setTextColor(Color.parseColor("#ffffff"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                follow_layout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.corner_line2));
            } else {
                follow_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_line2));
            }
        }

        /**
         * Shows green text on the corner_line background, with the same API-level split as
         * enablefollow.
         */
        private void disablefollow() {
            text_follow.setText("வேணாம்");
            text_follow.setTextColor(Color.parseColor("#689f38"));
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                follow_layout.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.corner_line));
            } else {
                follow_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.corner_line));
            }
        }
    }


    /**
     * Holds the inflated progress row; nothing is ever bound into it.
     */
    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }

}
