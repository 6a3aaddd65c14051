package com.elrorio.inet.ssh.transport;

import javax.crypto.Cipher;
import javax.crypto.NullCipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AlgorithmFactory$CipherEntry {

     public final String javaAlgorithm;
     public final int keyLength;
     public final int blockLength;
     final AlgorithmFactory factory;
     private static final String[] strings;

    static {
        String[] decl = new String[2];
        decl[0] = decodeChars("");
        decl[1] = decodeChars("");
        strings = decl;
    }

    public AlgorithmFactory$CipherEntry(AlgorithmFactory factory, String javaAlgorithm, int keyLength) {
        this.factory = factory;
        this.javaAlgorithm = javaAlgorithm;
        this.keyLength = keyLength;
        blockLength = computeBlockLength();
    }

    public Cipher createCipher(byte[] key, byte[] iv, int mode)
            throws TransportException {
        if (javaAlgorithm.equals(strings[1]))
            return new NullCipher();
        Cipher ret;
        try {
            String provider = AlgorithmFactory.providerOf(factory);
            ret = provider != null ?
                    Cipher.getInstance(javaAlgorithm, AlgorithmFactory.providerOf(factory)) :
                    Cipher.getInstance(javaAlgorithm);

            initCipher(ret, mode, key, iv);
        } catch (Exception ex) {
            throw new TransportException(ex);
        }
        return ret;
    }

    private int computeBlockLength() {
        if (javaAlgorithm.equals(strings[1]))
            return new NullCipher().getBlockSize();
        int ret;
        try {
            String provider = AlgorithmFactory.providerOf(factory);
            Cipher cipher = provider != null ? Cipher.getInstance(javaAlgorithm,
                            AlgorithmFactory.providerOf(factory)) :
                    Cipher.getInstance(javaAlgorithm);

            ret = cipher.getBlockSize();
        } catch (Exception ex) {
            throw new IllegalArgumentException(strings[0] + javaAlgorithm);
        }
        return ret;
    }

    private void initCipher(Cipher cipher, int mode, byte[] key, byte[] iv)
            throws Exception {
        String algorithm;
        algorithm = cipher.getAlgorithm().toUpperCase();
        int slashIndex = algorithm.indexOf('/');
        if (slashIndex > 0)
            algorithm = algorithm.substring(0, slashIndex);

        SecretKey secretKey = new SecretKeySpec(key, algorithm);
        IvParameterSpec parameterSpec =
                (AlgorithmFactory.getNoIvAlgorithms().contains(algorithm)) ? null : new IvParameterSpec(iv);
        cipher.init(mode, secretKey, parameterSpec);
    }

    private static String decodeChars(String in) {
        char[] chars = in.toCharArray();
        for (int i = 0, l = chars.length; i < l; i++)
            chars[i] ^= i % 5 == 0 ? 91 : i % 5 == 1 ? 35 : i % 5 == 2 ? 126 : i % 5 == 3 ? 60 : 42;
        return new String(chars).intern();
    }

}
