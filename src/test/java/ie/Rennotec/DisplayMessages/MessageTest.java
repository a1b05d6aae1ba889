/*
 * Tests the merged Message class against the JUnit-driven Dialogs helper, which replays queued
 * answers and records each shown dialog as "title: text". It checks four rules: the caller's HTML
 * wrapper is removed before display, line breaks become paragraphs inside a fixed-width body,
 * closing a question counts as no, and printing obeys the static on/off switch.
 */
package ie.Rennotec.DisplayMessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.rennotec.clockin.payroll.Dialogs;

import java.awt.AWTEvent;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.ContainerEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.Test;

/** The rules of the merged Message that differed between the two copies. */
class MessageTest {

	@Test
	void dialogsShowTheCallersTextWithoutItsOwnHtmlWrapper() {
		// One answer is queued for each of the two dialogs that follow.
		Dialogs.answer("OK", "OK");
		Message message = new Message();
		message.showWarningMessage("<html><body>Disk full</body></html>", "Warning");
		message.showMessage("<html>Saved</html>", "Info");
		// The recorded text has the caller's html and body tags removed, so only the words after
		// the title are left.
		assertEquals("Warning: Disk full", Dialogs.shown.get(0));
		assertEquals("Info: Saved", Dialogs.shown.get(1));
	}

	@Test
	void lineBreaksBecomeParagraphsAndEveryDialogHasTheQuotedWidth() {
		List<Object> messages = new CopyOnWriteArrayList<>();
		// the text each option pane is made with, seen as the pane goes into its dialog
		AWTEventListener added = e -> {
			ContainerEvent c = (ContainerEvent) e;
			if (c.getID() == ContainerEvent.COMPONENT_ADDED && c.getChild() instanceof JOptionPane) {
				messages.add(((JOptionPane) c.getChild()).getMessage());
			}
		};
		Toolkit.getDefaultToolkit().addAWTEventListener(added, AWTEvent.CONTAINER_EVENT_MASK);
		Dialogs.answer("OK", "YES", "YES");
		Message message = new Message();
		message.showMessage("Line A" + Messagable.newLine + "Line B", "Info");
		message.areYouSure("Sure?", "Q");
		message.areYouSureYesNo("Sure?", "Q");
		// The listener is removed at once so that dialogs from other tests are not added to the
		// list.
		Toolkit.getDefaultToolkit().removeAWTEventListener(added);
		String p = "<html><body><p style='width: 220px;'>";
		// The first message shows the rule: Messagable.newLine between the lines becomes "<p>",
		// and each message is wrapped in one body whose paragraph is 220px wide.
		assertEquals(List.of(p + "Line A<p>Line B</body></html>", p + "Sure?</body></html>", p + "Sure?</body></html>"),
				messages);
	}

	@Test
	void closingAQuestionIsNoYes() {
		Message message = new Message();
		// Five answers for five calls: YES gives true; CLOSE and CANCEL give false for areYouSure,
		// and CLOSE and NO give false for areYouSureYesNo.
		Dialogs.answer("YES", "CLOSE", "CANCEL", "CLOSE", "NO");
		assertTrue(message.areYouSure("Delete?", "Q"));
		assertFalse(message.areYouSure("Delete?", "Q"));
		assertFalse(message.areYouSure("Delete?", "Q"));
		assertFalse(message.areYouSureYesNo("Delete?", "Q"));
		assertFalse(message.areYouSureYesNo("Delete?", "Q"));
	}

	@Test
	void printingObeysTheSwitchAndHelperPrintPrints() {
		PrintStream old = System.out;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Output goes to a buffer with auto-flush on, and the finally block restores System.out
		// even if a call throws.
		System.setOut(new PrintStream(out, true));
		try {
			Message.setMessagesOff(true);
			new Message().print("hidden");
			Message.print();
			Message.setMessagesOff(false);
			new HelperPrint().p("shown");
		} finally {
			System.setOut(old);
		}
		// The buffer holds only the helper's line, so neither print call made while messages were
		// off wrote anything.
		assertEquals("Helper Print: shown" + System.lineSeparator(), out.toString());
	}
}
