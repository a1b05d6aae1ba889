/*
 * Runs the main window's jobs in the fixed order set by @Order, because the tests share one window
 * and one database: the first clocks Ann in and out across a restart, and later tests rely on the
 * three employees and the admin password set up at start. Dialog answers are queued with
 * Dialogs.answer before each click, and results are read from the window, the recorded dialogs and
 * the tables. The last test closes the live connection and reconnects.
 */
package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.Loader;
import ie.rennotec.clockin.payroll.database.LoginObject;

import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JLabel;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer.OrderAnnotation;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The main window's jobs: clock in and out, the admin login, the close question. */
@TestMethodOrder(OrderAnnotation.class)
class ClockInTest {

	static PyxisClockNPayroll frame;

	@BeforeAll
	static void start() throws Exception {
		// The three employees get IDs 1, 2 and 3 in the order added, which the combo items such as
		// "1 Ann Byrne" and "3 Ned Hayes" rely on.
		TestHome.prepare(true);
		frame = MainWindow.start();
		MainWindow.setAdminPassword("boss-2468");
		PyxisClockInAdmin admin = MainWindow.openAdmin("boss-2468");
		MainWindow.addEmployee(admin, "Ann", "Byrne", "ann1");
		MainWindow.addEmployee(admin, "Tom", "Ryan", "tom22");
		MainWindow.addEmployee(admin, "Ned", "Hayes", "twelve-chars");
		MainWindow.edt(admin::dispose);
	}

	@AfterAll
	static void drop() throws Exception {
		TestHome.dropDatabase();
	}

	@Test
	@Order(1)
	void clockInThenAfterARestartClockOut() throws Exception {
		// No name and no answer queued: the click is refused before any password is asked.
		clock(null, null);
		assertNotNull(Dialogs.find("Please select your name"), Dialogs.shown.toString());
		// "ab1" is refused as a password and "wrong-pw" as incorrect; neither writes a row.
		clock("1 Ann Byrne", "text:ab1");
		assertNotNull(Dialogs.find("This is not a valid password"));
		clock("1 Ann Byrne", "text:wrong-pw");
		assertNotNull(Dialogs.find("This password is NOT correct"));
		assertEquals("", rows());

		clock("1 Ann Byrne", "text:ann1");
		String open = rows();
		// "1 1 -;" is employee 1, MyKey equal to the row ID (1), and "-" as TimeOut while clocked
		// in.
		assertTrue(open.matches("1 1 -;"), open);
		assertTrue(PyxisClockNPayroll.employeesClockedin.contains("1 Ann Byrne"));
		assertTrue(frame.getEmployeeTextPaneHandle().getText().contains("1 Ann Byrne"));

		// After a restart the clocked-in list is rebuilt from the tables, so the button reads
		// Clock Out for Ann.
		frame = MainWindow.restart();
		assertTrue(PyxisClockNPayroll.employeesClockedin.contains("1 Ann Byrne"));
		MainWindow.edt(() -> PyxisClockNPayroll.eCombo.setSelectedItem("1 Ann Byrne"));
		assertEquals("Clock Out", frame.cI.getText());
		// what the clock-out shows, even if the timed tasks' start-up run writes the label after it
		List<String> shown = new CopyOnWriteArrayList<>();
		PyxisClockNPayroll.hoursWorkedLbl.addPropertyChangeListener("text", e -> shown.add(String.valueOf(e.getNewValue())));
		clock("1 Ann Byrne", "text:ann1");
		String closed = rows();
		// The closed row has a TimeOut in "dd.MM.yyyy HH:mm" form, for example "27.12.2024 09:15".
		assertTrue(closed.matches("1 1 \\d\\d\\.\\d\\d\\.\\d{4} \\d\\d:\\d\\d;"), closed);
		assertTrue(shown.stream().anyMatch(t -> t.startsWith("HOURS = ")), shown.toString());
		assertTrue(PyxisClockNPayroll.employeesClockedin.isEmpty());
		try (Connection c = TestHome.connect()) {
			ResultSet rs = c.createStatement().executeQuery("select login from password_data where login is not null order by p_id");
			StringBuilder logins = new StringBuilder();
			while (rs.next()) {
				logins.append(rs.getString(1));
			}
			// The two non-null logins in p_id order read "io": one for the clock-in and one for
			// the clock-out.
			assertEquals("io", logins.toString());
		}
	}

	@Test
	@Order(2)
	void adminLoginCountsWrongPasswordsAndOpensTheAdminWindow() throws Exception {
		// "abc" is refused before it is checked, so only "wrong-pass" counts and the label reads
		// "Login Failed 1".
		Dialogs.answer("text:abc");
		MainWindow.click(frame.getContentPane(), "Admin");
		assertNotNull(Dialogs.find("This is not a valid password"));
		Dialogs.answer("text:wrong-pass");
		MainWindow.click(frame.getContentPane(), "Admin");
		assertNotNull(Dialogs.find("This Management Password is NOT correct"));
		assertEquals("Login Failed 1", PyxisClockNPayroll.hoursWorkedLbl.getText());
		Dialogs.answer("text:boss-2468");
		MainWindow.click(frame.getContentPane(), "Admin");
		PyxisClockInAdmin admin = MainWindow.adminWindow();
		// All five tabs and no LOCKED label, because the trial has not expired here.
		assertEquals(5, admin.tabbedPane.getTabCount());
		assertEquals(null, MainWindow.find(JLabel.class, admin, l -> l.getText().contains("LOCKED")));
		MainWindow.edt(admin::dispose);
	}

	@Test
	@Order(3)
	void aTwelveCharacterPasswordOpensDaysOffAndTimeInput() throws Exception {
		// A 12-character password is accepted by both the Employee and the Time Input buttons.
		MainWindow.edt(() -> PyxisClockNPayroll.eCombo.setSelectedItem("3 Ned Hayes"));
		Dialogs.answer("text:twelve-chars");
		MainWindow.click(frame.getContentPane(), "Employee");
		assertTrue(EmployeeView.unique.isShowing());
		Dialogs.answer("text:twelve-chars");
		MainWindow.click(frame.getContentPane(), "Time Input");
		assertTrue(DirectTimeInputGUI.frmDirectTimeInput.isShowing());
	}

	@Test
	@Order(4)
	void closingAsksFirst() throws Exception {
		// CANCEL and CLOSE leave the window open; only YES switches it to exit on close.
		assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, closeAnswering("CANCEL"));
		assertNotNull(Dialogs.find("You are exiting Cloud Clock:In"));
		assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, closeAnswering("CLOSE"));
		assertEquals(WindowConstants.EXIT_ON_CLOSE, closeAnswering("YES"));
	}

	@Test
	@Order(5)
	void aConnectionLostWhileTheServerIsOutOfReachIsMadeAgainLater() throws Exception {
		LoginObject login = Loader.loadInitialData();
		LoginObject outOfReach = Loader.loadInitialData();
		// Port 3399 is used to stand for a server that cannot be reached; the first LoginObject
		// keeps the working settings.
		outOfReach.setPort("3399");
		DBConnectionObject.getInstance(outOfReach);
		DBConnectionObject.getConnection().close();
		// After the close, the connection stays closed and a dialog reports the server may be
		// down.
		assertTrue(DBConnectionObject.getConnection().isClosed());
		assertNotNull(Dialogs.find("Network or Server may be down"));
		DBConnectionObject.getInstance(login);
		// Asking again with the working settings gives an open connection.
		assertFalse(DBConnectionObject.getConnection().isClosed());
	}

	/** The window's own closing listeners, without the exit that follows a yes. */
	private static int closeAnswering(String answer) throws Exception {
		Dialogs.answer(answer);
		MainWindow.edt(() -> {
			for (WindowListener l : frame.getWindowListeners()) {
				l.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			}
		});
		// The close operation the listeners leave set is returned as the result of the answer.
		return frame.getDefaultCloseOperation();
	}

	/** Picks a name (null: none) and presses the clock button, answering the password dialog. */
	private static void clock(String name, String answer) throws Exception {
		if (answer != null) {
			Dialogs.answer(answer);
		}
		MainWindow.edt(() -> {
			// Index 0 is selected first to clear any earlier choice, so a null name leaves no
			// employee chosen.
			PyxisClockNPayroll.eCombo.setSelectedIndex(0);
			if (name != null) {
				PyxisClockNPayroll.eCombo.setSelectedItem(name);
			}
			frame.cI.doClick();
		});
	}

	/** "employee MyKey-matches-row TimeOut;" for each TIMESTAMPTABLE row. */
	private static String rows() throws Exception {
		StringBuilder sb = new StringBuilder();
		try (Connection c = TestHome.connect()) {
			// In MySQL "e.MyKey = t.ID" gives 1 or 0, and getInt reads a NULL as 0.
			ResultSet rs = c.createStatement().executeQuery(
					"select t.EmployeeId, e.MyKey = t.ID, t.TimeOut from TIMESTAMPTABLE t join EMPLOYEES e on e.ID = t.EmployeeId");
			while (rs.next()) {
				sb.append(rs.getInt(1)).append(' ').append(rs.getInt(2)).append(' ').append(rs.getString(3)).append(';');
			}
		}
		return sb.toString();
	}
}
