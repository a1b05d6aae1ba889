package ie.Rennotec.DisplayMessages;

/**
 * Implements HelperPrintable with no output.
 */
public class HelperPrint implements HelperPrintable {

	/**
	 * Discards every text passed in; nothing is printed or stored.
	 */
	@Override
	public void p(String text) {
	}
	
}
