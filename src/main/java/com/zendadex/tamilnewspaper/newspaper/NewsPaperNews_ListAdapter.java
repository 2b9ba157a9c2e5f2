/*
 * Binds newspaper entries into grid rows that show a title and an image loaded with Glide, and
 * opens the entry's URL on tap. Each bind copies the model's fields into the holder, and the click
 * listener, set once per holder, reads the URL from the item bound last. On Jelly Bean and later
 * the URL opens in a Custom Tab colored with the primary color; on older versions an ACTION_VIEW
 * intent is used. A load-more hook runs when the last row binds, but only if a listener is set and
 * more data is flagged; notifyDataChanged clears the in-flight flag.
 */
package com.zendadex.tamilnewspaper.newspaper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.customtabs.CustomTabsIntent;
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

public class NewsPaperNews_ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<NewsPaperNews_Model> latestlist;


    Context context;

    static class LoadHolder extends RecyclerView.ViewHolder {
        public LoadHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * isLoading blocks repeat load-more calls until notifyDataChanged runs; isMoreDataAvailable
     * lets callers stop the hook.
     */
    boolean isLoading = false, isMoreDataAvailable = true;

    /**
     * Keeps the caller's list by reference; the adapter reads it and never changes it.
     */
    public NewsPaperNews_ListAdapter(Context context, List<NewsPaperNews_Model> paperList) {
        this.context = context;
        this.latestlist = paperList;
    }





    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any running animation on a row that leaves the screen, so the recycled view
        // doesn't carry it into its next bind.
        holder.itemView.clearAnimation();

    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Every row uses row_paper with a PaperHolder, whatever the viewType, which is why
        // onBindViewHolder can cast without checking.
        return new PaperHolder(layoutInflater.inflate(R.layout.row_paper, parent, false));
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // With 12 items, binding position 11 (count minus 1) calls onLoadMore once; isLoading then
        // stays true until notifyDataChanged, so binding the last row again doesn't call it a
        // second time.
        if (
                        position >= getItemCount() - 1 &&
                        isMoreDataAvailable && !isLoading && loadMoreListener != null)
        {
            isLoading = true;
            loadMoreListener.onLoadMore();

        }
            ((PaperHolder) holder).bindData(latestlist.get(position));



    }




    @Override
    public int getItemCount() {
        return latestlist.size();
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    /* notifyDataSetChanged is final method so we can't override it
         call adapter.notifyDataChanged(); after update the list
         */
    public void notifyDataChanged() {
        // Clearing isLoading here lets the next bind of the last row request more data.
        notifyDataSetChanged();
        isLoading = false;
    }

    interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Null until setLoadMoreListener is called, and the bind check skips the hook while it is
     * null.
     */
    public OnLoadMoreListener loadMoreListener;

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }





    public class PaperHolder extends RecyclerView.ViewHolder {

        ImageView post_thumbnail;
        TextView news_title;

        /**
         * Values of the item last bound to this holder; the click handler reads NEWS_URL from
         * here.
         */
        String NEWS_ID,NEWS_TITLE,NEWS_IMG,NEWS_URL;





        public PaperHolder(View itemView) {
            super(itemView);

            post_thumbnail = itemView.findViewById(R.id.post_thumbnail);
            news_title = itemView.findViewById(R.id.news_title);






            // Attached once per holder; it reads the fields when clicked, so a recycled holder
            // opens whatever bindData stored last.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {



                    // Custom Tabs are used from API 16 upward, with start and exit animations set
                    // on the tab.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        CustomTabsIntent.Builder intentBuilder = new  CustomTabsIntent.Builder();
                        intentBuilder.setToolbarColor( ContextCompat.getColor(context,R.color.colorPrimary));
                        intentBuilder.setSecondaryToolbarColor(ContextCompat.getColor(context,R.color.colorPrimary));
                        intentBuilder.setStartAnimations(context, R.anim.enter, R.anim.exit);
                        intentBuilder.setExitAnimations(context, R.anim.left_to_right, R.anim.right_to_left);
                        CustomTabsIntent customTabsIntent = intentBuilder.build();
                        customTabsIntent.launchUrl(context, Uri.parse(NEWS_URL));
                    } else {

                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(NEWS_URL));
                        // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when context is not
                        // an Activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }





                }
            });
        }

        void bindData(NewsPaperNews_Model data) {

            NEWS_ID=data.news_id;
            NEWS_TITLE=data.news_title;
            NEWS_IMG=data.news_img;
            NEWS_URL=data.news_url;



            news_title.setText(NEWS_TITLE);
            // Glide ties the request to context and replaces any earlier load into this ImageView,
            // so a recycled row switches to the new image.
            Glide.with(context).load(NEWS_IMG).into(post_thumbnail);


        }
    }
}
