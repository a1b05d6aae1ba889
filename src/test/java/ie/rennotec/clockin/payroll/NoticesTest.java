/*
 * Runs the daily and weekly days-off notices against a GreenMail SMTP server and reads the mails
 * they send. Setup gives the class its own home and database, starts the server, and saves the
 * settings and the two employees through the admin window. Each test writes days off as rows,
 * calls a notice's run method, and checks the subject, the body and what is left in the tables.
 * The tests run in order, so the second counts its mails from a baseline taken after the first
 * test's mail.
 */
package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Calendar;

import javax.swing.JTable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.internet.MimeMessage;

/**
 * Jobs 8 and 9: the daily notices (15:15) and the weekly advance notices, run as their timers run
 * them, with the e-mail settings and employees saved in the admin window.
 */
@TestMethodOrder(OrderAnnotation.class)
class NoticesTest {

	static GreenMail mail;

	@BeforeAll
	static void start() throws Exception {
		TestHome.prepare(false);
		mail = TaskSettings.startMail();
		TaskSettings.save(true);
	}

	@AfterAll
	static void stop() throws Exception {
		mail.stop();
		TestHome.dropDatabase();
	}

	@Test
	@Order(1)
	void dailyNoticeMailsTheDaysRequestedAndCancelled() throws Exception {
		int booked = TaskSettings.dayOff(1, "Annual Leave", 30);
		// Only Ann's booking is queued as a requested day. The requested date is written unpadded
		// (day 5 of month 3 reads 5/3), while the cancelled date below is padded (05/03).
		new DailyNotice().insertDailyNotice(1, booked);
		TaskSettings.dayOff(2, "Sick Day", 60);
		cancelBensDay();
		new Notices().run();
		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(1, sent.length);
		assertTrue(sent[0].getSubject().startsWith("Days-Off Notices - Days Cancelled - Days Requested"));
		String body = (String) sent[0].getContent();
		LocalDate day = LocalDate.now().plusDays(30);
		assertTrue(body.contains("Ann Byrne, 0871234567</td><td font face=\"arial\">Annual Leave</td><td> "
				+ day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear()), body);
		Calendar cancelled = Calendar.getInstance();
		cancelled.add(Calendar.DATE, 60);
		assertTrue(body.contains("Ben Cole, 0871234567</td><td font face=\"arial\">Sick Day</td><td font face=\"arial\">"
				+ new SimpleDateFormat("dd/MM/yyyy").format(cancelled.getTime())), body);
		// the TEMPTIMETABLE placeholder row is no cancelled day
		assertFalse(body.contains("00/00/00"), body);
		// The run must leave both tables empty once their notices have been mailed.
		assertEquals("0", TaskSettings.value("select count(*) from DAILYNOTICES"));
		assertEquals("0", TaskSettings.value("select count(*) from TEMPTIMETABLE"));
	}

	/** Ben cancels his day as an employee does: his name, Employee, his password, the row, Delete. */
	private static void cancelBensDay() throws Exception {
		MainWindow.edt(() -> PyxisClockNPayroll.eCombo.setSelectedItem("2 Ben Cole"));
		Dialogs.answer("text:1234");
		MainWindow.click(PyxisClockNPayroll.pci.getContentPane(), "Employee");
		EmployeeView view = EmployeeView.unique;
		// The day is 60 days ahead and can fall in next year, so the current-year filter is
		// cleared before Refresh. Ben's only row is then the first one, and YES answers the delete
		// confirmation.
		MainWindow.edt(() -> EmployeeView.showCurrentYearOnlyChkBx.setSelected(false));
		MainWindow.click(view.getContentPane(), "Refresh");
		JTable table = MainWindow.find(JTable.class, view.getContentPane(), t -> true);
		MainWindow.edt(() -> table.setRowSelectionInterval(0, 0));
		Dialogs.answer("YES");
		MainWindow.click(view.getContentPane(), "Delete Selected Day");
	}

	@Test
	@Order(2)
	void weeklyAdvanceNoticeMailsDaysOffFourToEighteenDaysAheadOnce() throws Exception {
		TaskSettings.dayOff(1, "Parental Leave", 6);
		TaskSettings.dayOff(2, "Unpaid Day", 25);
		int before = mail.getReceivedMessages().length;
		// Two runs but only one more mail: the second run must not send the same notice again. The
		// day 25 days ahead is outside the window and must stay out of the body.
		new WeekAdvanceNotices().run();
		new WeekAdvanceNotices().run();
		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(before + 1, sent.length);
		assertTrue(sent[before].getSubject().startsWith("Pyxis Clock:In Weekly Notices"));
		String body = (String) sent[before].getContent();
		LocalDate day = LocalDate.now().plusDays(6);
		assertTrue(body.contains("1 - Ann Byrne</td><td font face=\"Arial\">Parental Leave</td><td font face=\"Arial\">"
				+ day.getDayOfMonth() + " / " + day.getMonthValue() + " / " + day.getYear()), body);
		assertFalse(body.contains("Unpaid Day"), body);
	}
}
