// Replaces the Cloud Firestore SDK's reference to a collection.
package com.google.firebase.firestore;

public class CollectionReference
{
    private final FirebaseFirestore firestore;
    private final String id;

    CollectionReference(FirebaseFirestore firestore, String id)
    {
        this.firestore = firestore;
        this.id = id;
    }

    public DocumentReference document(String documentPath)
    {
        return new DocumentReference(firestore, id, documentPath);
    }
}
