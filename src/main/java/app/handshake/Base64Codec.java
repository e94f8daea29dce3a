package app.handshake;

/*
 |      C L A S S        B a s e 6 4 E n c o d e r  D e c o d e r
 |
 |      This class is used to encode and decode a byte array into
 |      Base64 notation.
 */

public abstract class Base64Codec {

	/* ********  P U B L I C   S T A T I C   F I E L D S   ******** */

	/*
	 |  Chars used for Base64 encoding method.
	 */
	public static char[] alphabet;
	/*
	 |  BYte array used to decode characters.  The index into this
	 |  array is the character we're decoding.  The value represents
	 |  either the decoded byte value, or a -1 (which indicates an
	 |  invalid char for our codec).
	 */
	public static byte[] decodeTable;

	static {

		System.getProperty("line.separator");

		// The alphabet order A-Z, a-z, 0-9, '+', '/' gives each char its 6-bit value: 'A' is 0,
		// 'a' is 26, '0' is 52 and '/' is 63.
		alphabet = new char[64];

		int node = 0;

		for (char c = 'A'; c <= 'Z'; ++c) {

			alphabet[node++] = c;

		}
		for (char c = 'a'; c <= 'z'; ++c) {

			alphabet[node++] = c;

		}
		for (char c = '0'; c <= '9'; ++c) {

			alphabet[node++] = c;

		}
		alphabet[node++] = '+';
		alphabet[node++] = '/';

		/*
		 |  Uninitialized bytes are 0 (a valid char), so set them to
		 |  -1 (invalid char).  Then store our valid chars.
		 */
		decodeTable = new byte[128];
		for (node = 0; node < decodeTable.length; ++node) {
			decodeTable[node] = -1;
		}

		// The table covers only ASCII, so decodeRange must reject chars above 127 before it
		// indexes here.
		for (node = 0; node < 64; ++node) {
			decodeTable[alphabet[node]] = (byte) node;
		}

	}

	/*
	 ===========================================================================
	 |      S T A T I C   D E C O D E R
	 ===========================================================================
	 |
	 |  Pass a String containing Base64-encoded data and get a byte array
	 |  back with the decoded data.
	 |
	 */
	public static byte[] decode(String encodedData) {
		// A null string throws NullPointerException from toCharArray.
		return decodeChars(encodedData.toCharArray());
	}

	/*
	 ===========================================================================
	 |      C H A R   B U F F E R   D E C O D E R
	 ===========================================================================
	 |
	 |  Decodes the whole char array; characters outside the alphabet
	 |  cause an IllegalArgumentException.
	 |
	 */

	public static byte[] decodeChars(char[] encodedChars) {

		return decodeRange(encodedChars, 0, encodedChars.length);
	}

	/*
	 ===========================================================================
	 |      C H A R   B U F F E R   D E C O D E R   W I T H   R A N G E S
	 ===========================================================================
	 |
	 |  Decodes count chars starting at pos; characters outside the
	 |  alphabet cause an IllegalArgumentException.
	 |
	 */
	public static byte[] decodeRange(char[] encodedChars, int pos, int count) {

		// setup some useful temporaries

		int length = 0;
		int cursor = pos;
		char char0;
		char char1;
		char char2;
		char char3;
		byte byte0;
		byte byte1;
		byte byte2;
		byte byte3;

		// Length is checked before padding is stripped, so "QQ==" passes while the unpadded "QQ"
		// throws.
		if (count % 4 != 0)
			throw new IllegalArgumentException(
					"Length of Base64 encoded input string is not a multiple of 4.");

		// drop trailing padding
		while (count > 0 && encodedChars[pos + count - 1] == '=')
		{
			count--;
		}

		// For example, "QUJD" gives 4*3/4 = 3 bytes, and "QQ==" leaves count 2, giving 2*3/4 = 1
		// byte.
		int nDecodedSize = ((count * 3) / 4);

		byte[] decodedData = new byte[nDecodedSize];

		/*
		 |  Break using four-element blocks into three bytes, treating
		 |  each element as the low six bits of a byte.
		 */

		int safeEnd = pos + count;

		while (cursor < safeEnd) {
			char0 = encodedChars[cursor++];
			char1 = encodedChars[cursor++];
			// Once padding is dropped, the last group may hold only 2 or 3 chars. Missing chars
			// are read as 'A' (value 0), and the nDecodedSize checks below keep the extra zero
			// bytes out of the result.
			char2 = (cursor < safeEnd) ? encodedChars[cursor++] : 'A';
			char3 = (cursor < safeEnd) ? encodedChars[cursor++] : 'A';

			// This check must come before the lookup, because decodeTable has only 128 entries.
			if ((char0 > 127) || (char1 > 127) || (char2 > 127)
					|| (char3 > 127)) {
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			}

			byte0 = decodeTable[char0];
			byte1 = decodeTable[char1];
			byte2 = decodeTable[char2];
			byte3 = decodeTable[char3];

			if ((byte0 < 0) || (byte1 < 0) || (byte2 < 0) || (byte3 < 0)) {
				throw new IllegalArgumentException(
						"Illegal character in Base64 encoded data.");
			}

			// Table values are 0..63, so >>> acts like >>. holds is the low 4 bits of byte1 plus
			// the top 4 of byte2; holdz is the low 2 bits of byte2 plus all 6 of byte3.
			int holds = ((byte1 & 0xf) << 4) | (byte2 >>> 2);
			int holdz = ((byte2 & 3) << 6) | (byte3 & 0xff);

			decodedData[length++] = (byte) ((byte0 << 2) | (byte1 >>> 4));

			// Without these guards, a padded final group would write past the last real byte.
			if (length < nDecodedSize) {
				decodedData[length++] = (byte) holds;
			}

			if (length < nDecodedSize) {
				decodedData[length++] = (byte) holdz;
			}

		}

		return decodedData;
	}

	/*
	 ===========================================================================
	 |      S T A T I C   B Y T E   B U F F E R   E N C O D E R
	 ===========================================================================
	 |
	 |  Encode the passed-in byte array and return a char array containing
	 |  the encoded data.
	 |
	 */

	public static char[] encode(byte[] data) {
		return encodeRange(data, 0, data.length);
	}

	/*
	 ===========================================================================
	 |      B Y T E   B U F F E R   E N C O D E R
	 ===========================================================================
	 |
	 |  Encode count bytes starting at pos and return a char array
	 |  containing the encoded data.
	 |
	 */
	public static char[] encodeRange(byte[] binaryData, int pos, int count) {

		int byte0, byte1, byte2;

		// required is the count of significant output chars. A count of 1 gives (4+2)/3 = 2, so
		// two '=' follow; a count of 2 gives 10/3 = 3, so one '=' follows.
		int required = ((count * 4) + 2) / 3;

		// Output is always whole 4-char groups: 1, 2 or 3 input bytes each give 4 chars, and 0
		// bytes give an empty array.
		char[] encodedChars = new char[((count + 2) / 3) * 4];

		int cursor = pos;
		int safeEnd = pos + count;
		int written = 0;
		int char0, char1, char2, char3;

		while (cursor < safeEnd) {
			// Masking with 0xff keeps negative bytes from pulling sign bits into the shifts.
			byte0 = binaryData[cursor++] & 0xff;
			byte1 = (cursor < safeEnd) ? binaryData[cursor++] & 0xff : 0;
			byte2 = (cursor < safeEnd) ? binaryData[cursor++] & 0xff : 0;

			char0 = byte0 >>> 2;
			char1 = ((byte0 & 0x3) << 4) | (byte1 >>> 4);
			char2 = ((byte1 & 0xf) << 2) | (byte2 >>> 6);
			char3 = byte2 & 0x3f;

			// Append 64-character alphabet mapped to lower 6 bits of bytes.

			encodedChars[written++] = alphabet[char0];
			encodedChars[written++] = alphabet[char1];

			// Padding depends on the absolute output position: any position at or past required
			// gets '='.
			encodedChars[written] = (written < required) ? alphabet[char2]
					: '=';
			written++;
			encodedChars[written] = (written < required) ? alphabet[char3]
					: '=';
			written++;

		}

		return encodedChars;

	}

	/* ******** S T R I N G   E N C O D E   B A S E D   M E T H O D S ******** */

	/*
	 ===========================================================================
	 |      S T R I N G   E N C O D E
	 ===========================================================================
	 |
	 |      Encode the bytes of a passed-in String (platform default charset).
	 |
	 */
	public static String encodeString(String inputData) {
		// With the platform default charset, non-ASCII text may give different output on different
		// platforms.
		return new String(encode(inputData.getBytes()));
	}

}// end PUBLIC class Base64Codec
