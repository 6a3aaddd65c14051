package com.elrorio.filetransfer;

import com.elrorio.util.Validation;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>
 * Creates an instance of {@link FileTransfer} based upon registered Factories for each Protocol supported.
 * </p>
 */
public class ComponentFileTransferFactory implements FileTransferFactory {

    private final Map<Protocol, Entry> entriesByProtocol;

    private static final String UNSUPPORTED_PROTOCOL_MESSAGE;

    static {
        UNSUPPORTED_PROTOCOL_MESSAGE = decode("");
    }

    private static final Entry[] defaultEntries = {
            new Entry(Protocol.AFTP, new AftpFileTransferFactory()),
            new Entry(Protocol.FTP, new FtpFileTransferFactory()),
            new Entry(Protocol.EXPLICIT_FTPS, new FtpsFileTransferFactory()),
            new Entry(Protocol.IMPLICIT_FTPS, new FtpsImplicitFileTransferFactory()),
            new Entry(Protocol.SFTP, new SftpFileTransferFactory()),
    };

    /**
     * <p>
     * Creates an instance of {@link ComponentFileTransferFactory} with the following built-in Protocol factories:
     * </p>
     * <ul>
     * <li>{@link Protocol#AFTP}</li>
     * <li>{@link Protocol#FTP}</li>
     * <li>{@link Protocol#EXPLICIT_FTPS}</li>
     * <li>{@link Protocol#IMPLICIT_FTPS}</li>
     * <li>{@link Protocol#SFTP}</li>
     * </ul>
     */
    public static ComponentFileTransferFactory defaultFactory() {
        return new ComponentFileTransferFactory(defaultEntries);
    }

    /**
     * <p>
     * Creates an instance of {@link ComponentFileTransferFactory}
     * </p>
     *
     * @param entries individual entries that provide factories for individual {@link Protocol}s
     */
    public ComponentFileTransferFactory(Entry... entries) {
        entriesByProtocol = new HashMap<Protocol, Entry>();
        registerEntries(entries);
    }

    public boolean supports(Protocol protocol) {
        return entriesByProtocol.containsKey(protocol);
    }

    public FileTransfer transferFor(FileTransferParameters parameters) throws OperationException {
        Entry entry = entryFor(parameters.getProtocol());

        return entry.factory.transferFor(parameters);
    }

    private void registerEntries(Entry[] entries) {
        for (Entry entry : entries) {
            entriesByProtocol.put(entry.protocol, entry);
        }
    }

    private Entry entryFor(Protocol protocol) {
        Entry entry = entriesByProtocol.get(protocol);
        if (entry == null) {
            throw new IllegalArgumentException(UNSUPPORTED_PROTOCOL_MESSAGE + protocol);
        }

        return entry;
    }

    // Strings are stored masked with a repeating five-value XOR key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * <p>
     * Encapsulates a {@link Protocol} and a {@link FileTransferFactory} that will be used for creating instances of
     * {@link FileTransfer} that support it.
     * </p>
     */
    public static class Entry {

        public final Protocol protocol;
        public final FileTransferFactory factory;

        private static final String[] messages;

        static {
            String[] decoded = new String[2];
            decoded[0] = decode("");
            decoded[1] = decode("");
            messages = decoded;
        }

        /**
         * <p>
         * Creates an instance of an {@link Entry}
         * </p>
         *
         * @param protocol protocol supported by the entry
         * @param factory  factory to be used for creating instances of {@link FileTransfer}
         */
        public Entry(Protocol protocol, FileTransferFactory factory) {
            Validation.checkNotNull(protocol);
            this.protocol = protocol;

            Validation.checkNotNull(factory);
            this.factory = factory;
        }

        @Override
        public String toString() {
            return messages[1] + protocol + messages[0] + factory + '}';
        }

        // Strings are stored masked with a repeating five-value XOR key.
        private static String decode(String encoded) {
            char[] chars = encoded.toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                switch (i % 5) {
                    case 0:
                        key = 24;
                        break;
                    case 1:
                        key = 123;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 118;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[i] = (char) (chars[i] ^ key);
            }
            return new String(chars).intern();
        }
    }
}
