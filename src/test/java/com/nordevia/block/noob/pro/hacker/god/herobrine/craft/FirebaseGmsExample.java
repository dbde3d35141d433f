/*
 * Runs the extension the way the game would, with no assertions: it starts RunnerActivity, calls
 * analytics, Realtime Database and Firestore jobs in turn, and idles the main looper so queued
 * results are delivered and their log lines printed.
 */
package com.nordevia.block.noob.pro.hacker.god.herobrine.craft;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does the runner's part: starts RunnerActivity, then calls each job as the game would, printing the log. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseGmsExample
{
    @Test
    public void run()
    {
        // Every android.util.Log line goes to standard output so the run can be read.
        ShadowLog.stream = System.out;
        Robolectric.buildActivity(RunnerActivity.class).setup();
        firebasegms gms = new firebasegms();

        gms.FirebaseAnalyticsInit();
        gms.FirebaseAnalyticsCustomLogEvent("weapon", "sword", "item_pick");
        gms.FirebaseAnalyticsLevelStart("1-1");
        gms.FirebaseAnalyticsLevelEnd("1-1", "true");
        gms.FirebaseAnalyticsScoreLeaderboard("top_scores", 12.5);
        gms.FirebaseRTDBWrite();
        gms.FirebaseRTDBWrite();
        gms.FirebaseFirestoreWriteDocument("players", "ann", "{\"name\":\"Ann\",\"level\":3}");
        // Tasks queued on the main thread run here, so the write is stored before the loads below
        // ask for it.
        shadowOf(getMainLooper()).idle();
        gms.FirebaseFirestoreLoadDocument("players", "ann");
        gms.FirebaseFirestoreLoadDocument("players", "nobody");
        shadowOf(getMainLooper()).idle();
    }
}
