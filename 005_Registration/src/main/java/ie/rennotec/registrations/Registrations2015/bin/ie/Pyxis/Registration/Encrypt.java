package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reversible encoding of the values the program stores itself, such as the trial's expiry date.
 * The same input always gives the same output, and null gives null.
 */
public class Encrypt {

	private static final String MARK = "P1:";

	public static String encrypt1(String plain) {
		if (plain == null) {
			return null;
		}
		String reversed = new StringBuilder(plain).reverse().toString();
		return MARK + Base64.getEncoder().encodeToString(reversed.getBytes(StandardCharsets.UTF_8));
	}

	/**
	 * A value that was not written by encrypt1 gives an empty string, which counts as no date
	 * (an expired trial) for its readers.
	 */
	public static String decrypt1(String encoded) {
		if (encoded == null) {
			return null;
		}
		if (!encoded.startsWith(MARK)) {
			return "";
		}
		try {
			byte[] bytes = Base64.getDecoder().decode(encoded.substring(MARK.length()));
			return new StringBuilder(new String(bytes, StandardCharsets.UTF_8)).reverse().toString();
		} catch (IllegalArgumentException e) {
			return "";
		}
	}
}
