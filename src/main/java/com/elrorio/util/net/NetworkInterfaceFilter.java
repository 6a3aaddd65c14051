package com.elrorio.util.net;

import com.elrorio.util.functional.Mapper;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.List;

/** Describes a network interface by its name, first address and all addresses. */
class NetworkInterfaceFilter extends Mapper<NetworkInterface, NetworkAddresses> {

    NetworkInterfaceFilter(AccessToken token) {
    }

    @Override
    public NetworkAddresses map(NetworkInterface networkInterface) {
        List<String> addresses = new ArrayList<>();
        for (InetAddress address : java.util.Collections.list(networkInterface.getInetAddresses())) {
            addresses.add(address.getHostAddress());
        }
        String primary = addresses.isEmpty() ? null : addresses.get(0);
        return new NetworkAddresses(networkInterface.getName(), primary, addresses);
    }
}
