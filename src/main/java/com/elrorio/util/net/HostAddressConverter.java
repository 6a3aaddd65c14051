/*
 * Mapper that turns an InetAddress into its literal IP text via getHostAddress; its only
 * package-visible constructor takes an AccessToken and ignores it.
 */
package com.elrorio.util.net;

import com.elrorio.util.functional.Mapper;

import java.net.InetAddress;

class HostAddressConverter
    extends Mapper<InetAddress, String>
{

    private HostAddressConverter()
    {
    }

    @Override
    public String map(InetAddress address)
    {
        return address.getHostAddress();
    }

	HostAddressConverter(AccessToken token)
    {
        this();
    }
}
