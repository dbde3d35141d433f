// Replaces the Firebase Analytics SDK: events are kept in memory, in the order logged, and logged.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics
{
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();
    /** Each event received: its name and a copy of its parameters. */
    public final List<Pair<String, Bundle>> events = new ArrayList<>();

    /**
     * The context is ignored; the SDK's getInstance uses it.
     */
    public static FirebaseAnalytics getInstance(Context context)
    {
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params)
    {
        events.add(Pair.create(name, new Bundle(params)));
        Log.i("FirebaseAnalytics", "Logging event: " + name + ", params: " + params);
    }
}
