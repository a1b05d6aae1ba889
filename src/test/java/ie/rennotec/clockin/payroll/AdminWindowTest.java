package ie.rennotec.clockin.payroll;

import static ie.rennotec.clockin.payroll.MainWindow.click;
import static ie.rennotec.clockin.payroll.MainWindow.edt;
import static ie.rennotec.clockin.payroll.MainWindow.label;
import static ie.rennotec.clockin.payroll.TaskSettings.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.Calendar;


import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The admin window behind the Admin button: each tab saved through its Save button, read back, refused, locked. */
class AdminWindowTest {

	static PyxisClockNPayroll frame;
	static PyxisClockInAdmin admin;

	@BeforeAll
	static void open() throws Exception {
		TestHome.prepare(false);
		PyxisClockNPayroll.main(new String[0]);
		for (int i = 0; i < 600 && (PyxisClockNPayroll.pci == null || !PyxisClockNPayroll.pci.isShowing()); i++) {
			Thread.sleep(100);
		}
		edt(() -> {
		});
		frame = PyxisClockNPayroll.pci;
		ManagementInfo info = new ManagementInfo();
		info.setPass("Secret12".toCharArray());
		try (Connection c = TestHome.connect();
				PreparedStatement ps = c.prepareStatement("UPDATE MANAGEMENTTABLE SET AdminPassword=? WHERE ID=1")) {
			ps.setString(1, info.getPass());
			ps.executeUpdate();
		}
		Dialogs.answer("text:Secret12");
		click(frame.getContentPane(), "Admin");
		for (Window w : Window.getWindows()) {
			if (w instanceof PyxisClockInAdmin && w.isShowing()) {
				admin = (PyxisClockInAdmin) w;
			}
		}
	}

	@AfterAll
	static void drop() throws Exception {
		TestHome.dropDatabase();
	}

	@Test
	void employeesAreRefusedAddedEditedAndListed() throws Exception {
		edt(() -> {
			admin.cbEmployees.setSelectedIndex(0);
			admin.txtLast.setText("Murphy");
			admin.txtMobile.setText("0871234567");
			admin.txtEmail.setText("mary@");
			admin.txtEmpPass.setText("12");
			admin.btnSaveEmployee.doClick();
		});
		String refused = Dialogs.find("Please enter a First name.");
		assertTrue(refused.contains("Please enter a valid 'to' email address !")
				&& refused.contains("Password must be between 4 and 12 characters long."), refused);
		assertEquals("0", value("select count(*) from EMPLOYEES"));

		edt(() -> {
			admin.txtFirst.setText("Mary");
			admin.txtEmail.setText("mary@example.com");
			admin.txtEmpPass.setText("1234");
			admin.spStdDay.setValue(450);
			admin.chkSendTime.setSelected(true);
			admin.btnSaveEmployee.doClick();
		});
		String id = value("select ID from EMPLOYEES where FirstName='Mary'");
		assertEquals("Murphy 450 1 null", value(
				"select concat_ws(' ', LasttName, StarndardWeek, SendTime, ifnull(MyKey, 'null')) from EMPLOYEES"));
		assertEquals(id + " Mary Murphy", PyxisClockNPayroll.eCombo.getItemAt(1));

		// Edited with the password left blank: the stored password stays.
		edt(() -> {
			admin.txtMobile.setText("0879999999");
			admin.btnSaveEmployee.doClick();
		});
		assertEquals("0879999999", value("select Mobile from EMPLOYEES"));
		assertTrue(new PassWord().checkThis("Password", "EMPLOYEES", "ID", Integer.parseInt(id), "1234"));

		edt(() -> {
			PyxisClockInAdmin again = new PyxisClockInAdmin(true);
			again.cbEmployees.setSelectedIndex(1);
			assertEquals("mary@example.com 0879999999 450", again.txtEmail.getText() + " " + again.txtMobile.getText()
					+ " " + again.spStdDay.getValue());
			again.dispose();
		});
	}

	@Test
	void preferencesAreRefusedThenSavedInRowOneAndShowTheTimeInputButton() throws Exception {
		String before = value("select concat(BusinessName, AdminPassword) from MANAGEMENTTABLE");
		edt(() -> {
			admin.txtAdminPass.setText("abc");
			admin.chkAutoBreak.setSelected(true);
			admin.spBreakAfter.setValue(10);
			admin.txtBusinessName.setText("Refused Ltd");
			admin.btnSavePreferences.doClick();
		});
		String refused = Dialogs.find("Please enter a valid password");
		assertTrue(refused.contains("Please enter a valid time to Auto Break."), refused);
		assertEquals(before, value("select concat(BusinessName, AdminPassword) from MANAGEMENTTABLE"));

		edt(() -> {
			admin.txtAdminPass.setText("NewPass99");
			admin.txtBusinessName.setText("Acme Bakery");
			admin.spBreakAfter.setValue(240);
			admin.spBreakLength.setValue(30);
			admin.chkAutoClockOut.setSelected(true);
			admin.spMaxDay.setValue(600);
			Calendar finish = Calendar.getInstance();
			finish.set(Calendar.HOUR_OF_DAY, 8);
			finish.set(Calendar.MINUTE, 30);
			admin.spFinish.setValue(finish.getTime());
			admin.chkWeekly.setSelected(true);
			admin.cbReportDay.setSelectedItem("Friday");
			admin.spEditNotice.setValue(7);
			admin.chkTimeInput.setSelected(true);
			admin.spAnnualLeave.setValue(22);
			admin.btnSavePreferences.doClick();
			admin.spAnnualLeave.setValue(25);
			admin.btnSavePreferences.doClick();
		});
		assertEquals("1 Acme Bakery 1 240 30 1 600 08:30 1 Friday 7 1", value("select concat_ws(' ', "
				+ "count(*), BusinessName, ApplyAutoBreak, TimeBeforeBreak, LengthOfBreak, ApplyAutoClockOut, "
				+ "MaximumWorkDayMinutes, StandardFinishTime, SendAutoEmail, AutoEmailDay, HolidayEditNotice, "
				+ "ExtraBoolean) from MANAGEMENTTABLE where ID=1"));
		assertTrue(new PassWord().checkThis("AdminPassword", "MANAGEMENTTABLE", "ID", 1, "NewPass99"));
		assertTrue(frame.getBtnTimeInput().isVisible());
		assertEquals("1 1 25", value("select concat_ws(' ', count(*), max(ID), max(statuaryAnnualLeave)) from HOLIDAYDATA"));

		edt(() -> {
			PyxisClockInAdmin again = new PyxisClockInAdmin(true);
			assertEquals("Acme Bakery Friday 25 true", again.txtBusinessName.getText() + " "
					+ again.cbReportDay.getSelectedItem() + " " + again.spAnnualLeave.getValue() + " "
					+ again.chkTimeInput.isSelected());
			again.dispose();
		});
	}

	@Test
	void emailSettingsAreRefusedThenKeptInOneRow() throws Exception {
		edt(() -> {
			admin.txtMailServer.setText(" ");
			admin.txtFromAddress.setText("clock@example.com");
			admin.txtReportTo.setText("boss");
			admin.btnSaveEmail.doClick();
		});
		String refused = Dialogs.find("Please enter a valid Mail Server !");
		assertTrue(refused.contains("Please enter a valid 'to' email address !"), refused);
		assertEquals("0", value("select count(*) from EMAILTABLE"));

		edt(() -> {
			admin.txtMailServer.setText("127.0.0.1");
			admin.txtFromName.setText("Clock");
			admin.txtReportTo.setText("boss@example.com");
			admin.txtReportToName.setText("Boss");
			admin.btnSaveEmail.doClick();
			admin.spMailPort.setValue(2525);
			admin.btnSaveEmail.doClick();
		});
		assertEquals("1 127.0.0.1 2525 clock@example.com Clock  boss@example.com Boss ", value(
				"select concat_ws(' ', count(*), MailServer, MailServerPort, SendFromAddress, SendFromName, EmailUsername, "
						+ "SendAutoEmailToAddress, SentAutoEmailToName, SendMailBCC) from EMAILTABLE"));
		edt(() -> {
			PyxisClockInAdmin again = new PyxisClockInAdmin(true);
			assertEquals("boss@example.com 2525", again.txtReportTo.getText() + " " + again.spMailPort.getValue());
			again.dispose();
		});
	}

	@Test
	void lockedWindowShowsTheDataAndSavesNothing() throws Exception {
		String tables = "select concat_ws('|', (select group_concat(concat_ws(' ', BusinessName, AdminPassword, ExtraBoolean)) "
				+ "from MANAGEMENTTABLE), (select count(*) from EMAILTABLE), (select count(*) from EMPLOYEES))";
		String before = value(tables);
		byte[] prefs = Files.readAllBytes(Paths.get(PyxisPaths.FULL_PATH_TO_PREFS_DIRECTORY, PyxisPaths.PREFS_FILE));
		edt(() -> {
			PyxisClockInAdmin locked = new PyxisClockInAdmin(false);
			assertNotNull(label(locked.getContentPane(), "NOT PAID USER - ADMIN PANEL LOCKED"));
			assertEquals(TestHome.database, locked.txtDatabase.getText());
			locked.txtDatabase.setText("pyxis_elsewhere");
			locked.btnSaveConnection.doClick();
			locked.txtBusinessName.setText("Locked Ltd");
			locked.txtAdminPass.setText("Locked123");
			locked.chkTimeInput.setSelected(!locked.chkTimeInput.isSelected());
			locked.btnSavePreferences.doClick();
			locked.txtMailServer.setText("127.0.0.1");
			locked.txtFromAddress.setText("a@example.com");
			locked.txtReportTo.setText("b@example.com");
			locked.btnSaveEmail.doClick();
			locked.cbEmployees.setSelectedIndex(0);
			locked.txtFirst.setText("Lock");
			locked.txtLast.setText("Ed");
			locked.txtMobile.setText("0870000000");
			locked.txtEmail.setText("lock@example.com");
			locked.txtEmpPass.setText("1234");
			locked.btnSaveEmployee.doClick();
			locked.dispose();
		});
		assertEquals(before, value(tables));
		assertEquals(new String(prefs),
				new String(Files.readAllBytes(Paths.get(PyxisPaths.FULL_PATH_TO_PREFS_DIRECTORY, PyxisPaths.PREFS_FILE))));
		assertEquals(4, Dialogs.shown.stream().filter(s -> s.contains("NOT PAID USER - ADMIN PANEL LOCKED")).count());
	}

	@Test
	void gettingStartedOpensTheWizardOnTheRight() throws Exception {
		click(admin.getContentPane(), "Getting Started");
		assertTrue(PyxisClockNPayroll.wizard.isShowing());
		assertTrue(PyxisClockNPayroll.wizard.getX() > admin.getToolkit().getScreenSize().width / 2);
	}
}
