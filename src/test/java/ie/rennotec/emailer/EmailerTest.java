/*
 * Drives the e-mail window end to end against an in-process GreenMail SMTP server, with user.home
 * moved to a temporary directory that holds a copy of the sample PDF. start() runs the example
 * program once and keeps the window it opens, and the tests then work that shared window through
 * Swing calls wrapped in edt and button clicks. They check what reaches the server, the dialogs
 * shown, the session history, the preview and the printed or externally viewed file. Before each
 * test the mailbox is emptied, authentication is switched off, and the server fields are pointed
 * back at GreenMail and saved, so one test's edits don't leak into the next. near and dist snap
 * sampled pixels to one of four reference colours, so JPEG and rendering noise don't fail the
 * colour checks.
 */
package ie.rennotec.emailer;

import static ie.rennotec.clockin.payroll.MainWindow.click;
import static ie.rennotec.clockin.payroll.MainWindow.edt;
import static ie.rennotec.clockin.payroll.MainWindow.find;
import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Optional;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.Timer;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.pdfview.PDFFile;
import com.sun.pdfview.PDFPage;

import ie.rennotec.clockin.payroll.Dialogs;
import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

/** The e-mail window as the example program opens it, with a 3-page PDF (red, green, blue page). */
class EmailerTest {

	/**
	 * Names the program whose preferences are saved under Acme/Acme_Emailer/<APP>/Emailer.dat in
	 * the moved home, as the preferences test checks.
	 */
	static final String APP = "EmailerExample";
	/**
	 * The page colours of the sample: GREEN is 0,153,0 rather than Color.GREEN, and near() picks
	 * whichever of these or white is closest to a sampled pixel.
	 */
	static final Color RED = Color.RED, GREEN = new Color(0, 153, 0), BLUE = Color.BLUE;
	/** Where the PDF printer (CUPS with cups-pdf) puts what this user prints, read before start() moves the home. */
	static final File PRINTED = new File(System.getProperty("user.home"), "PDF");
	/**
	 * Shared by every test and set once in start(): the server, the temporary home, the PDF's path
	 * and the single window.
	 */
	static GreenMail mail;
	static Path home;
	static String pdf;
	static Emailer window;

	@BeforeAll
	static void start() throws Exception {
		home = Files.createTempDirectory("emailer");
		// Set before the example program starts, so the window saves and loads its preferences
		// under the temporary home.
		System.setProperty("user.home", home.toString());
		pdf = home.resolve("Invoice.pdf").toString();
		Files.copy(EmailerTest.class.getResourceAsStream("sample.pdf"), Path.of(pdf));
		// Port 0 with dynamicPort lets GreenMail take a free port when it starts, and the tests
		// read it back through getSmtp().getPort().
		mail = new GreenMail(new ServerSetup(0, "127.0.0.1", "smtp").dynamicPort());
		// The account that logIn() fills in when authentication is switched on.
		mail.setUser("shop@example.com", "shop", "secret");
		mail.start();
		Dialogs.answer();
		// The arguments are the document's path and the recipient.
		EmailerExample.main(new String[] { pdf, "to@example.com" });
		// Read on the event thread once the program has opened its window.
		edt(() -> window = Emailer.unique);
	}

	@AfterAll
	static void close() {
		mail.stop();
	}

	@BeforeEach
	void server() throws Exception {
		// Emptying the mailboxes makes the waitForIncomingEmail counts and the getReceivedMessages
		// indices start from zero in each test.
		mail.purgeEmailFromAllMailboxes();
		edt(() -> {
			// doClick toggles the box, so it is clicked only when selected, which leaves
			// authentication off whatever state the last test left.
			if (window.getChckbxOutgoingAuthenticationRequired().isSelected()) {
				window.getChckbxOutgoingAuthenticationRequired().doClick();
			}
			pointAt(mail.getSmtp().getPort());
		});
		// Saves the reset settings, so a test that reloads the saved preferences starts from these
		// values.
		click(window, "SAVE");
	}

	@Test
	void sendDeliversTheHtmlMailWithThePdfAndListsIt() throws Exception {
		edt(EmailerTest::open);
		click(window, "Send");
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		MimeMessage m = mail.getReceivedMessages()[0];
		assertEquals("Invoice.pdf", m.getSubject());
		assertEquals("to@example.com", m.getHeader("To", null));
		// Part 0 is the HTML text and part 1 the attachment, which is compared byte for byte with
		// the file on disk.
		Multipart parts = (Multipart) m.getContent();
		assertTrue(parts.getBodyPart(0).getContentType().startsWith("text/html"));
		assertTrue(((String) parts.getBodyPart(0).getContent()).contains("Please find Invoice.pdf attached."));
		assertEquals("Invoice.pdf", parts.getBodyPart(1).getFileName());
		assertArrayEquals(Files.readAllBytes(Path.of(pdf)), parts.getBodyPart(1).getInputStream().readAllBytes());
		assertTrue(window.getSessionHistoryTxt().getText().contains("SENT -> Invoice.pdf -> to@example.com"));
	}

	@Test
	void bulkAndSilentVariantsSendAtOnce() throws Exception {
		// The last argument true sends at once without Send being clicked. GreenMail keeps one
		// copy for each recipient, so To plus Cc gives two received messages.
		edt(() -> {
			Emailer.getInstance(APP, null, "Bulk", new String[] { "bulk@example.com" }, new String[] { "cc@example.com" },
					"Bob", pdf, true);
		});
		assertTrue(mail.waitForIncomingEmail(5000, 2));
		assertEquals("cc@example.com", mail.getReceivedMessages()[0].getHeader("Cc", null));
		// The bulk send leaves the window on the tab at index 1.
		assertEquals(1, Emailer.tabbedPane.getSelectedIndex());
		assertTrue(window.getSessionHistoryTxt().getText().contains("SENT -> Bulk -> bulk@example.com"));

		edt(() -> {
			// The window is hidden first, so the check below shows that the silent variant sends
			// without showing it. It is shown again afterwards for the later tests.
			window.setVisible(false);
			Emailer.getInstance(APP, null, "Silent", "silent@example.com", "", "Sue", pdf, true);
		});
		// With one recipient and no Cc, this single send brings the total to three messages, so
		// the subject is read from index 2.
		assertTrue(mail.waitForIncomingEmail(5000, 3));
		assertEquals("Silent", mail.getReceivedMessages()[2].getSubject());
		assertFalse(window.isVisible());
		edt(() -> window.setVisible(true));
	}

	@Test
	void missingRecipientOrServerIsReportedAndTheCorrectedServerIsUsed() throws Exception {
		int closed;
		// The port comes from a socket that is closed at once, so nothing should be listening on
		// it and the send's connection fails.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		edt(() -> {
			// Authentication stays on for the failing sends and for the successful one, which logs
			// in as shop/secret.
			logIn();
			window.getMailPortTxt().setText(String.valueOf(closed));
		});
		click(window, "Send");
		assertNotNull(Dialogs.find("Couldn't connect to host, port: 127.0.0.1, " + closed));
		edt(() -> {
			// pointAt also fills in To, so To is cleared after it to test the missing recipient.
			pointAt(mail.getSmtp().getPort());
			to().setText("");
		});
		click(window, "Send");
		assertNotNull(Dialogs.find("No recipient addresses"));
		edt(() -> to().setText("to@example.com"));
		// Only this third send has both a reachable server and a recipient. It uses the corrected
		// port that was typed in without saving.
		click(window, "Send");
		assertTrue(mail.waitForIncomingEmail(5000, 1));
	}

	@Test
	void preferencesAreSavedAndLoadedAtTheNextStartAndUsedBySends() throws Exception {
		edt(() -> {
			logIn();
			window.getGreetingTxt().setText("Hello");
			window.getFontSizeSpin().setValue(6);
		});
		click(window, "SAVE");
		edt(() -> {
			window.getChckbxOutgoingAuthenticationRequired().doClick();
			window.getMailServerTxt().setText("mail.domain.com");
			window.getGreetingTxt().setText("Dear");
			window.getFontSizeSpin().setValue(3);
		});
		assertTrue(home.resolve("Acme/Acme_Emailer/" + APP + "/Emailer.dat").toFile().isFile());

		// The two-argument getInstance reloads the saved preferences into the same window.
		edt(() -> Emailer.getInstance(APP, null));
		assertEquals("127.0.0.1", window.getMailServerTxt().getText());
		assertTrue(window.getChckbxOutgoingAuthenticationRequired().isSelected());
		assertTrue(window.getMailUsernameTxt().isEnabled());
		assertEquals(6, window.getFontSizeSpin().getValue());

		edt(() -> Emailer.getInstance(APP, null, "Statement", "to@example.com", "", "Ann", pdf, true));
		assertTrue(mail.waitForIncomingEmail(5000, 1));
		String html = (String) ((Multipart) mail.getReceivedMessages()[0].getContent()).getBodyPart(0).getContent();
		// The saved greeting and font size are used in the sent HTML: greeting "Hello" followed by
		// the name Ann, and size 6. The HTML is passed as the failure message.
		assertTrue(html.contains("size=\"6\"") && html.contains("Hello Ann"), html);
	}

	@Test
	void previewShowsThePagesBackAndForward() throws Exception {
		edt(EmailerTest::open);
		assertEquals("Viewing page 1 of 3.", window.getLblPageInfo().getText());
		assertEquals(RED, previewColour());
		edt(() -> {
			// Two steps forward reach page 3, where Forward is disabled.
			window.getBtnForward().doClick();
			window.getBtnForward().doClick();
		});
		assertEquals("Viewing page 3 of 3.", window.getLblPageInfo().getText());
		assertEquals(BLUE, previewColour());
		assertFalse(window.getBtnForward().isEnabled());
		edt(() -> window.getBtnBack().doClick());
		assertEquals("Viewing page 2 of 3.", window.getLblPageInfo().getText());
		assertEquals(GREEN, previewColour());

		// the next document opened starts at its first page
		edt(EmailerTest::open);
		assertEquals("Viewing page 1 of 3.", window.getLblPageInfo().getText());
	}

	@Test
	void aDocumentRewrittenUnderTheSameNameShowsAllItsNewPages() throws Exception {
		edt(() -> {
			open();
			window.getBtnForward().doClick();
		});
		assertEquals(GREEN, previewColour());
		byte[] sample = Files.readAllBytes(Path.of(pdf));
		// the same document with its pages 2 and 3 swapped: blue is now page 2
		Files.writeString(Path.of(pdf), new String(sample, ISO_8859_1).replace("5 0 R 7 0 R", "7 0 R 5 0 R"), ISO_8859_1);
		// The finally block writes back the original bytes, so later tests see the pages in their
		// first order.
		try {
			edt(() -> {
				open();
				window.getBtnForward().doClick();
			});
			// Blue on page 2 shows that reopening under the same name reads the rewritten file
			// again instead of reusing the earlier pages.
			assertEquals(BLUE, previewColour());
		} finally {
			Files.write(Path.of(pdf), sample);
		}
	}

	@Test
	void printPrintsEveryPageFittedOnThePaperOfThePrinterChosenInThePrintDialog() throws Exception {
		// a file printed now is newer on disk than this mark
		File mark = File.createTempFile("print", null);
		// The mark's file-system time is used instead of the JVM clock, so it compares on the same
		// clock as the printed file's lastModified.
		long start = mark.lastModified();
		mark.delete();
		// the print dialog is modal: a timer on the event thread chooses the PDF printer and presses Print
		Timer printDialog = new Timer(200, e -> {
			for (Window w : Window.getWindows()) {
				// Only windows that are showing are searched. In the dialog that has a Print
				// button, the first combo box is taken as the printer chooser.
				JButton print = w.isShowing() ? find(JButton.class, w, b -> "Print".equals(b.getText())) : null;
				if (print != null) {
					find(JComboBox.class, w, c -> true).setSelectedItem("PDF");
					print.doClick();
				}
			}
		});
		printDialog.start();
		edt(EmailerTest::open);
		click(window, "PR");
		// Stopped once the PR click returns, so it can't press Print in a later dialog.
		printDialog.stop();
		Path printed = null;
		// Polls up to 300 times at 200 ms, about 60 s, for exactly one new file whose name starts
		// with Invoice.
		for (int i = 0; i < 300 && printed == null; i++) {
			Thread.sleep(200);
			File[] files = PRINTED.listFiles(f -> f.getName().startsWith("Invoice") && f.lastModified() >= start);
			// the printer writes the file in place: it is whole once it ends with %%EOF
			if (files != null && files.length == 1
					&& Files.readString(files[0].toPath(), ISO_8859_1).trim().endsWith("%%EOF")) {
				printed = files[0].toPath();
			}
		}
		assertNotNull(printed, "nothing printed to " + PRINTED);
		PDFFile paper = new PDFFile(ByteBuffer.wrap(Files.readAllBytes(printed)));
		// Deleted so that the next run finds only its own output.
		Files.delete(printed);
		assertEquals(3, paper.getNumPages());
		Color[] colours = { RED, GREEN, BLUE };
		for (int i = 0; i < 3; i++) {
			PDFPage page = paper.getPage(i + 1, true);
			// Upright means portrait, narrower than it is tall.
			assertTrue(page.getWidth() < page.getHeight(), "page " + (i + 1) + " upright");
			// Rendered at 595 x 842, the A4 size in points, so the pixel coordinates match the
			// page units.
			BufferedImage image = (BufferedImage) page.getImage(595, 842, null, null, true, true);
			// the page's coloured box, x 60..535 and y 92..342 of its 595 x 842, scaled to fill the
			// imageable area (72..540 wide) is at x 118..484, y 143..335
			assertEquals(colours[i], near(new Color(image.getRGB(450, 300))), "page " + (i + 1));
			assertEquals(Color.WHITE, near(new Color(image.getRGB(110, 200))), "page " + (i + 1));
		}
	}

	@Test
	void viewExternallyOpensThePdfInTheDesktopsViewer() throws Exception {
		edt(() -> window.getBtnViewExternally().doClick());
		Optional<ProcessHandle> viewer = Optional.empty();
		// Polls up to 50 times at 200 ms, about 10 s, for any process whose command line contains
		// the PDF's path. The first one found is then ended.
		for (int i = 0; i < 50 && viewer.isEmpty(); i++) {
			Thread.sleep(200);
			viewer = ProcessHandle.allProcesses()
					.filter(p -> p.info().commandLine().map(c -> c.contains(pdf)).orElse(false)).findFirst();
		}
		assertTrue(viewer.isPresent(), "no viewer shows " + pdf);
		viewer.get().destroy();
	}

	/** As the example program opens the window. */
	static void open() {
		// Cc is a one-element array holding an empty string, and the last argument false means
		// nothing is sent until Send is clicked.
		Emailer.getInstance(APP, null, "Invoice.pdf", new String[] { "to@example.com" }, new String[] { "" }, "Customer", pdf,
				false);
	}

	static void logIn() {
		// The click turns authentication on, relying on server() having turned it off before each
		// test.
		window.getChckbxOutgoingAuthenticationRequired().doClick();
		window.getMailUsernameTxt().setText("shop");
		window.getMailPasswordTxt().setText("secret");
	}

	static void pointAt(int port) {
		window.getMailServerTxt().setText("127.0.0.1");
		window.getMailPortTxt().setText(String.valueOf(port));
		window.getEmailFromEmailTxt().setText("shop@example.com");
		to().setText("to@example.com");
	}

	/** The colour in the middle of the page's box in the preview. */
	static Color previewColour() throws Exception {
		ImageIcon icon = new ImageIcon(((ImageIcon) window.getPreviewLbl().getIcon()).getImage()); // waits for it
		// Drawing the icon into an RGB image makes getRGB read plain colour values at fixed
		// coordinates.
		BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_RGB);
		image.getGraphics().drawImage(icon.getImage(), 0, 0, null);
		// The point (300, 200) falls inside the page's coloured box in the preview.
		return near(new Color(image.getRGB(300, 200)));
	}

	/** The one of white, red, green and blue that is nearest (the preview is a JPEG). */
	static Color near(Color c) {
		Color best = null;
		// White is tried first, and a tie keeps the earlier colour. For example, a JPEG pixel
		// (250, 10, 5) is 500 from white but only 20 from RED, so it becomes RED.
		for (Color k : new Color[] { Color.WHITE, RED, GREEN, BLUE }) {
			if (best == null || dist(c, k) < dist(c, best)) {
				best = k;
			}
		}
		return best;
	}

	static int dist(Color a, Color b) {
		// The sum of the absolute channel differences, which ranges from 0 to 765.
		return Math.abs(a.getRed() - b.getRed()) + Math.abs(a.getGreen() - b.getGreen()) + Math.abs(a.getBlue() - b.getBlue());
	}

	/** The Email tab's first field, To. */
	static JTextField to() {
		// The first JTextField found in the panel is taken to be To.
		return find(JTextField.class, window.getPanel(), f -> true);
	}
}
