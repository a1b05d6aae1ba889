package ie.Rennotec.DisplayMessages;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.rennotec.clockin.payroll.Dialogs;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

/** The rules of the merged Message that differed between the two copies. */
class MessageTest {

	@Test
	void dialogsShowTheCallersTextWithoutItsOwnHtmlWrapper() {
		Dialogs.answer("OK", "OK");
		Message message = new Message();
		message.showWarningMessage("<html><body>Disk full</body></html>", "Warning");
		message.showMessage("<html>Saved</html>", "Info");
		assertEquals("Warning: Disk full", Dialogs.shown.get(0));
		assertEquals("Info: Saved", Dialogs.shown.get(1));
	}

	@Test
	void closingAQuestionIsNoYes() {
		Message message = new Message();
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
		assertEquals("Helper Print: shown" + System.lineSeparator(), out.toString());
	}
}
