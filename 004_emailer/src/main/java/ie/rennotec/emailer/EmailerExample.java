package ie.rennotec.emailer;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Example host program: opens the Emailer window with a PDF attached.
 * Arguments: the PDF file, and optionally the recipient's address.
 */
public class EmailerExample {

	public static void main(String[] args) {
		String to = args.length > 1 ? args[1] : "";
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				Emailer.getInstance("EmailerExample", null, new File(args[0]).getName(), new String[] { to },
						new String[] { "" }, "Customer", args[0], false).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			}
		});
	}
}
