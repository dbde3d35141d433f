// Replaces the Firebase Realtime Database SDK's reference to one path.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference
{
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path)
    {
        this.database = database;
        this.path = path;
    }

    /** Stores the value and tells every listener on the path, on the main thread. */
    public Task<Void> setValue(Object value)
    {
        return Tasks.call(() ->
        {
            database.values.put(path, value);
            // Listeners on parent paths are not told, unlike the SDK.
            for (ValueEventListener listener : database.listenersAt(path))
                listener.onDataChange(new DataSnapshot(value));
            return null;
        });
    }

    /** Registers the listener and tells it the current value, on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener)
    {
        Tasks.call(() ->
        {
            database.listenersAt(path).add(listener);
            listener.onDataChange(new DataSnapshot(database.values.get(path)));
            return null;
        });
        return listener;
    }
}
