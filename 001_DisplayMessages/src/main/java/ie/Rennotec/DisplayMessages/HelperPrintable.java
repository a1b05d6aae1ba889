/*
 * Contract for one-method printers; HelperPrint's p adds a prefix first.
 */
package ie.Rennotec.DisplayMessages;

public interface HelperPrintable {
	void p(String text);
}
