/*
 * Prints text to standard output behind a fixed "Helper Print: " prefix.
 */
package ie.Rennotec.DisplayMessages;

public class HelperPrint implements HelperPrintable {

	@Override
	public void p(String text) {
		System.out.println("Helper Print: " + text);

	}

}
