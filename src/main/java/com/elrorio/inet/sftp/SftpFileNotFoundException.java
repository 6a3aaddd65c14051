package com.elrorio.inet.sftp;

/**
 * This Exception is thrown whenever a file is not found
 * on the SFTP server.
 */
public class SftpFileNotFoundException
    extends SftpException
{
    private String filename;

    /**
     * Creates an <code>SftpFileNotFoundException</code> with
     * the specified filename which represents the file which is not
     * found on the SFTP server.
     * <p>
     * @param filename the name of the file that is not found
     */
    public SftpFileNotFoundException(String filename)
    {
        super(messageParts[1] + filename + messageParts[0]);

        this.filename = filename;
    }

    /**
     * Returns the filename which is not found on the SFTP server.
     * <p>
     * @return the filename which is not found
     */
    public String getFilename()
    {
        return filename;
    }

    /**
     * Reverses the XOR obfuscation applied to the string constants.
     */
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();

        for (int i = 0; i < chars.length; i++)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 113;
                    break;
                case 2:
                    key = 41;
                    break;
                case 3:
                    key = 45;
                    break;
                default:
                    key = 37;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

private static final String[] messageParts =
    new String[]{
    decode(""),
    decode("")
    };
}
