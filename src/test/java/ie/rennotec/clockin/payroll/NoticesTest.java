package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.time.LocalDate;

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
		TestHome.prepare(true);
		mail = TaskSettings.startMail();
		TaskSettings.tables();
		TaskSettings.save(true);
	}

	@AfterAll
	static void stop() throws Exception {
		mail.stop();
		TestHome.dropDatabase();
	}

	@Test
	@Order(1)
	void theTablesPlaceholderRowIsNoCancelledDay() {
		// a fresh TEMPTIMETABLE holds only its placeholder row: nothing to tell the manager
		new Notices().run();
		assertEquals(0, mail.getReceivedMessages().length);
	}

	@Test
	@Order(2)
	void dailyNoticeMailsTheDaysRequestedAndCancelled() throws Exception {
		int booked = TaskSettings.dayOff(1, "Annual Leave", 30);
		new DailyNotice().insertDailyNotice(1, booked);
		try (Connection c = TestHome.connect(); PreparedStatement ps = c.prepareStatement(
				"insert into TEMPTIMETABLE (empId, timeTableId, dayOffDate, DayType) values (2, 77, '24/02/2027', 'Sick Day')")) {
			ps.executeUpdate();
		}
		new Notices().run();
		MimeMessage[] sent = mail.getReceivedMessages();
		assertEquals(1, sent.length);
		assertTrue(sent[0].getSubject().startsWith("Days-Off Notices - Days Cancelled - Days Requested"));
		String body = (String) sent[0].getContent();
		LocalDate day = LocalDate.now().plusDays(30);
		assertTrue(body.contains("Ann Byrne, 0871234567</td><td font face=\"arial\">Annual Leave</td><td> "
				+ day.getDayOfMonth() + "/" + day.getMonthValue() + "/" + day.getYear()), body);
		assertTrue(body.contains("Ben Cole, 0871234567</td><td font face=\"arial\">Sick Day</td><td font face=\"arial\">24/02/2027"), body);
		assertFalse(body.contains("00/00/00"), body);
		assertEquals("0", TaskSettings.value("select count(*) from DAILYNOTICES"));
		assertEquals("0", TaskSettings.value("select count(*) from TEMPTIMETABLE"));
	}

	@Test
	@Order(3)
	void weeklyAdvanceNoticeMailsDaysOffFourToEighteenDaysAheadOnce() throws Exception {
		TaskSettings.dayOff(1, "Parental Leave", 6);
		TaskSettings.dayOff(2, "Unpaid Day", 25);
		int before = mail.getReceivedMessages().length;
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
