/*
 * Resolves the algorithms two SSH peers will use from their two key-exchange-init messages. The
 * constructor runs ten negotiations in a fixed order, one per category (key exchange, host key
 * format, and cipher, compression, MAC and language in each direction). It stores each result in a
 * final field read through plain getters, so an instance does not change after it is built. Every
 * negotiation goes through firstCommonName with the client's list first and the server's list
 * second. An exception from any of the first eight categories aborts construction as a
 * TransportException, while the two language categories settle on an empty string when the lookup
 * throws NoSuchElementException.
 */
package com.elrorio.inet.ssh.transport;

import com.elrorio.inet.ssh.transport.messages.SshMsgKexInit;
import com.elrorio.inet.ssh.types.SshNameList;
import com.elrorio.util.Preconditions;

import java.util.NoSuchElementException;

public class AlgorithmSuite {
     /**
      * The two messages the results were computed from, kept so callers can still reach the lists
      * each peer offered.
      */
     private final SshMsgKexInit clientInitMsg;
     private final SshMsgKexInit serverInitMsg;
     /**
      * Each negotiated name below is assigned once, inside the constructor's try block, so a suite
      * whose constructor returned has all ten fields assigned.
      */
     private final String keyExchange;
     private final String serverHostKeyFormat;
     private final String clientServerCipher;
     private final String serverClientCipher;
     private final String clientServerCompression;
     private final String serverClientCompression;
     private final String clientServerMac;
     private final String serverClientMac;
     private final String clientServerLanguage;
     private final String serverClientLanguage;
   
    public AlgorithmSuite(SshMsgKexInit clientInitMsg, SshMsgKexInit serverInitMsg) 
        throws TransportException {

        // Both messages are checked before they are stored, because every negotiate call below
        // reads them through the fields.
        Preconditions.checkNotNull(clientInitMsg);
        Preconditions.checkNotNull(serverInitMsg);

        // These fields must be assigned before the first negotiate call, since those private
        // methods read clientInitMsg and serverInitMsg instead of taking parameters.
        this.clientInitMsg = clientInitMsg;
        this.serverInitMsg = serverInitMsg;

        // The order of these calls only decides the order of failure: the first category that
        // throws stops construction, and later categories are never evaluated.
        try {
            keyExchange = negotiateKeyExchange();
            serverHostKeyFormat = negotiateServerHostKeyFormat();
            clientServerCipher = negotiateClientServerCipher();
            serverClientCipher = negotiateServerClientCipher();
            clientServerCompression = negotiateClientServerCompression();
            serverClientCompression = negotiateServerClientCompression();
            clientServerMac = negotiateClientServerMac();
            serverClientMac = negotiateServerClientMac();
            clientServerLanguage = negotiateClientServerLanguage();
            serverClientLanguage = negotiateServerClientLanguage();

        } catch (Exception e) {
            // The negotiate methods declare no checked exceptions, so what lands here is a runtime
            // one. An example is a NoSuchElementException from one of the first eight categories,
            // which have no fallback unlike the language ones. Callers only ever see
            // TransportException from this constructor.
            throw new TransportException(e);
        }
    }

    public SshMsgKexInit getClientInitMsg() {
        return clientInitMsg;
    }

    public SshMsgKexInit getServerInitMsg() {
        return serverInitMsg;
    }

    public String getKeyExchange() {
        return keyExchange;
    }

    public String getServerHostKeyFormat() {
        return serverHostKeyFormat;
    }

    public String getClientServerCipher() {
        return clientServerCipher;
    }

    public String getServerClientCipher() {
        return serverClientCipher;
    }

    public String getClientServerCompression() {
        return clientServerCompression;
    }

    public String getServerClientCompression() {
        return serverClientCompression;
    }

    public String getClientServerMac() {
        return clientServerMac;
    }

    public String getServerClientMac() {
        return serverClientMac;
    }

    public String getClientServerLanguage() {
        return clientServerLanguage;
    }

    public String getServerClientLanguage() {
        return serverClientLanguage;
    }

    @Override
    public String toString() {
        // Each stringTable entry is a label appended right before the value it names. The table
        // indices are used out of order, so the mapping from slot to field is set by these ten
        // lines alone.
        StringBuffer sb = new StringBuffer();

        sb.append(stringTable[2]).append(keyExchange);
        sb.append(stringTable[5]).append(serverHostKeyFormat);
        sb.append(stringTable[1]).append(clientServerCipher);
        sb.append(stringTable[9]).append(serverClientCipher);
        sb.append(stringTable[4]).append(clientServerCompression);
        sb.append(stringTable[3]).append(serverClientCompression);
        sb.append(stringTable[8]).append(clientServerMac);
        sb.append(stringTable[6]).append(serverClientMac);
        sb.append(stringTable[0]).append(clientServerLanguage);
        sb.append(stringTable[7]).append(serverClientLanguage);

        return sb.toString();
    }

    /**
     * Client-to-server cipher, with the client's list passed first and the server's list second,
     * the same argument order used for every category in this class.
     */
    private String negotiateClientServerCipher() {
        return firstCommonName(
            clientInitMsg.getClientServerEncryptionAlgorithms(),
            serverInitMsg.getClientServerEncryptionAlgorithms());
    }

    /**
     * Reads the server-to-client lists from both messages; each direction is negotiated
     * separately, so the two ciphers can differ when the offered lists differ.
     */
    private String negotiateServerClientCipher() {
        return firstCommonName(
            clientInitMsg.getServerClientEncryptionAlgorithms(),
            serverInitMsg.getServerClientEncryptionAlgorithms());
    }

    /**
     * Compression per direction, resolved the same way, with no fallback if no name is shared.
     */
    private String negotiateClientServerCompression() {
        return firstCommonName(
            clientInitMsg.getClientServerCompressionAlgorithms(),
            serverInitMsg.getClientServerCompressionAlgorithms());
    }

    private String negotiateServerClientCompression() {
        return firstCommonName(
            clientInitMsg.getServerClientCompressionAlgorithms(),
            serverInitMsg.getServerClientCompressionAlgorithms());
    }

    /**
     * MAC names per direction; no category reads the result of another, only the two messages.
     */
    private String negotiateClientServerMac() {
        return firstCommonName(
            clientInitMsg.getClientServerMacAlgorithms(),
            serverInitMsg.getClientServerMacAlgorithms());
    }

    private String negotiateServerClientMac() {
        return firstCommonName(
            clientInitMsg.getServerClientMacAlgorithms(),
            serverInitMsg.getServerClientMacAlgorithms());
    }

    /**
     * Key exchange is negotiated first in the constructor, so a failure here is the first one
     * reported.
     */
    private String negotiateKeyExchange() {
        return firstCommonName(
            clientInitMsg.getKexAlgorithms(),
            serverInitMsg.getKexAlgorithms());
    }

    /**
     * Host key format uses the single list each message offers, not a per-direction pair.
     */
    private String negotiateServerHostKeyFormat() {
        return firstCommonName(
            clientInitMsg.getServerHostKeyAlgorithms(),
            serverInitMsg.getServerHostKeyAlgorithms());
    }

    /**
     * A NoSuchElementException from the lookup becomes an empty string, so a missing common
     * language does not stop construction. Any other exception still reaches the constructor and
     * is wrapped there.
     */
    private String negotiateClientServerLanguage() {
        try {
        return firstCommonName(
            clientInitMsg.getClientServerLanguages(),
            serverInitMsg.getClientServerLanguages());
        } catch (NoSuchElementException e) {
        return "";
        }
    }

    /**
     * Same fallback for the server-to-client direction; the empty string is then what toString
     * prints after this field's label.
     */
    private String negotiateServerClientLanguage() {
        try {
        return firstCommonName(
            clientInitMsg.getServerClientLanguages(),
            serverInitMsg.getServerClientLanguages());
        } catch (NoSuchElementException e) {
        return "";
        }
    }

    /**
     * Every one of the ten categories routes through this method, so changing the matching rule
     * here changes all of them at once. A null client list would surface as a
     * NullPointerException, which the constructor wraps.
     */
    private String firstCommonName(
        SshNameList client, SshNameList server) {

        return client.getFirstCommonNameFrom(server);
    }
    
    /**
     * Ten labels used only by toString, filled once by the static block below when the class is
     * initialised.
     */
    private static final String[] stringTable = new String[10];
    static {
        //0
        String str = "";
        // Each character at index i is replaced by itself XORed with one of five fixed characters
        // chosen by i % 5, so the key repeats every five positions. len is read once, which holds
        // because each step rebuilds the string through substring concatenation at the same
        // length.
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Interned and stored in slot 0, the label printed in front of clientServerLanguage.
        stringTable[0] = str.intern();
        //1
        str = "";
        // Same transformation and same five-character key as the block above; only the target slot
        // changes.
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 1, printed in front of clientServerCipher.
        stringTable[1] = str.intern();
        //2
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 2, printed in front of keyExchange and so first in the toString output.
        stringTable[2] = str.intern();
        //3
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 3, printed in front of serverClientCompression.
        stringTable[3] = str.intern();
        //4
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 4, printed in front of clientServerCompression.
        stringTable[4] = str.intern();
        //5
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 5, printed in front of serverHostKeyFormat.
        stringTable[5] = str.intern();
        //6
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 6, printed in front of serverClientMac.
        stringTable[6] = str.intern();
        //7
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 7, printed in front of serverClientLanguage and so last in the toString output.
        stringTable[7] = str.intern();
        //8
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 8, printed in front of clientServerMac.
        stringTable[8] = str.intern();
        //9
        str = "";
        for (int i = 0, len = str.length(); i < len; i++) {
            switch ((i % 5)) {
            case 0: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\004')) + str.substring(i + 1);
                break;
            }
            case 1: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '|')) + str.substring(i + 1);
                break;
            }
            case 2: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '@')) + str.substring(i + 1);
                break;
            }
            case 3: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ '\035')) + str.substring(i + 1);
                break;
            }
            default: {
                str = str.substring(0,i) + ((char) (str.charAt(i) ^ 'T')) + str.substring(i + 1);
            }
            }
        }
        // Slot 9, printed in front of serverClientCipher.
        stringTable[9] = str.intern();
    }

}
