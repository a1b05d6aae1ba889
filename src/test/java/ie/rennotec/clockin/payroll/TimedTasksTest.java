package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.rennotec.clockin.payroll.database.Master;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.icegreen.greenmail.util.GreenMail;

import jakarta.mail.internet.MimeMessage;

/**
 * Job 7: the timed tasks of the master PC. The settings are saved in the admin window, the
 * program is started again as the master, and its start-up run of ScheduledTasks closes an
 * overdue shift, records breaks, mails the weekly report (today is the report day) and the licence
 * reminder; later runs call the task's run method as its timer does.
 */
@TestMethodOrder(OrderAnnotation.class)
class TimedTasksTest {

	static GreenMail mail;
	static ScheduledTasks task;
	static int annOpen, benLong;
	static String annIn;

	@BeforeAll
	static void start() throws Exception {
		TestHome.prepare(false);
		mail = TaskSettings.startMail();
		TaskSettings.save(true);
		annOpen = TaskSettings.row(1, "Work Day", TaskSettings.hoursAgo(11), null);
		annIn = TaskSettings.value("select TimeIn from TIMESTAMPTABLE where ID=?", annOpen);
		benLong = TaskSettings.row(2, "Work Day", TaskSettings.hoursAgo(72), TaskSettings.hoursAgo(61.5));
		TaskSettings.row(2, "Work Day", TaskSettings.hoursAgo(1), null);
		TaskSettings.restartAsMaster();
		// licence reminder and report from the start-up run, weekly advance notices after 10 s
		assertTrue(mail.waitForIncomingEmail(60000, 3), "mails of the start-up run");
		task = new ScheduledTasks();
	}

	@AfterAll
	static void stop() throws Exception {
		mail.stop();
		TestHome.dropDatabase();
	}

	static List<String> mails(String subject) throws Exception {
		List<String> found = new ArrayList<>();
		for (MimeMessage m : mail.getReceivedMessages()) {
			if (m.getSubject().contains(subject)) {
				assertEquals(TaskSettings.MANAGER, m.getAllRecipients()[0].toString().replaceAll(".*<|>", ""));
				found.add((String) m.getContent());
			}
		}
		return found;
	}

	@Test
	@Order(1)
	void autoClockOutClosesTheOverdueShiftOnTheMainWindow() throws Exception {
		// clocked in 11 h ago, over the 600 minutes: out at clock-in + the 8 h standard day
		java.util.Date in = new java.text.SimpleDateFormat("dd.MM.yyyy HH:mm").parse(annIn);
		assertEquals(TaskSettings.stamp(new java.util.Date(in.getTime() + 8 * 3600000L)),
				TaskSettings.value("select TimeOut from TIMESTAMPTABLE where ID=?", annOpen));
		assertEquals("TRUE", TaskSettings.value("select AutoTime from TIMESTAMPTABLE where ID=?", annOpen));
		String[] clockedIn = new String[1];
		SwingUtilities.invokeAndWait(() -> clockedIn[0] = PyxisClockNPayroll.pci.getEmployeeTextPaneHandle().getText());
		assertTrue(clockedIn[0].contains("2 Ben Cole"), clockedIn[0]);
		assertFalse(clockedIn[0].contains("Ann Byrne"), clockedIn[0]);
	}

	@Test
	@Order(2)
	void autoBreaksAreRecordedOnLongShifts() throws Exception {
		// 10 h 30 min is over twice the 240 minutes: two breaks; the auto-closed 8 h shift gets one
		assertEquals("2", TaskSettings.value("select ExtraInt from TIMESTAMPTABLE where ID=?", benLong));
		assertEquals("1", TaskSettings.value("select ExtraInt from TIMESTAMPTABLE where ID=?", annOpen));
		assertEquals(String.valueOf(benLong), TaskSettings.value("select AutoBreakOutLastID from ACTIONTABLE where ID=1"));
	}

	@Test
	@Order(3)
	void weeklyReportIsMailedWithTheBreaksDeducted() throws Exception {
		List<String> reports = mails("Corner Shop Time Report");
		assertEquals(1, reports.size());
		assertTrue(reports.get(0).contains("Ben Cole 10Hrs  0Mins - [Decimal = 10.00 Hrs.]"), reports.get(0));
		assertTrue(reports.get(0).contains("Auto Break Applied"), reports.get(0));
		assertEquals("2", TaskSettings.value("select LastFullReportID from ACTIONTABLE where ID=1"));
		NextReportDue due = new NextReportDue().selectNextReportDueByID(1);
		assertEquals(LocalDate.now().plusDays(7), due.getReportDue());
		assertTrue(due.getReportSent());
	}

	@Test
	@Order(4)
	void testModeSendsTheReportAgainAtOnce() throws Exception {
		task.run();
		assertEquals(1, mails("Corner Shop Time Report").size(), "sent once for the week");
		SwingUtilities.invokeAndWait(() -> PyxisClockInAdmin.chckbxTestMode.doClick());
		task.run();
		assertEquals(2, mails("Corner Shop Time Report").size());
		SwingUtilities.invokeAndWait(() -> PyxisClockInAdmin.chckbxTestMode.doClick());
	}

	@Test
	@Order(5)
	void autoClockOutAfterAReportKeepsTheClockInMinute() throws Exception {
		// the task has read the employees' 480-minute standard day for its report
		Calendar in = Calendar.getInstance();
		in.add(Calendar.HOUR_OF_DAY, -12);
		in.set(Calendar.MINUTE, 29);
		int open = TaskSettings.row(1, "Work Day", in.getTime(), null);
		task.run();
		in.add(Calendar.MINUTE, 480);
		assertEquals(TaskSettings.stamp(in.getTime()), TaskSettings.value("select TimeOut from TIMESTAMPTABLE where ID=?", open));
	}

	@Test
	@Order(6)
	void licenceReminderGoesOutOnce() throws Exception {
		List<String> reminders = mails("Trial");
		assertEquals(1, reminders.size());
		assertTrue(reminders.get(0).contains("will expire in 30 days"), reminders.get(0));
		assertEquals(String.valueOf(PyxisClockNPayroll.LicenceControl),
				TaskSettings.value("select ExtraInt from VALIDATION where ID=1"));
	}

	@Test
	@Order(7)
	void anotherPcOnlyRefreshesTheClockedInList() throws Exception {
		Master.prepareAndSaveFile(false, null);
		int open = TaskSettings.row(1, "Work Day", TaskSettings.hoursAgo(11), null);
		int before = mail.getReceivedMessages().length;
		new ScheduledTasks().run();
		assertEquals("-", TaskSettings.value("select TimeOut from TIMESTAMPTABLE where ID=?", open));
		assertEquals(before, mail.getReceivedMessages().length);
		String text = PyxisClockNPayroll.pci.getEmployeeTextPaneHandle().getText();
		assertTrue(text.contains("1 Ann Byrne"), text);
	}
}
