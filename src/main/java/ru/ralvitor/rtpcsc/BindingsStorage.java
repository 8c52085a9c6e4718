/*
 * Keeps one RtPcscApiBinding per native scope address in a concurrent map: open creates and
 * registers it, getSocket reads its socket, and close removes it and closes it after a delay on
 * the main thread. open needs the RtPcsc context to be set first, or requireContext throws and
 * open returns false. Each method catches its own errors and prints them. Failure is reported by a
 * false or -1 return instead of a thrown exception.
 */
package ru.ralvitor.rtpcsc;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.Closeable;
import java.util.concurrent.ConcurrentHashMap;

final class BindingsStorage {
    private static final int FAIL = -1;
    private static final long UNBIND_DELAY_MS = 3000;
    private static final ConcurrentHashMap<Long, RtPcscApiBinding> bindings = new ConcurrentHashMap<>();

    private BindingsStorage() {}

    static boolean open(long scopeAddress) {
        try {
            final Closeable newBinding = RtPcscApiBinding.makeRtPcscBinding(RtPcsc.requireContext());
            // putIfAbsent settles a duplicate address atomically. The new binding is closed and
            // the exception is caught below, so open returns false while the first binding stays
            // registered.
            if (bindings.putIfAbsent(scopeAddress, (RtPcscApiBinding) newBinding) != null) {
                newBinding.close();
                throw new IllegalStateException(
                        "ScopeAddress already in use " + toUnsigned(scopeAddress));
            }
            return true;
        } catch (Exception err) {
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here.
            if (err instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            err.printStackTrace();
            return false;
        }
    }

    static int getSocket(long scopeAddress) {
        try {
            final RtPcscApiBinding binding = bindings.get(scopeAddress);
            return (binding != null) ? binding.getSocket() : FAIL;
        } catch (Exception err) {
            err.printStackTrace();
            return FAIL;
        }
    }

    static void close(long scopeAddress) {
        try {
            final RtPcscApiBinding oldBinding = bindings.remove(scopeAddress);
            if (oldBinding != null) {
                // The binding leaves the map at once, so getSocket returns -1 right away. The
                // close itself runs 3000 ms later on the main looper.
                boolean success = new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    try {
                        Log.v(BindingsStorage.class.getName(), "Delayed closing: " + toUnsigned(scopeAddress));
                        oldBinding.close();
                    } catch (Exception err) {
                        err.printStackTrace();
                    }
                }, UNBIND_DELAY_MS);
                if (!success) {
                    throw new IllegalStateException(
                            "postDelayed() failed, address " + toUnsigned(scopeAddress));
                }
            }
        } catch (Exception err) {
            err.printStackTrace();
        }
    }

    /**
     * Prints the long as unsigned decimal, since (value>>>1)/5 equals value/10 unsigned. For -1,
     * quotient is 1844674407370955161 and lastDigit is 5.
     */
    private static String toUnsigned(long value) {
        final long quotient = (value >>> 1) / 5;
        final long lastDigit = value - quotient * 10;
        return Long.toString(quotient) + lastDigit;
    }
}
