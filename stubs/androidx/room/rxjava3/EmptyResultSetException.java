// Stand-in for androidx.room:room-rxjava3 (EmptyResultSetException), which no registry here
// serves.
package androidx.room.rxjava3;

import androidx.annotation.NonNull;

/**
 * Thrown by a query that must return one row when it finds none.
 */
public final class EmptyResultSetException extends RuntimeException {

    public EmptyResultSetException(@NonNull String message) {
        super(message);
    }
}
