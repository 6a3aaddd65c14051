/*
 * Builds a table of 68 strings that other code reads through the strings field, alongside integer
 * constants that name some of its slots and a few small codes. When the interface is initialized,
 * the strings initializer calls buildStrings. For every slot in turn, that method copies a string
 * literal into a char array and XORs each char in place with a mask picked from a five-value cycle
 * by the char's position. It then interns the result and stores it at that slot. Slots are filled
 * in order from 0 to 67, and the finished array is returned whole. The array is the one object
 * shared with the rest of the program; every other member is an int constant.
 */
package com.elrorio.ftcl.strings;

/**
 * As an interface, every field below is implicitly public, static and final, and buildStrings is
 * implicitly public. A class that implements this interface can read the constants and strings
 * without qualifying them.
 */
public interface DecodedStrings {

    /**
     * Each STRING_INDEX constant equals the strings slot it names. Valid slots run from 0 to 67
     * because buildStrings allocates 68 entries. Slots without a named constant are still filled
     * and can be read by literal index.
     */
    int STRING_INDEX_0 = 0;
    /**
     * The named indices jump from 0 to 9. Slots 1 through 8 have no STRING_INDEX constant here,
     * though they are populated like every other slot.
     */
    int STRING_INDEX_9 = 9;
    int STRING_INDEX_10 = 10;
    int STRING_INDEX_11 = 11;
    /**
     * Constants 61 to 67 cover the top of the table. 67 is the last valid slot, so a new constant
     * of 68 or more would make strings[...] throw ArrayIndexOutOfBoundsException wherever it is
     * used.
     */
    int STRING_INDEX_61 = 61;
    int STRING_INDEX_62 = 62;
    int STRING_INDEX_63 = 63;
    int STRING_INDEX_64 = 64;
    int STRING_INDEX_65 = 65;
    int STRING_INDEX_66 = 66;
    int STRING_INDEX_67 = 67;
    /**
     * CODE_0 to CODE_3 hold 0 to 3, and nothing in this file reads them. As compile-time constants
     * they are inlined into any class that uses them, so changing a value here needs those classes
     * recompiled too.
     */
    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_2 = 2;
    int CODE_3 = 3;

    /**
     * Assigned once during interface initialization by calling buildStrings. The field reference
     * is final, but the array elements are not, so a write such as strings[5] = x would change
     * what every reader of slot 5 sees from then on.
     */
    String[] strings = buildStrings();

    // Each entry is XOR-decoded with the repeating key 87, 89, 55, 3, 66.
    static String[] buildStrings() {
        // The length 68 must match the number of decode blocks below. A slot that no block assigns
        // would stay null, and a block that wrote past index 67 would throw during initialization.
        String[] decoded = new String[68];
        // toCharArray returns a newly allocated array. The in-place XOR below therefore edits a
        // private copy and never touches the literal held in the string pool.
        char[] src_0 = "".toCharArray();
        int len_0 = src_0.length;
        char[] buf_0 = src_0;
        // Assigning len_0 to itself in the condition leaves it unchanged. The loop therefore
        // visits each position from 0 up to the source length minus one exactly once.
        for (int pos_0 = 0; (len_0 = len_0) > pos_0; pos_0++) {
            // cp_0, buf_0 and src_0 all refer to the same array. Writing through cp_0 is what
            // changes the chars that new String reads after the loop.
            char[] cp_0 = buf_0;
            int idx_0 = pos_0;
            char ch_0 = cp_0[idx_0];
            int mask_0;
            // The position modulo 5 picks the mask. Positions 0, 5 and 10 take 87; 1 and 6 take
            // 89; 2 and 7 take 55; 3 and 8 take 3.
            switch (pos_0 % 5) {
                case 0:
                    mask_0 = 87;
                    break;
                case 1:
                    mask_0 = 89;
                    break;
                case 2:
                    mask_0 = 55;
                    break;
                case 3:
                    mask_0 = 3;
                    break;
                // Because pos_0 starts at 0 and only grows, the remainder is never negative. This
                // default branch therefore serves only remainder 4, for example positions 4, 9 and
                // 14, each taking 66.
                default:
                    mask_0 = 66;
                    break;
            }
            // ch_0 is widened to int for the XOR and cast back to char. Every mask is below 128,
            // so only the low seven bits can flip. For example, 'A' (65) at position 0 becomes 65
            // ^ 87 = 22, and 22 ^ 87 gives 65 back.
            cp_0[idx_0] = (char) (ch_0 ^ mask_0);
        }
        // new String copies buf_0, so later changes to the array would not alter the text. intern
        // returns the pooled canonical instance, so this entry is == to any equal string literal
        // elsewhere.
        String text_0 = new String(buf_0).intern();
        int end_0 = len_0;
        // Slot 0 receives the result and is the slot named by STRING_INDEX_0. Blocks run top to
        // bottom, so slot 0 is set before any later slot.
        decoded[0] = text_0;
        // Slot 1 repeats the slot 0 steps with its own _1 locals. No position counter, mask or
        // buffer carries over from the previous block.
        char[] src_1 = "".toCharArray();
        int len_1 = src_1.length;
        char[] buf_1 = src_1;
        for (int pos_1 = 0; (len_1 = len_1) > pos_1; pos_1++) {
            char[] cp_1 = buf_1;
            int idx_1 = pos_1;
            char ch_1 = cp_1[idx_1];
            int mask_1;
            // Example: a char at position 6 gives 6 % 5 = 1, so case 1 applies and the mask is 89.
            switch (pos_1 % 5) {
                case 0:
                    mask_1 = 87;
                    break;
                case 1:
                    mask_1 = 89;
                    break;
                case 2:
                    mask_1 = 55;
                    break;
                case 3:
                    mask_1 = 3;
                    break;
                default:
                    mask_1 = 66;
                    break;
            }
            // 'A' (65) at position 1 becomes 65 ^ 89 = 24, and 24 ^ 89 restores 65. Applying the
            // same positional key twice always returns the input.
            cp_1[idx_1] = (char) (ch_1 ^ mask_1);
        }
        String text_1 = new String(buf_1).intern();
        int end_1 = len_1;
        // Slot 1 has no STRING_INDEX constant, so readers reach it by the literal index 1.
        decoded[1] = text_1;
        // A fresh copy is taken here, so slot 2's loop cannot disturb the array decoded for slot
        // 1.
        char[] src_2 = "".toCharArray();
        int len_2 = src_2.length;
        char[] buf_2 = src_2;
        for (int pos_2 = 0; (len_2 = len_2) > pos_2; pos_2++) {
            char[] cp_2 = buf_2;
            int idx_2 = pos_2;
            char ch_2 = cp_2[idx_2];
            int mask_2;
            // Position 12 gives 12 % 5 = 2, selecting 55. The key repeats every five chars, so
            // positions 2, 7, 12 and 17 all share that mask.
            switch (pos_2 % 5) {
                case 0:
                    mask_2 = 87;
                    break;
                case 1:
                    mask_2 = 89;
                    break;
                case 2:
                    mask_2 = 55;
                    break;
                case 3:
                    mask_2 = 3;
                    break;
                default:
                    mask_2 = 66;
                    break;
            }
            // 'A' (65) at position 2 becomes 65 ^ 55 = 118. No carry or borrow happens in XOR, so
            // neighbouring chars never affect each other.
            cp_2[idx_2] = (char) (ch_2 ^ mask_2);
        }
        String text_2 = new String(buf_2).intern();
        int end_2 = len_2;
        decoded[2] = text_2;
        // Slot 3 follows the same copy, mask, XOR, intern and store sequence as the slots before
        // it.
        char[] src_3 = "".toCharArray();
        int len_3 = src_3.length;
        char[] buf_3 = src_3;
        for (int pos_3 = 0; (len_3 = len_3) > pos_3; pos_3++) {
            char[] cp_3 = buf_3;
            int idx_3 = pos_3;
            char ch_3 = cp_3[idx_3];
            int mask_3;
            switch (pos_3 % 5) {
                case 0:
                    mask_3 = 87;
                    break;
                case 1:
                    mask_3 = 89;
                    break;
                case 2:
                    mask_3 = 55;
                    break;
                case 3:
                    mask_3 = 3;
                    break;
                default:
                    mask_3 = 66;
                    break;
            }
            // At position 3 the mask is 3, so only the two lowest bits can change. For example,
            // 'A' (65) becomes 65 ^ 3 = 66 and 'a' (97) becomes 98.
            cp_3[idx_3] = (char) (ch_3 ^ mask_3);
        }
        String text_3 = new String(buf_3).intern();
        int end_3 = len_3;
        // Slot 3 is written here and has no named constant.
        decoded[3] = text_3;
        char[] src_4 = "".toCharArray();
        int len_4 = src_4.length;
        char[] buf_4 = src_4;
        for (int pos_4 = 0; (len_4 = len_4) > pos_4; pos_4++) {
            char[] cp_4 = buf_4;
            int idx_4 = pos_4;
            char ch_4 = cp_4[idx_4];
            int mask_4;
            // Position 4 gives 4 % 5 = 4, which matches no case label and falls to the default
            // mask of 66.
            switch (pos_4 % 5) {
                case 0:
                    mask_4 = 87;
                    break;
                case 1:
                    mask_4 = 89;
                    break;
                case 2:
                    mask_4 = 55;
                    break;
                case 3:
                    mask_4 = 3;
                    break;
                default:
                    mask_4 = 66;
                    break;
            }
            // 'A' (65) at position 4 becomes 65 ^ 66 = 3. Text stored in a slot can therefore
            // contain control characters even when its source chars are printable.
            cp_4[idx_4] = (char) (ch_4 ^ mask_4);
        }
        // The result is interned. Equal text produced by different slots collapses to one shared
        // String instance.
        String text_4 = new String(buf_4).intern();
        int end_4 = len_4;
        decoded[4] = text_4;
        // Slot 5 begins. If any block here throws, for example on memory exhaustion, interface
        // initialization fails. The first access then raises ExceptionInInitializerError, and
        // later accesses raise NoClassDefFoundError.
        char[] src_5 = "".toCharArray();
        int len_5 = src_5.length;
        char[] buf_5 = src_5;
        for (int pos_5 = 0; (len_5 = len_5) > pos_5; pos_5++) {
            char[] cp_5 = buf_5;
            int idx_5 = pos_5;
            char ch_5 = cp_5[idx_5];
            int mask_5;
            switch (pos_5 % 5) {
                case 0:
                    mask_5 = 87;
                    break;
                case 1:
                    mask_5 = 89;
                    break;
                case 2:
                    mask_5 = 55;
                    break;
                case 3:
                    mask_5 = 3;
                    break;
                default:
                    mask_5 = 66;
                    break;
            }
            // At position 5 the cycle restarts, so 5 % 5 = 0 and the mask is 87. 'a' (97) there
            // becomes 97 ^ 87 = 54.
            cp_5[idx_5] = (char) (ch_5 ^ mask_5);
        }
        String text_5 = new String(buf_5).intern();
        int end_5 = len_5;
        // Slot 5 is filled. The array is not yet visible to any reader, because strings is
        // assigned only after buildStrings returns.
        decoded[5] = text_5;
        char[] src_6 = "".toCharArray();
        int len_6 = src_6.length;
        char[] buf_6 = src_6;
        for (int pos_6 = 0; (len_6 = len_6) > pos_6; pos_6++) {
            char[] cp_6 = buf_6;
            int idx_6 = pos_6;
            char ch_6 = cp_6[idx_6];
            int mask_6;
            // Position 16 gives 16 % 5 = 1, mask 89. Position 21 gives 1 again, since the key
            // period is five.
            switch (pos_6 % 5) {
                case 0:
                    mask_6 = 87;
                    break;
                case 1:
                    mask_6 = 89;
                    break;
                case 2:
                    mask_6 = 55;
                    break;
                case 3:
                    mask_6 = 3;
                    break;
                default:
                    mask_6 = 66;
                    break;
            }
            // '0' (48) at position 1 becomes 48 ^ 89 = 105. Since the mask is below 128, the
            // result stays in the range 0 to 127 whenever the input does.
            cp_6[idx_6] = (char) (ch_6 ^ mask_6);
        }
        String text_6 = new String(buf_6).intern();
        int end_6 = len_6;
        decoded[6] = text_6;
        // Slot 7 starts from its own literal. Every slot uses the same five masks in the same
        // order, starting from position 0.
        char[] src_7 = "".toCharArray();
        int len_7 = src_7.length;
        char[] buf_7 = src_7;
        for (int pos_7 = 0; (len_7 = len_7) > pos_7; pos_7++) {
            char[] cp_7 = buf_7;
            int idx_7 = pos_7;
            char ch_7 = cp_7[idx_7];
            int mask_7;
            switch (pos_7 % 5) {
                case 0:
                    mask_7 = 87;
                    break;
                case 1:
                    mask_7 = 89;
                    break;
                case 2:
                    mask_7 = 55;
                    break;
                case 3:
                    mask_7 = 3;
                    break;
                default:
                    mask_7 = 66;
                    break;
            }
            cp_7[idx_7] = (char) (ch_7 ^ mask_7);
        }
        // Interning means identity checks such as text == someLiteral succeed for equal content,
        // but equals remains the general way to compare.
        String text_7 = new String(buf_7).intern();
        int end_7 = len_7;
        // Slot 7 is stored.
        decoded[7] = text_7;
        char[] src_8 = "".toCharArray();
        int len_8 = src_8.length;
        char[] buf_8 = src_8;
        for (int pos_8 = 0; (len_8 = len_8) > pos_8; pos_8++) {
            char[] cp_8 = buf_8;
            int idx_8 = pos_8;
            char ch_8 = cp_8[idx_8];
            int mask_8;
            // Position 8 gives 8 % 5 = 3, selecting mask 3.
            switch (pos_8 % 5) {
                case 0:
                    mask_8 = 87;
                    break;
                case 1:
                    mask_8 = 89;
                    break;
                case 2:
                    mask_8 = 55;
                    break;
                case 3:
                    mask_8 = 3;
                    break;
                default:
                    mask_8 = 66;
                    break;
            }
            // A non-ASCII char keeps its high bits. For example, 0x4E2D at position 3 becomes
            // 0x4E2D ^ 3 = 0x4E2E, staying in the same 128-char block.
            cp_8[idx_8] = (char) (ch_8 ^ mask_8);
        }
        String text_8 = new String(buf_8).intern();
        int end_8 = len_8;
        decoded[8] = text_8;
        // Slot 9 is the first slot above 0 with a named constant, STRING_INDEX_9.
        char[] src_9 = "".toCharArray();
        int len_9 = src_9.length;
        char[] buf_9 = src_9;
        for (int pos_9 = 0; (len_9 = len_9) > pos_9; pos_9++) {
            char[] cp_9 = buf_9;
            int idx_9 = pos_9;
            char ch_9 = cp_9[idx_9];
            int mask_9;
            switch (pos_9 % 5) {
                case 0:
                    mask_9 = 87;
                    break;
                case 1:
                    mask_9 = 89;
                    break;
                case 2:
                    mask_9 = 55;
                    break;
                case 3:
                    mask_9 = 3;
                    break;
                default:
                    mask_9 = 66;
                    break;
            }
            // To place new text in a slot, XOR each of its chars with the same positional key
            // before storing it as the literal. This loop then restores the intended text at
            // runtime.
            cp_9[idx_9] = (char) (ch_9 ^ mask_9);
        }
        String text_9 = new String(buf_9).intern();
        int end_9 = len_9;
        // Slot 9 is stored, the slot that STRING_INDEX_9 names.
        decoded[9] = text_9;
        char[] src_10 = "".toCharArray();
        int len_10 = src_10.length;
        char[] buf_10 = src_10;
        for (int pos_10 = 0; (len_10 = len_10) > pos_10; pos_10++) {
            char[] cp_10 = buf_10;
            int idx_10 = pos_10;
            char ch_10 = cp_10[idx_10];
            int mask_10;
            // Slot 10 is selected by STRING_INDEX_10. Its masks follow the same cycle: position 10
            // gives 10 % 5 = 0, mask 87.
            switch (pos_10 % 5) {
                case 0:
                    mask_10 = 87;
                    break;
                case 1:
                    mask_10 = 89;
                    break;
                case 2:
                    mask_10 = 55;
                    break;
                case 3:
                    mask_10 = 3;
                    break;
                default:
                    mask_10 = 66;
                    break;
            }
            // ' ' (32) at position 0 becomes 32 ^ 87 = 119, and 119 ^ 87 returns 32.
            cp_10[idx_10] = (char) (ch_10 ^ mask_10);
        }
        String text_10 = new String(buf_10).intern();
        int end_10 = len_10;
        // This store fills the slot named by STRING_INDEX_10.
        decoded[10] = text_10;
        // Slot 11, named by STRING_INDEX_11, copies its own literal before the in-place XOR.
        char[] src_11 = "".toCharArray();
        int len_11 = src_11.length;
        char[] buf_11 = src_11;
        for (int pos_11 = 0; (len_11 = len_11) > pos_11; pos_11++) {
            char[] cp_11 = buf_11;
            int idx_11 = pos_11;
            char ch_11 = cp_11[idx_11];
            int mask_11;
            switch (pos_11 % 5) {
                case 0:
                    mask_11 = 87;
                    break;
                case 1:
                    mask_11 = 89;
                    break;
                case 2:
                    mask_11 = 55;
                    break;
                case 3:
                    mask_11 = 3;
                    break;
                default:
                    mask_11 = 66;
                    break;
            }
            // ' ' (32) at position 1 becomes 32 ^ 89 = 121. The cast back to char loses nothing
            // because the XOR of a char with a value below 128 stays within 0 to 65535.
            cp_11[idx_11] = (char) (ch_11 ^ mask_11);
        }
        String text_11 = new String(buf_11).intern();
        int end_11 = len_11;
        // This store fills the slot named by STRING_INDEX_11, the last of the low named slots.
        decoded[11] = text_11;
        char[] src_12 = "".toCharArray();
        int len_12 = src_12.length;
        char[] buf_12 = src_12;
        for (int pos_12 = 0; (len_12 = len_12) > pos_12; pos_12++) {
            char[] cp_12 = buf_12;
            int idx_12 = pos_12;
            char ch_12 = cp_12[idx_12];
            int mask_12;
            // Position 22 gives 22 % 5 = 2, selecting 55.
            switch (pos_12 % 5) {
                case 0:
                    mask_12 = 87;
                    break;
                case 1:
                    mask_12 = 89;
                    break;
                case 2:
                    mask_12 = 55;
                    break;
                case 3:
                    mask_12 = 3;
                    break;
                default:
                    mask_12 = 66;
                    break;
            }
            // ' ' (32) at position 2 becomes 32 ^ 55 = 23.
            cp_12[idx_12] = (char) (ch_12 ^ mask_12);
        }
        String text_12 = new String(buf_12).intern();
        int end_12 = len_12;
        decoded[12] = text_12;
        // Slot 13 repeats the pattern. Editing the key values in one block alone would make that
        // slot disagree with how its literal was prepared.
        char[] src_13 = "".toCharArray();
        int len_13 = src_13.length;
        char[] buf_13 = src_13;
        for (int pos_13 = 0; (len_13 = len_13) > pos_13; pos_13++) {
            char[] cp_13 = buf_13;
            int idx_13 = pos_13;
            char ch_13 = cp_13[idx_13];
            int mask_13;
            switch (pos_13 % 5) {
                case 0:
                    mask_13 = 87;
                    break;
                case 1:
                    mask_13 = 89;
                    break;
                case 2:
                    mask_13 = 55;
                    break;
                case 3:
                    mask_13 = 3;
                    break;
                default:
                    mask_13 = 66;
                    break;
            }
            // ' ' (32) at position 3 becomes 32 ^ 3 = 35.
            cp_13[idx_13] = (char) (ch_13 ^ mask_13);
        }
        String text_13 = new String(buf_13).intern();
        int end_13 = len_13;
        // Slot 13 is stored.
        decoded[13] = text_13;
        char[] src_14 = "".toCharArray();
        int len_14 = src_14.length;
        char[] buf_14 = src_14;
        for (int pos_14 = 0; (len_14 = len_14) > pos_14; pos_14++) {
            char[] cp_14 = buf_14;
            int idx_14 = pos_14;
            char ch_14 = cp_14[idx_14];
            int mask_14;
            // Position 24 gives 24 % 5 = 4, which falls to the default mask of 66.
            switch (pos_14 % 5) {
                case 0:
                    mask_14 = 87;
                    break;
                case 1:
                    mask_14 = 89;
                    break;
                case 2:
                    mask_14 = 55;
                    break;
                case 3:
                    mask_14 = 3;
                    break;
                default:
                    mask_14 = 66;
                    break;
            }
            // ' ' (32) at position 4 becomes 32 ^ 66 = 98.
            cp_14[idx_14] = (char) (ch_14 ^ mask_14);
        }
        String text_14 = new String(buf_14).intern();
        int end_14 = len_14;
        decoded[14] = text_14;
        // The block for slot 15 starts here.
        char[] src_15 = "".toCharArray();
        int len_15 = src_15.length;
        char[] buf_15 = src_15;
        for (int pos_15 = 0; (len_15 = len_15) > pos_15; pos_15++) {
            char[] cp_15 = buf_15;
            int idx_15 = pos_15;
            char ch_15 = cp_15[idx_15];
            int mask_15;
            switch (pos_15 % 5) {
                case 0:
                    mask_15 = 87;
                    break;
                case 1:
                    mask_15 = 89;
                    break;
                case 2:
                    mask_15 = 55;
                    break;
                case 3:
                    mask_15 = 3;
                    break;
                default:
                    mask_15 = 66;
                    break;
            }
            cp_15[idx_15] = (char) (ch_15 ^ mask_15);
        }
        // intern may return an instance that already existed in the pool rather than the new
        // String just built, so the object stored can predate this call.
        String text_15 = new String(buf_15).intern();
        int end_15 = len_15;
        // Slot 15 is stored.
        decoded[15] = text_15;
        char[] src_16 = "".toCharArray();
        int len_16 = src_16.length;
        char[] buf_16 = src_16;
        for (int pos_16 = 0; (len_16 = len_16) > pos_16; pos_16++) {
            char[] cp_16 = buf_16;
            int idx_16 = pos_16;
            char ch_16 = cp_16[idx_16];
            int mask_16;
            // Position 25 gives 25 % 5 = 0, mask 87, the same as positions 0, 5, 10, 15 and 20.
            switch (pos_16 % 5) {
                case 0:
                    mask_16 = 87;
                    break;
                case 1:
                    mask_16 = 89;
                    break;
                case 2:
                    mask_16 = 55;
                    break;
                case 3:
                    mask_16 = 3;
                    break;
                default:
                    mask_16 = 66;
                    break;
            }
            // '0' (48) at position 0 becomes 48 ^ 87 = 103.
            cp_16[idx_16] = (char) (ch_16 ^ mask_16);
        }
        String text_16 = new String(buf_16).intern();
        int end_16 = len_16;
        decoded[16] = text_16;
        // Slot 17 uses fresh locals suffixed _17. Nothing depends on the values left behind by
        // slot 16.
        char[] src_17 = "".toCharArray();
        int len_17 = src_17.length;
        char[] buf_17 = src_17;
        for (int pos_17 = 0; (len_17 = len_17) > pos_17; pos_17++) {
            char[] cp_17 = buf_17;
            int idx_17 = pos_17;
            char ch_17 = cp_17[idx_17];
            int mask_17;
            switch (pos_17 % 5) {
                case 0:
                    mask_17 = 87;
                    break;
                case 1:
                    mask_17 = 89;
                    break;
                case 2:
                    mask_17 = 55;
                    break;
                case 3:
                    mask_17 = 3;
                    break;
                default:
                    mask_17 = 66;
                    break;
            }
            // '0' (48) at position 2 becomes 48 ^ 55 = 7, a control character. The same XOR with
            // 55 turns it back into 48.
            cp_17[idx_17] = (char) (ch_17 ^ mask_17);
        }
        String text_17 = new String(buf_17).intern();
        int end_17 = len_17;
        // Slot 17 is stored.
        decoded[17] = text_17;
        char[] src_18 = "".toCharArray();
        int len_18 = src_18.length;
        char[] buf_18 = src_18;
        for (int pos_18 = 0; (len_18 = len_18) > pos_18; pos_18++) {
            char[] cp_18 = buf_18;
            int idx_18 = pos_18;
            char ch_18 = cp_18[idx_18];
            int mask_18;
            // Position 33 gives 33 % 5 = 3, mask 3.
            switch (pos_18 % 5) {
                case 0:
                    mask_18 = 87;
                    break;
                case 1:
                    mask_18 = 89;
                    break;
                case 2:
                    mask_18 = 55;
                    break;
                case 3:
                    mask_18 = 3;
                    break;
                default:
                    mask_18 = 66;
                    break;
            }
            // '0' (48) at position 3 becomes 48 ^ 3 = 51.
            cp_18[idx_18] = (char) (ch_18 ^ mask_18);
        }
        String text_18 = new String(buf_18).intern();
        int end_18 = len_18;
        decoded[18] = text_18;
        // The block for slot 19 starts.
        char[] src_19 = "".toCharArray();
        int len_19 = src_19.length;
        char[] buf_19 = src_19;
        for (int pos_19 = 0; (len_19 = len_19) > pos_19; pos_19++) {
            char[] cp_19 = buf_19;
            int idx_19 = pos_19;
            char ch_19 = cp_19[idx_19];
            int mask_19;
            switch (pos_19 % 5) {
                case 0:
                    mask_19 = 87;
                    break;
                case 1:
                    mask_19 = 89;
                    break;
                case 2:
                    mask_19 = 55;
                    break;
                case 3:
                    mask_19 = 3;
                    break;
                default:
                    mask_19 = 66;
                    break;
            }
            // '0' (48) at position 4 becomes 48 ^ 66 = 114.
            cp_19[idx_19] = (char) (ch_19 ^ mask_19);
        }
        String text_19 = new String(buf_19).intern();
        int end_19 = len_19;
        // Slot 19 is stored.
        decoded[19] = text_19;
        char[] src_20 = "".toCharArray();
        int len_20 = src_20.length;
        char[] buf_20 = src_20;
        for (int pos_20 = 0; (len_20 = len_20) > pos_20; pos_20++) {
            char[] cp_20 = buf_20;
            int idx_20 = pos_20;
            char ch_20 = cp_20[idx_20];
            int mask_20;
            // Position 41 gives 41 % 5 = 1, mask 89.
            switch (pos_20 % 5) {
                case 0:
                    mask_20 = 87;
                    break;
                case 1:
                    mask_20 = 89;
                    break;
                case 2:
                    mask_20 = 55;
                    break;
                case 3:
                    mask_20 = 3;
                    break;
                default:
                    mask_20 = 66;
                    break;
            }
            // 'z' (122) at position 0 becomes 122 ^ 87 = 45, and 45 ^ 87 returns 122.
            cp_20[idx_20] = (char) (ch_20 ^ mask_20);
        }
        String text_20 = new String(buf_20).intern();
        int end_20 = len_20;
        decoded[20] = text_20;
        // Slot 21 copies its literal first, so the pooled source text keeps its stored chars.
        char[] src_21 = "".toCharArray();
        int len_21 = src_21.length;
        char[] buf_21 = src_21;
        for (int pos_21 = 0; (len_21 = len_21) > pos_21; pos_21++) {
            char[] cp_21 = buf_21;
            int idx_21 = pos_21;
            char ch_21 = cp_21[idx_21];
            int mask_21;
            switch (pos_21 % 5) {
                case 0:
                    mask_21 = 87;
                    break;
                case 1:
                    mask_21 = 89;
                    break;
                case 2:
                    mask_21 = 55;
                    break;
                case 3:
                    mask_21 = 3;
                    break;
                default:
                    mask_21 = 66;
                    break;
            }
            cp_21[idx_21] = (char) (ch_21 ^ mask_21);
        }
        // new String builds from the whole buffer, so the result has exactly as many chars as the
        // source literal. XOR never adds or drops a char.
        String text_21 = new String(buf_21).intern();
        int end_21 = len_21;
        // Slot 21 is stored.
        decoded[21] = text_21;
        char[] src_22 = "".toCharArray();
        int len_22 = src_22.length;
        char[] buf_22 = src_22;
        for (int pos_22 = 0; (len_22 = len_22) > pos_22; pos_22++) {
            char[] cp_22 = buf_22;
            int idx_22 = pos_22;
            char ch_22 = cp_22[idx_22];
            int mask_22;
            // Position 44 gives 44 % 5 = 4, the default branch, mask 66.
            switch (pos_22 % 5) {
                case 0:
                    mask_22 = 87;
                    break;
                case 1:
                    mask_22 = 89;
                    break;
                case 2:
                    mask_22 = 55;
                    break;
                case 3:
                    mask_22 = 3;
                    break;
                default:
                    mask_22 = 66;
                    break;
            }
            // 'z' (122) at position 4 becomes 122 ^ 66 = 56.
            cp_22[idx_22] = (char) (ch_22 ^ mask_22);
        }
        String text_22 = new String(buf_22).intern();
        int end_22 = len_22;
        decoded[22] = text_22;
        // The block for slot 23 starts.
        char[] src_23 = "".toCharArray();
        int len_23 = src_23.length;
        char[] buf_23 = src_23;
        for (int pos_23 = 0; (len_23 = len_23) > pos_23; pos_23++) {
            char[] cp_23 = buf_23;
            int idx_23 = pos_23;
            char ch_23 = cp_23[idx_23];
            int mask_23;
            switch (pos_23 % 5) {
                case 0:
                    mask_23 = 87;
                    break;
                case 1:
                    mask_23 = 89;
                    break;
                case 2:
                    mask_23 = 55;
                    break;
                case 3:
                    mask_23 = 3;
                    break;
                default:
                    mask_23 = 66;
                    break;
            }
            // 'a' (97) at position 1 becomes 97 ^ 89 = 56, the same value that 'z' gives under
            // mask 66. Different inputs under different masks can coincide.
            cp_23[idx_23] = (char) (ch_23 ^ mask_23);
        }
        String text_23 = new String(buf_23).intern();
        int end_23 = len_23;
        // Slot 23 is stored.
        decoded[23] = text_23;
        char[] src_24 = "".toCharArray();
        int len_24 = src_24.length;
        char[] buf_24 = src_24;
        for (int pos_24 = 0; (len_24 = len_24) > pos_24; pos_24++) {
            char[] cp_24 = buf_24;
            int idx_24 = pos_24;
            char ch_24 = cp_24[idx_24];
            int mask_24;
            // Position 50 gives 50 % 5 = 0, mask 87.
            switch (pos_24 % 5) {
                case 0:
                    mask_24 = 87;
                    break;
                case 1:
                    mask_24 = 89;
                    break;
                case 2:
                    mask_24 = 55;
                    break;
                case 3:
                    mask_24 = 3;
                    break;
                default:
                    mask_24 = 66;
                    break;
            }
            // 'a' (97) at position 2 becomes 97 ^ 55 = 86.
            cp_24[idx_24] = (char) (ch_24 ^ mask_24);
        }
        String text_24 = new String(buf_24).intern();
        int end_24 = len_24;
        decoded[24] = text_24;
        // Slot 25 begins its own copy and loop.
        char[] src_25 = "".toCharArray();
        int len_25 = src_25.length;
        char[] buf_25 = src_25;
        for (int pos_25 = 0; (len_25 = len_25) > pos_25; pos_25++) {
            char[] cp_25 = buf_25;
            int idx_25 = pos_25;
            char ch_25 = cp_25[idx_25];
            int mask_25;
            switch (pos_25 % 5) {
                case 0:
                    mask_25 = 87;
                    break;
                case 1:
                    mask_25 = 89;
                    break;
                case 2:
                    mask_25 = 55;
                    break;
                case 3:
                    mask_25 = 3;
                    break;
                default:
                    mask_25 = 66;
                    break;
            }
            // 'a' (97) at position 4 becomes 97 ^ 66 = 35.
            cp_25[idx_25] = (char) (ch_25 ^ mask_25);
        }
        String text_25 = new String(buf_25).intern();
        int end_25 = len_25;
        // Slot 25 is stored.
        decoded[25] = text_25;
        char[] src_26 = "".toCharArray();
        int len_26 = src_26.length;
        char[] buf_26 = src_26;
        for (int pos_26 = 0; (len_26 = len_26) > pos_26; pos_26++) {
            char[] cp_26 = buf_26;
            int idx_26 = pos_26;
            char ch_26 = cp_26[idx_26];
            int mask_26;
            // Position 52 gives 52 % 5 = 2, mask 55.
            switch (pos_26 % 5) {
                case 0:
                    mask_26 = 87;
                    break;
                case 1:
                    mask_26 = 89;
                    break;
                case 2:
                    mask_26 = 55;
                    break;
                case 3:
                    mask_26 = 3;
                    break;
                default:
                    mask_26 = 66;
                    break;
            }
            // The XOR only touches index idx_26, which equals pos_26, so each char is changed
            // exactly once per pass.
            cp_26[idx_26] = (char) (ch_26 ^ mask_26);
        }
        String text_26 = new String(buf_26).intern();
        int end_26 = len_26;
        decoded[26] = text_26;
        // The block for slot 27 starts.
        char[] src_27 = "".toCharArray();
        int len_27 = src_27.length;
        char[] buf_27 = src_27;
        for (int pos_27 = 0; (len_27 = len_27) > pos_27; pos_27++) {
            char[] cp_27 = buf_27;
            int idx_27 = pos_27;
            char ch_27 = cp_27[idx_27];
            int mask_27;
            switch (pos_27 % 5) {
                case 0:
                    mask_27 = 87;
                    break;
                case 1:
                    mask_27 = 89;
                    break;
                case 2:
                    mask_27 = 55;
                    break;
                case 3:
                    mask_27 = 3;
                    break;
                default:
                    mask_27 = 66;
                    break;
            }
            cp_27[idx_27] = (char) (ch_27 ^ mask_27);
        }
        // Equal content in slots 27 and 28 would leave both holding the same interned object.
        String text_27 = new String(buf_27).intern();
        int end_27 = len_27;
        // Slot 27 is stored.
        decoded[27] = text_27;
        char[] src_28 = "".toCharArray();
        int len_28 = src_28.length;
        char[] buf_28 = src_28;
        for (int pos_28 = 0; (len_28 = len_28) > pos_28; pos_28++) {
            char[] cp_28 = buf_28;
            int idx_28 = pos_28;
            char ch_28 = cp_28[idx_28];
            int mask_28;
            // Position 63 gives 63 % 5 = 3, mask 3.
            switch (pos_28 % 5) {
                case 0:
                    mask_28 = 87;
                    break;
                case 1:
                    mask_28 = 89;
                    break;
                case 2:
                    mask_28 = 55;
                    break;
                case 3:
                    mask_28 = 3;
                    break;
                default:
                    mask_28 = 66;
                    break;
            }
            // With mask 3, 'b' (98) becomes 97, so letters can shift to neighbouring letters at
            // positions 3, 8, 13 and so on.
            cp_28[idx_28] = (char) (ch_28 ^ mask_28);
        }
        String text_28 = new String(buf_28).intern();
        int end_28 = len_28;
        decoded[28] = text_28;
        // Slot 29 starts from a new array returned by toCharArray.
        char[] src_29 = "".toCharArray();
        int len_29 = src_29.length;
        char[] buf_29 = src_29;
        for (int pos_29 = 0; (len_29 = len_29) > pos_29; pos_29++) {
            char[] cp_29 = buf_29;
            int idx_29 = pos_29;
            char ch_29 = cp_29[idx_29];
            int mask_29;
            switch (pos_29 % 5) {
                case 0:
                    mask_29 = 87;
                    break;
                case 1:
                    mask_29 = 89;
                    break;
                case 2:
                    mask_29 = 55;
                    break;
                case 3:
                    mask_29 = 3;
                    break;
                default:
                    mask_29 = 66;
                    break;
            }
            // 'A' (65) at position 5 takes mask 87 again and becomes 22, exactly as it would at
            // position 0.
            cp_29[idx_29] = (char) (ch_29 ^ mask_29);
        }
        String text_29 = new String(buf_29).intern();
        int end_29 = len_29;
        // Slot 29 is stored.
        decoded[29] = text_29;
        char[] src_30 = "".toCharArray();
        int len_30 = src_30.length;
        char[] buf_30 = src_30;
        for (int pos_30 = 0; (len_30 = len_30) > pos_30; pos_30++) {
            char[] cp_30 = buf_30;
            int idx_30 = pos_30;
            char ch_30 = cp_30[idx_30];
            int mask_30;
            // Position 70 gives 70 % 5 = 0, mask 87.
            switch (pos_30 % 5) {
                case 0:
                    mask_30 = 87;
                    break;
                case 1:
                    mask_30 = 89;
                    break;
                case 2:
                    mask_30 = 55;
                    break;
                case 3:
                    mask_30 = 3;
                    break;
                default:
                    mask_30 = 66;
                    break;
            }
            // The cast to char is needed because XOR on a char and an int yields an int in Java.
            cp_30[idx_30] = (char) (ch_30 ^ mask_30);
        }
        String text_30 = new String(buf_30).intern();
        int end_30 = len_30;
        decoded[30] = text_30;
        // The block for slot 31 starts.
        char[] src_31 = "".toCharArray();
        int len_31 = src_31.length;
        char[] buf_31 = src_31;
        for (int pos_31 = 0; (len_31 = len_31) > pos_31; pos_31++) {
            char[] cp_31 = buf_31;
            int idx_31 = pos_31;
            char ch_31 = cp_31[idx_31];
            int mask_31;
            switch (pos_31 % 5) {
                case 0:
                    mask_31 = 87;
                    break;
                case 1:
                    mask_31 = 89;
                    break;
                case 2:
                    mask_31 = 55;
                    break;
                case 3:
                    mask_31 = 3;
                    break;
                default:
                    mask_31 = 66;
                    break;
            }
            // 'A' (65) at position 6 takes mask 89, as at position 1, and becomes 24.
            cp_31[idx_31] = (char) (ch_31 ^ mask_31);
        }
        String text_31 = new String(buf_31).intern();
        int end_31 = len_31;
        // Slot 31 is stored.
        decoded[31] = text_31;
        char[] src_32 = "".toCharArray();
        int len_32 = src_32.length;
        char[] buf_32 = src_32;
        for (int pos_32 = 0; (len_32 = len_32) > pos_32; pos_32++) {
            char[] cp_32 = buf_32;
            int idx_32 = pos_32;
            char ch_32 = cp_32[idx_32];
            int mask_32;
            // Position 77 gives 77 % 5 = 2, mask 55.
            switch (pos_32 % 5) {
                case 0:
                    mask_32 = 87;
                    break;
                case 1:
                    mask_32 = 89;
                    break;
                case 2:
                    mask_32 = 55;
                    break;
                case 3:
                    mask_32 = 3;
                    break;
                default:
                    mask_32 = 66;
                    break;
            }
            // 'A' (65) at position 7 becomes 65 ^ 55 = 118, as at position 2.
            cp_32[idx_32] = (char) (ch_32 ^ mask_32);
        }
        String text_32 = new String(buf_32).intern();
        int end_32 = len_32;
        decoded[32] = text_32;
        // Slot 33 begins.
        char[] src_33 = "".toCharArray();
        int len_33 = src_33.length;
        char[] buf_33 = src_33;
        for (int pos_33 = 0; (len_33 = len_33) > pos_33; pos_33++) {
            char[] cp_33 = buf_33;
            int idx_33 = pos_33;
            char ch_33 = cp_33[idx_33];
            int mask_33;
            switch (pos_33 % 5) {
                case 0:
                    mask_33 = 87;
                    break;
                case 1:
                    mask_33 = 89;
                    break;
                case 2:
                    mask_33 = 55;
                    break;
                case 3:
                    mask_33 = 3;
                    break;
                default:
                    mask_33 = 66;
                    break;
            }
            cp_33[idx_33] = (char) (ch_33 ^ mask_33);
        }
        // new String and intern run once per slot. Their cost grows with the total length of all
        // 68 source literals.
        String text_33 = new String(buf_33).intern();
        int end_33 = len_33;
        // Slot 33 is stored.
        decoded[33] = text_33;
        char[] src_34 = "".toCharArray();
        int len_34 = src_34.length;
        char[] buf_34 = src_34;
        for (int pos_34 = 0; (len_34 = len_34) > pos_34; pos_34++) {
            char[] cp_34 = buf_34;
            int idx_34 = pos_34;
            char ch_34 = cp_34[idx_34];
            int mask_34;
            // Position 84 gives 84 % 5 = 4, the default branch, mask 66.
            switch (pos_34 % 5) {
                case 0:
                    mask_34 = 87;
                    break;
                case 1:
                    mask_34 = 89;
                    break;
                case 2:
                    mask_34 = 55;
                    break;
                case 3:
                    mask_34 = 3;
                    break;
                default:
                    mask_34 = 66;
                    break;
            }
            // 'A' (65) at position 9 becomes 65 ^ 66 = 3, as at position 4.
            cp_34[idx_34] = (char) (ch_34 ^ mask_34);
        }
        String text_34 = new String(buf_34).intern();
        int end_34 = len_34;
        decoded[34] = text_34;
        // Slot 35 starts with its own copy.
        char[] src_35 = "".toCharArray();
        int len_35 = src_35.length;
        char[] buf_35 = src_35;
        for (int pos_35 = 0; (len_35 = len_35) > pos_35; pos_35++) {
            char[] cp_35 = buf_35;
            int idx_35 = pos_35;
            char ch_35 = cp_35[idx_35];
            int mask_35;
            switch (pos_35 % 5) {
                case 0:
                    mask_35 = 87;
                    break;
                case 1:
                    mask_35 = 89;
                    break;
                case 2:
                    mask_35 = 55;
                    break;
                case 3:
                    mask_35 = 3;
                    break;
                default:
                    mask_35 = 66;
                    break;
            }
            // 'a' (97) at position 3 becomes 97 ^ 3 = 98. Both chars are lowercase letters, so
            // such a change is easy to miss when reading the raw literal.
            cp_35[idx_35] = (char) (ch_35 ^ mask_35);
        }
        String text_35 = new String(buf_35).intern();
        int end_35 = len_35;
        // Slot 35 is stored.
        decoded[35] = text_35;
        char[] src_36 = "".toCharArray();
        int len_36 = src_36.length;
        char[] buf_36 = src_36;
        for (int pos_36 = 0; (len_36 = len_36) > pos_36; pos_36++) {
            char[] cp_36 = buf_36;
            int idx_36 = pos_36;
            char ch_36 = cp_36[idx_36];
            int mask_36;
            // Position 91 gives 91 % 5 = 1, mask 89.
            switch (pos_36 % 5) {
                case 0:
                    mask_36 = 87;
                    break;
                case 1:
                    mask_36 = 89;
                    break;
                case 2:
                    mask_36 = 55;
                    break;
                case 3:
                    mask_36 = 3;
                    break;
                default:
                    mask_36 = 66;
                    break;
            }
            // ' ' (32) at position 6 takes mask 89 and becomes 121.
            cp_36[idx_36] = (char) (ch_36 ^ mask_36);
        }
        String text_36 = new String(buf_36).intern();
        int end_36 = len_36;
        decoded[36] = text_36;
        // The block for slot 37 starts.
        char[] src_37 = "".toCharArray();
        int len_37 = src_37.length;
        char[] buf_37 = src_37;
        for (int pos_37 = 0; (len_37 = len_37) > pos_37; pos_37++) {
            char[] cp_37 = buf_37;
            int idx_37 = pos_37;
            char ch_37 = cp_37[idx_37];
            int mask_37;
            switch (pos_37 % 5) {
                case 0:
                    mask_37 = 87;
                    break;
                case 1:
                    mask_37 = 89;
                    break;
                case 2:
                    mask_37 = 55;
                    break;
                case 3:
                    mask_37 = 3;
                    break;
                default:
                    mask_37 = 66;
                    break;
            }
            // ' ' (32) at position 7 takes mask 55 and becomes 23.
            cp_37[idx_37] = (char) (ch_37 ^ mask_37);
        }
        String text_37 = new String(buf_37).intern();
        int end_37 = len_37;
        // Slot 37 is stored.
        decoded[37] = text_37;
        char[] src_38 = "".toCharArray();
        int len_38 = src_38.length;
        char[] buf_38 = src_38;
        for (int pos_38 = 0; (len_38 = len_38) > pos_38; pos_38++) {
            char[] cp_38 = buf_38;
            int idx_38 = pos_38;
            char ch_38 = cp_38[idx_38];
            int mask_38;
            // Position 98 gives 98 % 5 = 3, mask 3.
            switch (pos_38 % 5) {
                case 0:
                    mask_38 = 87;
                    break;
                case 1:
                    mask_38 = 89;
                    break;
                case 2:
                    mask_38 = 55;
                    break;
                case 3:
                    mask_38 = 3;
                    break;
                default:
                    mask_38 = 66;
                    break;
            }
            // ' ' (32) at position 8 takes mask 3 and becomes 35.
            cp_38[idx_38] = (char) (ch_38 ^ mask_38);
        }
        String text_38 = new String(buf_38).intern();
        int end_38 = len_38;
        decoded[38] = text_38;
        // Slot 39 begins.
        char[] src_39 = "".toCharArray();
        int len_39 = src_39.length;
        char[] buf_39 = src_39;
        for (int pos_39 = 0; (len_39 = len_39) > pos_39; pos_39++) {
            char[] cp_39 = buf_39;
            int idx_39 = pos_39;
            char ch_39 = cp_39[idx_39];
            int mask_39;
            switch (pos_39 % 5) {
                case 0:
                    mask_39 = 87;
                    break;
                case 1:
                    mask_39 = 89;
                    break;
                case 2:
                    mask_39 = 55;
                    break;
                case 3:
                    mask_39 = 3;
                    break;
                default:
                    mask_39 = 66;
                    break;
            }
            cp_39[idx_39] = (char) (ch_39 ^ mask_39);
        }
        // The interned result lives as long as the pool holds it. Storing it in the array also
        // keeps it reachable through strings.
        String text_39 = new String(buf_39).intern();
        int end_39 = len_39;
        // Slot 39 is stored.
        decoded[39] = text_39;
        char[] src_40 = "".toCharArray();
        int len_40 = src_40.length;
        char[] buf_40 = src_40;
        for (int pos_40 = 0; (len_40 = len_40) > pos_40; pos_40++) {
            char[] cp_40 = buf_40;
            int idx_40 = pos_40;
            char ch_40 = cp_40[idx_40];
            int mask_40;
            // Position 100 gives 100 % 5 = 0, mask 87.
            switch (pos_40 % 5) {
                case 0:
                    mask_40 = 87;
                    break;
                case 1:
                    mask_40 = 89;
                    break;
                case 2:
                    mask_40 = 55;
                    break;
                case 3:
                    mask_40 = 3;
                    break;
                default:
                    mask_40 = 66;
                    break;
            }
            // '0' (48) at position 10 takes mask 87 and becomes 103.
            cp_40[idx_40] = (char) (ch_40 ^ mask_40);
        }
        String text_40 = new String(buf_40).intern();
        int end_40 = len_40;
        decoded[40] = text_40;
        // The block for slot 41 starts.
        char[] src_41 = "".toCharArray();
        int len_41 = src_41.length;
        char[] buf_41 = src_41;
        for (int pos_41 = 0; (len_41 = len_41) > pos_41; pos_41++) {
            char[] cp_41 = buf_41;
            int idx_41 = pos_41;
            char ch_41 = cp_41[idx_41];
            int mask_41;
            switch (pos_41 % 5) {
                case 0:
                    mask_41 = 87;
                    break;
                case 1:
                    mask_41 = 89;
                    break;
                case 2:
                    mask_41 = 55;
                    break;
                case 3:
                    mask_41 = 3;
                    break;
                default:
                    mask_41 = 66;
                    break;
            }
            // '0' (48) at position 11 takes mask 89 and becomes 105.
            cp_41[idx_41] = (char) (ch_41 ^ mask_41);
        }
        String text_41 = new String(buf_41).intern();
        int end_41 = len_41;
        // Slot 41 is stored.
        decoded[41] = text_41;
        char[] src_42 = "".toCharArray();
        int len_42 = src_42.length;
        char[] buf_42 = src_42;
        for (int pos_42 = 0; (len_42 = len_42) > pos_42; pos_42++) {
            char[] cp_42 = buf_42;
            int idx_42 = pos_42;
            char ch_42 = cp_42[idx_42];
            int mask_42;
            // Position 107 gives 107 % 5 = 2, mask 55.
            switch (pos_42 % 5) {
                case 0:
                    mask_42 = 87;
                    break;
                case 1:
                    mask_42 = 89;
                    break;
                case 2:
                    mask_42 = 55;
                    break;
                case 3:
                    mask_42 = 3;
                    break;
                default:
                    mask_42 = 66;
                    break;
            }
            // '0' (48) at position 12 takes mask 55 and becomes 7.
            cp_42[idx_42] = (char) (ch_42 ^ mask_42);
        }
        String text_42 = new String(buf_42).intern();
        int end_42 = len_42;
        decoded[42] = text_42;
        // Slot 43 copies its literal before editing.
        char[] src_43 = "".toCharArray();
        int len_43 = src_43.length;
        char[] buf_43 = src_43;
        for (int pos_43 = 0; (len_43 = len_43) > pos_43; pos_43++) {
            char[] cp_43 = buf_43;
            int idx_43 = pos_43;
            char ch_43 = cp_43[idx_43];
            int mask_43;
            switch (pos_43 % 5) {
                case 0:
                    mask_43 = 87;
                    break;
                case 1:
                    mask_43 = 89;
                    break;
                case 2:
                    mask_43 = 55;
                    break;
                case 3:
                    mask_43 = 3;
                    break;
                default:
                    mask_43 = 66;
                    break;
            }
            // '0' (48) at position 13 takes mask 3 and becomes 51.
            cp_43[idx_43] = (char) (ch_43 ^ mask_43);
        }
        String text_43 = new String(buf_43).intern();
        int end_43 = len_43;
        // Slot 43 is stored.
        decoded[43] = text_43;
        char[] src_44 = "".toCharArray();
        int len_44 = src_44.length;
        char[] buf_44 = src_44;
        for (int pos_44 = 0; (len_44 = len_44) > pos_44; pos_44++) {
            char[] cp_44 = buf_44;
            int idx_44 = pos_44;
            char ch_44 = cp_44[idx_44];
            int mask_44;
            // Position 114 gives 114 % 5 = 4, mask 66.
            switch (pos_44 % 5) {
                case 0:
                    mask_44 = 87;
                    break;
                case 1:
                    mask_44 = 89;
                    break;
                case 2:
                    mask_44 = 55;
                    break;
                case 3:
                    mask_44 = 3;
                    break;
                default:
                    mask_44 = 66;
                    break;
            }
            // '0' (48) at position 14 takes mask 66 and becomes 114.
            cp_44[idx_44] = (char) (ch_44 ^ mask_44);
        }
        String text_44 = new String(buf_44).intern();
        int end_44 = len_44;
        decoded[44] = text_44;
        // The block for slot 45 starts.
        char[] src_45 = "".toCharArray();
        int len_45 = src_45.length;
        char[] buf_45 = src_45;
        for (int pos_45 = 0; (len_45 = len_45) > pos_45; pos_45++) {
            char[] cp_45 = buf_45;
            int idx_45 = pos_45;
            char ch_45 = cp_45[idx_45];
            int mask_45;
            switch (pos_45 % 5) {
                case 0:
                    mask_45 = 87;
                    break;
                case 1:
                    mask_45 = 89;
                    break;
                case 2:
                    mask_45 = 55;
                    break;
                case 3:
                    mask_45 = 3;
                    break;
                default:
                    mask_45 = 66;
                    break;
            }
            cp_45[idx_45] = (char) (ch_45 ^ mask_45);
        }
        // Two slots whose source literals differ only at one position yield results that differ
        // only at that position, because each char is handled independently.
        String text_45 = new String(buf_45).intern();
        int end_45 = len_45;
        // Slot 45 is stored.
        decoded[45] = text_45;
        char[] src_46 = "".toCharArray();
        int len_46 = src_46.length;
        char[] buf_46 = src_46;
        for (int pos_46 = 0; (len_46 = len_46) > pos_46; pos_46++) {
            char[] cp_46 = buf_46;
            int idx_46 = pos_46;
            char ch_46 = cp_46[idx_46];
            int mask_46;
            // Position 120 gives 120 % 5 = 0, mask 87.
            switch (pos_46 % 5) {
                case 0:
                    mask_46 = 87;
                    break;
                case 1:
                    mask_46 = 89;
                    break;
                case 2:
                    mask_46 = 55;
                    break;
                case 3:
                    mask_46 = 3;
                    break;
                default:
                    mask_46 = 66;
                    break;
            }
            // 'z' (122) at position 15 takes mask 87 and becomes 45.
            cp_46[idx_46] = (char) (ch_46 ^ mask_46);
        }
        String text_46 = new String(buf_46).intern();
        int end_46 = len_46;
        decoded[46] = text_46;
        // Slot 47 begins with a fresh array.
        char[] src_47 = "".toCharArray();
        int len_47 = src_47.length;
        char[] buf_47 = src_47;
        for (int pos_47 = 0; (len_47 = len_47) > pos_47; pos_47++) {
            char[] cp_47 = buf_47;
            int idx_47 = pos_47;
            char ch_47 = cp_47[idx_47];
            int mask_47;
            switch (pos_47 % 5) {
                case 0:
                    mask_47 = 87;
                    break;
                case 1:
                    mask_47 = 89;
                    break;
                case 2:
                    mask_47 = 55;
                    break;
                case 3:
                    mask_47 = 3;
                    break;
                default:
                    mask_47 = 66;
                    break;
            }
            // 'z' (122) at position 16 takes mask 89. 1111010 ^ 1011001 = 0100011, which is 35.
            cp_47[idx_47] = (char) (ch_47 ^ mask_47);
        }
        String text_47 = new String(buf_47).intern();
        int end_47 = len_47;
        // Slot 47 is stored.
        decoded[47] = text_47;
        char[] src_48 = "".toCharArray();
        int len_48 = src_48.length;
        char[] buf_48 = src_48;
        for (int pos_48 = 0; (len_48 = len_48) > pos_48; pos_48++) {
            char[] cp_48 = buf_48;
            int idx_48 = pos_48;
            char ch_48 = cp_48[idx_48];
            int mask_48;
            // Position 128 gives 128 % 5 = 3, mask 3.
            switch (pos_48 % 5) {
                case 0:
                    mask_48 = 87;
                    break;
                case 1:
                    mask_48 = 89;
                    break;
                case 2:
                    mask_48 = 55;
                    break;
                case 3:
                    mask_48 = 3;
                    break;
                default:
                    mask_48 = 66;
                    break;
            }
            // 'z' (122) at position 18 takes mask 3 and becomes 121.
            cp_48[idx_48] = (char) (ch_48 ^ mask_48);
        }
        String text_48 = new String(buf_48).intern();
        int end_48 = len_48;
        decoded[48] = text_48;
        // The block for slot 49 starts.
        char[] src_49 = "".toCharArray();
        int len_49 = src_49.length;
        char[] buf_49 = src_49;
        for (int pos_49 = 0; (len_49 = len_49) > pos_49; pos_49++) {
            char[] cp_49 = buf_49;
            int idx_49 = pos_49;
            char ch_49 = cp_49[idx_49];
            int mask_49;
            switch (pos_49 % 5) {
                case 0:
                    mask_49 = 87;
                    break;
                case 1:
                    mask_49 = 89;
                    break;
                case 2:
                    mask_49 = 55;
                    break;
                case 3:
                    mask_49 = 3;
                    break;
                default:
                    mask_49 = 66;
                    break;
            }
            // 'z' (122) at position 19 takes mask 66 and becomes 56.
            cp_49[idx_49] = (char) (ch_49 ^ mask_49);
        }
        String text_49 = new String(buf_49).intern();
        int end_49 = len_49;
        // Slot 49 is stored.
        decoded[49] = text_49;
        char[] src_50 = "".toCharArray();
        int len_50 = src_50.length;
        char[] buf_50 = src_50;
        for (int pos_50 = 0; (len_50 = len_50) > pos_50; pos_50++) {
            char[] cp_50 = buf_50;
            int idx_50 = pos_50;
            char ch_50 = cp_50[idx_50];
            int mask_50;
            // Position 131 gives 131 % 5 = 1, mask 89.
            switch (pos_50 % 5) {
                case 0:
                    mask_50 = 87;
                    break;
                case 1:
                    mask_50 = 89;
                    break;
                case 2:
                    mask_50 = 55;
                    break;
                case 3:
                    mask_50 = 3;
                    break;
                default:
                    mask_50 = 66;
                    break;
            }
            // 'a' (97) at position 20 takes mask 87 and becomes 54.
            cp_50[idx_50] = (char) (ch_50 ^ mask_50);
        }
        String text_50 = new String(buf_50).intern();
        int end_50 = len_50;
        decoded[50] = text_50;
        // Slot 51 begins.
        char[] src_51 = "".toCharArray();
        int len_51 = src_51.length;
        char[] buf_51 = src_51;
        for (int pos_51 = 0; (len_51 = len_51) > pos_51; pos_51++) {
            char[] cp_51 = buf_51;
            int idx_51 = pos_51;
            char ch_51 = cp_51[idx_51];
            int mask_51;
            switch (pos_51 % 5) {
                case 0:
                    mask_51 = 87;
                    break;
                case 1:
                    mask_51 = 89;
                    break;
                case 2:
                    mask_51 = 55;
                    break;
                case 3:
                    mask_51 = 3;
                    break;
                default:
                    mask_51 = 66;
                    break;
            }
            cp_51[idx_51] = (char) (ch_51 ^ mask_51);
        }
        // Since the String is built after the loop finishes, it reflects every position's XOR, not
        // a partial buffer.
        String text_51 = new String(buf_51).intern();
        int end_51 = len_51;
        // Slot 51 is stored.
        decoded[51] = text_51;
        char[] src_52 = "".toCharArray();
        int len_52 = src_52.length;
        char[] buf_52 = src_52;
        for (int pos_52 = 0; (len_52 = len_52) > pos_52; pos_52++) {
            char[] cp_52 = buf_52;
            int idx_52 = pos_52;
            char ch_52 = cp_52[idx_52];
            int mask_52;
            // Position 137 gives 137 % 5 = 2, mask 55.
            switch (pos_52 % 5) {
                case 0:
                    mask_52 = 87;
                    break;
                case 1:
                    mask_52 = 89;
                    break;
                case 2:
                    mask_52 = 55;
                    break;
                case 3:
                    mask_52 = 3;
                    break;
                default:
                    mask_52 = 66;
                    break;
            }
            // 'a' (97) at position 22 takes mask 55 and becomes 86.
            cp_52[idx_52] = (char) (ch_52 ^ mask_52);
        }
        String text_52 = new String(buf_52).intern();
        int end_52 = len_52;
        decoded[52] = text_52;
        // The block for slot 53 starts.
        char[] src_53 = "".toCharArray();
        int len_53 = src_53.length;
        char[] buf_53 = src_53;
        for (int pos_53 = 0; (len_53 = len_53) > pos_53; pos_53++) {
            char[] cp_53 = buf_53;
            int idx_53 = pos_53;
            char ch_53 = cp_53[idx_53];
            int mask_53;
            switch (pos_53 % 5) {
                case 0:
                    mask_53 = 87;
                    break;
                case 1:
                    mask_53 = 89;
                    break;
                case 2:
                    mask_53 = 55;
                    break;
                case 3:
                    mask_53 = 3;
                    break;
                default:
                    mask_53 = 66;
                    break;
            }
            // 'a' (97) at position 23 takes mask 3 and becomes 98.
            cp_53[idx_53] = (char) (ch_53 ^ mask_53);
        }
        String text_53 = new String(buf_53).intern();
        int end_53 = len_53;
        // Slot 53 is stored.
        decoded[53] = text_53;
        char[] src_54 = "".toCharArray();
        int len_54 = src_54.length;
        char[] buf_54 = src_54;
        for (int pos_54 = 0; (len_54 = len_54) > pos_54; pos_54++) {
            char[] cp_54 = buf_54;
            int idx_54 = pos_54;
            char ch_54 = cp_54[idx_54];
            int mask_54;
            // Position 144 gives 144 % 5 = 4, mask 66.
            switch (pos_54 % 5) {
                case 0:
                    mask_54 = 87;
                    break;
                case 1:
                    mask_54 = 89;
                    break;
                case 2:
                    mask_54 = 55;
                    break;
                case 3:
                    mask_54 = 3;
                    break;
                default:
                    mask_54 = 66;
                    break;
            }
            // 'a' (97) at position 24 takes mask 66 and becomes 35.
            cp_54[idx_54] = (char) (ch_54 ^ mask_54);
        }
        String text_54 = new String(buf_54).intern();
        int end_54 = len_54;
        decoded[54] = text_54;
        // Slot 55 starts from its own copy.
        char[] src_55 = "".toCharArray();
        int len_55 = src_55.length;
        char[] buf_55 = src_55;
        for (int pos_55 = 0; (len_55 = len_55) > pos_55; pos_55++) {
            char[] cp_55 = buf_55;
            int idx_55 = pos_55;
            char ch_55 = cp_55[idx_55];
            int mask_55;
            switch (pos_55 % 5) {
                case 0:
                    mask_55 = 87;
                    break;
                case 1:
                    mask_55 = 89;
                    break;
                case 2:
                    mask_55 = 55;
                    break;
                case 3:
                    mask_55 = 3;
                    break;
                default:
                    mask_55 = 66;
                    break;
            }
            // 'A' (65) at position 25 takes mask 87 and becomes 22.
            cp_55[idx_55] = (char) (ch_55 ^ mask_55);
        }
        String text_55 = new String(buf_55).intern();
        int end_55 = len_55;
        // Slot 55 is stored.
        decoded[55] = text_55;
        char[] src_56 = "".toCharArray();
        int len_56 = src_56.length;
        char[] buf_56 = src_56;
        for (int pos_56 = 0; (len_56 = len_56) > pos_56; pos_56++) {
            char[] cp_56 = buf_56;
            int idx_56 = pos_56;
            char ch_56 = cp_56[idx_56];
            int mask_56;
            // Position 150 gives 150 % 5 = 0, mask 87.
            switch (pos_56 % 5) {
                case 0:
                    mask_56 = 87;
                    break;
                case 1:
                    mask_56 = 89;
                    break;
                case 2:
                    mask_56 = 55;
                    break;
                case 3:
                    mask_56 = 3;
                    break;
                default:
                    mask_56 = 66;
                    break;
            }
            // 'A' (65) at position 26 takes mask 89 and becomes 24.
            cp_56[idx_56] = (char) (ch_56 ^ mask_56);
        }
        String text_56 = new String(buf_56).intern();
        int end_56 = len_56;
        decoded[56] = text_56;
        // The block for slot 57 starts.
        char[] src_57 = "".toCharArray();
        int len_57 = src_57.length;
        char[] buf_57 = src_57;
        for (int pos_57 = 0; (len_57 = len_57) > pos_57; pos_57++) {
            char[] cp_57 = buf_57;
            int idx_57 = pos_57;
            char ch_57 = cp_57[idx_57];
            int mask_57;
            switch (pos_57 % 5) {
                case 0:
                    mask_57 = 87;
                    break;
                case 1:
                    mask_57 = 89;
                    break;
                case 2:
                    mask_57 = 55;
                    break;
                case 3:
                    mask_57 = 3;
                    break;
                default:
                    mask_57 = 66;
                    break;
            }
            cp_57[idx_57] = (char) (ch_57 ^ mask_57);
        }
        // An equal literal elsewhere in the program refers to the same interned object as this
        // entry, so either can be used for == checks.
        String text_57 = new String(buf_57).intern();
        int end_57 = len_57;
        // Slot 57 is stored.
        decoded[57] = text_57;
        char[] src_58 = "".toCharArray();
        int len_58 = src_58.length;
        char[] buf_58 = src_58;
        for (int pos_58 = 0; (len_58 = len_58) > pos_58; pos_58++) {
            char[] cp_58 = buf_58;
            int idx_58 = pos_58;
            char ch_58 = cp_58[idx_58];
            int mask_58;
            // Position 158 gives 158 % 5 = 3, mask 3.
            switch (pos_58 % 5) {
                case 0:
                    mask_58 = 87;
                    break;
                case 1:
                    mask_58 = 89;
                    break;
                case 2:
                    mask_58 = 55;
                    break;
                case 3:
                    mask_58 = 3;
                    break;
                default:
                    mask_58 = 66;
                    break;
            }
            // 'A' (65) at position 28 takes mask 3 and becomes 66.
            cp_58[idx_58] = (char) (ch_58 ^ mask_58);
        }
        String text_58 = new String(buf_58).intern();
        int end_58 = len_58;
        decoded[58] = text_58;
        // Slot 59 begins.
        char[] src_59 = "".toCharArray();
        int len_59 = src_59.length;
        char[] buf_59 = src_59;
        for (int pos_59 = 0; (len_59 = len_59) > pos_59; pos_59++) {
            char[] cp_59 = buf_59;
            int idx_59 = pos_59;
            char ch_59 = cp_59[idx_59];
            int mask_59;
            switch (pos_59 % 5) {
                case 0:
                    mask_59 = 87;
                    break;
                case 1:
                    mask_59 = 89;
                    break;
                case 2:
                    mask_59 = 55;
                    break;
                case 3:
                    mask_59 = 3;
                    break;
                default:
                    mask_59 = 66;
                    break;
            }
            // 'A' (65) at position 29 takes mask 66 and becomes 3.
            cp_59[idx_59] = (char) (ch_59 ^ mask_59);
        }
        String text_59 = new String(buf_59).intern();
        int end_59 = len_59;
        // Slot 59 is stored.
        decoded[59] = text_59;
        char[] src_60 = "".toCharArray();
        int len_60 = src_60.length;
        char[] buf_60 = src_60;
        for (int pos_60 = 0; (len_60 = len_60) > pos_60; pos_60++) {
            char[] cp_60 = buf_60;
            int idx_60 = pos_60;
            char ch_60 = cp_60[idx_60];
            int mask_60;
            // Position 160 gives 160 % 5 = 0, mask 87.
            switch (pos_60 % 5) {
                case 0:
                    mask_60 = 87;
                    break;
                case 1:
                    mask_60 = 89;
                    break;
                case 2:
                    mask_60 = 55;
                    break;
                case 3:
                    mask_60 = 3;
                    break;
                default:
                    mask_60 = 66;
                    break;
            }
            // ' ' (32) at position 30 takes mask 87 and becomes 119.
            cp_60[idx_60] = (char) (ch_60 ^ mask_60);
        }
        String text_60 = new String(buf_60).intern();
        int end_60 = len_60;
        // Slot 60 is the last slot before the named run from 61 to 67.
        decoded[60] = text_60;
        // Slot 61 is named by STRING_INDEX_61 and goes through the same copy and XOR steps.
        char[] src_61 = "".toCharArray();
        int len_61 = src_61.length;
        char[] buf_61 = src_61;
        for (int pos_61 = 0; (len_61 = len_61) > pos_61; pos_61++) {
            char[] cp_61 = buf_61;
            int idx_61 = pos_61;
            char ch_61 = cp_61[idx_61];
            int mask_61;
            switch (pos_61 % 5) {
                case 0:
                    mask_61 = 87;
                    break;
                case 1:
                    mask_61 = 89;
                    break;
                case 2:
                    mask_61 = 55;
                    break;
                case 3:
                    mask_61 = 3;
                    break;
                default:
                    mask_61 = 66;
                    break;
            }
            // ' ' (32) at position 31 takes mask 89 and becomes 121.
            cp_61[idx_61] = (char) (ch_61 ^ mask_61);
        }
        String text_61 = new String(buf_61).intern();
        int end_61 = len_61;
        // This store fills the slot named by STRING_INDEX_61.
        decoded[61] = text_61;
        char[] src_62 = "".toCharArray();
        int len_62 = src_62.length;
        char[] buf_62 = src_62;
        for (int pos_62 = 0; (len_62 = len_62) > pos_62; pos_62++) {
            char[] cp_62 = buf_62;
            int idx_62 = pos_62;
            char ch_62 = cp_62[idx_62];
            int mask_62;
            // Slot 62 is named by STRING_INDEX_62. Position 167 gives 167 % 5 = 2, mask 55.
            switch (pos_62 % 5) {
                case 0:
                    mask_62 = 87;
                    break;
                case 1:
                    mask_62 = 89;
                    break;
                case 2:
                    mask_62 = 55;
                    break;
                case 3:
                    mask_62 = 3;
                    break;
                default:
                    mask_62 = 66;
                    break;
            }
            // ' ' (32) at position 32 takes mask 55 and becomes 23.
            cp_62[idx_62] = (char) (ch_62 ^ mask_62);
        }
        String text_62 = new String(buf_62).intern();
        int end_62 = len_62;
        // This store fills the slot named by STRING_INDEX_62.
        decoded[62] = text_62;
        char[] src_63 = "".toCharArray();
        int len_63 = src_63.length;
        char[] buf_63 = src_63;
        for (int pos_63 = 0; (len_63 = len_63) > pos_63; pos_63++) {
            char[] cp_63 = buf_63;
            int idx_63 = pos_63;
            char ch_63 = cp_63[idx_63];
            int mask_63;
            // Slot 63 is named by STRING_INDEX_63. Position 173 gives 173 % 5 = 3, mask 3.
            switch (pos_63 % 5) {
                case 0:
                    mask_63 = 87;
                    break;
                case 1:
                    mask_63 = 89;
                    break;
                case 2:
                    mask_63 = 55;
                    break;
                case 3:
                    mask_63 = 3;
                    break;
                default:
                    mask_63 = 66;
                    break;
            }
            // ' ' (32) at position 33 takes mask 3 and becomes 35.
            cp_63[idx_63] = (char) (ch_63 ^ mask_63);
        }
        String text_63 = new String(buf_63).intern();
        int end_63 = len_63;
        // This store fills the slot named by STRING_INDEX_63.
        decoded[63] = text_63;
        char[] src_64 = "".toCharArray();
        int len_64 = src_64.length;
        char[] buf_64 = src_64;
        for (int pos_64 = 0; (len_64 = len_64) > pos_64; pos_64++) {
            char[] cp_64 = buf_64;
            int idx_64 = pos_64;
            char ch_64 = cp_64[idx_64];
            int mask_64;
            // Slot 64 is named by STRING_INDEX_64. Position 179 gives 179 % 5 = 4, mask 66.
            switch (pos_64 % 5) {
                case 0:
                    mask_64 = 87;
                    break;
                case 1:
                    mask_64 = 89;
                    break;
                case 2:
                    mask_64 = 55;
                    break;
                case 3:
                    mask_64 = 3;
                    break;
                default:
                    mask_64 = 66;
                    break;
            }
            // ' ' (32) at position 34 takes mask 66 and becomes 98.
            cp_64[idx_64] = (char) (ch_64 ^ mask_64);
        }
        String text_64 = new String(buf_64).intern();
        int end_64 = len_64;
        // This store fills the slot named by STRING_INDEX_64.
        decoded[64] = text_64;
        char[] src_65 = "".toCharArray();
        int len_65 = src_65.length;
        char[] buf_65 = src_65;
        for (int pos_65 = 0; (len_65 = len_65) > pos_65; pos_65++) {
            char[] cp_65 = buf_65;
            int idx_65 = pos_65;
            char ch_65 = cp_65[idx_65];
            int mask_65;
            // Slot 65 is named by STRING_INDEX_65. Position 180 gives 180 % 5 = 0, mask 87.
            switch (pos_65 % 5) {
                case 0:
                    mask_65 = 87;
                    break;
                case 1:
                    mask_65 = 89;
                    break;
                case 2:
                    mask_65 = 55;
                    break;
                case 3:
                    mask_65 = 3;
                    break;
                default:
                    mask_65 = 66;
                    break;
            }
            // '0' (48) at position 35 takes mask 87 and becomes 103.
            cp_65[idx_65] = (char) (ch_65 ^ mask_65);
        }
        String text_65 = new String(buf_65).intern();
        int end_65 = len_65;
        // This store fills the slot named by STRING_INDEX_65.
        decoded[65] = text_65;
        char[] src_66 = "".toCharArray();
        int len_66 = src_66.length;
        char[] buf_66 = src_66;
        for (int pos_66 = 0; (len_66 = len_66) > pos_66; pos_66++) {
            char[] cp_66 = buf_66;
            int idx_66 = pos_66;
            char ch_66 = cp_66[idx_66];
            int mask_66;
            // Slot 66 is named by STRING_INDEX_66. Position 186 gives 186 % 5 = 1, mask 89.
            switch (pos_66 % 5) {
                case 0:
                    mask_66 = 87;
                    break;
                case 1:
                    mask_66 = 89;
                    break;
                case 2:
                    mask_66 = 55;
                    break;
                case 3:
                    mask_66 = 3;
                    break;
                default:
                    mask_66 = 66;
                    break;
            }
            // '0' (48) at position 36 takes mask 89 and becomes 105.
            cp_66[idx_66] = (char) (ch_66 ^ mask_66);
        }
        String text_66 = new String(buf_66).intern();
        int end_66 = len_66;
        // This store fills the slot named by STRING_INDEX_66.
        decoded[66] = text_66;
        // Slot 67 is the final slot and is named by STRING_INDEX_67. Adding another slot means
        // raising the array length first.
        char[] src_67 = "".toCharArray();
        int len_67 = src_67.length;
        char[] buf_67 = src_67;
        for (int pos_67 = 0; (len_67 = len_67) > pos_67; pos_67++) {
            char[] cp_67 = buf_67;
            int idx_67 = pos_67;
            char ch_67 = cp_67[idx_67];
            int mask_67;
            switch (pos_67 % 5) {
                case 0:
                    mask_67 = 87;
                    break;
                case 1:
                    mask_67 = 89;
                    break;
                case 2:
                    mask_67 = 55;
                    break;
                case 3:
                    mask_67 = 3;
                    break;
                default:
                    mask_67 = 66;
                    break;
            }
            // '0' (48) at position 37 takes mask 55 and becomes 7. Taken together, the masks 87,
            // 89, 55, 3 and 66 map it to 103, 105, 7, 51 and 114.
            cp_67[idx_67] = (char) (ch_67 ^ mask_67);
        }
        // The final result is interned like every other slot, so all 68 entries are pooled
        // instances.
        String text_67 = new String(buf_67).intern();
        int end_67 = len_67;
        // This store fills index 67, the last index the 68-entry array allows.
        decoded[67] = text_67;
        // The array is returned only after all 68 slots are assigned, so the strings field never
        // holds a partly filled table.
        return decoded;
    }

}
