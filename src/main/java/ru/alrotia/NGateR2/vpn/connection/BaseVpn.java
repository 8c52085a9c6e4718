package ru.alrotia.NGateR2.vpn.connection;

import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import inet.ipaddr.IPAddress;
import inet.ipaddr.IPAddressString;

import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import ru.alrotia.NGate.tools.Constants;
import ru.alrotia.NGate.tools.log.Logger;
import ru.alrotia.NGateR2.server.ServerInformation;
import ru.alrotia.NGateR2.vpn.InvalidTunnelConfigurationException;
import ru.alrotia.NGateR2.vpn.OnVpnListener;
import ru.alrotia.NGateR2.vpn.settings.IPTunnels;
import ru.alrotia.NGateR2.vpn.settings.SubNet;
import ru.alrotia.NGateR2.wss.WebSocketDataClient;

/**
 * Базовый VPN класс, предоставляющий интерфейс работы с VPN.
 */
@SuppressWarnings({"WeakerAccess"})
public abstract class BaseVpn extends Thread implements Constants {
    /* Имя сессии. */
    private static final String SESSION_NAME = "NGateVPN";

    /* Признак, указывающий на то, что поток был запущен для подключения. */
    protected static final String THREAD_CONNECT = "connect";

    /* Признак, указывающий на то, что поток был запущен для переподключения. */
    protected static final String THREAD_RECONNECT = "reconnect";

    /* Признак, указывающий на то, что поток был запущен для отключения. */
    protected static final String THREAD_DISCONNECT = "disconnect";

    /**
     * Локальный интерфейс <tt>VPN</tt>.
     */
    protected ParcelFileDescriptor vpnInterface = null;

    /** Хендлер <tt>web-socket</tt>-соединения. */
    protected WebSocketDataClient webSocketDataClient = null;

    /**
     * Количество попыток соединения.
     */
    protected int attemptCount = 0;

    /**
     * Время первой попытки установки соединения.
     */
    protected long firstAttemptTime = System.currentTimeMillis();

    protected final VpnClientSession vpnClientSession;

    protected BaseVpn(final VpnClientSession vpnClientSession) {
        this.vpnClientSession = vpnClientSession;
    }

    /**
     * Получить идентификатор сессии подключения.
     *
     * @return идентификатор сессии подключения.
     */
    public long getUserSessionId() {
        return vpnClientSession.getUserSessionId();
    }

    /**
     * Получить сервер, к которому осуществляется подключение.
     *
     * @return сервер, к которому осуществляется подключение.
     */
    public ServerInformation getServer() {
        return vpnClientSession.getServer();
    }

    /**
     * Установить время первой попытки подключения.
     */
    public void setFirstAttemptTime(final long firstAttemptTime) {
        this.firstAttemptTime = firstAttemptTime;
    }

    /**
     * Установить текущее количество попыток подключения.
     */
    public void setAttemptCount(final int attemptCount) {
        this.attemptCount = attemptCount;
    }

    /**
     * Прервать VPN.
     */
    @Override
    public void interrupt() {
        // close runs under the session lock, and the interrupt in finally is applied even if close
        // throws.
        synchronized (vpnClientSession) {
            try {
                close();
            } finally {
                super.interrupt();
            }
        }
    }

    /**
     * Установить слушателя.
     *
     * @param vpnListener слушатель.
     */
    public abstract void setOnVpnListener(OnVpnListener vpnListener);

    /**
     * Получить тип <tt>VPN</tt>.
     *
     * @return тип <tt>VPN</tt>.
     */
    public abstract String getType();

    /**
     * Закрыть <tt>VPN</tt>.
     */
    public abstract void close();

    /**
     * Выполнить настройку <tt>VPN</tt>-интерфейса.
     *
     * @param ipTunnels          настройки <tt>IP</tt>-туннеля.
     * @param ipServerAddressses список <tt>IP</tt>-адресов сервера, которые не должны попадать в туннель.
     * @return билдер интерфейса для настройки.
     * @throws InvalidTunnelConfigurationException в случае некорректных данных при настройка параметров туннеля.
     */
    protected VpnService.Builder configure(final IPTunnels ipTunnels, final List<String> ipServerAddressses) throws InvalidTunnelConfigurationException {
        // Steps run in this order: routes, client address, DNS servers, MTU, search domains, then
        // domainName. Any value the builder rejects is wrapped in
        // InvalidTunnelConfigurationException naming that value. The collected log text is written
        // only when every step succeeds.
        StringBuilder logMessage = new StringBuilder();
        logMessage.append(TAG()).append("configuring vpn interface...\n");

        final String clientAddress = ipTunnels.getClientAddress();
        final String netMask = ipTunnels.getNetMask();
        final String domainName = ipTunnels.getDomainName();
        final List<String> dnsServer = ipTunnels.getDNSs();
        final List<String> searchDomains = ipTunnels.getSearchDomains();
        final List<SubNet> subNets = ipTunnels.getSubNets();
        final int mtu = ipTunnels.getMtu();

        logMessage.append("preparing vpn builder...\n");
        // Builder is an inner class of VpnService, so it is created from the session's service
        // instance.
        VpnService.Builder builder = vpnClientSession.getService().new Builder();

        logMessage.append("set session name: ").append(SESSION_NAME).append("\n");
        builder.setSession(SESSION_NAME);
        // Server addresses are subtracted from the routed subnets so that they are not sent into
        // the tunnel. Duplicate blocks collapse because the result is a set.
        HashSet<IPAddress> routeList = getRouteList(subNets, ipServerAddressses);
        logMessage.append("adding subnets (count = ").append(routeList.size()).append(")...").append("\n");
        for (IPAddress routeNetwork : routeList) {
            final String netWorkMask = routeNetwork.getNetworkMask().toString();
            // addRoute needs a prefix length, so a block without one fails configuration instead
            // of being skipped.
            Integer prefixLength = routeNetwork.getPrefixLength();
            // The lowest address of the block is used without the /prefix suffix, because the
            // prefix is passed as a separate argument.
            String routeAddress = routeNetwork.getLower().withoutPrefixLength().toString();
            if (prefixLength != null) {
                try {
                    logMessage.append("adding subnet as route: ")
                            .append(routeAddress)
                            .append("/")
                            .append(prefixLength)
                            .append("\n");
                    builder = builder.addRoute(routeAddress, prefixLength);
                } catch (Exception e) {
                    throw new InvalidTunnelConfigurationException(TAG() + "invalid route: " + routeAddress + "/" + prefixLength, e);
                }
            } else {
                throw new InvalidTunnelConfigurationException(TAG() + "invalid network prefix for network " + routeAddress + " with netmask " + netWorkMask);
            }
        }

        logMessage.append("adding addresses...").append("\n");
        // добавить адреса.
        IPAddressString ipStringAddress = new IPAddressString(netMask);
        Integer prefixLength = ipStringAddress.getAddress().getBlockMaskPrefixLength(true);
        if (prefixLength != null) {
            try {
                logMessage.append("adding address: ")
                        .append(clientAddress)
                        .append("/")
                        .append(prefixLength)
                        .append("\n");
                builder = builder.addAddress(clientAddress, prefixLength);
            } catch (Exception e) {
                throw new InvalidTunnelConfigurationException(TAG() + "invalid address: " + clientAddress + "/" + prefixLength, e);
            }
        } else {
            throw new InvalidTunnelConfigurationException(TAG() + "invalid network prefix for address " + clientAddress + " with netmask " + netMask);
        }

        logMessage.append("adding DNS servers (count = ").append(dnsServer.size()).append(")...").append("\n");
        for (String dns : dnsServer) {
            try {
                logMessage.append("adding dns server: ").append(dns).append("\n");
                builder = builder.addDnsServer(dns);
            } catch (Exception e) {
                throw new InvalidTunnelConfigurationException(TAG() + "invalid dns server: " + dns, e);
            }
        }
        logMessage.append("set MTU: ").append(mtu).append("...").append("\n");
        // Unlike the other steps, setMtu is not wrapped, so an exception from it is not turned
        // into InvalidTunnelConfigurationException.
        builder = builder.setMtu(mtu);

        logMessage.append("adding search domains (count = ").append(searchDomains.size()).append(")...").append("\n");
        for (String searchDomain : searchDomains) {
            try {
                logMessage.append("adding search domain: ").append(searchDomain).append("\n");
                builder = builder.addSearchDomain(searchDomain);
            } catch (Exception e) {
                throw new InvalidTunnelConfigurationException(TAG() + "invalid search domain: " + searchDomain, e);
            }
        }
        logMessage.append("adding search domain (domainName)...").append("\n");
        // domainName is optional. Null or empty adds nothing, and it is added after the listed
        // search domains.
        if (domainName != null && !domainName.isEmpty()) {
            try {
                logMessage.append("adding search domain (domainName): ").append(domainName).append("...").append("\n");
                builder = builder.addSearchDomain(domainName);
            } catch (Exception e) {
                throw new InvalidTunnelConfigurationException(TAG() + "invalid search domain (domainName): " + domainName, e);
            }
        }
        logMessage.append("vpn interface has been configured.");
        Logger.d(logMessage.toString());
        return builder;
    }

    /**
     * Получить список маршрутов.
     *
     * @param subNets          список подсетей.
     * @param displacedNetWorks список сетей, которые должны попасть вне туннеля.
     * @return список маршрутов.
     */
    private HashSet<IPAddress> getRouteList(List<SubNet> subNets, List<String> displacedNetWorks) {
        // Each displaced address is parsed as a single host address and handled only if
        // the subnet contains it. The first match splits the whole subnet. A match equal to a
        // block already in the list removes that block. Otherwise, every block that contains the
        // match is split and all other blocks are kept.
        HashSet<IPAddress> result = new HashSet<>();
        for (SubNet subNet : subNets) {
            IPAddress subnetAddress = new IPAddressString(subNet.getNetWork() + "/" + subNet.getNetMask()).getAddress();
            LinkedList<IPAddress> networks = new LinkedList<>();
            for (String network : displacedNetWorks) {
                IPAddress currentAddress = new IPAddressString(network).getAddress();
                if (subnetAddress.contains(currentAddress)) {
                    if (networks.isEmpty()) {
                        networks.addAll(excludeRoute(subnetAddress, currentAddress));
                    } else if (networks.remove(currentAddress)) {
                        // continue only moves on to the next displaced address. The matching block
                        // has already been removed.
                        continue;
                    } else {
                        LinkedList<IPAddress> temp = new LinkedList<>();
                        for (IPAddress address : networks) {
                            if (address.contains(currentAddress)) {
                                temp.addAll(excludeRoute(address, currentAddress));
                            } else {
                                temp.add(address);
                            }
                        }
                        networks.clear();
                        networks.addAll(temp);
                    }
                }
            }
            // An empty list puts the whole subnet into the result as one route.
            if (!networks.isEmpty()) {
                result.addAll(networks);
            } else {
                result.add(subnetAddress);
            }
        }
        return result;
    }

    /**
     * Исключить сеть.
     *
     * @param network        сеть.
     * @param excludeNetwork сеть для исключения.
     */
    private LinkedList<IPAddress> excludeRoute(IPAddress network, IPAddress excludeNetwork) {
        IPAddress[] exclude = network.subtract(excludeNetwork);
        LinkedList<IPAddress> result = new LinkedList<>();
        if (exclude != null) {
            for (IPAddress item : exclude) {
                result.addAll(Arrays.asList(item.spanWithPrefixBlocks()));
            }
            Logger.d(TAG() + "converted to prefix blocks: " + result + "\n");
        }
        return result;
    }

    /**
     * Получить префикс для отладочного логирования.
     *
     * @return префикс для отладочного логирования.
     */
    protected String TAG() {
        return "[vpn-" + getType() + "] :: ";
    }

    /**
     * Базовый интерфейс состояний <tt>Vpn</tt>-классов.
     */
    protected interface VpnState {

    }
}
