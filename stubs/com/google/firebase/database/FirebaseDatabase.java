// Replaces the Firebase Realtime Database SDK: one in-memory database for the app, worked on the main thread.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase
{
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    final Map<String, Object> values = new HashMap<>();
    final Map<String, List<ValueEventListener>> listeners = new HashMap<>();

    public static FirebaseDatabase getInstance()
    {
        return instance;
    }

    public DatabaseReference getReference(String path)
    {
        return new DatabaseReference(this, path);
    }

    List<ValueEventListener> listenersAt(String path)
    {
        // Paths are not normalized here, unlike the SDK.
        return listeners.computeIfAbsent(path, key -> new ArrayList<>());
    }
}
