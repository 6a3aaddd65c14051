/*
 * A Mapper that reads an interface's addresses as literal IP strings, in the order the interface
 * lists them, and packs them with the interface name into NetworkAddresses.
 */
package com.elrorio.util.net;

import com.elrorio.util.functional.Mapper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/** Describes a network interface by its name, first address and all addresses. */
class NetworkInterfaceConverter extends Mapper<NetworkInterface, NetworkAddresses> {

    /**
     * The token is taken and not kept.
     */
    NetworkInterfaceConverter(AccessToken token) {
    }

    @Override
    public NetworkAddresses map(NetworkInterface networkInterface) {
        List<String> addresses = new ArrayList<>();
        for (InetAddress address : java.util.Collections.list(networkInterface.getInetAddresses())) {
            addresses.add(address.getHostAddress());
        }
        // The first address listed becomes the primary one; an interface with no addresses gives a
        // null primary and an empty list.
        String primary = addresses.isEmpty() ? null : addresses.get(0);
        return new NetworkAddresses(networkInterface.getName(), primary, addresses);
    }
}
