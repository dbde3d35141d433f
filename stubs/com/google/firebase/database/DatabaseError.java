// Replaces the Firebase Realtime Database SDK's error, given to a listener that is cancelled.
package com.google.firebase.database;

public class DatabaseError
{
    private final String message;

    DatabaseError(String message)
    {
        this.message = message;
    }

    public Exception toException()
    {
        // A plain Exception; the SDK gives a DatabaseException.
        return new Exception(message);
    }
}
