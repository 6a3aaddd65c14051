/*
 * Interprets an int mode in the POSIX layout. getType reads the file type bits, and toString
 * renders the ten-character listing form: the JFileType symbol followed by the owner, group and
 * other permissions.
 */
package com.elrorio.inet.file;

/**
 * The POSIX mode of a {@link JFile}: its type bits and its permission bits.
 */
public class JFilePermissions
{
    private static final int S_IFMT = 0170000;
    private static final int S_IFREG = 0100000;
    private static final int S_IFDIR = 0040000;
    private static final int S_IFLNK = 0120000;

    private static final char[] SYMBOLS = {'r', 'w', 'x'};

    private final int mode;

    public JFilePermissions(int mode)
    {
        this.mode = mode;
    }

    public int getMode()
    {
        return mode;
    }

    public JFileType getType()
    {
        switch (mode & S_IFMT)
        {
            case S_IFREG:
                return JFileType.REGULAR;
            case S_IFDIR:
                return JFileType.DIRECTORY;
            case S_IFLNK:
                return JFileType.SYMBOLIC;
            // A zero type field yields UNKNOWN. Any other unlisted value, such as 0060000 for a
            // block device, falls through to SPECIAL.
            case 0:
                return JFileType.UNKNOWN;
            default:
                return JFileType.SPECIAL;
        }
    }

    /**
     * Returns the mode as a directory listing shows it, e.g. <code>drwxr-xr-x</code>.
     */
    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder(10);
        buf.append(getType().getSymbol());

        for (int bit = 8; bit >= 0; bit--)
        {
            // Bits 8, 7 and 6 map to r, w and x through (8 - bit) % 3. The same cycle repeats for
            // the group bits 5 to 3 and the other bits 2 to 0.
            char symbol = SYMBOLS[(8 - bit) % 3];
            boolean set = (mode & (1 << bit)) != 0;
            // set-user-id, set-group-id and sticky bits show on the execute place
            int special = bit == 6 ? 04000 : bit == 3 ? 02000 : bit == 0 ? 01000 : 0;

            if (special != 0 && (mode & special) != 0)
            {
                char mark = bit == 0 ? 't' : 's';
                // Lowercase when the execute bit is also set, uppercase when it is not. Mode
                // 0104755 renders as -rwsr-xr-x, and mode 0104655 renders as -rwSr-xr-x.
                buf.append(set ? mark : Character.toUpperCase(mark));
            }
            else
            {
                buf.append(set ? symbol : '-');
            }
        }

        return buf.toString();
    }
}
