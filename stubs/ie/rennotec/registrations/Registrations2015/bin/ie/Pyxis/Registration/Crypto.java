package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

/**
 * STAND-IN for the decoder of the licence server's hidden addresses. It decodes nothing, so
 * every online registration through Authenticate is refused.
 */
public class Crypto {

	public static String decrypt1(String hidden) throws Exception {
		throw new Exception("The licence server is not available: registration refused.");
	}

	public static void setKV(String kv) {
	}
}
