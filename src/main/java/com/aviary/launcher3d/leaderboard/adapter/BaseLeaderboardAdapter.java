/*
 * Loads one leaderboard list from a server endpoint and shows each entry as a row with rank, name,
 * like count, image, and like and delete buttons. The constructor starts refresh. refresh fetches
 * JSON on a background AsyncTask, parses it, and then, on the UI thread, swaps the list into
 * leaderboardItems and calls notifyDataSetChanged. Subclasses choose the endpoint by overriding
 * getLeaderboardurl. The like and delete buttons each send a request on their own background task,
 * then broadcast a local refresh event. The context must be an Activity that holds a view with id
 * linlaHeaderProgress, because refresh casts it and hides that view.
 */
package com.aviary.launcher3d.leaderboard.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aviary.launcher3d.R;
import com.aviary.launcher3d.leaderboard.model.net.LeaderboardItemNet;
import com.aviary.launcher3d.leaderboard.service.UploadService;
import com.aviary.launcher3d.leaderboard.ui.DetailsActivity;
import com.aviary.launcher3d.leaderboard.utils.Deviceinfo;
import com.base.Config;
import com.base.StaticApplicationContext;
import com.base.utils.NetUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

public class BaseLeaderboardAdapter extends BaseAdapter {

    /**
     * Used to inflate rows, show toasts, load images and read the device id; refresh casts it to
     * Activity.
     */
    private Context context;

    public BaseLeaderboardAdapter(Context context) {
        this.context = context;
        // The fetch starts while the base constructor is still running, so getLeaderboardurl
        // overrides must not rely on subclass fields; the overrides shown return constants or read
        // static Config.
        refresh();
    }

    /**
     * Field initializers run before the constructor body, so this list is non-null and getCount
     * returns 0 until the first load succeeds.
     */
    private List<LeaderboardItemNet> leaderboardItems = new ArrayList<>();

    public void refresh() {

        AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
            // parsed in the background, handed to the list on the UI thread
            private List<LeaderboardItemNet> loadedItems;

            @Override
            protected Object doInBackground(Object... params) {
                try {
                    // The fixed server base plus the subclass path, e.g.
                    // /get_daily_leaderboard_items for DailyAdapter.
                    String result = NetUtils.request("http://api.leaderboard.example:9799" + getLeaderboardurl());
                    Gson gson = new Gson();
                    // The response is an envelope, and its result field is parsed a second time as
                    // the item list.
                    com.base.model.Result response = gson.fromJson(result, com.base.model.Result.class);

                    loadedItems = gson.fromJson(response.result, new TypeToken<List<LeaderboardItemNet>>() {
                    }.getType());
                } catch (Throwable e) {
                    // a non-null result signals a failed request
                    return new Object();
                }
                // Null means success; any Throwable, including an empty body that leaves response
                // null, maps to a non-null marker.
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                // The progress view is hidden on both outcomes; on failure the previous list stays
                // as it was.
                super.onPostExecute(o);
                ((Activity) context).findViewById(R.id.linlaHeaderProgress).setVisibility(View.GONE);
                if (o != null) {
                    Toast.makeText(context, context.getString(R.string.internet), Toast.LENGTH_LONG).show();
                } else {
                    // The whole reference is replaced on the UI thread, so getView never sees a
                    // half-filled list.
                    leaderboardItems = loadedItems;
                    notifyDataSetChanged();
                }
            }
        };
        asyncTask.execute();
    }

    public String getLeaderboardurl() {
        return "/get_top_leaderboard_items";
    }

    @Override
    public int getCount() {
        return leaderboardItems.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows are read directly from leaderboardItems by position, so this returns no item and
        // every id is 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        // A recycled row keeps its old state, so every child view, visibility and listener is set
        // again below.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.leaderboard_item, null);
        }
        TextView name = ((TextView) view.findViewById(R.id.name));

        TextView likes = ((TextView) view.findViewById(R.id.likes_textview));
        likes.setText(leaderboardItems.get(i).getCountFor() + "");
        TextView delete = (TextView) view.findViewById(R.id.delete);

        // Delete is offered when the item's user_id matches this device's id, or for any item when
        // Config.IS_ADMIN is set.
        if (leaderboardItems.get(i).getUser_id().equals(Deviceinfo.getUdid(context)) || Config.IS_ADMIN) {
            delete.setVisibility(View.VISIBLE);
        } else {
            delete.setVisibility(View.GONE);
        }
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteObject(leaderboardItems.get(i).getImage_url(), leaderboardItems.get(i).getId() + "");
            }
        });


        ImageView image = ((ImageView) view.findViewById(R.id.image));
        Button like = ((Button) view.findViewById(R.id.like));
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AsyncTask<Object, Object, Object> asyncTask = new AsyncTask<Object, Object, Object>() {
                        @Override
                        protected Object doInBackground(Object... params) {
                            // Rates the item for this device id and returns the response body;
                            // onPostExecute treats null as failure.
                            return NetUtils.request("http://api.leaderboard.example:9799" + "/add_leaderboard_rate" +
                                    "?item_id=" + leaderboardItems.get(i).getId() +
                                    "&user_id=" + Deviceinfo.getUdid(context)

                            );
                        }

                        @Override
                        protected void onPostExecute(Object o) {
                            super.onPostExecute(o);
                            // a null body means the request failed
                            if (o == null) {
                                Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Toast.makeText(context, context.getResources().getString(R.string.like_counted), Toast.LENGTH_SHORT).show();
                            // Only a successful like triggers the refresh broadcast.
                            notifyBroadCastReceivers();
                        }
                    };
                    asyncTask.execute();
                } catch (Throwable e) {
                    Toast.makeText(context, context.getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The placeholder is set first so a recycled row doesn't keep showing the previous entry's
        // image while Picasso loads the new one.
        image.setImageResource(R.drawable.templateleaderboard);
        // The image is scaled to a 400x330 box, and centerCrop fills it by trimming the overflow.
        Picasso.with(context).load("https://s3-eu-west-1.amazonaws.com/selfy/" + leaderboardItems.get(i).getImage_url()).noFade().
                resize(400, 330).
                centerCrop().into(image);
        // Rank is position plus one, so position 0 shows "1. " before the URL-decoded name.
        name.setText((i + 1) + ". " + URLDecoder.decode(leaderboardItems.get(i).getName()));


        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw, undecoded name, the rank as a string, and the like count.
                DetailsActivity.start(context, leaderboardItems.get(i).getImage_url(), leaderboardItems.get(i).getId() + "", leaderboardItems.get(i).getName(), (i + 1) + "", leaderboardItems.get(i).getCountFor());
            }
        });


        return view;
    }

    private void deleteObject(String image_url, String id) {
        // The toast appears before the request is sent.
        Toast.makeText(context, context.getResources().getString(R.string.will_be_deleted), Toast.LENGTH_SHORT).show();
        AsyncTask<Object, Object, Object> task = new AsyncTask<Object, Object, Object>() {
            @Override
            protected Object doInBackground(Object... params) {
                return NetUtils.request("http://api.leaderboard.example:9799/delete_leaderboard_item?item_id=" + id
                        + "&image_url=" + image_url);
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The refresh broadcast goes out whatever the request returned.
                notifyBroadCastReceivers();
            }
        };

        task.execute();
    }


    private void notifyBroadCastReceivers() {
        Intent intent = new Intent(UploadService.EVENT_REFRESH_SELFIES);
        // Sent through LocalBroadcastManager on the application context, so only receivers in this
        // process that listen for UploadService.EVENT_REFRESH_SELFIES get it.
        LocalBroadcastManager.getInstance(StaticApplicationContext.getInstance().getContext()).sendBroadcast(intent);
    }
}
