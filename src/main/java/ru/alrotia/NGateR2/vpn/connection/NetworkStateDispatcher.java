/*
 * Waits for network connectivity on behalf of a caller that holds a shared CountDownLatch.
 * register() subscribes a ConnectionStateReceiver to connectivity broadcasts and checks the
 * current state at once. If the network is up, it counts the latch down; otherwise it reports
 * through the optional callback. unregister() removes the receiver only while receiverState is
 * REGISTERED, and both methods change registration and state under the same lock.
 */
package ru.alrotia.NGateR2.vpn.connection;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.ConnectionStateReceiver;

/** Класс-диспетчер состояния сети. */
public class NetworkStateDispatcher {
    /** Интерфейс колбэка. */
    public interface NoNetworkCallback {
        // ошибка, связанная с отсутствием сети.
        void networkError();
    }

    /** Состояние слушателя состояний сети. */
    public enum ReceiverState {
        /**
         * UNKNOWN holds until the first register(); UNREGISTERED is set after unregister(), and a
         * later register() sets REGISTERED again.
         */
        UNKNOWN, REGISTERED, UNREGISTERED;
    }

    /** Ссылка на контекст. */
    private final Context context;

    /** Фильтр. */
    private final IntentFilter filter;

    /** Колбэк. */
    private final NoNetworkCallback noNetworkCallback;

    /** Слушатель состояния сети. */
    private final ConnectionStateReceiver connectionStateReceiver;

    /** Статус. */
    private final AtomicReference<ReceiverState> receiverState = new AtomicReference<>(ReceiverState.UNKNOWN);

    /** Ожидания соединения. **/
    private final CountDownLatch connectionLatch;

    /**
     * Конструктор.
     * @param noNetworkCallback колбэк.
     */
    public NetworkStateDispatcher(final Context context, final NoNetworkCallback noNetworkCallback, final CountDownLatch connectionLatch) {
        this.context = context;
        this.noNetworkCallback = noNetworkCallback;
        this.connectionLatch = connectionLatch;
        Logger.p("NetworkStateDispatcher, creating connection state receiver...");
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // The receiver is given the same latch that register() counts down.
        connectionStateReceiver = new ConnectionStateReceiver(connectionLatch);
    }

    /** Зарегистрировать слушателя. */
    public void register() {
        Logger.d("NetworkStateDispatcher, registering connection state receiver...");
        synchronized (this) {
            // Registration and the state change happen together under the lock that unregister()
            // also takes, so unregister() sees a consistent state.
            context.registerReceiver(connectionStateReceiver, filter);
            receiverState.set(ReceiverState.REGISTERED);
        }
        // The state is checked right away instead of waiting for a broadcast; counting down a
        // latch that is already at zero has no effect.
        connectionStateReceiver.networkStateChange(context);
        if (connectionStateReceiver.isConnected()) {
            Logger.d("NetworkStateDispatcher, network connected, stop waiting.");
            connectionLatch.countDown();
        } else {
            Logger.d("NetworkStateDispatcher, network is not connected, start waiting.");
            // With no callback, a missing network is only logged.
            if (noNetworkCallback != null) {
                noNetworkCallback.networkError();
            }
        }
    }

    /** Отменить регистрацию слушателя. */
    public void unregister() {
        synchronized (this) {
            // The state guard makes repeated unregister() calls harmless. Any exception from
            // unregisterReceiver is ignored, and the state still becomes UNREGISTERED.
            if (receiverState.get() == ReceiverState.REGISTERED) {
                if (connectionStateReceiver != null) {
                    Logger.d("NetworkStateDispatcher, unregistering connection state receiver...");
                    try {
                        context.unregisterReceiver(connectionStateReceiver);
                    } catch (Exception ignore) {
                    }
                }
                receiverState.set(ReceiverState.UNREGISTERED);
            }
        }
    }

    /** Признак того, что сеть доступна постоянно. */
    public boolean networkStateOnAllTime() {
        return connectionStateReceiver.networkStateOnAllTime();
    }
}
