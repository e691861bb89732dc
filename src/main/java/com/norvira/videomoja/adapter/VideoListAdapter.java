/*
 * Binds each row map's "image", "title" and "duration" values to the text_genres_action row
 * layout. Recycled rows are reused through a ViewHolder kept as the view's tag. Images load
 * through Picasso from AppConstant.TAG_Image_Url plus the row's path, and a progress bar shows
 * until the load succeeds.
 */
package com.norvira.videomoja.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.norvira.videomoja.R;
import com.norvira.videomoja.constant.AppConstant;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows of videos (title, time, image) without the item menu, for the search results and the
 * watchlist. It keeps its own copy of the rows.
 */
public class VideoListAdapter extends BaseAdapter {
    private Context context;
    ArrayList<HashMap<String, String>> arrayList;
    /**
     * Reassigned on every getView call to the holder of the row being bound, so it is meaningful
     * only within that call.
     */
    ViewHolder holder;

    public VideoListAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
        this.context = context;
        this.arrayList = new ArrayList<>(arrayList);
    }

    @Override
    public int getCount() {
        return arrayList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row map; callers look rows up in their own lists.
        return position;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated and its views are looked up once; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.text_genres_action, parent, false);
            holder = new ViewHolder();
            holder.image_genres_action = (ImageView) convertView.findViewById(R.id.image_genres_action);
            holder.image_menu = (ImageView) convertView.findViewById(R.id.image_menu);
            holder.text_video_title = (TextView) convertView.findViewById(R.id.text_video_title);
            holder.text_video_time = (TextView) convertView.findViewById(R.id.text_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The shared row layout has a menu icon, which is hidden in every row here.
        holder.image_menu.setVisibility(View.GONE);

        holder.url = arrayList.get(position).get("image");
        holder.title = arrayList.get(position).get("title");
        holder.time = arrayList.get(position).get("duration");

        // Looked up on each bind instead of being kept in the holder, and set visible again
        // because a recycled row may have hidden it.
        final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
        progressBar.setVisibility(View.VISIBLE);

        if (holder.url != null && !holder.url.isEmpty()) {
            Picasso.with(context)
                    .load(AppConstant.TAG_Image_Url + holder.url)
                    .into(holder.image_genres_action, new Callback() {
                        @Override
                        public void onSuccess() {
                            progressBar.setVisibility(View.GONE);
                        }

                        // On error the progress bar stays visible over the row.
                        @Override
                        public void onError() {
                        }
                    });
        } else {
            // With no path the launcher icon is shown and the bar is hidden at once.
            holder.image_genres_action.setImageResource(R.mipmap.ic_launcher);
            progressBar.setVisibility(View.GONE);
        }

        // A null or empty value clears the text, so a recycled row never keeps its previous title;
        // the duration below follows the same rule.
        if (holder.title != null && !holder.title.isEmpty()) {
            holder.text_video_title.setText("" + holder.title);
        } else {
            holder.text_video_title.setText("");
        }

        if (holder.time != null && !holder.time.isEmpty()) {
            holder.text_video_time.setText("" + holder.time);
        } else {
            holder.text_video_time.setText("");
        }
        return convertView;
    }

    /**
     * Caches a row's views; the url, title and time strings are overwritten on each bind.
     */
    public class ViewHolder {
        ImageView image_genres_action, image_menu;
        TextView text_video_title, text_video_time;
        String url, title, time;
    }
}
