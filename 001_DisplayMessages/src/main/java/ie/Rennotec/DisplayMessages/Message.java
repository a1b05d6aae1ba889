/*
 * Shows Swing dialogs and yes/no questions whose text is wrapped in fixed-width HTML so long lines
 * wrap, and prints console trace lines that a static switch can mute. Each dialog method strips
 * html and body tags from the caller's text, turns each platform line separator into a paragraph
 * break, wraps the result and shows it over the shared owner window.
 */
package ie.Rennotec.DisplayMessages;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Message implements Messagable {

	/**
	 * Static, so setMessagesOff silences print(String) and print() for every instance at once;
	 * dialogs still show.
	 */
	private static boolean messagesOff = false;
	/**
	 * Shared by every instance; while null, JOptionPane parents dialogs to its default frame.
	 */
	static JFrame appMainWindow;

	
	public Message() {
		
	}
	
	/**
	 * Replaces the static owner window, so dialogs from instances created earlier also move to
	 * this frame.
	 */
	public Message( JFrame callingWindow) {
		appMainWindow= callingWindow;		
	}


	@Override
	public void showMessage(String message, String title) {
		// Stripping stops the caller's own html or body tags from nesting inside the wrapper.
		message = removeUnwantedHtmlFromIncomingMessage(message);
		// Only the platform separator matches: with "\r\n" as separator, "a\r\nb" becomes "a<p>b",
		// while a bare "\n" stays and renders as a space in HTML.
		message = message.replace(newLine, "<p>");
		JOptionPane.showMessageDialog(appMainWindow,
				"<html><body>" + "<p style='width: 220px;'>" + message + "</body></html>", title,
				JOptionPane.INFORMATION_MESSAGE);

	}

	@Override
	public void showMessage(String message) {
		message = removeUnwantedHtmlFromIncomingMessage(message);

		// An empty title leaves the dialog's title bar blank.
		String title = "";
		message = message.replace(newLine, "<p>");

		JOptionPane.showMessageDialog(appMainWindow,
				"<html><body>" + "<p style='width: 220px;'>" + message + "</body></html>", title,
				JOptionPane.INFORMATION_MESSAGE);

	}

	@Override
	public void showWarningMessage(String message, String title) {
		message = removeUnwantedHtmlFromIncomingMessage(message);

		message = message.replace(newLine, "<p>");

		JOptionPane.showMessageDialog(appMainWindow,
				"<html><body>" + "<p style='width: 220px;'>" + message + "</body></html>", title,
				JOptionPane.WARNING_MESSAGE);

	}

	@Override
	public void showErrorMessage(String message, String title) {
		message = removeUnwantedHtmlFromIncomingMessage(message);

		message = message.replace(newLine, "<p>");

		JOptionPane.showMessageDialog(appMainWindow,
				"<html><body>" + "<p style='width: 220px;'>" + message + "</body></html>", title,
				JOptionPane.ERROR_MESSAGE);
	}



	public void setAppMainWindow(JFrame frame) {
		appMainWindow = frame;
	}

	/**
	 * Writes nothing while the static messagesOff flag is set.
	 */
	public void print(String text) {
		if (isMessagesOff())
			return;

		System.out.println(text);

	}

	public static void print() {
		if (isMessagesOff())
			return;
		System.out.println();
	}

	public boolean areYouSure(String question, String title) {
		question = removeUnwantedHtmlFromIncomingMessage(question);
		question = question.replace(newLine, "<p>");

		boolean isThisOk = false;

		// showOptionDialog returns the chosen index, so YES gives 0 (YES_OPTION), CANCEL gives 1,
		// and closing the window gives -1 (CLOSED_OPTION); only 0 yields true.
		Object[] options = { "YES", "CANCEL" };

		String htmlQuestion = ("<html><body><p style='width: 220px;'>" + question + "</body></html>");

		int n = JOptionPane.showOptionDialog(appMainWindow, htmlQuestion, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		// Anything but an explicit YES (including closing the dialog) counts as a refusal
		if (n != JOptionPane.YES_OPTION) {
			print("Returning true ? " + isThisOk);
			isThisOk = false;
		} else {
			isThisOk = true;
		}

		print("Returning true or false ? : " + isThisOk);

		return isThisOk;
	}

	public void showSuccessMessage(String message, String title, Icon icon) {
		message = removeUnwantedHtmlFromIncomingMessage(message);

		message = message.replace(newLine, "<p>");

		// Narrower 200px wrap than the other dialogs, and the caller's icon is passed in place of
		// the standard information icon.
		JOptionPane.showMessageDialog(appMainWindow,
				"<html><body>" + "<p style='width: 200px;'>" + message + "</body></html>", title,
				JOptionPane.INFORMATION_MESSAGE, icon);

	}

	public boolean areYouSureYesNo(String question, String title) {
		question = removeUnwantedHtmlFromIncomingMessage(question);
		question = question.replace(newLine, "<p>");

		boolean isThisOk = false;

		// Same index mapping as areYouSure: YES is 0, NO is 1, closing is -1, and only 0 returns
		// true.
		Object[] options = { "YES", "NO" };

		String htmlQuestion = ("<html><body><p style='width: 220px;'>" + question + "</body></html>");

		int n = JOptionPane.showOptionDialog(appMainWindow, htmlQuestion, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE, null, options, options[0]);

		// Anything but an explicit YES (including closing the dialog) counts as a refusal
		if (n != JOptionPane.YES_OPTION) {
			print("Returning true ? " + isThisOk);
			isThisOk = false;
		} else {
			isThisOk = true;
		}

		print("Returning true or false ? : " + isThisOk);

		return isThisOk;
	}
	
	public static void setMessagesOff(boolean off) {
		 messagesOff= off;
	}
	
	public static boolean isMessagesOff() {
		return messagesOff;
	}


	/**
	 * Removes only these four exact lowercase tags, so variants like <HTML> or <body style='x'>
	 * pass through; a null message throws NullPointerException at the first replace.
	 */
	private String removeUnwantedHtmlFromIncomingMessage(String msg) {
		msg = msg.replace("<html>", "");
		msg = msg.replace("</html>", "");
		msg = msg.replace("</body>", "");
		msg = msg.replace("<body>", "");
		return msg;
	}
}
