/*
 * Holds an access mask as a bit set that callers test for rights.
 */
package com.elrorio.inet.file;

/**
 * An access control entry of a {@link JFile}.
 */
public class JAcl
{
    /**
     * The access rights that are asked for when a file is opened.
     */
    public static class Mask
    {
        public static final int READ_DATA = 0x1;
        public static final int WRITE_DATA = 0x2;

        private final int bits;

        public Mask(int bits)
        {
            this.bits = bits;
        }

        public boolean contains(int right)
        {
            // True only when every bit of right is set. With bits 0x3, contains(READ_DATA) is
            // true; with bits 0x1, contains(0x3) is false; contains(0) is always true.
            return (bits & right) == right;
        }
    }
}
