package com.elrorio.filetransfer;

import com.elrorio.inet.client.protocol.ConnectionProtectionService;
import com.elrorio.inet.client.protocol.ProtectionException;
import com.elrorio.inet.client.protocol.message.Message;
import com.elrorio.util.net.DefaultMessageStream;

class AftpFileTransfer$NullConnectionProtectionService implements ConnectionProtectionService<DefaultMessageStream<Message>> {

    final AftpFileTransfer transfer;

    private static final String message;

    static {
        // Reverses the XOR masking applied to the message text
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 3;
                    break;
                case 1:
                    key = 37;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] ^= key;
        }
        message = new String(chars).intern();
    }

    AftpFileTransfer$NullConnectionProtectionService(AftpFileTransfer transfer) {
        this.transfer = transfer;
    }

    @Override
    public void protect(DefaultMessageStream<Message> stream) throws ProtectionException {
        throw new ProtectionException(message);
    }

    @Override
    public void unprotect(DefaultMessageStream<Message> stream) throws ProtectionException {
        throw new ProtectionException(message);
    }
}
