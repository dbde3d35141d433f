/*
 * Checks the firebasegms jobs against in-memory replacements of the Firebase SDKs and the runner
 * bridge. Each test starts RunnerActivity and calls jobs. It then idles the main looper, where the
 * replacements run their queued work, and reads what came out: the analytics event list, the async
 * events the game got through RunnerJNILib, or lines logged under the yoyo tag. Analytics events
 * are compared as key-sorted text, and async events as the string maps the game would read.
 */
package com.nordevia.block.noob.pro.hacker.god.herobrine.craft;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.util.Pair;

import com.yoyogames.runner.RunnerJNILib;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class firebasegmsTest
{
    private firebasegms gms;

    @Before
    public void startGame()
    {
        // setup takes the activity through onCreate, which makes it RunnerActivity.CurrentActivity
        // before firebasegms is built.
        Robolectric.buildActivity(RunnerActivity.class).setup();
        gms = new firebasegms();
        // The event list is static, so it is emptied to let gameEvent expect exactly one event per
        // job.
        RunnerJNILib.events.clear();
    }

    /** The one async event the game got once the main looper ran; it is of type 70. */
    private Map<String, String> gameEvent()
    {
        // Work queued by Tasks.call runs only when the main looper is idled, so the event exists
        // only after this.
        shadowOf(getMainLooper()).idle();
        assertEquals(1, RunnerJNILib.events.size());
        Pair<Integer, Map<String, String>> event = RunnerJNILib.events.remove(0);
        assertEquals(70, (int) event.first);
        return event.second;
    }

    /**
     * Bundle key order is not fixed, so the keys go through a TreeMap to give a stable text such
     * as "level_end {level_name=1-1, success=true}".
     */
    private static String logged(Pair<String, Bundle> event)
    {
        Map<String, Object> params = new TreeMap<>();
        for (String key : event.second.keySet()) params.put(key, event.second.get(key));
        return event.first + " " + params;
    }

    private long logCount(String message)
    {
        return ShadowLog.getLogsForTag("yoyo").stream().filter(item -> item.msg.equals(message)).count();
    }

    @Test
    public void initAndCustomEvent()
    {
        gms.FirebaseAnalyticsInit();
        List<Pair<String, Bundle>> events = gms.mFirebaseAnalytics.events;
        // The analytics instance is one shared object, so earlier entries are dropped and only
        // this job's event is counted.
        events.clear();
        gms.FirebaseAnalyticsCustomLogEvent("weapon", "sword", "item_pick");

        assertEquals(1, events.size());
        assertEquals("item_pick {weapon=sword}", logged(events.get(0)));
        assertEquals(Map.of("type", "custom_log_event"), gameEvent());
    }

    @Test
    public void gameProgressEvents()
    {
        gms.FirebaseAnalyticsInit();
        List<Pair<String, Bundle>> events = gms.mFirebaseAnalytics.events;
        events.clear();
        gms.FirebaseAnalyticsLevelStart("1-1");
        gms.FirebaseAnalyticsLevelEnd("1-1", "true");
        gms.FirebaseAnalyticsLogin();
        gms.FirebaseAnalyticsUnlockAchievement("first_win");
        // Scores are rounded to a whole number: 12.5 gives 13 and 12.4 gives 12, as the expected
        // lines show.
        gms.FirebaseAnalyticsScoreLeaderboard("top", 12.5);
        gms.FirebaseAnalyticsScoreLeaderboard("top", 12.4);
        gms.FirebaseAnalyticsEarnVirtualCurrency("gold", "50");
        gms.FirebaseAnalyticsSpendVirtualCurrency("shield", "gold", "20");

        String[] expected = {
            "level_start {level_name=1-1}",
            "level_end {level_name=1-1, success=true}",
            "login {}",
            "unlock_achievement {achievement_id=first_win}",
            "post_score {leaderboard_id=top, score=13}",
            "post_score {leaderboard_id=top, score=12}",
            "earn_virtual_currency {value=50, virtual_currency_name=gold}",
            "spend_virtual_currency {item_name=shield, value=20, virtual_currency_name=gold}",
        };
        assertEquals(expected.length, events.size());
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], logged(events.get(i)));
        // getLong reads 13, so the score is stored as a long.
        assertEquals(13L, events.get(4).second.getLong("score"));
    }

    @Test
    public void realtimeDatabaseWriteIsLoggedByEachListener()
    {
        String logLine = "FirebaseGMS: Real Time DB > Message Value Hello, World!";
        gms.FirebaseRTDBWrite();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, logCount(logLine));

        gms.FirebaseRTDBWrite();
        shadowOf(getMainLooper()).idle();
        // The count covers every line so far, so the second write logged the message twice more,
        // making 3.
        assertEquals(3, logCount(logLine));
    }

    @Test
    public void firestoreWriteReplacesTheDocumentAndLoadsItBack() throws Exception
    {
        Map<String, String> written = Map.of("id", "firestore_write_doc", "result", "firestore_write_success");
        gms.FirebaseFirestoreWriteDocument("players", "ann", "{\"name\":\"Ann\",\"level\":3}");
        assertEquals(written, gameEvent());
        // The second write replaces the first document whole, with nested objects, an array and a
        // null.
        gms.FirebaseFirestoreWriteDocument("players", "ann",
            "{\"name\":\"Anna\",\"alive\":true,\"bag\":{\"items\":[\"sword\",{\"gold\":5}]},\"pet\":null}");
        assertEquals(written, gameEvent());

        gms.FirebaseFirestoreLoadDocument("players", "ann");
        Map<String, String> loaded = gameEvent();
        assertEquals("firestore_load_doc", loaded.get("id"));
        assertEquals("firestore_result_success", loaded.get("result"));
        assertEquals("ann", loaded.get("docid"));
        JSONObject data = new JSONObject(loaded.get("data"));
        // Four fields means nothing of the first write, such as level, survived.
        assertEquals(4, data.length());
        assertEquals("Anna", data.getString("name"));
        assertTrue(data.getBoolean("alive"));
        JSONArray items = data.getJSONObject("bag").getJSONArray("items");
        assertEquals("sword", items.getString(0));
        assertEquals(5, items.getJSONObject(1).getInt("gold"));
        // A null field comes back as a JSON null in the data string.
        assertTrue(data.isNull("pet"));
    }

    @Test
    public void firestoreMissingDocumentIsNotFound()
    {
        gms.FirebaseFirestoreLoadDocument("players", "nobody");
        // A missing document is not an error: it reports not found with an empty data string.
        assertEquals(Map.of("id", "firestore_load_doc", "result", "firestore_result_notfound", "docid", "nobody", "data", ""),
            gameEvent());
    }

    @Test
    public void firestoreRefusedIdsFailLoadAndWrite()
    {
        // The collection id matches the reserved __.*__ pattern, so the task fails, and the
        // failure event carries no data key.
        gms.FirebaseFirestoreLoadDocument("__reserved__", "ann");
        assertEquals(Map.of("id", "firestore_load_doc", "result", "firestore_load_error", "docid", "ann"), gameEvent());

        gms.FirebaseFirestoreWriteDocument("players", "__reserved__", "{\"name\":\"Ann\"}");
        assertEquals(Map.of("id", "firestore_write_doc", "result", "firestore_write_failed"), gameEvent());
    }

    @Test
    public void firestoreMalformedJsonIsFatalAndSendsNoEvent()
    {
        gms.FirebaseFirestoreWriteDocument("players", "ann", "{\"name\":");
        shadowOf(getMainLooper()).idle();
        assertTrue(RunnerJNILib.events.isEmpty());
        // With no async event logged, the error is expected as the first yoyo line.
        assertTrue(ShadowLog.getLogsForTag("yoyo").get(0).msg.contains("(FATAL ERROR) Cloud Firestore > Error writing data"));
    }
}
