// Stand-in for androidx.room:room-rxjava3 (RxRoom), which no registry here serves: only the
// member the generated DAOs call.
package androidx.room.rxjava3;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.Single;

import java.util.concurrent.Callable;

public final class RxRoom {

    private RxRoom() {
    }

    /**
     * Runs the query on each subscription, on the subscriber's scheduler. The Single ends with the
     * row read, or with the error the query throws (EmptyResultSetException when there is no
     * row).
     */
    @NonNull
    public static <T> Single<T> createSingle(@NonNull Callable<? extends T> callable) {
        return Single.fromCallable(callable);
    }
}
