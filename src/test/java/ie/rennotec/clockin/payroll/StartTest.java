/*
 * Walks through a first start with no saved connection, then a second start on the settings
 * entered in the admin window. The first start must show the connection prompt and a red icon, and
 * open the admin window on its connection tab. The second must create the tables and one
 * MANAGEMENTTABLE row, run the clock, and show a 30-day trial with the timer started.
 */
package ie.rennotec.clockin.payroll;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A new user's first start: no settings yet, then the settings saved and the program started on an empty database. */
class StartTest {

	@BeforeAll
	static void home() throws Exception {
		TestHome.prepare(true);
		// prepare writes connection settings; deleting the file leaves the program with none, as
		// for a new user. The database prepare made stays, ready for the settings typed in later.
		new File(PyxisPaths.FULL_PATH_TO_PREFS_DIRECTORY + PyxisPaths.PREFS_FILE).delete();
	}

	@AfterAll
	static void drop() throws Exception {
		TestHome.dropDatabase();
	}

	@Test
	void newUserStartsWithoutSettingsSavesThemAndStartsOnAnEmptyDatabase() throws Exception {
		PyxisClockNPayroll first = MainWindow.start();
		assertNotNull(Dialogs.find("Please create a database connection."));
		assertTrue(icon().endsWith("red15.png"));
		MainWindow.click(first.getContentPane(), "Admin");
		PyxisClockInAdmin settings = MainWindow.adminWindow();
		assertEquals("Database Connection", settings.tabbedPane.getTitleAt(0));
		MainWindow.edt(() -> {
			settings.hostTxt.setText("127.0.0.1");
			settings.portTxt.setText("3306");
			settings.databaseTxt.setText(TestHome.database);
			settings.dbUserTxt.setText(TestHome.DB_USER);
			settings.dbPasswordTxt.setText(TestHome.DB_PASS);
			settings.chckbxMaster.setSelected(true);
			settings.btnSaveConnection.doClick();
			settings.dispose();
			first.dispose();
		});

		PyxisClockNPayroll frame = MainWindow.start();
		try (Connection c = TestHome.connect()) {
			for (String table : new String[] { "EMPLOYEES", "TIMESTAMPTABLE", "MANAGEMENTTABLE" }) {
				assertTrue(c.getMetaData().getTables(TestHome.database, null, table, null).next(), table);
			}
			ResultSet rs = c.createStatement().executeQuery("select count(*) from MANAGEMENTTABLE");
			rs.next();
			assertEquals(1, rs.getInt(1));
		}
		assertEquals("Select your name here . .", PyxisClockNPayroll.eCombo.getItemAt(0));
		JLabel clock = MainWindow.label(frame.getContentPane(), "\\d\\d:\\d\\d:\\d\\d");
		String shown = clock.getText();
		// Waiting over a second lets the seconds of the hh:mm:ss label tick, so a changed text
		// shows that the clock runs.
		Thread.sleep(1100);
		assertNotEquals(shown, clock.getText());
		assertTrue(icon().endsWith("green15.png"));
		assertTrue(PyxisClockNPayroll.trialLbl.getText().contains("You have 30 days left in your Trial"));
		assertEquals(1, PyxisClockNPayroll.LicenceControl);
		assertTrue(PyxisClockNPayroll.timerStarted);
	}

	private static String icon() throws Exception {
		// A one-element array carries the description out of the lambda, which runs on the event
		// thread through invokeAndWait.
		String[] d = new String[1];
		MainWindow.edt(() -> d[0] = ((ImageIcon) PyxisClockNPayroll.trialLbl.getIcon()).getDescription());
		return d[0];
	}
}
