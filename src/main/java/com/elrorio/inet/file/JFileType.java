/*
 * Lists the file types, each with the character it contributes as the first column of
 * JFilePermissions.toString.
 */
package com.elrorio.inet.file;

/**
 * The type of a {@link JFile}.
 */
public enum JFileType
{
    REGULAR('-'),
    DIRECTORY('d'),
    SYMBOLIC('l'),
    SPECIAL('s'),
    UNKNOWN('?');

    private final char symbol;

    JFileType(char symbol)
    {
        this.symbol = symbol;
    }

    /**
     * Returns the character that stands for this type in a directory listing.
     */
    public char getSymbol()
    {
        return symbol;
    }
}
