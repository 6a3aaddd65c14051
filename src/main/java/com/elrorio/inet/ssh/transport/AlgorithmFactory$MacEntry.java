package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.mac.NullMac;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class AlgorithmFactory$MacEntry {
    final AlgorithmFactory factory;

    public final String javaAlgorithm;
    public final int keyLength;
    private static final String strings;

    static {
        strings = decodeChars("");
    }

    /**
     * Creates a MacEntry instance.
     *
     * @param factory   the AlgorithmFactory instance that creates this entry
     * @param realName  the Java name of the mac algorithm
     * @param keyLength the length of the key required by this mac algorithm, in bytes
     */
    public AlgorithmFactory$MacEntry(AlgorithmFactory factory, String realName, int keyLength) {

        this.factory = factory;
        javaAlgorithm = realName;
        this.keyLength = keyLength;
    }

    /**
     * Creates a new instance of the mac implementation. The Mac can be used
     * right away to generate digests.
     *
     * @param k the key used to initialize this mac
     * @return the created Mac instance
     * @throws TransportException if creating the Mac object fails
     */

    public Mac createMac(byte[] k)
            throws TransportException {
        if (javaAlgorithm.equals(strings))
            return new NullMac();
        Mac ret;
        try {
            String provider = AlgorithmFactory.providerOf(factory);
            ret = provider != null ?
                    Mac.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory)) :
                    Mac.getInstance(javaAlgorithm);
            initMac(ret, k);
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
        return ret;

    }

    private void initMac(Mac mac, byte[] k)
            throws Exception {
        SecretKey authKey = new SecretKeySpec(k, mac.getAlgorithm());
        mac.init(authKey);

    }

    private static String decodeChars(String in) {
        char[] chars = in.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++)
            chars[i] ^= i % 5 == 0 ? 76 : i % 5 == 1 ? 3 : i % 5 == 2 ? 17 : i % 5 == 3 ? 28 : 109;
        return new String(chars).intern();
    }


}
