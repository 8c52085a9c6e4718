/*
 * Backs the VPN connection screen by exposing the repository's server list, the server being
 * shown, traffic figures and a one-shot certificate description. showServerCertificateInformation
 * parses the server certificate off the caller's thread, builds text through getCertificateInfo
 * and posts it to certInfo, which certInfoObtained resets to null once it has been handled.
 * bindMessenger binds NGateVpnService; once connected, traffic bundles from the service update
 * trafficInformation, and a TimerTask handed to TrafficMessenger reports mainVpnState back.
 * unbindMessenger undoes the binding only when TrafficMessenger reports a successful unregister.
 * onCleared cancels any unfinished certificate task.
 */
package ru.alrotia.NGateR2.ui.vpnConnection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Messenger;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import dagger.hilt.android.lifecycle.HiltViewModel;
import ru.CryptoPro.reprov.x509.X509CertImpl;
import ru.alrotia.ACSP.tools.common.ACSPConstants;
import ru.alrotia.ACSP.tools.common.HexString;
import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.TrafficHistory;
import ru.alrotia.NGateR2.TrafficMessenger;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.tools.CertificateExtensionDecoder;

@HiltViewModel
public class VpnConnectionViewModel extends ViewModel {
    private final LiveData<List<ServerInformation>> serverList;
    /**
     * Set by the screen through setCurrentlyDisplayedServer; as a plain field it notifies no
     * observers.
     */
    private ServerInformation currentlyDisplayedServer;
    private final MutableLiveData<TrafficHistory.TrafficBundle> trafficInformation;
    private final MutableLiveData<String> certInfo = new MutableLiveData<>();
    /**
     * Kept so onCleared can cancel the latest certificate task; each new call replaces the earlier
     * future.
     */
    private CompletableFuture<Void> certInfoFuture = null;

    @Inject public VpnConnectionViewModel(ServersRepository serversRepository) {
        super();
        this.serverList = serversRepository.getServers();
        this.trafficInformation = new MutableLiveData<>();
    }

    public void setCurrentlyDisplayedServer(ServerInformation currentlyDisplayedServer) {
        this.currentlyDisplayedServer = currentlyDisplayedServer;
    }

    public LiveData<String> getCertInfo() {
        return certInfo;
    }

    public void certInfoObtained() {
        // Resetting to null stops LiveData from delivering the same text again to an observer that
        // re-subscribes.
        certInfo.setValue(null);
    }

    public LiveData<TrafficHistory.TrafficBundle> getTrafficInformation() {
        return trafficInformation;
    }

    public LiveData<List<ServerInformation>> getServerList() {
        return serverList;
    }

    public ServerInformation getCurrentlyDisplayedServer() {
        return currentlyDisplayedServer;
    }

    public void showServerCertificateInformation(byte[] serverCertificate, String[] certInfoPatterns) {
        // runAsync without an executor runs on the default async pool, so the work leaves the
        // caller's thread and its result has to be delivered with postValue.
        certInfoFuture = CompletableFuture.runAsync(() -> {
            try {
                CertificateFactory cf = CertificateFactory.getInstance("X.509");
                X509Certificate cert = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(serverCertificate));
                // Re-encodes the certificate into the X509CertImpl form that getCertificateInfo
                // reads. addComment is passed as null, and "\n\n" puts a blank line between
                // blocks.
                String certInfo = getCertificateInfo(null, certInfoPatterns, new X509CertImpl(cert.getEncoded()), "\n\n");
                this.certInfo.postValue(certInfo);
            } catch (Exception e) {
                // Any parse or format failure is only logged, and certInfo keeps its previous
                // value.
                Logger.e("Invalid server certificate content", e);
            }
        });
    }

    /**
     * certInfoPatterns needs at least 9 entries. Entries 1 to 7 each format one value, entry 8 is
     * a heading written as is, and entry 0 formats addComment. A null entry skips its field. The
     * output order is serial, subject, issuer, validity dates, key algorithm, UPNs, CRL points,
     * then the comment. Every block ends with separator.
     */
    private String getCertificateInfo(String addComment, String[] certInfoPatterns, X509CertImpl cert, String separator) {
        StringBuilder res = new StringBuilder();
        if (certInfoPatterns[1] != null) {
            // BigInteger.toByteArray gives the signed two's-complement form, so a serial of 0x80
            // becomes the two bytes 00 80 before hex conversion.
            res.append(String.format(certInfoPatterns[1], HexString.toHex(cert.getSerialNumber().toByteArray(), true)))
                    .append(separator);
        }
        if (certInfoPatterns[2] != null) {
            res.append(String.format(certInfoPatterns[2], cert.getSubjectDN().toString())).append(separator);
        }
        if (certInfoPatterns[3] != null) {
            res.append(String.format(certInfoPatterns[3], cert.getIssuerDN().toString())).append(separator);
        }
        if (certInfoPatterns[4] != null) {
            res.append(String.format(certInfoPatterns[4], ACSPConstants.DATE_FORMAT.format(cert.getNotBefore()))).append(separator);
        }
        if (certInfoPatterns[5] != null) {
            res.append(String.format(certInfoPatterns[5], ACSPConstants.DATE_FORMAT.format(cert.getNotAfter()))).append(separator);
        }
        if (certInfoPatterns[6] != null) {
            // A missing public key yields an empty algorithm string, and the block is still
            // written.
            String algorithm = cert.getPublicKey() != null ? cert.getPublicKey().getAlgorithm() : "";
            res.append(String.format(certInfoPatterns[6], algorithm)).append(separator);
        }
        if (certInfoPatterns[7] != null) {
            List<String> upnList = CertificateExtensionDecoder.getUpn(cert);
            // With no UPN entries, the whole block, separator included, is left out.
            if (!upnList.isEmpty()) {
                StringBuffer upnListBuff = new StringBuffer();
                for (String upn : upnList)
                    upnListBuff.append(upn).append(", ");

                // Each UPN was followed by ", ", so cutting at the last occurrence trims the
                // trailing one: ["a", "b"] gives "a, b, " and then "a, b".
                String upn = upnListBuff.toString();
                int lastCommaIndex = upn.lastIndexOf(", ");
                if (lastCommaIndex >= 0) {
                    upn = upn.substring(0, lastCommaIndex);
                }
                res.append(String.format(certInfoPatterns[7], upn)).append(separator);
            }
        }
        if (certInfoPatterns[8] != null) {
            List<String> crlUrl = CertificateExtensionDecoder.getCrlDP(cert);
            if (!crlUrl.isEmpty()) {
                // The heading is appended without formatting and followed by one newline before
                // the numbered list.
                res.append(certInfoPatterns[8]).append("\n");

                // URLs are numbered from 1, with no newline after the last one. For example, "1.
                // x\n2. y" is then followed by separator.
                int lastCrlUrl = crlUrl.size() - 1;
                for (int counter = 0; counter < crlUrl.size(); counter++) {
                    res.append(counter + 1)
                            .append(". ")
                            .append(crlUrl.get(counter));

                    if (counter < lastCrlUrl) {
                        res.append("\n");
                    }
                }
                res.append(separator);
            }
        }
        // The comment block always comes last, after whichever other blocks were written.
        if (certInfoPatterns[0] != null) {
            res.append(String.format(certInfoPatterns[0], addComment)).append(separator);
        }
        return res.toString();
    }

    //---------------------------------------//
    //  Общение с {@link NGateVpnService}    //
    //---------------------------------------//

    public final AtomicInteger mainVpnState = new AtomicInteger(Constants.VPN_UNDEFINED);
    /**
     * Holds the client and service messengers between register and unregister; unbindMessenger
     * decides on unbinding from its unregister result.
     */
    private final TrafficMessenger trafficMessenger = new TrafficMessenger();
    private final ServiceConnection messengerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Handler(Callback) takes the current thread's looper, which is the main one in
            // onServiceConnected, so setValue can be called directly.
            Messenger clientMessenger = new Messenger(new Handler(msg -> {
                switch (msg.what) {
                    // Only what 121 is handled, with obj cast to TrafficBundle; returning false
                    // for other messages passes them on to the Handler's own handleMessage.
                    case 121:
                        TrafficHistory.TrafficBundle trafficBundle = (TrafficHistory.TrafficBundle) msg.obj;
                        trafficInformation.setValue(trafficBundle);
                        return true;
                }
                return false;
            }));

            Messenger serviceMessenger = new Messenger(service);
            // Hands both messengers to TrafficMessenger together with a task that, each time it
            // runs, calls sendMessageIfBound with the current mainVpnState.
            trafficMessenger.register(clientMessenger, serviceMessenger, new TimerTask() {
                @Override
                public void run() {
                    trafficMessenger.sendMessageIfBound(mainVpnState.get());
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    public void bindMessenger(Context context, String logPrefix) {
        Logger.d(logPrefix + "binding service messenger...");

        Intent intent = new Intent(context, NGateVpnService.class);
        // The flag travels in the binding intent, where NGateVpnService can read it when binding.
        intent.putExtra("use_vpn_messenger", true);

        // BIND_AUTO_CREATE creates the service if it is not running; the returned flag is only
        // logged.
        boolean bound = context.bindService(intent, messengerConnection, Context.BIND_AUTO_CREATE);
        Logger.d(logPrefix + "service messenger binding is " + bound);
    }

    public void unbindMessenger(Context context, String logPrefix) {
        // Unregistering comes first, and no unbind is attempted when it returns false.
        boolean unregistered = trafficMessenger.unregister();

        if (unregistered) {
            try {
                Logger.d(logPrefix + "unbinding service messenger...");
                // unbindService throws IllegalArgumentException for a connection that is not
                // bound; any such exception is swallowed.
                context.unbindService(messengerConnection);
                Logger.d(logPrefix + "service messenger unbound.");
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        if (certInfoFuture != null) {
            // Completes the last certificate future as cancelled if it has not finished yet.
            certInfoFuture.cancel(true);
        }
    }
}
