package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A fresh trial (30 days left: a reminder is due) whose e-mail settings are not saved yet: the
 * start-up run of ScheduledTasks goes on past the reminder it cannot send.
 */
class TimedTasksWithoutMailTest {

	@BeforeAll
	static void start() throws Exception {
		TestHome.prepare(false);
		TaskSettings.save(false);
	}

	@AfterAll
	static void stop() throws Exception {
		TestHome.dropDatabase();
	}

	@Test
	void theRunGoesOnWithoutMailSettings() throws Exception {
		int shift = TaskSettings.row(2, "Work Day", TaskSettings.hoursAgo(30), TaskSettings.hoursAgo(25));
		TaskSettings.restartAsMaster();
		String last = null;
		for (int i = 0; i < 60 && !String.valueOf(shift).equals(last); i++) {
			Thread.sleep(500);
			last = TaskSettings.value("select AutoBreakOutLastID from ACTIONTABLE where ID=1");
		}
		// the breaks come after the licence reminder in the run
		assertEquals(String.valueOf(shift), last);
		assertEquals("1", TaskSettings.value("select ExtraInt from TIMESTAMPTABLE where ID=?", shift));
	}
}
