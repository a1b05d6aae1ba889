package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

/**
 * Values shared by the registration classes.
 */
public class SharedVariables {

	private static String passThrough;

	public static void setPassThrough(String passThrough) {
		SharedVariables.passThrough = passThrough;
	}
}
