// Stand-in for the GameMaker runner's bridge (the host engine): ds_maps are kept here, and the async
// events the game would get are logged and kept in order in `events`.
package com.yoyogames.runner;

import android.util.Log;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RunnerJNILib
{
    private static final List<Map<String, String>> dsMaps = new ArrayList<>();
    /** Each async event handed to the game: its type and its ds_map. */
    public static final List<Pair<Integer, Map<String, String>>> events = new ArrayList<>();

    public static synchronized int jCreateDsMap(String[] keys, String[] stringValues, double[] doubleValues)
    {
        // Keys and values given are ignored, unlike the runner; maps start empty.
        dsMaps.add(new HashMap<String, String>());
        return dsMaps.size() - 1;
    }

    public static synchronized void DsMapAddString(int map, String key, String value)
    {
        dsMaps.get(map).put(key, value);
    }

    public static synchronized void CreateAsynEventWithDSMap(int map, int eventType)
    {
        Log.i("yoyo", "Async event " + eventType + ": " + dsMaps.get(map));
        events.add(Pair.create(eventType, dsMaps.get(map)));
    }
}
