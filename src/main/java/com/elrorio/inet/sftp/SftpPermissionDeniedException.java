package com.elrorio.inet.sftp;

/**
 * This <code>Exception</code> is thrown whenever permission has been
 * denied to a particular resource.  This resource could be a file,
 * directory, symbolic link, or anything like that.
 */
public class SftpPermissionDeniedException
    extends SftpException
{
    private String resource;

    /**
     * Constructs a new <code>SftpPermissionDeniedException</code> instance.
     * <p>
     * @param resource The resource to which permission was denied.
     *
     * @see com.elrorio.inet.sftp.SftpException#SftpException(java.lang.String)
     */
    public SftpPermissionDeniedException(String resource)
    {
        super(prefix + resource);

        this.resource = resource;
    }

    /**
     * Obtains the resource to which permission was denied.
     * <p>
     * @return The resource to which permission was denied.
     */
    public String getResource()
    {
        return resource;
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
                    key = 65;
                    break;
                case 1:
                    key = 63;
                    break;
                case 2:
                    key = 42;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 69;
                    break;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    private static final String prefix =
        decode("");
}
