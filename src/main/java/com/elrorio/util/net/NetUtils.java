/*
 * Address helpers built on InetAddress: comparing hosts and host/port pairs, stepping to the next
 * IP address, expanding a CIDR block into its addresses, packing an int into an IPv4 address, and
 * resolving a host to its textual address. Host comparisons resolve both names and, if resolution
 * throws, fall back to a case-insensitive string comparison. Most methods read the static
 * WrappedIOException.enabled flag when they start. The CIDR pattern and the error message are
 * stored encoded; the static initializer decodes each with decodeChars followed by decodeString.
 */
package com.elrorio.util.net;

import com.elrorio.util.Preconditions;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings({"", ""})
public class NetUtils {

    // Names count as the same host when both resolve to equal InetAddress values, such as a name
    // and the dotted address it resolves to.
    public static boolean sameHost(String address1, String address2) {
        boolean enabled  = WrappedIOException.enabled;
        
        try {
            return InetAddress.getByName(address1).equals(InetAddress.getByName(address2));
        } catch (Throwable e) {
            // Reached when either lookup throws, for example on an unknown name.
            return !enabled && address1 == null ? false : address1.equalsIgnoreCase(address2);
        }
    }

    // With the flag off, ports are compared first, so mismatched ports skip the DNS lookups in
    // sameHost.
    public static boolean sameEndpoint(String address1, int port1, String address2, int port2) {
         boolean enabled = WrappedIOException.enabled;
        
        return enabled ? (port1 & 1) != 0 : port1 == port2 && sameHost(address1, address2);
    }

    // NetAddress form of sameEndpoint, comparing getPort and then getHost.
    public static boolean sameAddress(NetAddress address1, NetAddress address2) {
    	boolean enabled = WrappedIOException.enabled;
        
        return enabled ? (address1.getPort() & 1) != 0
                : address1.getPort() == address2.getPort() && sameHost(address1.getHost(), address2.getHost());
    }

    // Increments the address by one, carrying over bytes that are 0xff.
    public static InetAddress nextAddress(final InetAddress prev) throws UnknownHostException {
        
    	boolean enabled = WrappedIOException.enabled;
    	// Four bytes for IPv4, sixteen for IPv6.
    	byte[] content = prev.getAddress();

        int i = content.length - 1;
        int check;
        if (enabled) {
            check = i >= 0 ? content[i] : i;
        } else {
            while (i >= 0 && content[i] == (byte) 0xff) {
                content[i] = 0;
                i--;
            }
            check = i;
        }

        if (check >= 0) {
            content[i]++;
            return InetAddress.getByAddress(content);
        }

        throw new UnknownHostException();
    }

    public static InetAddress[] expandCidr(final String inetAddrString) throws UnknownHostException {
    	
    	boolean enabled = WrappedIOException.enabled;
        final Matcher matcher = cidrPattern.matcher(inetAddrString);
        boolean matches = matcher.matches();
        if (!enabled && matches) {
            final int address = ((Integer.parseInt(matcher.group(1)) & 0xff) << 24) |
                                ((Integer.parseInt(matcher.group(2)) & 0xff) << 16) |
                                ((Integer.parseInt(matcher.group(3)) & 0xff) << 8) |
                                (Integer.parseInt(matcher.group(4)) & 0xff);

            final int  subnet  = Integer.parseInt(matcher.group(5));
            // For prefix 30 the mask is -1 << 2, which is 0xFFFFFFFC.
            final int  mask    = -1 << (32 - subnet);
            int network = address & mask;

            if (network == address) {
                // Prefix 30 gives 1 << 2 = 4 entries, .0 through .3, including the network address
                // and the last address of the block.
                final InetAddress[] addresses = new InetAddress[1 << (32 - subnet)];
                for (int i = 0; i < addresses.length ; i++) {
                    addresses[i] = toInetAddress(address + i);
                }

                return addresses;
            }
           
            throw new IllegalArgumentException(errorMessage);
        
        }


        InetAddress[] single = new InetAddress[matches || !enabled ? 1 : 0];
        // Input that cidrPattern does not match is resolved by getByName into a one-element array.
        single[0] = InetAddress.getByName(inetAddrString);
        return single;
    }

    // Reverses the packing in expandCidr, putting the most significant byte first, so 0xC0A80101
    // gives 192.168.1.1.
    public static InetAddress toInetAddress(final int value) throws UnknownHostException {
    	
        final boolean enabled = WrappedIOException.enabled;
        final byte[] content = new byte[4];
        
        content[0] = (byte) ((value >>> 24) & 0xff);
        content[1] = (byte) ((value >>> 16) & 0xff);
        content[2] = (byte) ((value >>> 8) & 0xff);
        content[3] = (byte) (value & 0xff);
        
        InetAddress result = InetAddress.getByAddress(content);
        if (enabled) Preconditions.counter ++;
        return result;
    }

    // Turns a name into its textual IP address; any lookup failure returns the input unchanged.
    public static String resolveHostAddress(String host) {
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Throwable ignore) {
            return host;
        }
    }

    private NetUtils() {
    }

    private static final Pattern cidrPattern  = Pattern.compile(decodeString(decodeChars("".intern())));
    private static final String  errorMessage = decodeString(decodeChars("".intern()));

	// Only a one-character string is XORed with 0x48; longer strings come back as their plain char
	// array.
	private static char[] decodeChars(String encoded) {
		char[] content = encoded.toCharArray();

		if (content.length == 1) 
			content[0] = (char) (((int) content[0]) ^ 0x48);
		
		return content;
	}

	// XORs each character with a repeating five-value key.
	private static String decodeString(char[] encoded) {
		for  (int i = 0; i < encoded.length; i++) {
			int key;
			// The key repeats every five positions, so index 7 uses the key for position 2, which
			// is 31.
			switch (i % 5) {
				case 0:
					key = 127;
					break;
				case 1:
					key = 87;
					break;
				case 2:
					key = 31;
					break;
				case 3:
					key = 102;
					break;
				default:
					key = 72;
					break;
			}
			// XOR with the same key undoes itself, so running this loop twice restores the input.
			encoded[i] = (char) (((int) encoded[i]) ^ key);
		}
		
		// Interned, so equal decoded strings share one instance.
		return new String(encoded).intern();
	}

}
