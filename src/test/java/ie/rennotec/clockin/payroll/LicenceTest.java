/*
 * Checks that an expired trial stops the program from clocking anyone in. Setup adds one employee
 * through the admin window, moves the expiry back a day and resets the trial. The test then
 * restarts the program and checks the state it reaches. Last, it tries a clock-in, which must
 * leave TIMESTAMPTABLE empty.
 */
package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.Encrypt;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.PyxisConnection;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.User;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A trial that has run out after an employee was added: both stored expiry dates moved to
 * yesterday through the program's own code, then the program started again.
 */
class LicenceTest {

	@BeforeAll
	static void expiredTrial() throws Exception {
		TestHome.prepare(false);
		MainWindow.start();
		MainWindow.setAdminPassword("boss-2468");
		PyxisClockInAdmin admin = MainWindow.openAdmin("boss-2468");
		MainWindow.addEmployee(admin, "Ann", "Byrne", "ann1");
		MainWindow.edt(admin::dispose);
		// The program's own connection and user record are used, so the date is encrypted and
		// stored the way the program stores it. getDeclaredMethod with setAccessible reaches
		// updateExpiryDate whatever its access.
		PyxisConnection pCon = PyxisConnection.getInstance(null, PyxisPaths.DB_URL);
		User user = PyxisConnection.checkUserStatus();
		user.setExpiryDate(Encrypt.encrypt1(PyxisTime.addDays(-1)));
		Method update = PyxisConnection.class.getDeclaredMethod("updateExpiryDate", User.class);
		update.setAccessible(true);
		update.invoke(pCon, user);
		new StatusClass().resetTrial(-1);
	}

	@AfterAll
	static void drop() throws Exception {
		TestHome.dropDatabase();
	}

	@Test
	void expiredTrialRefusesClockInAndStartsNoTasks() throws Exception {
		PyxisClockNPayroll frame = MainWindow.restart();
		assertNotNull(Dialogs.find("licence has expired"));
		assertTrue(PyxisClockNPayroll.trialLbl.getText().contains("licence has expired"));
		assertEquals(10, PyxisClockNPayroll.LicenceControl);
		assertFalse(PyxisClockNPayroll.timerStarted);
		assertFalse(frame.cI.isEnabled());

		// Ann's password answers the password dialog that the clock-in opens. The item "1 Ann
		// Byrne" holds ID 1, which she got as the first employee of a new database. The edt call
		// returns only after Dialogs has answered the modal dialogs, so the find below sees them.
		Dialogs.answer("text:ann1");
		MainWindow.edt(() -> {
			PyxisClockNPayroll.eCombo.setSelectedItem("1 Ann Byrne");
			frame.doClockWork();
		});
		assertNotNull(Dialogs.find("Login not possible"));
		try (Connection c = TestHome.connect()) {
			ResultSet rs = c.createStatement().executeQuery("select count(*) from TIMESTAMPTABLE");
			rs.next();
			assertEquals(0, rs.getInt(1));
		}
	}
}
