/*
 * A javax.crypto.Mac whose engine ignores all input and produces an empty tag. Packets therefore
 * carry no MAC bytes, while the transport still calls the usual Mac methods.
 */
package com.elrorio.inet.ssh.transport.mac;

import java.nio.ByteBuffer;
import java.security.Key;
import java.security.spec.AlgorithmParameterSpec;

import javax.crypto.Mac;
import javax.crypto.MacSpi;
import javax.crypto.spec.SecretKeySpec;

/**
 * The "none" MAC: zero bytes long, used before the first key exchange.
 */
public class NullMac extends Mac {

    public NullMac() {
        super(new Spi(), null, "NullMac");
        try {
            // Mac refuses update and doFinal until init has run, so the constructor initializes it
            // once with a one-byte key that the engine ignores. A failure here becomes an
            // IllegalStateException.
            init(new SecretKeySpec(new byte[1], "NullMac"));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Spi extends MacSpi {
        protected int engineGetMacLength() {
            return 0;
        }

        protected void engineInit(Key key, AlgorithmParameterSpec params) {
        }

        protected void engineUpdate(byte input) {
        }

        protected void engineUpdate(byte[] input, int offset, int len) {
        }

        protected void engineUpdate(ByteBuffer input) {
        }

        protected byte[] engineDoFinal() {
            return new byte[0];
        }

        protected void engineReset() {
        }
    }
}
