package com.elrorio.inet.ssh.transport.kex;

import com.elrorio.inet.ssh.transport.AlgorithmSuite;
import com.elrorio.inet.ssh.transport.InvalidHostKeyException;
import com.elrorio.inet.ssh.transport.KeyCreator;
import com.elrorio.inet.ssh.transport.Message;
import com.elrorio.inet.ssh.transport.Transport;
import com.elrorio.inet.ssh.transport.TransportException;
import com.elrorio.inet.ssh.transport.kex.messages.SshMsgKexDhInit;
import com.elrorio.inet.ssh.transport.kex.messages.SshMsgKexDhReply;
import com.elrorio.inet.ssh.transport.keyformat.KeyFormat;
import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshMpint;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.util.HostKeyVerifier;
import com.elrorio.util.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;

import javax.crypto.interfaces.DHPrivateKey;
import javax.crypto.interfaces.DHPublicKey;
import javax.crypto.spec.DHParameterSpec;

/**
 * Diffie-Hellman key exchange implementation
 *
 */
public class DHKeyExchange extends KeyExchange {
    public static final String ALGORITHM;

    private static final String keyPairAlgorithm;
    private static final String digestAlgorithm;
    private static final BigInteger generator;
    private static final BigInteger prime;
    private static final DHParameterSpec dhParams;
    private KeyPair keyPair = null;
    private BigInteger clientPublic = null;
    private BigInteger serverPublic = null;
    private byte[] hostKey = null;
    private final MessageDigest hash;
    protected byte[] sharedSecret = null;
    protected byte[] exchangeHash = null;
    private static final String[] encodedStrings;

    /**
     * creates a DHKeyExchange object
     *
     * @param transport the connection transport
     */
    public DHKeyExchange(Transport transport) throws KeyExchangeException {
        super(ALGORITHM, transport);

        try {
            hash = MessageDigest.getInstance(digestAlgorithm);
        } catch (Exception e) {
            throw new KeyExchangeException(e);
        }

        registerMessages();
    }

    private void registerMessages() {
        transport.registerMessage(SshMsgKexDhInit.TYPE,
                SshMsgKexDhInit.class);
        transport.registerMessage(SshMsgKexDhReply.TYPE,
                SshMsgKexDhReply.class);
    }

    /**
     * Runs key exchange as client
     *
     * @param checkSignature if true perform signature check
     * @param keyFormat      key format used
     */
    @Override
    public synchronized KeyCreator runClient(boolean checkSignature, KeyFormat keyFormat) throws IOException {
        boolean flag = strictMode;

        // generate our keypair
        generateKeyPair();

        // save the public key
        clientPublic = ((DHPublicKey) keyPair.getPublic()).getY();

        // create our init message
        SshMsgKexDhInit init = new SshMsgKexDhInit(clientPublic);

        // send the message over the wire
        transport.sendMessage(init);

        // get the reply
        Message reply = transport.receiveMessage();

        checkReplyMessage(reply);
        final SshMsgKexDhReply dhReply = (SshMsgKexDhReply) reply;

        // get the public key sent by the server
        serverPublic = dhReply.getF();

        // compute the shared secret
        computeSharedSecret(serverPublic);

        // get the host key
        hostKey = dhReply.getServerHostKey();

        // verify the host key
        verifyHostKey();

        // generate the exchange hash
        computeExchangeHash();

        // verify the signature
        if (checkSignature) {
            byte[] sig = keyFormat.getSignatureFrom(dhReply.getSignature());

            keyFormat.verifySignature(sig, exchangeHash, keyFormat.getKeyFrom(hostKey));
        }

        KeyCreator creator = new KeyCreator(sharedSecret, exchangeHash, hash);
        if (Preconditions.counter != 0) {
            strictMode = !flag;
        }
        return creator;
    }

    /**
     *  Check if the server public key is valid
     */
    private void verifyHostKey() throws TransportException {

        HostKeyVerifier verifier = transport.getHostKeyVerifier();
        InetAddress address = transport.getSocket().getInetAddress();

        try {
            verifier.verify(address, hostKey);
        } catch (Exception e) {
            throw new InvalidHostKeyException(encodedStrings[3]);
        }
    }

    /**
     * Runs key exchange as server
     *
     * @param hostKeyPair   our public/private key pair
     * @param keyFormat     key format used
     */
    @Override
    public synchronized KeyCreator runServer(KeyPair hostKeyPair, KeyFormat keyFormat) throws IOException {
        boolean flag = strictMode;

        // generate a keypair
        generateKeyPair();

        // save the public key
        serverPublic = ((DHPublicKey) keyPair.getPublic()).getY();

        Message message = transport.receiveMessage();

        checkInitMessage(message);

        final SshMsgKexDhInit init = (SshMsgKexDhInit) message;
        // get the public key sent by the client
        clientPublic = init.getE();

        // compute the shared secret
        computeSharedSecret(clientPublic);

        // get the host key
        hostKey = keyFormat.format(hostKeyPair.getPublic());

        // generate the exchange hash
        computeExchangeHash();

        // create the signature

        byte[] sig = keyFormat.sign(exchangeHash, hostKeyPair.getPrivate());

        // create our reply message
        SshMsgKexDhReply reply = new SshMsgKexDhReply(hostKey, serverPublic, sig);

        // send over the wire
        transport.sendMessage(reply);

        KeyCreator creator = new KeyCreator(sharedSecret, exchangeHash, hash);
        if (flag) {
            Preconditions.counter++;
        }
        return creator;
    }

    /**
     * Generates randomly, the key pair for this key exchange
     */
    private void generateKeyPair() throws KeyExchangeException {
        boolean flag = strictMode;
        try {
            KeyPairGenerator kpg;
            String keyProviderName = System.getProperties().getProperty(encodedStrings[2]);

            if (flag) {
                kpg = KeyPairGenerator.getInstance(keyProviderName);
            } else if (keyProviderName != null) {
                // check whether we can get a useable key generator
                // get the name of the key provider name
                String trimmedName = keyProviderName.trim();

                if (trimmedName.length() != 0) {
                    kpg = KeyPairGenerator.getInstance(keyPairAlgorithm, keyProviderName);
                } else {
                    kpg = KeyPairGenerator.getInstance(keyPairAlgorithm);
                }
            } else {
                kpg = KeyPairGenerator.getInstance(keyPairAlgorithm);
            }

            // initialize the key generator
            kpg.initialize(dhParams);

            // generate the key pair
            do {
                keyPair = kpg.genKeyPair();
                BigInteger y = ((DHPublicKey) keyPair.getPublic()).getY();
                if ((y.compareTo(BigInteger.ONE) > 0) && (y.compareTo(prime) < 0)) {
                    break;
                }
            } while (!flag);

        } catch (Exception e) {
            throw new KeyExchangeException(e);
        }
    }

    /**
     * Checks that the message is valid.
     *
     * @param reply message.
     * @throws KeyExchangeException if the message is bad type.
     */
    private void checkReplyMessage(Message reply) throws KeyExchangeException {
        if (!(reply instanceof SshMsgKexDhReply))
            throw new KeyExchangeException(encodedStrings[1] + reply.getType());
    }
    
    private void checkInitMessage(Message message) throws KeyExchangeException {
        if (!(message instanceof SshMsgKexDhInit))
            throw new KeyExchangeException(encodedStrings[1] + message.getType());
    }

    /**
     * Computes the shared secret from the peer's public value.
     *
     * @param peerValue peer's public key.
     * @throws KeyExchangeException if an error occurred.
     */
    private void computeSharedSecret(BigInteger peerValue) throws KeyExchangeException {
        // the peer's public value must lie in the open range (1, p-1)
        if (peerValue == null
                || peerValue.compareTo(BigInteger.ONE) <= 0
                || peerValue.compareTo(prime.subtract(BigInteger.ONE)) >= 0) {
            throw new KeyExchangeException("Invalid DH public value");
        }

        // compute the shared secret
        BigInteger k = peerValue.modPow(((DHPrivateKey) keyPair.getPrivate()).getX(),
                prime);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        try {
            SshMpint.writeBigIntegerTo(k, baos);

            sharedSecret = baos.toByteArray();

        } catch (IOException e) {
            throw new KeyExchangeException(e);
        }
    }

    /**
     * Computes the exchange hash used.
     *
     * @throws KeyExchangeException if an I/O error occurs
     */
    private void computeExchangeHash() throws KeyExchangeException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        AlgorithmSuite suite = transport.getCurrentSuite();

        try {
            // write the client version string to the hash
            SshString.writeValue(transport.getClientVersion().getBytes(encodedStrings[0]),
                    baos);

            // write the server version string to the hash
            SshString.writeValue(transport.getServerVersion().getBytes(encodedStrings[0]),
                    baos);

            // write the client init string to the hash
            SshString.writeValue(serializeInit(suite.getClientInitMsg()), baos);

            // write the server init string to the hash
            SshString.writeValue(serializeInit(suite.getServerInitMsg()), baos);

            // write the server host key to the hash
            SshString.writeValue(hostKey, baos);

            // write the public e to the hash
            SshMpint.writeBigIntegerTo(clientPublic, baos);

            // write the public f to the hash
            SshMpint.writeBigIntegerTo(serverPublic, baos);

            // write the shared secret to the hash
            baos.write(sharedSecret);

            // calculate
            hash.reset();

            exchangeHash = hash.digest(baos.toByteArray());

        } catch (IOException e) {
            throw new KeyExchangeException(e);
        }
    }

    private byte[] serializeInit(SshMsgKexInit initMsg) throws IOException {
        ByteArrayOutputStream holder = new ByteArrayOutputStream();
        initMsg.writeTo(holder);

        return holder.toByteArray();
    }

    /**
     * Unmasks a string stored XOR-masked with a repeating five-value key.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 118;
                    break;
                case 1:
                    key = 90;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 112;
                    break;
                default:
                    key = 119;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    static {
        ALGORITHM = decode("");
        digestAlgorithm = decode("");
        keyPairAlgorithm = decode("");
        encodedStrings = new String[]{
                decode(""),
                decode(""),
                decode(""),
                decode(""),
                decode("")
        };
        generator = BigInteger.valueOf(2);
        prime = new BigInteger(encodedStrings[4], 16);
        dhParams = new DHParameterSpec(prime, generator);
    }
}
