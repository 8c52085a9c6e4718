/*
 * Restores a VPN session that already holds a cookie, then reports the result to the connection
 * listener and picks what should happen next. run() waits for a network, trades the stored cookie
 * for a new one through a TLS reconnect client, builds the tunnel interface and a VpnConnector,
 * and blocks in the connector loop until the connection ends. Each exception is mapped to a reason
 * event and two flags, needReconnect and tryToFullLogin. After cleanup, those flags choose one of
 * three outcomes: another reconnect attempt, a full login with the session cleared, or a
 * disconnect or stop report. A VpnRestoreState shared with the connector's completion listener
 * tells the retry path whether this run ever reached a completed connection.
 */
package ru.alrotia.NGateR2.vpn.connection;

import java.io.IOException;
import java.security.cert.Certificate;
import java.util.Calendar;

import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tls.ConnectionRejectedException;
import ru.alrotia.NGateR2.tls.SSLContextException;
import ru.alrotia.NGateR2.tls.TlsReconnectClient;
import ru.alrotia.NGateR2.tls.UnauthorizedException;
import ru.alrotia.NGateR2.tls.UnknownConnectionException;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;
import ru.alrotia.NGateR2.vpn.OnVpnConnectionCompletedListener;
import ru.alrotia.NGateR2.vpn.OnVpnUpdateStateListener;
import ru.alrotia.NGateR2.vpn.VpnConnectionParameters;
import ru.alrotia.NGateR2.vpn.VpnConnector;
import ru.alrotia.NGateR2.vpn.event.VpnCookieAcceptEvent;
import ru.alrotia.NGateR2.vpn.event.VpnEstablishEvent;
import ru.alrotia.NGateR2.vpn.event.VpnInitEvent;
import ru.alrotia.NGateR2.vpn.event.VpnReasonEvent;
import ru.alrotia.NGateR2.vpn.event.VpnSettingsLoadEvent;
import ru.alrotia.NGateR2.vpn.event.VpnStopEvent;
import ru.alrotia.NGateR2.vpn.event.error.InitConnectionFailureEvent;
import ru.alrotia.NGateR2.vpn.event.error.InterruptEvent;
import ru.alrotia.NGateR2.vpn.event.error.InvalidConfigurationEvent;
import ru.alrotia.NGateR2.vpn.event.error.NetworkFailureEvent;
import ru.alrotia.NGateR2.vpn.event.error.NoNetworkEvent;
import ru.alrotia.NGateR2.vpn.event.error.RejectedEvent;
import ru.alrotia.NGateR2.vpn.event.error.UnauthorizedEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnConnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnDisconnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.event.error.VpnReconnectionErrorEvent;
import ru.alrotia.NGateR2.vpn.options.CookieOption;
import ru.alrotia.NGateR2.vpn.settings.IPTunnels;
import ru.alrotia.NGateR2.vpn.settings.VpnSettings;
import ru.alrotia.NGateR2.wss.WebSocketClientStrategy;

/**
 * Reconnection variant of VpnConnection that reuses the session's existing cookie instead of
 * starting a fresh login.
 */
public class VpnReconnection extends VpnConnection {
	public VpnReconnection(VpnClientSession vpnClientSession){
		super(vpnClientSession);
	}

	@Override
	public String getType() {
		return "reconnect";
	}

	/**
	 * Calls acquire() first and pairs it with release() in the outer finally, so release() runs
	 * even when listener callbacks or the outcome code throw.
	 */
	@Override
	public void run() {
		acquire();
		try {
			// This reason event stays in use when success, an interrupt, an IOException or a
			// generic Exception leaves no more specific event.
			VpnReasonEvent vpnErrorEvent = VpnReasonEvent.DEFAULT;
			// Flips to restored only when the connector reports completion; the retry branch reads
			// it to choose the first-attempt time.
			VpnRestoreState vpnRestoreState = new VpnRestoreState();
			VpnServiceBase vpnServiceBase = vpnClientSession.getService();
			ServerInformation selectedServer = vpnClientSession.getServer();
			Exception error = null;
			boolean needReconnect = false;
			boolean tryToFullLogin = false;

			try {
				onVpnConnectionListener.onInit(new VpnInitEvent(vpnClientSession));

				// On network loss the dispatcher runs this callback: it reports a NoNetworkEvent,
				// stores it on the session, and signals init again so the listener shows a waiting
				// state.
				this.networkStateDispatcher = new NetworkStateDispatcher(vpnServiceBase.getBaseContext(), () -> {
					NoNetworkEvent noNetworkEvent = new NoNetworkEvent();

					Logger.p(TAG() + "onError() (network)...");
					onVpnConnectionListener.onError(noNetworkEvent);

					Logger.p(TAG() + "onInit() (network)...");
					vpnClientSession.setVpnErrorEvent(noNetworkEvent);
					onVpnConnectionListener.onInit(new VpnInitEvent(vpnClientSession));
				}, connectionLatch);

				Logger.d(TAG() + "waiting until network is available...");
				this.networkStateDispatcher.register();
				// Blocks until connectionLatch, which is also handed to the dispatcher, is
				// released; an interrupt here lands in the InterruptedException handler.
				connectionLatch.await();

				Logger.d(TAG() + "RESTORING PREVIOUS VPN connection, ATTEMPT # " + attemptCount);

				Logger.p(TAG() + "reading existing cookie...");
				String cookie = vpnClientSession.getCookie();
				Logger.d(TAG() + "CURRENT SESSION ID = " + CookieOption.session_ID(cookie));

				Logger.d(TAG() + "selected server is " + selectedServer.getServerAlias());

				Logger.p(TAG() + "acquiring a new cookie...");
				TlsReconnectClient client = new TlsReconnectClient(vpnClientSession);
				// get() performs the reconnect handshake; fixateSuccessfulConnection() runs only
				// if it returned without throwing.
				VpnConnectionParameters connectionParameters = client.get();
				vpnClientSession.fixateSuccessfulConnection();

				cookie = connectionParameters.getCookie();
				Logger.d(TAG() + "NEW SESSION ID is " + CookieOption.session_ID(cookie));
				// The new cookie is saved on the session before onCookieAccept fires, so listeners
				// read the updated session.
				vpnClientSession.setCookie(cookie);

				Logger.d(TAG() + "reading server certificate...");
				Certificate[] serverCertificateChain = client.getServerCertificateChain();
				VpnCookieAcceptEvent vpnCookieAcceptEvent = new VpnCookieAcceptEvent(vpnClientSession);
				vpnCookieAcceptEvent.setServerCertificateChain(serverCertificateChain);
				onVpnConnectionListener.onCookieAccept(vpnCookieAcceptEvent);

				VpnSettingsLoadEvent settingsLoadEvent = new VpnSettingsLoadEvent(vpnClientSession);
				onVpnConnectionListener.onSettingsLoad(settingsLoadEvent);

				VpnSettings vpnSettings = vpnClientSession.getVpnSettings();

				IPTunnels tunnels = loadIpTunnel(vpnSettings);
				String remoteUrl = tunnels.getRemoteUri();

				Logger.d(TAG() + "establishing web socket client to " + remoteUrl);
				WebSocketClientStrategy webSocketClientStrategy = connectionParameters.getWebSocketClientStrategy();

				VpnConnector vpnConnector;
				// Holds the service's monitor while the socket client is created and the interface
				// is established, so code that locks the same service object cannot interleave
				// with these steps.
				synchronized (vpnClientSession.getService()) {
					Logger.d(TAG() + "initiating web socket client manager...");
					webSocketDataClient = webSocketClientStrategy.create(remoteUrl);

					Logger.d(TAG() + "establishing vpn (re)connection...");
					vpnInterface =
						configure(
							tunnels,
							vpnSettings.getGateAddresses())
								.establish();

					Logger.d(TAG() + "creating vpn (re)connector...");
					vpnConnector = new VpnConnector(vpnClientSession, webSocketDataClient, vpnInterface);
				}

				VpnEstablishEvent vpnEstablishEvent = new VpnEstablishEvent(vpnClientSession);
				vpnEstablishEvent.setInterface(vpnInterface);
				vpnEstablishEvent.setServerCertificateChain(serverCertificateChain);
				onVpnConnectionListener.onEstablish(vpnEstablishEvent);

				// Both listeners are attached before call() starts the loop, so no state update or
				// completion can be missed.
				vpnConnector.addOnVpnListener(
					(OnVpnUpdateStateListener) vpnUpdateStateEvent ->
						onVpnConnectionListener.onUpdateState(vpnUpdateStateEvent));
				vpnConnector.addOnVpnListener(
					(OnVpnConnectionCompletedListener) vpnConnectionCompletedEvent -> {
						vpnRestoreState.restored();
						vpnConnectionCompletedEvent.setOpenPage(tunnels.getPage());
						// Resets the retry series after a success, so a later failure numbers its
						// attempt 0 + 1 = 1.
						firstAttemptTime = 0;
						attemptCount = 0;
						Logger.d(TAG() + "(re)connection has been established. attempt count is " + attemptCount + ", first attempt time is " + firstAttemptTime);
						vpnConnectionCompletedEvent.setReconnected();
						onVpnConnectionListener.onCompleted(vpnConnectionCompletedEvent);
					});

				Logger.d(TAG() + "initiating vpn connection loop...");
				// Blocks for the life of the connection; a normal return leaves error null.
				vpnConnector.call();

				Logger.d(TAG() + "vpn connection has been finished.");

			} catch (InterruptedException ex) {
				error = ex;
				Logger.e(TAG() + "interrupt during vpn (re)connection.", error);
				// Sets the thread's interrupt status again, since catching InterruptedException
				// cleared it.
				Thread.currentThread().interrupt();
			} catch (SSLContextException ex) {
				error = ex;
				Logger.e(TAG() + vpnServiceBase.getString(R.string.InitConnectionFailure));
				Logger.e(TAG() + "invalid ssl context.", error);
				// SSL context failures are not retried; needReconnect stays false.
				vpnErrorEvent = new InitConnectionFailureEvent();
			} catch (UnauthorizedException ex) {
				error = ex;
				Logger.e(TAG() + vpnServiceBase.getString(R.string.Unauthorized));
				Logger.e(TAG() + "invalid authentication parameters.", error);
				vpnErrorEvent = new UnauthorizedEvent();
				// Rejected or unauthorized reconnects are retried through a full login, because
				// the old cookie is not accepted.
				needReconnect = true;
				tryToFullLogin = true;
			} catch (ConnectionRejectedException ex) {
				error = ex;
				Logger.e(TAG() + "error occurred during (re)connection, (re)connection rejected.", error);
				vpnErrorEvent = new RejectedEvent();
				needReconnect = true;
				tryToFullLogin = true;
			} catch (UnknownConnectionException ex) {
				error = ex;
				Logger.e(TAG() + vpnServiceBase.getString(R.string.NetworkFailure));
				Logger.e(TAG() + "unknown error occurred during (re)connection.", error);
				vpnErrorEvent = new NetworkFailureEvent();
				// Network failures retry with the cookie kept and no full login.
				needReconnect = true;
			} catch (InvalidTunnelConfigurationException ex) {
				error = ex;
				Logger.e(TAG() + "invalid tunnel configuration.", error);
				vpnErrorEvent = new InvalidConfigurationEvent();
			} catch (IOException ex) {
				error = ex;
				Logger.e(TAG() + "error occurred during main loop, (re)connection might be interrupted.", error);
				needReconnect = true;
			} catch (Exception ex) {
				error = ex;
				Logger.e(TAG() + "unexpected error occurred.", error);
				needReconnect = true;
			} finally {
				// The dispatcher may still be null if onInit threw before it was created.
				if (this.networkStateDispatcher != null)
					this.networkStateDispatcher.unregister();

				// close() runs on every path, so the interface and socket are released before any
				// retry or stop is reported.
				close();
			}

			if (error != null) {
				// The reason event may be refined here; a fatal result cancels any retry the catch
				// block asked for.
				vpnErrorEvent = specifyErrorAndStopIfNeed(vpnErrorEvent, error);
				if (vpnErrorEvent.isFatal())
					needReconnect = false;
			}

			// pause() is only evaluated when the thread has not been interrupted yet
			boolean interrupted = isInterrupted() || VpnConnection.pause(needReconnect);

			// A retry happens only when one was requested and the pause was not interrupted; every
			// other case ends the session here.
			if (!interrupted && needReconnect) {
				if (tryToFullLogin) {
					Logger.d(TAG() + "full connection forced, try to repeat full login.");

					// Dropping both the HTTP client and the cookie means the next attempt must log
					// in again, so its series starts at attempt 0 with the current time.
					vpnClientSession.setOkHttpClient(null);
					vpnClientSession.setCookie(null);

					VpnConnectionErrorEvent vpnConnectionErrorEvent = new VpnConnectionErrorEvent(vpnClientSession);
					vpnConnectionErrorEvent.setInterface(vpnInterface);
					vpnConnectionErrorEvent.setAttemptCount(0);
					vpnConnectionErrorEvent.setFirstAttemptTime(Calendar.getInstance().getTimeInMillis());
					vpnConnectionErrorEvent.setDetailedErrorCode(vpnErrorEvent.getDetailedErrorCode());
					vpnConnectionErrorEvent.setDetailedErrorMessageId(vpnErrorEvent.getDetailedErrorMessageId());

					vpnErrorEvent.setActionEvent(vpnConnectionErrorEvent);
					vpnClientSession.setVpnErrorEvent(vpnErrorEvent);

					Logger.p(TAG() + "onError().");
					onVpnConnectionListener.onError(vpnErrorEvent);
				} else {
					// Only the HTTP client is dropped; the cookie stays so the next run can
					// reconnect with it again.
					vpnClientSession.setOkHttpClient(null);

					VpnReconnectionErrorEvent vpnReconnectionErrorEvent = new VpnReconnectionErrorEvent(vpnClientSession);
					vpnReconnectionErrorEvent.setInterface(vpnInterface);
					// The next attempt number is the current count plus one; for example, a count
					// of 2 gives attempt # 3.
					vpnReconnectionErrorEvent.setAttemptCount(attemptCount + 1);
					Logger.d(TAG() + "(re)connection failed, try to reconnect, ATTEMPT # " + vpnReconnectionErrorEvent.getAttemptCount());
					// If this run had restored the connection, the old series has ended and timing
					// restarts now; otherwise the series' original first-attempt time is carried
					// forward.
					if (vpnRestoreState.isRestored())
						vpnReconnectionErrorEvent.setFirstAttemptTime(Calendar.getInstance().getTimeInMillis());
					else
						vpnReconnectionErrorEvent.setFirstAttemptTime(firstAttemptTime);
					vpnReconnectionErrorEvent.setDetailedErrorCode(vpnErrorEvent.getDetailedErrorCode());
					vpnReconnectionErrorEvent.setDetailedErrorMessageId(vpnErrorEvent.getDetailedErrorMessageId());

					vpnErrorEvent.setActionEvent(vpnReconnectionErrorEvent);
					vpnClientSession.setVpnErrorEvent(vpnErrorEvent);

					Logger.p(TAG() + "onError().");
					onVpnConnectionListener.onError(vpnErrorEvent);
				}
			} else {
				// With a cookie still present the outcome is a disconnection, and an interrupt
				// replaces the reason with an InterruptEvent.
				if (vpnClientSession.getCookie() != null) {
					VpnDisconnectionErrorEvent vpnDisconnectionErrorEvent = new VpnDisconnectionErrorEvent(vpnClientSession);
					if (interrupted)
						vpnErrorEvent = new InterruptEvent();

					vpnErrorEvent.setActionEvent(vpnDisconnectionErrorEvent);
					vpnClientSession.setVpnErrorEvent(vpnErrorEvent);

					Logger.p(TAG() + "onError().");
					onVpnConnectionListener.onError(vpnErrorEvent);
				} else {
					// Without a cookie, onError is skipped after an interrupt, but the reason is
					// still stored and onStop is always sent.
					if (!interrupted) {
						Logger.p(TAG() + "onError().");
						onVpnConnectionListener.onError(vpnErrorEvent);
					}

					vpnClientSession.setVpnErrorEvent(vpnErrorEvent);
					Logger.p(TAG() + "onStop().");
					onVpnConnectionListener.onStop(new VpnStopEvent(vpnClientSession));
				}
			}
		} finally {
			release();
		}
	}

	/**
	 * Mutable flag shared between run() and the connector's completion listener; it starts false
	 * and is only ever set to true.
	 */
	protected static class VpnRestoreState implements BaseVpn.VpnState {
		private boolean restored = false;

		public void restored(){
			this.restored = true;
		}

		public boolean isRestored(){
			return this.restored;
		}
	}
}
