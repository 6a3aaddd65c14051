package com.elrorio.util;

/**
 * Formats and parses byte sequences to/from their hexadecimal representation.
 */
public final class HexFormatter implements ByteArrayFormat {
					
	/**
	 * The default ":" separator.
	 */
	public static final String DEFAULT_SEPARATOR = ":";
					
	/**
	 * Returns the hexadecimal representation of the specified byte array.
	 * @param bytes byte array to format.
	 * @return hexadecimal representation of the byte array.
	 */
	public static String toHex(byte[] bytes) {
		return toHex(bytes, 0, bytes.length);
	}
					
	/**
	 * Returns the hexadecimal representation of the specified byte array.
	 * @param bytes byte array to format.
	 * @param offset offset.
	 * @param length length.
	 * @return hexadecimal representation of the byte array.
	 */
	public static String toHex(byte[] bytes, int offset, int length) {
		return toHex(bytes, offset, length, DEFAULT_SEPARATOR);
	}
					
	/**
	 * Returns the hexadecimal representation of the specified byte array.
	 * @param bytes byte array to format.
	 * @param separator byte separator.
	 * @return hexadecimal representation of the byte array.
	 */
	public static String toHex(byte[] bytes, String separator) {
		return toHex(bytes, 0, bytes.length, separator);
	}
					
	/**
	 * Returns the hexadecimal representation of the specified byte array.
	 * @param bytes byte array to format.
	 * @param offset offset.
	 * @param length length.
	 * @param separator byte separator.
	 * @return hexadecimal representation of the byte array.
	 * @see #formatRange(byte[], int, int)
	 */
	public static String toHex(byte[] bytes, int offset, int length, String separator) {
		HexFormatter formatter = new HexFormatter(separator);
		return formatter.formatRange(bytes, offset, length);
	}
					
	/**
	 * Returns an array of bytes generated from the hexadecimal representation.
	 * @param hex hexadecimal representation.
	 * @return byte array.
	 */
	public static byte[] fromHex(String hex) {
		return fromHex(hex, DEFAULT_SEPARATOR);
	}
					
	/**
	 * Returns an array of bytes generated from the hexadecimal representation.
	 * @param hex hexadecimal representation.
	 * @param separator byte separator.
	 * @return byte array.
	 * @see #parse(String)
	 */
	public static byte[] fromHex(String hex, String separator) {
		HexFormatter formatter = new HexFormatter(separator);
		return formatter.parse(hex);
	}
					
	private final String separator;
					
	/**
	 * Creates a hexadecimal formatter with the specified separator.
	 * <p>When the empty string "" (zero-length) is passed to this argument,
	 *   hex output is not separated but compact (contiguous). Hex "beef" is
	 *   compact whereas "be:ef" is not (note the :).</p>
	 * @param separator byte separator. 
	 * @see Preconditions#checkNotNull(Object)
	 */
	public HexFormatter(String separator) {
		Preconditions.checkNotNull(separator);
		this.separator = separator;
	}
					
	/**
	 * Creates a hexadecimal formatter with ':' as the default separator.
	 */
	public HexFormatter() {
		this(DEFAULT_SEPARATOR);
	}
					
	/**
	 * Returns the hexadecimal representation of the specified byte array.
	 * @param bytes byte array to format.
	 * @return hexadecimal representation of the byte array.
	 */
	public String format(byte[] bytes) {
		return formatRange(bytes, 0, bytes.length);
	}
					
	/**
	 * Returns the hexadecimal representation of the specified byte array.
	 * @param bytes byte array to format.
	 * @param offset offset.
	 * @param length length.
	 * @return hexadecimal representation of the byte array.
	 * @see Preconditions#checkRange(byte[], int, int)
	 */
	public String formatRange(byte[] bytes, int offset, int length) {
		Preconditions.checkRange(bytes, offset, length);
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < length; i++) {
			if (i > 0) {
				buffer.append(separator);
			}
			int next = bytes[offset+i] & 0xff;
			if (next <= 0x0f) {
				buffer.append('0');
			}
			buffer.append(Integer.toHexString(bytes[offset+i] & 0xff));
		}
		return buffer.toString();
	}
					
	/**
	 * Returns an array of bytes generated from the hexadecimal representation.
	 * @param hex hexadecimal representation.
	 * @return byte array.
	 * @see Preconditions#checkNotNull(Object)
	 */
	public byte[] parse(String hex) {
		Preconditions.checkNotNull(hex);
		
		if (separator.length() == 0) {
			return parseCompact(hex);
		}
		String[] bytes = Strings.split(hex, separator, false);
		byte[] values = new byte[bytes.length];
		for (int i = 0; i < bytes.length; i++) {
			values[i] = (byte)Integer.parseInt(bytes[i], 16);
		}
		return values;
	}
					
	private byte[] parseCompact(String hex) {
		byte[] buffer = new byte[(hex.length() + 1) / 2];
		for (int i = 0, slot = 0; i < hex.length(); i += 2, slot++) {
			int end = i + 2 > hex.length() ? hex.length() : i + 2;
			String token = hex.substring(i, end);
			buffer[slot] = (byte)Integer.parseInt(token, 16);
		}
		return buffer;
	}
}
