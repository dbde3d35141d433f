// Replaces the Cloud Firestore SDK: one in-memory store for the app, documents keyed by "collection/id".
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore
{
    private static final FirebaseFirestore instance = new FirebaseFirestore();
    final Map<String, Map<String, Object>> documents = new HashMap<>();

    public static FirebaseFirestore getInstance()
    {
        return instance;
    }

    public CollectionReference collection(String collectionPath)
    {
        return new CollectionReference(this, collectionPath);
    }
}
