/*
 * Drives the admin window through its own Save buttons on one main window, one admin password and
 * one test database shared by every test. Each test first provokes a refusal and checks that its
 * dialog names every fault and that the tables are unchanged. It then saves valid data, reads it
 * back with SQL through TaskSettings.value, and reopens the window to see the saved values loaded.
 * The last tests set the trial to its expiry day and check that the window opens locked, still
 * shows the data and changes no table or preferences file.
 */
package ie.rennotec.clockin.payroll;

import static ie.rennotec.clockin.payroll.MainWindow.click;
import static ie.rennotec.clockin.payroll.MainWindow.edt;
import static ie.rennotec.clockin.payroll.MainWindow.label;
import static ie.rennotec.clockin.payroll.TaskSettings.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Calendar;

import javax.swing.DefaultComboBoxModel;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The admin window behind the Admin button: each tab saved through its Save button, read back, refused, locked. */
class AdminWindowTest {

	/**
	 * Static because the window and frame opened once in open() are used by every test.
	 */
	static PyxisClockNPayroll frame;
	static PyxisClockInAdmin admin;
	/**
	 * Changed at 497 when the preferences test saves a new admin password, so reopen() after that
	 * uses the password that now works.
	 */
	static String adminPass = "Secret12";

	@BeforeAll
	static void open() throws Exception {
		// Sets up the test home and database; the main window is started, the admin password set,
		// and the admin window opened with it, in that order.
		TestHome.prepare(false);
		frame = MainWindow.start();
		MainWindow.setAdminPassword(adminPass);
		admin = MainWindow.openAdmin(adminPass);
	}

	@AfterAll
	static void drop() throws Exception {
		TestHome.dropDatabase();
	}

	/** The admin window opened again, as it then shows the saved data. */
	static PyxisClockInAdmin reopen() throws Exception {
		return MainWindow.openAdmin(adminPass);
	}

	/**
	 * Counts every recorded dialog whose text contains the words, so a test can check a message
	 * appeared exactly n times or did not appear again.
	 */
	static long shown(String words) {
		return Dialogs.shown.stream().filter(s -> s.contains(words)).count();
	}

	@Test
	void employeesAreRefusedAddedEditedAndListed() throws Exception {
		edt(() -> {
			// Index 0 starts a new employee: after the fields are filled, Save inserts a row
			// rather than editing one.
			admin.employeesComboBox.setSelectedIndex(0);
			admin.lastNameTxt.setText("Murphy");
			admin.mobileTxt.setText("0871234567");
			admin.emailTxt.setText("mary@");
			admin.employeePasswordTxt.setText("12");
			admin.btnSaveEmployee.doClick();
		});
		// A single dialog lists all three faults (no first name, an email with no domain, a
		// 2-character password), so the test finds it by one fault and checks it for the other
		// two.
		String refused = Dialogs.find("Please enter a First name.");
		assertTrue(refused.contains("Please enter a valid 'to' email address !")
				&& refused.contains("Password must be between 4 and 12 characters long."), refused);
		assertEquals("0", value("select count(*) from EMPLOYEES where LasttName=?", "Murphy"));

		edt(() -> {
			admin.firstNameTxt.setText("Mary");
			admin.emailTxt.setText("Mary@Example.com");
			admin.employeePasswordTxt.setText("1234");
			// 450 is stored in StarndardWeek and the ticked box as SendTime 1; MyKey stays NULL
			// until the employee clocks in, which ifnull turns into the word null.
			admin.standardDaySpin.setValue(450);
			admin.chckbxSendTime.setSelected(true);
			admin.btnSaveEmployee.doClick();
		});
		String id = value("select ID from EMPLOYEES where FirstName=?", "Mary");
		assertEquals("Murphy 450 1 null", value("select concat_ws(' ', LasttName, StarndardWeek, SendTime, "
				+ "ifnull(MyKey, 'null')) from EMPLOYEES where ID=?", id));
		// The main window's combo lists "ID First Last" and the new entry comes after the first
		// item, so its index is above 0.
		assertTrue(((DefaultComboBoxModel<String>) PyxisClockNPayroll.eCombo.getModel()).getIndexOf(id + " Mary Murphy") > 0);

		// Edited with the password left blank: the stored password stays.
		edt(() -> {
			admin.mobileTxt.setText("0879999999");
			admin.btnSaveEmployee.doClick();
		});
		assertEquals("0879999999", value("select Mobile from EMPLOYEES where ID=?", id));
		// checkThis confirms the blank password field left the stored 1234 in place.
		assertTrue(new PassWord().checkThis("Password", "EMPLOYEES", "ID", Integer.parseInt(id), "1234"));
		// no such employee: an empty password matches nothing
		assertFalse(new PassWord().checkThis("Password", "EMPLOYEES", "ID", 9999, ""));

		PyxisClockInAdmin again = reopen();
		edt(() -> {
			again.employeesComboBox.setSelectedItem(id + " Mary Murphy");
			assertEquals("Mary@Example.com 0879999999 450", again.emailTxt.getText() + " " + again.mobileTxt.getText()
					+ " " + again.standardDaySpin.getValue());
			again.dispose();
		});
	}

	@Test
	void preferencesAreRefusedThenSavedInRowOneAndShowTheTimeInputButton() throws Exception {
		// A snapshot of the only row's name and password, so the refused save can be shown to have
		// written nothing.
		String before = value("select concat(BusinessName, AdminPassword) from MANAGEMENTTABLE");
		edt(() -> {
			// "abc" is refused as a password, and auto break after 10 minutes is refused as a
			// time; one dialog names both.
			admin.adminPasswordTxt.setText("abc");
			admin.chckbxAutoBreak.setSelected(true);
			admin.breakAfterSpin.setValue(10);
			admin.businessNameTxt.setText("Refused Ltd");
			admin.btnSavePreferences.doClick();
		});
		String refused = Dialogs.find("Please enter a valid password");
		assertTrue(refused.contains("Please enter a valid time to Auto Break."), refused);
		assertEquals(before, value("select concat(BusinessName, AdminPassword) from MANAGEMENTTABLE"));

		edt(() -> {
			admin.adminPasswordTxt.setText("NewPass99");
			admin.businessNameTxt.setText("Acme Bakery");
			admin.breakAfterSpin.setValue(240);
			admin.breakLengthSpin.setValue(30);
			admin.chckbxAutoClockOut.setSelected(true);
			admin.maxDaySpin.setValue(600);
			Calendar finish = Calendar.getInstance();
			finish.set(Calendar.HOUR_OF_DAY, 8);
			finish.set(Calendar.MINUTE, 30);
			admin.finishTimeSpin.setValue(finish.getTime());
			admin.chckbxWeeklyReport.setSelected(true);
			admin.reportDayComboBox.setSelectedItem("Friday");
			admin.editNoticeSpin.setValue(7);
			admin.chckbxTimeInput.setSelected(true);
			admin.annualLeaveSpin.setValue(22);
			// Saving twice, with leave 22 and then 25, checks that a second save updates:
			// MANAGEMENTTABLE keeps one row and HOLIDAYDATA keeps one row, ID 1, holding 25.
			admin.btnSavePreferences.doClick();
			admin.annualLeaveSpin.setValue(25);
			admin.btnSavePreferences.doClick();
		});
		// Traced field by field: 1 row, the name, auto break 1, 240, 30, auto clock-out 1, 600,
		// finish 08:30, weekly report 1, Friday, edit notice 7, and ExtraBoolean 1 from the Time
		// Input box.
		assertEquals("1 Acme Bakery 1 240 30 1 600 08:30 1 Friday 7 1", value("select concat_ws(' ', "
				+ "count(*), BusinessName, ApplyAutoBreak, TimeBeforeBreak, LengthOfBreak, ApplyAutoClockOut, "
				+ "MaximumWorkDayMinutes, StandardFinishTime, SendAutoEmail, AutoEmailDay, HolidayEditNotice, "
				+ "ExtraBoolean) from MANAGEMENTTABLE where ID=?", 1));
		assertTrue(new PassWord().checkThis("AdminPassword", "MANAGEMENTTABLE", "ID", 1, "NewPass99"));
		adminPass = "NewPass99";
		// Ticking Time Input and saving shows the Time Input button on the main window at once.
		assertTrue(frame.getBtnTimeInput().isVisible());
		assertEquals("1 1 25", value("select concat_ws(' ', count(*), max(ID), max(statuaryAnnualLeave)) from HOLIDAYDATA"));

		PyxisClockInAdmin again = reopen();
		edt(() -> {
			assertEquals("Acme Bakery Friday 25 true", again.businessNameTxt.getText() + " "
					+ again.reportDayComboBox.getSelectedItem() + " " + again.annualLeaveSpin.getValue() + " "
					+ again.chckbxTimeInput.isSelected());
			again.dispose();
		});
	}

	@Test
	void emailSettingsAreRefusedThenKeptInOneRow() throws Exception {
		edt(() -> {
			// A blank server and "boss" as the report address are refused in one dialog, and
			// EMAILTABLE stays empty.
			admin.mailServerTxt.setText(" ");
			admin.fromAddressTxt.setText("clock@example.com");
			admin.reportToTxt.setText("boss");
			admin.btnSaveEmail.doClick();
		});
		String refused = Dialogs.find("Please enter a valid Mail Server !");
		assertTrue(refused.contains("Please enter a valid 'to' email address !"), refused);
		assertEquals("0", value("select count(*) from EMAILTABLE"));

		edt(() -> {
			admin.mailServerTxt.setText("127.0.0.1");
			admin.fromNameTxt.setText("Clock");
			admin.reportToTxt.setText("Boss@Example.com");
			admin.reportToNameTxt.setText("Boss");
			admin.btnSaveEmail.doClick();
			admin.mailPortSpin.setValue(2525);
			// A second save with only the port changed must leave one row holding 2525.
			admin.btnSaveEmail.doClick();
		});
		// MySQL concat_ws skips NULLs but keeps empty strings, so the blank EmailUsername gives
		// the two spaces after "Clock" and the blank SendMailBCC gives the trailing space.
		assertEquals("1 127.0.0.1 2525 clock@example.com Clock  Boss@Example.com Boss ", value(
				"select concat_ws(' ', count(*), MailServer, MailServerPort, SendFromAddress, SendFromName, EmailUsername, "
						+ "SendAutoEmailToAddress, SentAutoEmailToName, SendMailBCC) from EMAILTABLE"));
		PyxisClockInAdmin again = reopen();
		edt(() -> {
			assertEquals("Boss@Example.com 2525", again.reportToTxt.getText() + " " + again.mailPortSpin.getValue());
			again.dispose();
		});
	}

	@Test
	void registrationIsRefusedWithOneMessage() throws Exception {
		edt(admin.btnRegistration::doClick);
		// One Web Access Error for one click: the failed server call is reported once, together
		// with its own message.
		assertEquals(1, shown("Web Access Error:"));
		assertNotNull(Dialogs.find("The licence server is not available"));
	}

	@Test
	void daysOffAreBookedForEachEmployeeFromTheAdminWindow() throws Exception {
		edt(() -> {
			admin.daysOffComboBox.setSelectedIndex(0);
			// With no employee chosen, Days Off is refused with a dialog.
			admin.btnDaysOff.doClick();
		});
		assertNotNull(Dialogs.find("Please choose an employee."));
		MainWindow.addEmployee(admin, "Pat", "Daly", "pat1");
		MainWindow.addEmployee(admin, "Sue", "Kane", "sue1");
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DATE, 40);
		// For each employee the combo item is rebuilt from the table as "ID First Last", and one
		// public holiday 40 days ahead is saved through that employee's view.
		for (String first : new String[] { "Pat", "Sue" }) {
			String item = value("select concat_ws(' ', ID, FirstName, LasttName) from EMPLOYEES where FirstName=?", first);
			edt(() -> {
				admin.daysOffComboBox.setSelectedItem(item);
				admin.btnDaysOff.doClick();
				EmployeeView.unique.dayTypeComboBox.setSelectedItem("Public Holiday");
				EmployeeView.unique.getDateChooserHandle().setDate(day.getTime());
			});
			click(EmployeeView.unique.getContentPane(), "Save");
		}
		// group_concat ordered by first name gives one row per employee, Pat before Sue.
		assertEquals("Pat Public Holiday,Sue Public Holiday", value("select group_concat(concat_ws(' ', e.FirstName, "
				+ "t.DayType) order by e.FirstName) from TIMESTAMPTABLE t join EMPLOYEES e on e.ID = t.employeeId"));
	}

	@Test
	void onTheExpiryDayTheWindowOpensLockedShowsTheDataAndSavesNothing() throws Exception {
		// Zero days left is the expiry day, on which the admin window opens locked.
		new StatusClass().resetTrial(0);
		String tables = "select concat_ws('|', (select group_concat(concat_ws(' ', BusinessName, AdminPassword, ExtraBoolean)) "
				+ "from MANAGEMENTTABLE), (select count(*) from EMAILTABLE), (select count(*) from EMPLOYEES), "
				+ "(select count(*) from TIMESTAMPTABLE))";
		// The tables, the preferences file and the number of web errors are recorded before
		// anything is clicked, to compare after.
		String before = value(tables);
		byte[] prefs = Files.readAllBytes(Paths.get(PyxisPaths.FULL_PATH_TO_PREFS_DIRECTORY, PyxisPaths.PREFS_FILE));
		long webErrors = shown("Web Access Error:");
		PyxisClockInAdmin locked = reopen();
		assertNotNull(label(locked.getContentPane(), "NOT PAID USER - ADMIN PANEL LOCKED"));
		edt(() -> {
			// The locked window still loads the saved data, here the database name.
			assertEquals(TestHome.database, locked.databaseTxt.getText());
			locked.databaseTxt.setText("pyxis_elsewhere");
			locked.btnSaveConnection.doClick();
			locked.businessNameTxt.setText("Locked Ltd");
			locked.adminPasswordTxt.setText("Locked123");
			locked.chckbxTimeInput.setSelected(!locked.chckbxTimeInput.isSelected());
			locked.btnSavePreferences.doClick();
			locked.mailServerTxt.setText("127.0.0.1");
			locked.fromAddressTxt.setText("a@example.com");
			locked.reportToTxt.setText("b@example.com");
			locked.btnSaveEmail.doClick();
			locked.employeesComboBox.setSelectedIndex(0);
			locked.firstNameTxt.setText("Lock");
			locked.lastNameTxt.setText("Ed");
			locked.mobileTxt.setText("0870000000");
			locked.emailTxt.setText("lock@example.com");
			locked.employeePasswordTxt.setText("1234");
			locked.btnSaveEmployee.doClick();
			locked.btnRegistration.doClick();
			locked.btnDaysOff.doClick();
			locked.dispose();
		});
		assertEquals(before, value(tables));
		assertEquals(new String(prefs),
				new String(Files.readAllBytes(Paths.get(PyxisPaths.FULL_PATH_TO_PREFS_DIRECTORY, PyxisPaths.PREFS_FILE))));
		// Six, one for each button clicked: connection, preferences, email, employee, registration
		// and days off. The label found above is not a dialog, so it is not counted.
		assertEquals(6, shown("NOT PAID USER - ADMIN PANEL LOCKED"));
		// No new Web Access Error, so the locked registration button never reached the server.
		assertEquals(webErrors, shown("Web Access Error:"));
	}

	@Test
	void gettingStartedOpensTheWizardOnTheRight() throws Exception {
		click(admin.getContentPane(), "Getting Started");
		assertTrue(PyxisClockNPayroll.wizard.isShowing());
		// The wizard's left edge lies past half the screen width.
		assertTrue(PyxisClockNPayroll.wizard.getX() > admin.getToolkit().getScreenSize().width / 2);
	}
}
