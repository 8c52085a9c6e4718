package ru.alrotia.NGateR2.testing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.security.KeyPair;
import java.util.Arrays;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowVpnService;

import ru.alrotia.ACSP.tools.store.util.UtilCertStore;
import ru.alrotia.ACSP.tools.store.util.UtilPFX;
import ru.alrotia.NGateR2.NGateVpnService;
import ru.alrotia.NGateR2.R;
import ru.alrotia.NGateR2.VpnServiceBase;
import ru.alrotia.NGateR2.domain.repository.ServersRepository;
import ru.alrotia.NGateR2.server.AuthenticationType;
import ru.alrotia.NGateR2.server.LoginAuthentication;
import ru.alrotia.NGateR2.server.ServerBase;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.ui.MainActivity;
import ru.alrotia.NGateR2.vpn.connection.VpnConnection;
import standin.gateway.GatewayServer;

/**
 * The platform around the VPN service: the service runs in-process and gets the intents the screens start it with;
 * CONNECT goes to the connect path behind startVpn's checks (the licence check stays in force) unless
 * {@link #throughLicenceCheck}. The gateway stand-in listens on a free port; its root is installed as trusted.
 */
public final class VpnHarness {
    public static final char[] PIN = "12345678".toCharArray();
    public final GatewayServer gateway;
    /** The gateway's configuration; it reads it on every request. */
    public final Properties config = new Properties();
    public final NGateVpnService service;
    public boolean throughLicenceCheck;
    private final Application app = RuntimeEnvironment.getApplication();

    public VpnHarness(String... config) throws Exception {
        this.config.setProperty("port", "0");
        for (String entry : config) {
            this.config.setProperty(entry.substring(0, entry.indexOf('=')), entry.substring(entry.indexOf('=') + 1));
        }
        gateway = GatewayServer.start(this.config);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ShadowVpnService.setPrepareResult(null);
        service = Robolectric.buildService(NGateVpnService.class).create().get();
        UtilCertStore.saveRootCert(app, gateway.getRootCertificate().getEncoded());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NGateVpnService.class),
                service.onBind(new Intent().putExtra(VpnServiceBase.VPN_SERVICE_MESSENGER, true)));
    }

    /** Stores the server (the gateway when no address is given) as the active one. */
    public void addServer(AuthenticationType authentication) throws InterruptedException {
        addServer("ng-test.example:" + gateway.getPort(), authentication);
    }

    public void addServer(String address, AuthenticationType authentication) throws InterruptedException {
        ServerInformation server = ServerBase.checkServerAddress(address).getData();
        server.setAuthenticationType(authentication);
        Thread put = new Thread(() -> servers().putServer(server));
        put.start();
        put.join();
    }

    /** Stores the server, starts the app and taps connect on its start screen. */
    public MainActivity connect(AuthenticationType authentication) throws InterruptedException {
        addServer(authentication);
        MainActivity activity = AppStart.start();
        activity.findViewById(R.id.btMainVpn).performClick();
        return activity;
    }

    public static LoginAuthentication login(String login, String password) {
        LoginAuthentication authentication = new LoginAuthentication();
        authentication.setLogin(login);
        authentication.setPassword(password);
        return authentication;
    }

    /** A key container (PIN {@link #PIN}) imported from a PFX: a key with a certificate the gateway issued to "test". */
    public void addContainer(String alias) throws Exception {
        KeyPair keys = Keys.ec();
        UtilPFX container = new UtilPFX(Keys.pfx(alias, keys.getPrivate(), PIN, gateway.issue(keys.getPublic(), "test"),
                gateway.getRootCertificate()));
        container.getKeyAliasFromPfx(PIN);
        container.getKeyCertMap().keySet().iterator().next().save(app, PIN);
    }

    public static String text(Activity activity, int id) {
        return String.valueOf(((TextView) activity.findViewById(id)).getText());
    }

    /** Waits until the connection screen's status reads the string. */
    public void awaitStatus(Activity activity, int status) {
        await(() -> text(activity, R.id.tvMainVpnStatus).equals(activity.getString(status)), activity.getString(status));
    }

    /** An ICMP echo request written into the newest tunnel comes back answered. */
    public static void assertEcho() throws IOException {
        byte[] request = Arrays.copyOf(new byte[]{0x45, 0, 0, 60, 0, 0, 0, 0, 64, 1, 0, 0, 10, 8, 0, 2, 10, 8, 0, 1, 8, 0, 0, 0, 1, 2, 3, 4}, 60);
        setChecksum(request, 20, 60, 22);
        setChecksum(request, 0, 20, 10);
        byte[] reply = Tun.exchange(request);
        assertEquals("[10, 8, 0, 1, 10, 8, 0, 2, 0]", Arrays.toString(Arrays.copyOfRange(reply, 12, 21)));
        assertArrayEquals(Arrays.copyOfRange(request, 24, 60), Arrays.copyOfRange(reply, 24, 60));
        assertEquals(0xffff, sum(reply, 0, 20) & sum(reply, 20, 60));
    }

    public ServersRepository servers() {
        return servers(service);
    }

    /** The server store of the service. */
    public static ServersRepository servers(VpnServiceBase service) {
        return field(VpnServiceBase.class, "serversRepository", service);
    }

    /** Hands the service the intents started for it. */
    public void deliver() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (VpnServiceBase.VPN_ACTION_CONNECT.equals(intent.getAction()) && !throughLicenceCheck) {
                // what startVpn does once its checks pass
                ServerInformation server = servers().getServerByIdOrActiveServer(intent.getLongExtra("serverId", -1))
                        .blockingGet().copy();
                server.cacheAuthenticationType();
                Method connect = NGateVpnService.class.getDeclaredMethod("connect", ServerInformation.class);
                connect.setAccessible(true);
                connect.invoke(service, server);
            } else {
                service.onStartCommand(intent, 0, 1);
            }
        }
    }

    /** The connection screen's pulse repeats without end: frames come only as AppStart.await moves the clock. */
    public void await(BooleanSupplier condition, String what) {
        ShadowChoreographer.setPaused(true);
        AppStart.await(() -> {
            try {
                deliver();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
            return condition.getAsBoolean();
        }, what);
    }

    /** Opens the prompt activity the service started and returns its dialog. */
    public AlertDialog prompt(Class<? extends AppCompatActivity> activity) {
        AtomicReference<Intent> started = new AtomicReference<>();
        await(() -> {
            started.set(shadowOf(app).getNextStartedActivity());
            return started.get() != null && String.valueOf(started.get().getComponent()).contains(activity.getName());
        }, activity.getSimpleName());
        FragmentManager dialogs = Robolectric.buildActivity(activity, started.get()).setup().get().getSupportFragmentManager();
        await(() -> dialogs.findFragmentByTag("DialogActivity") != null, "the prompt");
        return (AlertDialog) ((DialogFragment) dialogs.findFragmentByTag("DialogActivity")).requireDialog();
    }

    /** Stops the VPN and waits for its threads, then the gateway. */
    public void stop() throws Exception {
        service.onDestroy();
        AtomicReference<VpnConnection> thread = field(VpnServiceBase.class, "vpnThread", service);
        for (VpnConnection connection; (connection = thread.get()) != null && connection.isAlive(); ) {
            connection.join(30_000);
        }
        gateway.stop();
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Class<?> type, String name, Object object) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The one's complement sum of bytes from..to; 0xffff when their checksum is right. */
    private static int sum(byte[] bytes, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i += 2) {
            sum += (bytes[i] & 0xff) << 8 | (i + 1 < to ? bytes[i + 1] & 0xff : 0);
        }
        while (sum >> 16 != 0) {
            sum = (sum & 0xffff) + (sum >>> 16);
        }
        return sum;
    }

    private static void setChecksum(byte[] bytes, int from, int to, int at) {
        int checksum = ~sum(bytes, from, to);
        bytes[at] = (byte) (checksum >> 8);
        bytes[at + 1] = (byte) checksum;
    }

    //################ TUN ############################

    /**
     * Robolectric makes no TUN: establish() hands the service the file descriptor of one end of a loopback socket pair;
     * tests write and read IP packets at the other end, which closes when the service closes its end (descriptor or
     * stream). Numeric addresses are parsed here: InetAddress.parseNumericAddress is Android's own.
     */
    @Implements(VpnService.Builder.class)
    public static class Tun {
        public static final AtomicInteger ESTABLISHED = new AtomicInteger();
        private static volatile SocketChannel device;
        @RealObject
        private VpnService.Builder builder;

        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) {
            return builder.addAddress(numeric(address), prefixLength);
        }

        @Implementation
        protected VpnService.Builder addRoute(String address, int prefixLength) {
            return builder.addRoute(numeric(address), prefixLength);
        }

        @Implementation
        protected VpnService.Builder addDnsServer(String address) {
            return builder.addDnsServer(numeric(address));
        }

        private static InetAddress numeric(String address) {
            IPAddress ip = new IPAddressString(address).getAddress();
            if (ip == null) {
                throw new IllegalArgumentException("Not a numeric address: " + address);
            }
            return ip.toInetAddress();
        }

        @Implementation
        protected ParcelFileDescriptor establish() throws IOException {
            try (ServerSocketChannel listener = ServerSocketChannel.open()) {
                listener.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
                SocketChannel other = SocketChannel.open(listener.getLocalAddress());
                SocketChannel own = listener.accept();
                FileDescriptor fd = field(own.getClass(), "fd", own);
                Thread watch = new Thread(() -> {
                    while (fd.valid() && other.isOpen()) {
                        LockSupport.parkNanos(10_000_000);
                    }
                    close(other);
                });
                watch.setDaemon(true);
                watch.start();
                device = other;
                ESTABLISHED.incrementAndGet();
                return new ParcelFileDescriptor(fd) {
                    private final SocketChannel channel = own;

                    @Override
                    protected void finalize() {
                        // the descriptor is the socket's: no close guard to report
                    }

                    @Override
                    public FileDescriptor getFileDescriptor() {
                        return fd;
                    }

                    @Override
                    public void close() {
                        Tun.close(other);
                    }
                };
            }
        }

        private static void close(SocketChannel channel) {
            try {
                channel.close();
            } catch (IOException ignored) {
            }
        }

        /** Writes the packet into the newest tunnel and reads as many bytes back. */
        static byte[] exchange(byte[] packet) throws IOException {
            assertNotNull("no tunnel", device);
            device.write(ByteBuffer.wrap(packet));
            device.socket().setSoTimeout(10_000);
            return device.socket().getInputStream().readNBytes(packet.length);
        }
    }
}
