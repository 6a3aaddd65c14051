/*
 * Lists the host's network interfaces and their IP addresses as text, and holds one interface's
 * name, primary address and address list. The static methods walk
 * NetworkInterface.getNetworkInterfaces(), either mapping each interface through
 * NetworkInterfaceConverter or filtering each interface's addresses with a Predicate and turning
 * those kept into strings with HostAddressConverter. Instances are plain holders whose setters
 * reject null.
 */
package com.elrorio.util.net;

import com.elrorio.util.Preconditions;
import com.elrorio.util.Strings;
import com.elrorio.util.collection.CollectionUtils;
import com.elrorio.util.collection.Collector;
import com.elrorio.util.collection.Enumerations;
import com.elrorio.util.collection.FilteredEnumerations;
import com.elrorio.util.collection.Iterators;
import com.elrorio.util.functional.AllAddresses;
import com.elrorio.util.functional.Predicate;
import com.elrorio.util.functional.filter.AddressClassFilter;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Iterator;

/**
 * Wrapper class to provide system and network specific information.
 */
public class NetworkAddresses
{
    /**
     * Interface name, also used as the address when the constructor is given none.
     */
    private String name;
    private String address;
    /**
     * The caller's array is stored and handed back as is, not copied, so changes to it show
     * through.
     */
    private String[] addresses;
    private static final String[] STRINGS;
    
    public static NetworkAddresses[] getInterfaces() throws SocketException 
	{
		Collector list = Collector.create();
		CollectionUtils.addAll(Iterators.map(Enumerations.iterate(NetworkInterface.getNetworkInterfaces()), new NetworkInterfaceConverter(null)), list);
		return CollectionUtils.toArray(list.toList(), NetworkAddresses.class);
    }

    public static String[] getAllAddresses() throws SocketException 
	{
		return getAddresses(new AllAddresses());
    }

    public static String[] getIpv4Addresses() throws SocketException 
	{
		return getAddresses(new AddressClassFilter(Inet4Address.class));
    }

    public static String[] getIpv6Addresses() throws SocketException 
	{
		return getAddresses(new AddressClassFilter(Inet6Address.class));
    }

    /**
     * Each interface's addresses pass addrFilter before being turned into text, and the strings
     * from every interface end up in one array.
     */
    public static String[] getAddresses(Predicate<InetAddress> addrFilter) throws SocketException 
	{
		Collector list = Collector.create();
		for(Iterator<NetworkInterface> interfaces = Enumerations.iterate(NetworkInterface.getNetworkInterfaces()); interfaces.hasNext();) 
		{
			NetworkInterface networkInterface = interfaces.next();
			CollectionUtils.addAll(Iterators.map(FilteredEnumerations.filter(networkInterface.getInetAddresses(), addrFilter), new HostAddressConverter(null)), list);
		}

		return CollectionUtils.toArray(list.toList(), String.class);
    }

    public NetworkAddresses(String name, String address, String addresses[]) 
	{
		// The name is set first, so a null name fails before the address default is applied.
		setName(name);
		// A null address falls back to the name, e.g. ("eth0", null, list) gives address "eth0".
		setAddress(address == null ? name : address);
		setAddressList(addresses);
    }

    public NetworkAddresses(String name, String address, Collection<String> addresses) {
        // Copies the collection into a new array; a null collection fails here with
        // NullPointerException before any check runs.
        this(name, address, addresses.toArray(new String[addresses.size()]));
    }

    /**
     * Leaves every field null, so the getters return null until the setters are called.
     */
    public NetworkAddresses()
    {
    }

    public String getName()
    {
        return name;
    }

    /**
     * Sets the name of the interface (i.e. "eth0")
     * 
     * @param name the interface name
     */
    public void setName(String name)
    {
        Preconditions.checkNotNull(name);
        this.name = name;
    }

    public String getAddress()
    {
        return address;
    }

    /**
     * Sets the primary address associated with the interface.
     *
     * @param address the address associated with the interface
     */
    public void setAddress(String address)
    {
        Preconditions.checkNotNull(address);
        this.address = address;
    }

    public String[] getAddressList() {
        return addresses;
    }

    /**
     * Sets an array of the addresses associated with the interface.
     * @param addresses an array of the addresses associated with the interface
     */
    public void setAddressList(String[] addresses) {
        Preconditions.checkNotNull(addresses);
        this.addresses = addresses;
    }

    @Override
    public String toString()
    {
        // Name and address are wrapped in single quotes and the list is joined by Strings.join,
        // between the STRINGS fragments.
        return (new StringBuilder()).append(STRINGS[1]).append(name).append('\'').append(STRINGS[2]).append(address).append('\'').append(STRINGS[0]).append(Strings.join(addresses)).append("").toString();
    }

	static
	{
		// Three toString fragments, each made by XORing every character of a literal with one of
		// five values picked by index modulo 5, then interned.
		String as[] = new String[3];
		char ac[] = "".toCharArray();
		int l = ac.length;
		char ac1[] = ac;
		for(int i = 0; l > i; i++)
		{
			char c = ac1[i];
			ac1[i] = (char)(c ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 95 : 2 : 124 : 32 : 44));
		}

		String s = (new String(ac1)).intern();
		as[0] = s;
        char ac2[] = "".toCharArray();
		int j1 = ac2.length;
		char ac3[] = ac2;
		for(int j = 0; j1 > j; j++)
		{
			char c1 = ac3[j];
			ac3[j] = (char)(c1 ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 95 : 2 : 124 : 32 : 44));
		}

		String s1 = (new String(ac3)).intern();
		as[1] = s1;
        char ac4[] = "".toCharArray();
		int k1 = ac4.length;
		char ac5[] = ac4;
		for(int k = 0; k1 > k; k++)
		{
			char c2 = ac5[k];
			ac5[k] = (char)(c2 ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 95 : 2 : 124 : 32 : 44));
		}

		String s2 = (new String(ac5)).intern();
		as[2] = s2;
        STRINGS = as;
	}
}
