/*
 * Sends a status request message (what 121) to either the service's messenger or the activity's
 * messenger, chosen by VPN status. register stores both messengers, marks them bound and starts a
 * timer that runs the caller's task every 3 seconds after a 1-second delay. sendMessageIfBound
 * sends only while bound, and unregister cancels the timer and clears both messengers. All three
 * methods are synchronized, so a send never runs against half-cleared messengers.
 */
package ru.alrotia.NGateR2;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import java.util.Timer;
import java.util.TimerTask;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;

public class TrafficMessenger implements Constants {

    enum MessageRecipient {
        None,
        ActivityMessenger,
        ServiceMessenger
    }

    /**
     * Remembers the last target, so that the activity gets one message per stretch of non-started
     * status.
     */
    private MessageRecipient cachedMessageRecipient = MessageRecipient.None;
    private Messenger activityMessenger;
    private Messenger serviceMessenger;
    private boolean bound;
    private Timer timer;

    public synchronized void register(Messenger activityMessenger, Messenger serviceMessenger, TimerTask timerTask) {
        this.activityMessenger = activityMessenger;
        this.serviceMessenger = serviceMessenger;
        bound = true;

        // java.util.Timer runs the task on its own background thread, so any calls the task makes
        // into this object go through the synchronized methods.
        timer = new Timer();
        timer.scheduleAtFixedRate(timerTask, 1000, 3000);
    }

    /**
     * While the VPN is started the message goes to the service, in any other status to the
     * activity, with replyTo set to the activity messenger in both cases.
     */
    public synchronized void sendMessageIfBound(int vpnStatus) {
        if (bound) {
            // replyTo is set to the activity messenger whichever messenger receives the message.
            Message msg = Message.obtain(null, 121, 0, 0);
            msg.replyTo = activityMessenger;
            try {
                // Trace with STARTED, STARTED, STOPPED, STOPPED, STARTED: service, service,
                // activity, skipped, service.
                if (vpnStatus == VPN_STARTED) {
                    serviceMessenger.send(msg);
                    cachedMessageRecipient = MessageRecipient.ServiceMessenger;
                } else {
                    // Skip repeated sends to the activity until the service has been messaged again
                    if (cachedMessageRecipient != MessageRecipient.ActivityMessenger) {
                        activityMessenger.send(msg);
                        cachedMessageRecipient = MessageRecipient.ActivityMessenger;
                    }
                }
            } catch (RemoteException ex) {
                Logger.e("Sending handle message failed.", ex);
            }
        }
    }

    /**
     * Returns true only when it tore down a live registration; a second call returns false and
     * does nothing.
     */
    public synchronized boolean unregister() {
        if (bound) {

            if (timer != null) {
                timer.cancel();
                timer = null;
            }

            bound = false;
            serviceMessenger = null;
            activityMessenger = null;

            return true;
        }

        return false;
    }
}
