// Replaces the Cloud Firestore SDK's snapshot of a document.
package com.google.firebase.firestore;

import java.util.Map;

public class DocumentSnapshot
{
    private final Map<String, Object> data;

    DocumentSnapshot(Map<String, Object> data)
    {
        this.data = data;
    }

    /** The document's fields, or null where it does not exist. */
    public Map<String, Object> getData()
    {
        return data;
    }
}
