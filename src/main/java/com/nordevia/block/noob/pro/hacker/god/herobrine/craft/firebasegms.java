/*
 * Connects the game runner to Firebase: it logs Analytics events, writes a fixed string to the
 * Realtime Database, and reads and writes Cloud Firestore documents. Firestore results go back to
 * the runner through RunnerJNILib. Each result is a map of strings posted as an async event with
 * the EVENT_OTHER_SOCIAL code. FirebaseAnalyticsInit must run before any other Analytics method,
 * because only it assigns mFirebaseAnalytics. Document loads share the docData field, so a load's
 * reply can carry text stored by an earlier load.
 */
package com.nordevia.block.noob.pro.hacker.god.herobrine.craft;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.yoyogames.runner.RunnerJNILib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class firebasegms
{
    // Y VARS
    public Context context = RunnerActivity.CurrentActivity;
    /**
     * Static, so it takes RunnerActivity.CurrentActivity once, when the class is first loaded; a
     * later change of the current activity isn't seen here.
     */
    public static Activity activity = RunnerActivity.CurrentActivity;
    private String extensionName = "FirebaseGMS";

    // FIREBASE ANALYTICS
    public FirebaseAnalytics mFirebaseAnalytics;
	
	// RTDB
	FirebaseDatabase database = FirebaseDatabase.getInstance();
    /**
     * The database and its "message" reference are fetched when the object is built, so
     * FirebaseRTDBWrite always targets that one location.
     */
    DatabaseReference myRef = database.getReference("message");
    
    // FIRESTORE
    public FirebaseFirestore firestoreDB;
    DocumentReference docReference;
    /**
     * These strings are the "id" and "result" values in the maps sent to the runner, so the
     * runner's handler must match them exactly.
     */
    private static final String FIRESTORE_LOAD_DOC = "firestore_load_doc";
    private static final String FIRESTORE_LOAD_ERROR = "firestore_load_error";
    private static final String FIRESTORE_RESULT_SUCCESS = "firestore_result_success";
    private static final String FIRESTORE_RESULT_NOTFOUND = "firestore_result_notfound";
    private static final String FIRESTORE_WRITE_DOC = "firestore_write_doc";
    private static final String FIRESTORE_WRITE_SUCCESS = "firestore_write_success";
    private static final String FIRESTORE_WRITE_FAILED = "firestore_write_failed";
    /**
     * Outlives a single load: if a later document isn't found, its reply still carries the JSON of
     * the last document that was found, or "" if none has been.
     */
    String docData = "";
	
	// CONSTANTS
    private static final int EVENT_OTHER_SOCIAL = 70;
    
	
    /// FIREBASE ANALYTICS
    public void FirebaseAnalyticsInit()
    {
      // Uses the static activity rather than the instance context field.
      mFirebaseAnalytics = FirebaseAnalytics.getInstance(activity);
      Log.i("yoyo", extensionName+": Analytics Initialized");
    }
    
    public void FirebaseAnalyticsCustomLogEvent(String cl_data_key, String cl_data_value, String cl_event_name)
    {
      Bundle bundle = new Bundle();
      bundle.putString(cl_data_key, cl_data_value);
      // Throws a NullPointerException if FirebaseAnalyticsInit hasn't run yet.
      mFirebaseAnalytics.logEvent(cl_event_name, bundle);
      Log.i("yoyo", extensionName+": Custom Log Event Sent ("+ cl_data_key +": "+ cl_data_value + " | " +cl_event_name+")");

      // The reply carries only a "type" entry, not the key, value or event name, so the runner
      // can't tell which event it answers.
      int map = RunnerJNILib.jCreateDsMap(null, null, null);
      RunnerJNILib.DsMapAddString(map, "type", "custom_log_event");
      RunnerJNILib.CreateAsynEventWithDSMap(map, EVENT_OTHER_SOCIAL);
    }

    public void FirebaseAnalyticsLevelStart(String ls_level_name)
    {
      Bundle bundle = new Bundle();
      bundle.putString("level_name", ls_level_name);
      mFirebaseAnalytics.logEvent("level_start", bundle);
      Log.i("yoyo", extensionName+": Level Start Event Sent (Level: "+ ls_level_name + ")" );
    }

    public void FirebaseAnalyticsLevelEnd(String le_level_name, String le_success)
    {
      Bundle bundle = new Bundle();
      bundle.putString("level_name", le_level_name);
      // The success flag is sent as whatever string the caller passes, not as a boolean.
      bundle.putString("success", le_success);
      mFirebaseAnalytics.logEvent("level_end", bundle);
      Log.i("yoyo", extensionName+": Level End Event Sent (Level: "+ le_level_name +"," + le_success + ")" );
    }

    public void FirebaseAnalyticsLogin()
    {
      Bundle bundle = new Bundle();
      // The event is logged with an empty bundle, so it carries no parameters.
      mFirebaseAnalytics.logEvent("login", bundle);
      Log.i("yoyo", extensionName+": Login with Google Play Services Event Sent");
    }


    public void FirebaseAnalyticsUnlockAchievement(String achievement_id)
    {
      Bundle bundle = new Bundle();
      bundle.putString("achievement_id", achievement_id);
      mFirebaseAnalytics.logEvent("unlock_achievement", bundle);
      Log.i("yoyo", extensionName+": Achievement Unlock Google Play Services Event Sent (achievement id: "+ achievement_id + ")" );
    }


    public void FirebaseAnalyticsScoreLeaderboard(String leader_id, Double score)
    {
      // Unboxes score, so a null Double throws here. Math.round rounds halves upward: 2.5 becomes
      // 3 and -2.5 becomes -2. The log line below prints the unrounded score.
      long rounded_score = Math.round(score);
      Bundle bundle = new Bundle();
      bundle.putLong("score", rounded_score);
      bundle.putString("leaderboard_id", leader_id);
      mFirebaseAnalytics.logEvent("post_score", bundle);
      Log.i("yoyo", extensionName+": Score Post Leaderboard Google Play Services Event Sent (learderboard: "+ leader_id + "," + "score: " + score + ")" );
    }

    public void FirebaseAnalyticsEarnVirtualCurrency(String ev_currency_name, String ev_earned_value)
    {
      Bundle bundle = new Bundle();
      bundle.putString("virtual_currency_name", ev_currency_name);
      bundle.putString("value", ev_earned_value);
      mFirebaseAnalytics.logEvent("earn_virtual_currency", bundle);
      Log.i("yoyo", extensionName+": Earn Virtual Currency Event Sent (Currency: "+ ev_currency_name + ", earned: " + ev_earned_value + ")" );
    }

    public void FirebaseAnalyticsSpendVirtualCurrency(String sv_item_name, String sv_currency_name, String sv_spend_value)
    {
      Bundle bundle = new Bundle();
      bundle.putString("item_name", sv_item_name);
      bundle.putString("virtual_currency_name", sv_currency_name);
      bundle.putString("value", sv_spend_value);
      mFirebaseAnalytics.logEvent("spend_virtual_currency", bundle);
      Log.i("yoyo", extensionName+": Spend Virtual Currency Event Sent (Currency: "+ sv_currency_name + ", spent: " + sv_spend_value + ", Item: "+ sv_item_name +")" );
    }
	
	/// RTDB
    public void FirebaseRTDBWrite()
    {  
      // Each call writes the same literal and also registers one more listener on the reference.
      // After three calls, every change at "message" is logged three times.
      myRef.setValue("Hello, World!");
      myRef.addValueEventListener(new ValueEventListener()
      {
        @Override
        public void onDataChange(DataSnapshot dataSnapshot)
        {
          // This method is called once with the initial value and again
          // whenever data at this location is updated.
          String rtdb_value = dataSnapshot.getValue(String.class);
          Log.i("yoyo", extensionName+": Real Time DB > Message Value "+ rtdb_value );
        }

        @Override
        public void onCancelled(DatabaseError error)
        {
          // Failed to read value
          Log.i("yoyo", extensionName+": Failed to read value. ", error.toException());
        }
      });
       
      Log.i("yoyo", extensionName+": Real Time DB > Write on Message");
    }

    /// CLOUD FIRESTORE
    public void FirebaseFirestoreLoadDocument(String flr_collection_name, final String flr_docid)
    {
        
      // Fetches the Firestore instance again on each call and stores it in the shared field, which
      // the write method also reassigns.
      firestoreDB = FirebaseFirestore.getInstance();
      firestoreDB.collection(flr_collection_name).document(flr_docid).get().addOnSuccessListener(new OnSuccessListener<com.google.firebase.firestore.DocumentSnapshot>() {
      // Each success listener has its own result, set on both branches before the reply is built.
      String result;
        
      public void onSuccess(com.google.firebase.firestore.DocumentSnapshot snapShot)
      {
        JSONObject jsonData = new JSONObject();
        // getData returns null when the document doesn't exist. That null, not an exception, is
        // what sends the reply down the not-found branch.
        Map<String, Object> docMap = snapShot.getData();

        // IF DOCUMENT FOUND 
        if(docMap != null)
        {
          Log.i("yoyo", extensionName+": Cloud Firestore > Document loaded successfully");
          for (Map.Entry<String, Object> entry : docMap.entrySet())
          {
            try
            {
              // wrap turns Firestore's nested maps, lists and null into JSON; a value it can't wrap goes in as it is.
              Object jsonValue = JSONObject.wrap(entry.getValue());
              jsonData.put(entry.getKey(), jsonValue != null ? jsonValue : entry.getValue());
              Log.i("yoyo", extensionName+": "+entry.getKey()+": "+entry.getValue());
            }
            catch (JSONException e)
            {
              // A failing entry is only logged and left out; the other fields still go into the
              // JSON.
              Log.i("yoyo", extensionName+": Error in creating adding data to json", e);
            }
          }
            
          // Only a found document updates docData; the not-found branch leaves the old text in
          // place.
          docData = jsonData.toString();
          result = FIRESTORE_RESULT_SUCCESS;
        }
        // IF DOCUMENT NOT FOUND
        else
        {
          result = FIRESTORE_RESULT_NOTFOUND;
          Log.i("yoyo", extensionName+": (WARNING) Cloud Firestore > Document not found");
        }

        // 0-SUCCESS:NOTFOUND, 1-DOCUMENT ID, 2-JSON DATA
        int flr_map = RunnerJNILib.jCreateDsMap(null, null, null);
        RunnerJNILib.DsMapAddString(flr_map, "id", FIRESTORE_LOAD_DOC);
        RunnerJNILib.DsMapAddString(flr_map, "result", result);
        RunnerJNILib.DsMapAddString(flr_map, "docid", flr_docid);
        RunnerJNILib.DsMapAddString(flr_map, "data", docData);
        RunnerJNILib.CreateAsynEventWithDSMap(flr_map, EVENT_OTHER_SOCIAL);
      }
      }).addOnFailureListener(new OnFailureListener()
      {
        @Override
        public void onFailure(Exception e)
        {
          // The failure reply below has no "data" entry, so the runner must not read one when the
          // result is the load error.
          Log.i("yoyo", extensionName+": (FATAL ERROR) Cloud Firestore > Error loading document: ", e);

          // 0-LOAD_ERROR, 1-DOCUMENT ID
          int fle_map = RunnerJNILib.jCreateDsMap(null, null, null);
          RunnerJNILib.DsMapAddString(fle_map, "id", FIRESTORE_LOAD_DOC);
          RunnerJNILib.DsMapAddString(fle_map, "result", FIRESTORE_LOAD_ERROR);
          RunnerJNILib.DsMapAddString(fle_map, "docid", flr_docid);
          RunnerJNILib.CreateAsynEventWithDSMap(fle_map, EVENT_OTHER_SOCIAL);
        }
      });
        
    }
      
    public void FirebaseFirestoreWriteDocument(String fws_collection_name, String fws_docid, String fws_json_data)
    {  
      try
      {
        // CREATE A NEW JSON OBJECT
        JSONObject gmsdata = new JSONObject(fws_json_data);
        Map<String, Object> docMapData = new HashMap<>();

        // JSON TO MAP
        for (int i = 0; i < gmsdata.length(); i++)
        {
          // Converts each top-level value recursively, so {"a":{"b":[1,null]}} becomes a map
          // holding a -> map holding b -> list [1, null]. With "{}" the length is 0 and the loop
          // never runs, so names() (null for an empty object) is never called, and an empty
          // document is written.
          docMapData.put(gmsdata.names().getString(i), firestoreValue(gmsdata.get(gmsdata.names().getString(i))));
        }
        
        firestoreDB = FirebaseFirestore.getInstance();
        // set replaces the whole document, so any fields missing from the JSON are removed from
        // the stored document.
        firestoreDB.collection(fws_collection_name).document(fws_docid).set(docMapData).addOnSuccessListener(new OnSuccessListener<Void>()
        {
          public void onSuccess(Void aVoid)
          {
            Log.i("yoyo", extensionName+": Cloud Firestore > Document Wrote Successfully");
            int fws_map = RunnerJNILib.jCreateDsMap(null, null, null);
            RunnerJNILib.DsMapAddString(fws_map, "id", FIRESTORE_WRITE_DOC);
            RunnerJNILib.DsMapAddString(fws_map, "result", FIRESTORE_WRITE_SUCCESS);
            // Neither write reply includes the collection or document id, so overlapping writes
            // can't be told apart by the runner.
            RunnerJNILib.CreateAsynEventWithDSMap(fws_map, EVENT_OTHER_SOCIAL);
          }
        }).addOnFailureListener(new OnFailureListener()
        {
          @Override
          public void onFailure(Exception e)
          {
            Log.i("yoyo", extensionName+": Cloud Firestore > Error writing the document: ", e);
            int fwf_map = RunnerJNILib.jCreateDsMap(null, null, null);
            RunnerJNILib.DsMapAddString(fwf_map, "id", FIRESTORE_WRITE_DOC);
            RunnerJNILib.DsMapAddString(fwf_map, "result", FIRESTORE_WRITE_FAILED);
            RunnerJNILib.CreateAsynEventWithDSMap(fwf_map, EVENT_OTHER_SOCIAL);
          }
          
        });
        
      }
        catch (Exception e)
        {
          Log.i("yoyo", extensionName+":(FATAL ERROR) Cloud Firestore > Error writing data: ", e);
        }
    
    } 

    // Firestore takes maps, lists and null, not JSON objects, arrays and JSONObject.NULL.
    private static Object firestoreValue(Object jsonValue) throws JSONException
    {
      // Nested objects become HashMaps, built by recursing on each value, so any depth of nesting
      // is converted.
      if (jsonValue instanceof JSONObject)
      {
        JSONObject object = (JSONObject) jsonValue;
        Map<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); )
        {
          String key = keys.next();
          map.put(key, firestoreValue(object.get(key)));
        }
        return map;
      }
      // Arrays become ArrayLists in the same order, and each element is converted recursively.
      if (jsonValue instanceof JSONArray)
      {
        JSONArray array = (JSONArray) jsonValue;
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++)
        {
          list.add(firestoreValue(array.get(i)));
        }
        return list;
      }
      // JSONObject.NULL becomes a real null. Strings, numbers and booleans pass through unchanged.
      return jsonValue == JSONObject.NULL ? null : jsonValue;
    }
      
}
