/*
 * Runs one attempt to bring up a VPN tunnel and reports each stage to a listener. It waits for a
 * network, then builds or reuses the TLS context, fetches connection parameters and the session
 * cookie, and decodes the tunnel settings. It then opens the web-socket client and VPN interface
 * and blocks in the connector's loop. A static one-permit semaphore makes run bodies of this class
 * and its subclasses take turns. When the loop ends or fails, the exception becomes a reason event
 * and a retry decision, and the listener gets a stop or an error carrying a connection,
 * reconnection or disconnection action; the session object carries the TLS context, cookie,
 * settings and last error between attempts.
 */
package ru.alrotia.NGateR2.vpn.connection;

import android.content.Context;

import java.io.IOException;
import java.net.UnknownHostException;
import java.security.cert.CertPathValidatorException;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import javax.net.ssl.SSLHandshakeException;

import ru.CryptoPro.JCP.KeyStore.NoSuchCarrierException;
import ru.CryptoPro.ssl.util.ParamUtil;
import ru.alrotia.NGate.tls.SecureTLSContext;
import ru.alrotia.NGate.tls.UnavailableKeyException;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tls.CancelledAuthenticationException;
import ru.alrotia.NGateR2.tls.ConnectionRejectedException;
import ru.alrotia.NGateR2.tls.ExtendedSecureTLSContext;
import ru.alrotia.NGateR2.tls.SSLContextException;
import ru.alrotia.NGateR2.tls.TlsSettingsClient;
import ru.alrotia.NGateR2.tls.UnknownConnectionException;
import ru.alrotia.NGateR2.tools.Utility;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;
import ru.alrotia.NGateR2.vpn.OnVpnConnectionCompletedListener;
import ru.alrotia.NGateR2.vpn.OnVpnConnectionListener;
import ru.alrotia.NGateR2.vpn.OnVpnListener;
import ru.alrotia.NGateR2.vpn.OnVpnUpdateStateListener;
import ru.alrotia.NGateR2.vpn.VpnConnectionParameters;
import ru.alrotia.NGateR2.vpn.VpnConnector;
import ru.alrotia.NGateR2.vpn.event.VpnCookieAcceptEvent;
import ru.alrotia.NGateR2.vpn.event.VpnEstablishEvent;
import ru.alrotia.NGateR2.vpn.event.VpnInitEvent;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;
import ru.alrotia.NGateR2.vpn.event.VpnSettingsLoadEvent;
import ru.alrotia.NGateR2.vpn.event.VpnStopEvent;
import ru.alrotia.NGateR2.vpn.event.error.CancelledAuthenticationEvent;
import ru.alrotia.NGateR2.vpn.event.error.InitConnectionFailureEvent;
import ru.alrotia.NGateR2.vpn.event.error.InterruptEvent;
import ru.alrotia.NGateR2.vpn.event.error.InvalidConfigurationEvent;
import ru.alrotia.NGateR2.vpn.event.error.LicenseExpiredEvent;
import ru.alrotia.NGateR2.vpn.event.error.NetworkFailureEvent;
import ru.alrotia.NGateR2.vpn.event.error.NoNetworkEvent;
import ru.alrotia.NGateR2.vpn.event.error.RejectedEvent;
import ru.alrotia.NGateR2.vpn.event.error.SSLCertPathValidationFailureEvent;
import ru.alrotia.NGateR2.vpn.event.error.SSLHandshakeFailureEvent;
import ru.alrotia.NGateR2.vpn.event.error.UnavailableKeyCarrierEvent;
import ru.alrotia.NGateR2.vpn.event.error.UnavailableKeyContainerEvent;
import ru.alrotia.NGateR2.vpn.event.error.UnreachableHostEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnConnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnDisconnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnReconnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.options.CookieOption;
import ru.alrotia.NGateR2.vpn.settings.IPTunnels;
import ru.alrotia.NGateR2.vpn.settings.VpnSettings;
import ru.alrotia.NGateR2.wss.WebSocketClientStrategy;

public class VpnConnection extends BaseVpn {

    // an asynchronized connection to vpn server.

    private final static Semaphore CONNECTION_SEMAPHORE = new Semaphore(1);
    /**
     * Handed to the NetworkStateDispatcher; run blocks on it until its count of one reaches zero,
     * which nothing in this class does itself. Being one-shot, once open it stays open for this
     * instance.
     */
    protected final CountDownLatch connectionLatch = new CountDownLatch(1);
    protected OnVpnConnectionListener onVpnConnectionListener;
    /**
     * Null until run creates it; the unknown-host branch of specifyErrorAndStopIfNeed dereferences
     * it, so that branch needs run to have set it first.
     */
    protected NetworkStateDispatcher networkStateDispatcher = null;
    public VpnConnection(final VpnClientSession vpnClientSession) {
        super(vpnClientSession);
    }

    protected void acquire() {
        // An interrupt while waiting does not abort the wait but leaves the thread's interrupt
        // flag set, so the later connectionLatch.await in run throws InterruptedException at once.
        CONNECTION_SEMAPHORE.acquireUninterruptibly();
    }

    protected void release() {
        // Must follow each acquire exactly once; run does this in its outer finally so a thrown
        // error cannot leave the permit taken.
        CONNECTION_SEMAPHORE.release();
    }

    @Override
    public void setOnVpnListener(final OnVpnListener onVpnListener) {
        // Listeners of any other type are ignored and the field keeps its previous value; run
        // calls this listener with no null check, so one must have been set before run.
        if (onVpnListener instanceof OnVpnConnectionListener) {
            this.onVpnConnectionListener = (OnVpnConnectionListener) onVpnListener;
        }
    }

    @Override
    public String getType() {
        return "connect";
    }

    @Override
    public void close() {
        // Locks the service object, the same monitor run holds while creating the web-socket
        // client and interface, so closing runs wholly before or after that creation.
        synchronized (vpnClientSession.getService()) {
            if (vpnInterface != null) {
                // Errors from closing the interface are swallowed so the web-socket client is
                // still closed afterwards.
                try {
                    Logger.p(TAG() + "closing vpn interface...");
                    vpnInterface.close();
                } catch (Exception ignored) {
                }
            }
            if (webSocketDataClient != null) {
                Logger.p(TAG() + "closing web-socket client...");
                webSocketDataClient.close();
            }
        }
    }

    /**
     * Refines the reason picked by run's catch blocks by testing the exception; the first matching
     * test wins, in this order: thread interrupted, user cancel in the crypto provider, expired
     * licence, missing key carrier, unavailable key container, certificate path failure, handshake
     * failure, no network, unknown host. If none matches, the passed-in event is returned
     * unchanged. The method only selects an event; run decides whether to stop from isFatal.
     */
    protected VpnReasonEvent specifyErrorAndStopIfNeed(VpnReasonEvent vpnReasonEvent, Exception e) {
        Context service = vpnClientSession.getService();
        if (isInterrupted()) {
            vpnReasonEvent = new InterruptEvent();
        } else if (ParamUtil.isCSPUserCancelled(e)) {
            vpnReasonEvent = new InterruptEvent();
        } else if (ParamUtil.isCSPLicenseExpired(e)) {
            vpnReasonEvent = new LicenseExpiredEvent();
        } else if (Utility.hasInstanceOf(e, NoSuchCarrierException.class)) {
            vpnReasonEvent = new UnavailableKeyCarrierEvent();
        } else if (Utility.hasInstanceOf(e, UnavailableKeyException.class)) {
            vpnReasonEvent = new UnavailableKeyContainerEvent();
        } else if (Utility.hasInstanceOf(e, CertPathValidatorException.class)) {
            Logger.e(TAG() + service.getString(R.string.SSLCertPathValidationFailure));
            vpnReasonEvent = new SSLCertPathValidationFailureEvent();
        } else if (Utility.hasInstanceOf(e, SSLHandshakeException.class)) {
            Logger.e(TAG() + service.getString(R.string.SSLHandshakeFailure));
            vpnReasonEvent = new SSLHandshakeFailureEvent();
        } else if (!Utility.isNetworkConnected(service.getApplicationContext())) {
            // no network.
            vpnReasonEvent = new NoNetworkEvent();
        } else if (Utility.hasInstanceOf(e, UnknownHostException.class)) {
            // looks like no network, has host address not resolved.
            if (vpnClientSession.hasNoOneSuccessfulConnection() && vpnClientSession.hasUnknownHostExceptionDetected()) {
                if (networkStateDispatcher.networkStateOnAllTime()) {
                    // but there is network, this is unreachable host.
                    Logger.e(TAG() + "unreachable host.");
                    vpnReasonEvent = new UnreachableHostEvent();
                } else {
                    // no network for some time.
                    vpnReasonEvent = new NoNetworkEvent();
                }
            } else {
                // no network for some time.
                vpnReasonEvent = new NoNetworkEvent();
            }
        }
        // Called for every exception, matched or not, and after all the tests, so the current
        // exception can only influence the decision on a later call.
        vpnClientSession.unknownHostExceptionDetected(e);
        return vpnReasonEvent;
    }

    /**
     * Only the first tunnel of the list is used; null settings or an empty list raise an
     * invalid-configuration error, which run maps to InvalidConfigurationEvent with no retry.
     */
    protected IPTunnels loadIpTunnel(final VpnSettings vpnSettings)
            throws InvalidTunnelConfigurationException {
        if (vpnSettings == null || vpnSettings.getIpTunnels().isEmpty()) {
            throw new InvalidTunnelConfigurationException("Tunnel configuration not found.");
        }
        return vpnSettings.getIpTunnels().get(0);
    }

    @Override
    public void run() {
        // Blocks until any other connection or disconnection run, on any instance, has released
        // the shared permit.
        acquire();
        try {
            boolean needRetry = false;
            boolean connectionRejected = false;
            // Kept for the IOException and generic Exception paths, which set no event of their
            // own, unless specifyErrorAndStopIfNeed replaces it.
            VpnReasonEvent vpnReasonEvent = VpnReasonEvent.DEFAULT;
            Exception exception = null;
            // Local to this attempt; the completion listener sets it, so the retry branch can tell
            // whether the tunnel came fully up before failing.
            VpnEstablishState vpnEstablishState = new VpnEstablishState();

            // collect all information
            VpnServiceBase service = vpnClientSession.getService();
            ServerInformation serverInformation = vpnClientSession.getServer();
            SecureTLSContext secureTLSContext = vpnClientSession.getSecureTLSContext();


            try {
                onVpnConnectionListener.onInit(new VpnInitEvent(vpnClientSession));
                // The callback sends a no-network error, stores it on the session and re-announces
                // init, so listeners see the attempt as waiting again.
                networkStateDispatcher = new NetworkStateDispatcher(service.getBaseContext(), () -> {
                    NoNetworkEvent noNetworkEvent = new NoNetworkEvent();
                    Logger.p(TAG() + "onError() (network)...");
                    onVpnConnectionListener.onError(noNetworkEvent);
                    Logger.p(TAG() + "onInit() (network)...");
                    vpnClientSession.setVpnErrorEvent(noNetworkEvent);
                    onVpnConnectionListener.onInit(new VpnInitEvent(vpnClientSession));
                }, connectionLatch);
                Logger.d(TAG() + "waiting until network is available...");
                networkStateDispatcher.register();
                // Blocks until the dispatcher opens the latch; an interrupt here throws
                // InterruptedException, handled below without setting needRetry.
                connectionLatch.await();
                Logger.d(TAG() + "INITIATING NEW VPN connection, ATTEMPT # " + attemptCount);
                Logger.d(TAG() + "selected server is " + serverInformation.getServerAlias());
                // The context is cached on the session, so later attempts reuse it and only the
                // first creates an authentication context.
                if (secureTLSContext == null) {
                    Logger.d(TAG() + "establishing secure context...");
                    secureTLSContext = ExtendedSecureTLSContext.createAuthContext(
                            service, serverInformation.getAuthenticationType());
                    vpnClientSession.setSecureTLSContext(secureTLSContext);
                } else {
                    Logger.d(TAG() + "using earlier created secure context...");
                }
                Logger.d(TAG() + "acquiring vpn settings...");
                TlsSettingsClient tlsSettingsClient = new TlsSettingsClient(vpnClientSession);
                VpnConnectionParameters vpnConnectionParameters = tlsSettingsClient.get();
                // Recorded as soon as the parameters request returns, before any tunnel setup.
                vpnClientSession.fixateSuccessfulConnection();
                String cookie = vpnConnectionParameters.getCookie();
                Logger.d(TAG() + "SESSION ID is " + CookieOption.session_ID(cookie));
                // From here the session has a cookie, and the final reporting uses it to treat any
                // later failure as happening after acceptance.
                vpnClientSession.setCookie(cookie);
                Logger.d(TAG() + "reading server certificate...");
                Certificate[] serverCertificateChain = tlsSettingsClient.getServerCertificateChain();
                VpnCookieAcceptEvent vpnCookieAcceptEvent = new VpnCookieAcceptEvent(vpnClientSession);
                vpnCookieAcceptEvent.setServerCertificateChain(serverCertificateChain);
                onVpnConnectionListener.onCookieAccept(vpnCookieAcceptEvent);
                Logger.d(TAG() + "decoding vpn settings...");
                VpnSettings vpnSettings = vpnConnectionParameters.getVpnSettings();
                // Checked here because decode must not be called on null; loadIpTunnel checks
                // again and also rejects an empty tunnel list.
                if (vpnSettings == null) {
                    throw new InvalidTunnelConfigurationException("Tunnel configuration not found.");
                }
                vpnSettings.decode();
                vpnClientSession.setVpnSettings(vpnSettings);
                Logger.d(TAG() + "extracting tunnel parameters...");
                IPTunnels ipTunnels = loadIpTunnel(vpnSettings);
                String remoteUri = ipTunnels.getRemoteUri();
                VpnSettingsLoadEvent vpnSettingsLoadEvent = new VpnSettingsLoadEvent(vpnClientSession);
                onVpnConnectionListener.onSettingsLoad(vpnSettingsLoadEvent);
                Logger.d(TAG() + "establishing web socket client to " + remoteUri);
                WebSocketClientStrategy webSocketClientStrategy = vpnConnectionParameters.getWebSocketClientStrategy();
                VpnConnector vpnConnector;
                // Same monitor as close, so a concurrent close runs entirely before or after these
                // three assignments.
                synchronized (vpnClientSession.getService()) {
                    Logger.d(TAG() + "initiating web socket client manager...");
                    webSocketDataClient = webSocketClientStrategy.create(remoteUri);
                    Logger.d(TAG() + "establishing vpn connection...");
                    vpnInterface = configure(ipTunnels, vpnSettings.getGateAddresses())
                            .establish();
                    Logger.d(TAG() + "creating vpn connector...");
                    vpnConnector = new VpnConnector(vpnClientSession, webSocketDataClient, vpnInterface);
                }
                VpnEstablishEvent vpnEstablishEvent = new VpnEstablishEvent(vpnClientSession);
                vpnEstablishEvent.setServerCertificateChain(serverCertificateChain);
                vpnEstablishEvent.setInterface(vpnInterface);
                onVpnConnectionListener.onEstablish(vpnEstablishEvent);
                // Listeners are attached before call so they are in place when the connection loop
                // starts.
                vpnConnector.addOnVpnListener((OnVpnUpdateStateListener) vpnUpdateStateEvent ->
                        onVpnConnectionListener.onUpdateState(vpnUpdateStateEvent));
                vpnConnector.addOnVpnListener((OnVpnConnectionCompletedListener) vpnConnectionCompletedEvent -> {
                    vpnEstablishState.established();
                    vpnConnectionCompletedEvent.setOpenPage(ipTunnels.getPage());
                    // Attempt counters reset only on full completion, so a later failure counts
                    // from zero; the values logged next are therefore always zero.
                    firstAttemptTime = 0;
                    attemptCount = 0;
                    Logger.d(TAG() + "connection has been established. attempt count is " + attemptCount + ", first attempt time is " + firstAttemptTime);
                    onVpnConnectionListener.onCompleted(vpnConnectionCompletedEvent);
                });
                Logger.d(TAG() + "initiating vpn connection loop...");
                // Blocks while the tunnel runs; a normal return leaves exception null and
                // needRetry false, so the run ends with a stop or disconnection error rather than
                // a retry.
                vpnConnector.call();
                Logger.d(TAG() + "vpn connection has been finished.");
            } catch (InterruptedException e) {
                exception = e;
                Logger.e(TAG() + "interrupt during vpn connection.", exception);
                // has been interrupted by another thread, finish.
                Thread.currentThread().interrupt();
            } catch (SSLContextException e) {
                exception = e;
                Logger.e(TAG() + service.getString(R.string.InitConnectionFailure));
                Logger.e(TAG() + "invalid ssl context.", e);
                vpnReasonEvent = new InitConnectionFailureEvent();
                // cannot establish connection to server.
                // do not retry connect.
            } catch (CancelledAuthenticationException e) {
                exception = e;
                Logger.e(TAG() + "user cancelled entering authentication data.", e);
                vpnReasonEvent = new CancelledAuthenticationEvent();
                // cannot establish connection to server.
                // do not retry connect.
            } catch (ConnectionRejectedException e) {
                exception = e;
                Logger.e(TAG() + "error occurred during connection, connection rejected.", e);
                vpnReasonEvent = new RejectedEvent();
                // connection rejected by server.
                // allow a new connection retry.
                needRetry = true;
                // Rejection also forces the fresh-connection branch later, dropping the cookie
                // even if one had been accepted.
                connectionRejected = true;
            } catch (UnknownConnectionException e) {
                exception = e;
                Logger.e(TAG() + service.getString(R.string.NetworkFailure));
                Logger.e(TAG() + "unknown error occurred during connection.", e);
                vpnReasonEvent = new NetworkFailureEvent();
                // cannot establish connection during connection time.
                // allow connection retry.
                needRetry = true;
            } catch (InvalidTunnelConfigurationException e) {
                exception = e;
                Logger.e(TAG() + "invalid vpn configuration.", e);
                vpnReasonEvent = new InvalidConfigurationEvent();
                // unable to establish connection because of invalid configuration.
                // do not retry connect.
            } catch (IOException e) {
                exception = e;
                Logger.e(TAG() + "error occurred during main loop, connection might be interrupted.", e);
                // fall through. allow to reconnect.
                needRetry = true;
            } catch (Exception e) {
                exception = e;
                Logger.e(TAG() + "unexpected error occurred.", e);
                // fall through. allow to reconnect.
                needRetry = true;
            } finally {
                // Null when failure came before the dispatcher was created, for example if onInit
                // threw.
                if (networkStateDispatcher != null)
                    networkStateDispatcher.unregister();
                // Runs on every exit path before the retry decision; this method never loops, so a
                // retry happens only through whoever receives the error event.
                close();
            }

            // perform additional exception check and specify error.
            if (exception != null) {
                // A fatal reason overrides the retry flag from the catch blocks; for example an
                // IOException that tests positive as a handshake failure becomes
                // SSLHandshakeFailureEvent, and no retry follows if that event is fatal.
                vpnReasonEvent = specifyErrorAndStopIfNeed(vpnReasonEvent, exception);
                if (vpnReasonEvent.isFatal()) {
                    // unable to establish connection, no retry.
                    needRetry = false;
                }
            }

            // stop further connection if interrupted from the thread.
            boolean needInterrupt = isInterrupted() || pause(needRetry);

            // needInterrupt is true when the thread was interrupted or the one-second retry pause
            // was cut short; either that or a no-retry decision ends the session here instead of
            // reporting a retry.
            if (needInterrupt || !needRetry) {
                // need to stop further connection or unable to establish first connection.
                // handle error information and stop vpn service.

                if (vpnClientSession.getCookie() != null) {
                    // cookie has been accepted, report the error with disconnection action.
                    VpnDisconnectionErrorEvent vpnErrorEvent = new VpnDisconnectionErrorEvent(vpnClientSession);
                    // generate interrupt error event if interrupted.
                    if (needInterrupt) {
                        // An interrupt replaces whatever reason was found, so a stop by
                        // interruption is never reported as a network or TLS error.
                        vpnReasonEvent = new InterruptEvent();
                    }
                    vpnReasonEvent.setActionEvent(vpnErrorEvent);
                    vpnClientSession.setVpnErrorEvent(vpnReasonEvent);
                    Logger.p(TAG() + "onError().");
                    onVpnConnectionListener.onError(vpnReasonEvent);
                } else {
                    // connection has not been established.
                    if (!needInterrupt) {
                        // Without a cookie an interrupt is silent: only the stop event is sent,
                        // though the reason is still stored on the session.
                        Logger.p(TAG() + "onError().");
                        onVpnConnectionListener.onError(vpnReasonEvent);
                    }
                    vpnClientSession.setVpnErrorEvent(vpnReasonEvent);
                    Logger.p(TAG() + "onStop().");
                    onVpnConnectionListener.onStop(new VpnStopEvent(vpnClientSession));
                }
            } else {
                // error occurred during connection.
                // need to reconnect.

                if (vpnClientSession.getCookie() == null || connectionRejected) {
                    // cookie has not been accepted or connection has been rejected.
                    // try new connection.
                    Logger.d(TAG() + "cookie has not been accepted and connection has not been established, try to connect again after connection failure.");
                    // prepare both: http client and session for new connection.
                    vpnClientSession.setOkHttpClient(null);
                    // Clearing the cookie puts the session back in its pre-acceptance state, so
                    // the next failure is again handled as a connection error rather than a
                    // reconnection.
                    vpnClientSession.setCookie(null);

                    VpnConnectionErrorEvent vpnErrorEvent = new VpnConnectionErrorEvent(vpnClientSession);
                    vpnErrorEvent.setInterface(vpnInterface);
                    // Reports this attempt's number as the counter plus one; the field itself is
                    // not incremented here.
                    vpnErrorEvent.setAttemptCount(attemptCount + 1);
                    // If the tunnel completed during this run the counters were reset then, so the
                    // streak restarts now; otherwise the stored first-attempt time is kept. For
                    // example, a rejection after completion reports the current time.
                    if (vpnEstablishState.isEstablished()) {
                        vpnErrorEvent.setFirstAttemptTime(Calendar.getInstance().getTimeInMillis());
                    } else {
                        vpnErrorEvent.setFirstAttemptTime(firstAttemptTime);
                    }
                    vpnErrorEvent.setDetailedErrorCode(vpnReasonEvent.getDetailedErrorCode());
                    vpnErrorEvent.setDetailedErrorMessageId(vpnReasonEvent.getDetailedErrorMessageId());
                    vpnReasonEvent.setActionEvent(vpnErrorEvent);
                    vpnClientSession.setVpnErrorEvent(vpnReasonEvent);
                    Logger.p(TAG() + "onError().");
                    onVpnConnectionListener.onError(vpnReasonEvent);
                } else {
                    // cookie has been accepted but connection failed.
                    // now need to reconnect.
                    Logger.d(TAG() + "cookie has been accepted but connection failed, try to reconnect after connection failure.");
                    // keep the cookie, reset only the http client.
                    vpnClientSession.setOkHttpClient(null); // prepare for reconnection.

                    VpnReconnectionErrorEvent vpnErrorEvent = new VpnReconnectionErrorEvent(vpnClientSession);
                    vpnErrorEvent.setInterface(vpnInterface);
                    // A failure after an accepted cookie always starts a new streak: attempt count
                    // zero and first-attempt time now.
                    vpnErrorEvent.setAttemptCount(0);
                    vpnErrorEvent.setFirstAttemptTime(Calendar.getInstance().getTimeInMillis());
                    vpnErrorEvent.setDetailedErrorCode(vpnReasonEvent.getDetailedErrorCode());
                    vpnErrorEvent.setDetailedErrorMessageId(vpnReasonEvent.getDetailedErrorMessageId());

                    vpnReasonEvent.setActionEvent(vpnErrorEvent);
                    vpnClientSession.setVpnErrorEvent(vpnReasonEvent);
                    Logger.p(TAG() + "onError().");
                    onVpnConnectionListener.onError(vpnReasonEvent);
                }
            }
        } finally {
            release();
        }
    }

    /**
     * Returns true only when the one-second sleep was interrupted; with needPause false it returns
     * false at once. The caught exception clears the interrupt flag, so the caller learns of the
     * interrupt only from the return value.
     */
    protected static boolean pause(boolean needPause) {
        if (needPause) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return true;
            }
        }
        return false;
    }

    /**
     * A mutable holder, because the completion lambda can capture only effectively final locals
     * yet must record success for the code after the try.
     */
    protected static class VpnEstablishState implements VpnState {

        private boolean established = false;

        public void established() {
            this.established = true;
        }

        public boolean isEstablished() {
            return established;
        }
    }
}
