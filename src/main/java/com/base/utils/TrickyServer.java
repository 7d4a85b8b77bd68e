/*
 * Reports ad-related events to a remote HTTP endpoint, tagged with the device's advertising ID and
 * the app's package name. getAdvert looks up the advertising ID on a background thread, stores it
 * in the shared udid field, issues the get_ad request, then notifies every registered AdCallback
 * and sets inited. setAdCallback either fires a callback at once when inited is already set, or
 * queues it and starts getAdvert if no fetch has begun. sendReview, sendImpression and sendClick
 * each run one background request that reads udid, so they carry the real ID only after getAdvert
 * has stored it.
 */
package com.base.utils;

import android.content.Context;

import com.base.Config;
import com.base.managers.AnalitycsManager;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TrickyServer {

    /**
     * Holds "error" until getAdvert stores the looked-up ID; the send methods test for this exact
     * string to detect a missing ID.
     */
    private static String udid = "error";


    /**
     * Copy-on-write, so the background loop in getAdvert can iterate while other threads add or
     * remove callbacks without a ConcurrentModificationException.
     */
    private static List<AdCallback> adCallback = new CopyOnWriteArrayList<>();

    /**
     * inited becomes true only after the callbacks have run; startInited marks that a fetch was
     * begun and is never cleared here, so setAdCallback starts at most one fetch by itself.
     */
    public static boolean inited = false;
    public static boolean startInited = false;

    /**
     * Callbacks registered before inited is set stay in the list and are called by the fetch;
     * callbacks registered afterwards get received() synchronously on the caller's thread and are
     * not stored.
     */
    public static void setAdCallback(AdCallback c, Context context) {
        if (inited) {
            c.received();
        } else {
            adCallback.add(c);
            if (!startInited) {
                getAdvert(context);
            }
        }
    }


    public static void removeAdCallback(AdCallback c) {
        adCallback.remove(c);
    }

    /**
     * String.valueOf turns a null into the text "null" before encoding, so a null ID or email
     * still produces a query value.
     */
    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(String.valueOf(value), "UTF-8");
    }


    public static void getAdvert(final Context context) {
        // Resetting inited means callbacks added while this fetch runs are queued instead of fired
        // immediately.
        inited = false;
        Config.isAdvertChecked = true;
        startInited = true;
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        // The loop submits one task; shutdown below lets it finish and then releases the pool's
        // thread.
        for (int i = 0; i < 1; i++) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String advertisingId = "error";
                        // A failed lookup leaves advertisingId as "error", so the request and
                        // callbacks still go ahead.
                        try {
                            advertisingId = AdvertisingIdClient
                                    .getAdvertisingIdInfo(context)
                                    .getId();
                        } catch (Throwable e) {
                        }
                        udid = advertisingId;
                        // If this request throws, the outer catch skips the callbacks and inited
                        // stays false.
                        NetUtils.request("http://ads.apphost.example:9799/get_ad?advertiser_id=" + encode(udid) + "&package_name=" + context.getApplicationContext().getPackageName());
                        if (adCallback != null) {
                            for (AdCallback c : adCallback) {
                                if (c != null) {
                                    c.received();
                                }
                            }
                        }
                        inited = true;
                    } catch (Throwable e) {
                    }
                }
            });
        }
        executorService.shutdown();

    }

    public static void sendReview(final Context context, final String email, final String description, final int stars) {
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        for (int i = 0; i < 1; i++) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String tempUdid = udid;
                        if (tempUdid.equals("error")) {
                            tempUdid = "error" + email;
                        }
                        // The title parameter is the fixed text "empty", and the package name is
                        // appended without encoding.
                        NetUtils.request("http://ads.apphost.example:9799/send_review?udid=" + encode(tempUdid) + "&email=" + encode(email) + "&stars=" + stars + "&title=" + "empty" + "&package_name=" + context.getApplicationContext().getPackageName() + "&description=" + encode(description));
                        // The analytics event is tracked only when the request call returns
                        // without throwing.
                        AnalitycsManager.get().trackUIEvent("Review", "Sent");
                    } catch (Throwable e) {

                    }
                }
            });
        }
        executorService.shutdown();
    }



    public static void sendImpression(final Context context, final String adId) {
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        for (int i = 0; i < 1; i++) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String tempUdid = udid;
                        if (tempUdid.equals("error")) {
                            tempUdid = "error";
                        }
                        NetUtils.request("http://ads.apphost.example:9799/save_impression?udid=" + encode(tempUdid) + "&adid=" + encode(adId) + "&package_name=" + context.getApplicationContext().getPackageName());
                        AnalitycsManager.get().trackUIEvent("Impression", "Sent");
                    } catch (Throwable e) {

                    }
                }
            });
        }
        executorService.shutdown();
    }

    public static void sendClick(final Context context, final String adId) {
        ExecutorService executorService = Executors.newFixedThreadPool(5);
        for (int i = 0; i < 1; i++) {
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        String tempUdid = udid;
                        if (tempUdid.equals("error")) {
                            tempUdid = "error";
                        }
                        NetUtils.request("http://ads.apphost.example:9799/save_click?udid=" + encode(tempUdid) + "&adid=" + encode(adId) + "&package_name=" + context.getApplicationContext().getPackageName());
                        AnalitycsManager.get().trackUIEvent("Click", "Sent");
                    } catch (Throwable e) {

                    }
                }
            });
        }
        executorService.shutdown();
    }


    /**
     * Notified with no arguments once the fetch in getAdvert completes, or immediately from
     * setAdCallback if that has already happened.
     */
    public interface AdCallback {
        public void received();
    }
}
