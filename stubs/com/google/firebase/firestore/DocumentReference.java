// Replaces the Cloud Firestore SDK's reference to a document. Its work runs on the main thread, and the
// ids that Firestore reserves (__.*__) fail the task. As the SDK does, set throws for a value that is not
// null, a boolean, a number, a string, or a list or map of these.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class DocumentReference
{
    private final FirebaseFirestore firestore;
    private final String collectionId;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionId, String id)
    {
        this.firestore = firestore;
        this.collectionId = collectionId;
        this.id = id;
    }

    public Task<DocumentSnapshot> get()
    {
        return call(() ->
        {
            Map<String, Object> fields = firestore.documents.get(collectionId + "/" + id);
            return new DocumentSnapshot(fields == null ? null : new HashMap<>(fields));
        });
    }

    /** Replaces the whole document with the fields of the map. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Object data)
    {
        storable(data);
        return call(() ->
        {
            // Only the top level is copied, so nested maps and lists stay shared, unlike the SDK.
            firestore.documents.put(collectionId + "/" + id, new HashMap<>((Map<String, Object>) data));
            return null;
        });
    }

    private static void storable(Object value)
    {
        if (value instanceof Map)
            for (Object field : ((Map<?, ?>) value).values()) storable(field);
        else if (value instanceof List)
            for (Object item : (List<?>) value) storable(item);
        else if (value != null && !(value instanceof Boolean || value instanceof Number || value instanceof String))
            throw new IllegalArgumentException("Could not serialize a value of " + value.getClass());
    }

    private <T> Task<T> call(Callable<T> work)
    {
        return Tasks.call(() ->
        {
            for (String pathId : new String[] {collectionId, id})
                if (pathId.matches("__.*__"))
                    throw new IllegalArgumentException("Invalid id '" + pathId + "': ids matching __.*__ are reserved");
            return work.call();
        });
    }
}
