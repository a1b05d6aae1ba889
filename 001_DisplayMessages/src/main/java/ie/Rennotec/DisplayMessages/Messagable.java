/*
 * Contract for showing dialogs and yes/no questions over an owner window that later calls can set.
 */
package ie.Rennotec.DisplayMessages;

import javax.swing.Icon;
import javax.swing.JFrame;

public interface Messagable {

	/**
	 * Interface constants are implicitly static; this holds the platform line separator, which
	 * implementations turn into paragraph breaks.
	 */
	final String newLine = String.format("%n");

	public void showMessage(String text, String title);

	public void showWarningMessage(String text, String title);

	public void showErrorMessage(String text, String title);

	public void setAppMainWindow(JFrame frame);

	public void showSuccessMessage(String message, String title, Icon icon);

	public void showMessage(String message);

	public boolean areYouSure(String question, String title);
	
	public boolean areYouSureYesNo(String question, String title);
}
