/*
 * Two static helpers: a connectivity check through the application's context, and a date
 * reformatter for display.
 */
package com.caldero.vipnews.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.caldero.vipnews.MyApplication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class UtilityMethods {

    /**
     * Asks the application's ConnectivityManager whether a connected network is active.
     */
    public static boolean isNetworkAvailable() {
        // Needs MyApplication.onCreate to have run, since the instance is only set there.
        ConnectivityManager connectivityManager = (ConnectivityManager) MyApplication.getMyApplicationInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // When there is no active network the info is null, which counts as offline.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Turns a News API time ("2019-05-21T14:30:00Z") or a TMDB release date ("2019-05-21") into
     * "May 21, 2019". Parsing stops after the date, so the time part is ignored; text that is not
     * a date comes back as it was.
     */
    public static String manipulateDateFormat(String postDate) {
        // Locale.US on both formats keeps the parsing and the month names independent of the
        // device language.
        SimpleDateFormat existingFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            // New formats are made on every call, so no formatter state is shared between threads.
            // For "2018-12-03" the pattern gives "Dec 3, 2018", with no zero before the day.
            return new SimpleDateFormat("MMM d, yyyy", Locale.US).format(existingFormat.parse(postDate));
        } catch (ParseException e) {
            return postDate;
        }
    }
}
