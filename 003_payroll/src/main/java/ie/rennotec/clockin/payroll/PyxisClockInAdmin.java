/*
 * Swing administration window for the clock-in system, with one tab per settings group. The
 * no-argument constructor builds only the connection tab and fills it from the local prefs file
 * and the master flag, so it works before any database is reachable. The boolean constructor also
 * adds the preferences, e-mail, employees and days-off tabs, then fills them from the database
 * through openConnection. Each save method checks the lock flag, copies the fields into a model
 * object whose validation decides whether anything is written, and then binds a prepared
 * statement. Saving an employee reloads both employee lists so they stay in step.
 */
package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.FileSaveRestore;
import ie.rennotec.clockin.payroll.database.GlobalWorker;
import ie.rennotec.clockin.payroll.database.HolidayData;
import ie.rennotec.clockin.payroll.database.Loader;
import ie.rennotec.clockin.payroll.database.LoginObject;
import ie.rennotec.clockin.payroll.database.Master;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.Authenticate;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SpinnerNumberModel;

import net.miginfocom.swing.MigLayout;

/**
 * The management window behind the Admin button.
 */
public class PyxisClockInAdmin extends JFrame implements PyxisPaths {

	private static final long serialVersionUID = 1L;
	/**
	 * Shown as the red label in the locked window and as the warning text whenever a save,
	 * registration or days-off action is tried while locked.
	 */
	private static final String LOCKED = "NOT PAID USER - ADMIN PANEL LOCKED";
	/**
	 * First item of the Employees list; getEmployeeId maps it to ID 0, which makes saveEmployee
	 * insert a row rather than update one.
	 */
	private static final String NEW_EMPLOYEE = "New employee . .";
	/**
	 * Prompt at index 0 of the days-off list; openDaysOff refuses any index below 1, so this text
	 * never reaches getEmployeeId.
	 */
	private static final String CHOOSE_EMPLOYEE = "Choose an employee . .";
	/**
	 * Index 0 is a prompt, not a day; the chosen string is stored as it is in AutoEmailDay, and
	 * loadPreferences can only reselect a stored value that matches one of these names exactly.
	 */
	private static final String[] DAYS = { "Choose a day", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday" };

	/** Read by ScheduledTasks: when selected, the weekly report is sent at once. */
	static JCheckBox chckbxTestMode;

	/**
	 * The boolean constructor sets this after this() has run, so the connection-only window always
	 * counts as unlocked.
	 */
	private boolean unlocked = true;
	/**
	 * The connection tab is always tab 0; the other four are appended only by the boolean
	 * constructor.
	 */
	JTabbedPane tabbedPane = new JTabbedPane();

	/* database connection */
	JTextField hostTxt = new JTextField();
	JTextField portTxt = new JTextField();
	JTextField databaseTxt = new JTextField();
	JTextField dbUserTxt = new JTextField();
	JPasswordField dbPasswordTxt = new JPasswordField();
	/**
	 * Seconds between timed runs: default 120, range 1 to 86400 (one day), step 10; saved in the
	 * prefs file, not the database.
	 */
	private JSpinner intervalSpin = new JSpinner(new SpinnerNumberModel(120, 1, 86400, 10));
	/**
	 * Saved through Master.prepareAndSaveFile, separately from the prefs file record.
	 */
	JCheckBox chckbxMaster = new JCheckBox("This PC is the master (runs the timed tasks)");
	JButton btnSaveConnection = new JButton("Save");

	/* preferences */
	JPasswordField adminPasswordTxt = new JPasswordField();
	JTextField businessNameTxt = new JTextField();
	JTextField businessTelTxt = new JTextField();
	JCheckBox chckbxAutoBreak = new JCheckBox("Apply auto break");
	/**
	 * Minutes worked before the automatic break: 0 to 1440 (a full day) in steps of 5.
	 */
	JSpinner breakAfterSpin = new JSpinner(new SpinnerNumberModel(0, 0, 1440, 5));
	/**
	 * Length of the automatic break in minutes, with the same 0 to 1440 range and step of 5.
	 */
	JSpinner breakLengthSpin = new JSpinner(new SpinnerNumberModel(0, 0, 1440, 5));
	JCheckBox chckbxAutoClockOut = new JCheckBox("Apply auto clock-out");
	/**
	 * Default 720 minutes (12 hours), up to 2880 (two days), step 10.
	 */
	JSpinner maxDaySpin = new JSpinner(new SpinnerNumberModel(720, 0, 2880, 10));
	/**
	 * The model holds a full Date, but only hour and minute are shown and saved, as "HH:mm".
	 */
	JSpinner finishTimeSpin = new JSpinner(new SpinnerDateModel());
	JCheckBox chckbxWeeklyReport = new JCheckBox("Send the weekly report");
	JComboBox<String> reportDayComboBox = new JComboBox<String>(DAYS);
	/**
	 * Holiday notice in days, default 14, range 0 to 365.
	 */
	private JSpinner holidayNoticeSpin = new JSpinner(new SpinnerNumberModel(14, 0, 365, 1));
	JSpinner editNoticeSpin = new JSpinner(new SpinnerNumberModel(30, 0, 365, 1));
	JCheckBox chckbxTimeInput = new JCheckBox("Show the Time Input button");
	/**
	 * A double model, so getValue returns a Double; savePreferences narrows it to float and
	 * loadPreferences widens the stored float back, keeping the model's type Double. Default 39.0
	 * hours, step 0.5.
	 */
	private JSpinner averageWeekSpin = new JSpinner(new SpinnerNumberModel(39.0, 0.0, 100.0, 0.5));
	/**
	 * Public holidays, default 9, and annual leave on the next line, default 20; both are saved to
	 * holiday data row 1 rather than MANAGEMENTTABLE.
	 */
	private JSpinner publicHolidaysSpin = new JSpinner(new SpinnerNumberModel(9, 0, 100, 1));
	JSpinner annualLeaveSpin = new JSpinner(new SpinnerNumberModel(20, 0, 100, 1));
	JButton btnSavePreferences = new JButton("Save");
	JButton btnRegistration = new JButton("Registration");

	/* e-mail settings */
	JTextField mailServerTxt = new JTextField();
	/**
	 * SMTP port from 1 to 65535, default 25.
	 */
	JSpinner mailPortSpin = new JSpinner(new SpinnerNumberModel(25, 1, 65535, 1));
	JTextField fromAddressTxt = new JTextField();
	JTextField fromNameTxt = new JTextField();
	private JTextField mailUserTxt = new JTextField();
	private JPasswordField mailPasswordTxt = new JPasswordField();
	JTextField reportToTxt = new JTextField();
	JTextField reportToNameTxt = new JTextField();
	private JTextField bccTxt = new JTextField();
	JButton btnSaveEmail = new JButton("Save");

	/* employees */
	JComboBox<String> employeesComboBox = new JComboBox<String>();
	JTextField firstNameTxt = new JTextField();
	JTextField lastNameTxt = new JTextField();
	private JTextField addressTxt = new JTextField();
	JTextField mobileTxt = new JTextField();
	JTextField emailTxt = new JTextField();
	JPasswordField employeePasswordTxt = new JPasswordField();
	/**
	 * Standard day in minutes: default 480 (8 hours), up to 4800, step 15; stored in the
	 * StarndardWeek column.
	 */
	JSpinner standardDaySpin = new JSpinner(new SpinnerNumberModel(480, 0, 4800, 15));
	JCheckBox chckbxSendTime = new JCheckBox("Include in the weekly report");
	JButton btnSaveEmployee = new JButton("Save");

	/* days off */
	JComboBox<String> daysOffComboBox = new JComboBox<String>();
	JButton btnDaysOff = new JButton("Days-Off");

	/** Only the database connection settings, used before a connection exists. */
	public PyxisClockInAdmin() {
		setTitle("Cloud Clock:In Administration");
		// The icon is read from the classpath resource /Images/PyxisClockIcon64.png.
		setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisClockInAdmin.class.getResource("/Images/PyxisClockIcon64.png")));
		// Closing disposes only this window; the rest of the program keeps running.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		// Row 0 stays empty for the locked label, row 1 holds the tabs and grows, and row 2 holds
		// the wizard button.
		JPanel contentPane = new JPanel(new MigLayout("", "[grow]", "[][grow][]"));
		setContentPane(contentPane);
		contentPane.add(tabbedPane, "cell 0 1,grow");
		JButton btnWizard = new JButton("Getting Started");
		btnWizard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openWizard();
			}
		});
		contentPane.add(btnWizard, "cell 0 2,alignx right");
		tabbedPane.addTab("Database Connection", buildConnectionTab());
		// Reads the local file, not the database, so this constructor needs no connection.
		loadConnection();
		// Sized here, so that the callers' setLocationRelativeTo centres the whole window.
		pack();
	}

	/** @param unlocked false when the licence or trial has run out: data is shown, nothing saved */
	public PyxisClockInAdmin(boolean unlocked) {
		// this() builds and packs the connection tab first; the lock flag and the remaining tabs
		// are added afterwards.
		this();
		this.unlocked = unlocked;
		if (!unlocked) {
			JLabel lockedLbl = new JLabel(LOCKED);
			lockedLbl.setForeground(Color.RED);
			// Goes into the empty row 0 that the content pane's layout keeps free above the tabs.
			getContentPane().add(lockedLbl, "cell 0 0");
		}
		tabbedPane.addTab("Preferences", buildPreferencesTab());
		tabbedPane.addTab("E-mail Settings", buildEmailTab());
		tabbedPane.addTab("Employees", buildEmployeesTab());
		tabbedPane.addTab("Days-Off", buildDaysOffTab());
		// The three loads query the database, so they run only after every tab's fields exist;
		// loadEmployeeNames(0) leaves the new-employee item selected, because no row has ID 0.
		loadPreferences();
		loadEmail();
		loadEmployeeNames(0);
		// Packed again because the added tabs can be larger than the connection tab alone.
		pack();
	}

	private JPanel buildConnectionTab() {
		// Two columns, wrapping after each pair: right-aligned labels and fields at least 250 px
		// wide that fill their cell.
		JPanel connectionPanel = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		connectionPanel.add(new JLabel("Server address"));
		connectionPanel.add(hostTxt);
		connectionPanel.add(new JLabel("Port"));
		connectionPanel.add(portTxt);
		connectionPanel.add(new JLabel("Database name"));
		connectionPanel.add(databaseTxt);
		connectionPanel.add(new JLabel("User"));
		connectionPanel.add(dbUserTxt);
		connectionPanel.add(new JLabel("Password"));
		connectionPanel.add(dbPasswordTxt);
		connectionPanel.add(new JLabel("Timed tasks every (seconds)"));
		connectionPanel.add(intervalSpin);
		// "skip" leaves the label column empty, so the checkbox lines up with the fields.
		connectionPanel.add(chckbxMaster, "skip");
		btnSaveConnection.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveConnection();
			}
		});
		connectionPanel.add(btnSaveConnection, "skip,alignx right,growx 0");
		return connectionPanel;
	}

	private JPanel buildPreferencesTab() {
		JPanel preferencesPanel = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		// The HH:mm editor makes the spinner show and step only the time of day.
		finishTimeSpin.setEditor(new JSpinner.DateEditor(finishTimeSpin, "HH:mm"));
		preferencesPanel.add(new JLabel("Admin password (blank = unchanged)"));
		preferencesPanel.add(adminPasswordTxt);
		preferencesPanel.add(new JLabel("Business name"));
		preferencesPanel.add(businessNameTxt);
		preferencesPanel.add(new JLabel("Business telephone"));
		preferencesPanel.add(businessTelTxt);
		preferencesPanel.add(chckbxAutoBreak, "skip");
		preferencesPanel.add(new JLabel("Auto break after (minutes)"));
		preferencesPanel.add(breakAfterSpin);
		preferencesPanel.add(new JLabel("Break length (minutes)"));
		preferencesPanel.add(breakLengthSpin);
		preferencesPanel.add(chckbxAutoClockOut, "skip");
		preferencesPanel.add(new JLabel("Maximum work day (minutes)"));
		preferencesPanel.add(maxDaySpin);
		preferencesPanel.add(new JLabel("Standard finish time (HH:mm)"));
		preferencesPanel.add(finishTimeSpin);
		preferencesPanel.add(chckbxWeeklyReport, "skip");
		preferencesPanel.add(new JLabel("Weekly report day"));
		preferencesPanel.add(reportDayComboBox);
		preferencesPanel.add(new JLabel("Holiday notice (days)"));
		preferencesPanel.add(holidayNoticeSpin);
		preferencesPanel.add(new JLabel("Holiday edit notice (days)"));
		preferencesPanel.add(editNoticeSpin);
		preferencesPanel.add(chckbxTimeInput, "skip");
		preferencesPanel.add(new JLabel("Leave: average week (hours)"));
		preferencesPanel.add(averageWeekSpin);
		preferencesPanel.add(new JLabel("Leave: public holidays (days)"));
		preferencesPanel.add(publicHolidaysSpin);
		preferencesPanel.add(new JLabel("Leave: annual leave (days)"));
		preferencesPanel.add(annualLeaveSpin);
		// Static, so each full admin window replaces it, and the scheduled report reads the
		// checkbox of the window built last; until one is built the field stays null.
		chckbxTestMode = new JCheckBox("Test mode (weekly report at the next timed run)");
		preferencesPanel.add(chckbxTestMode, "skip");
		btnRegistration.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				register();
			}
		});
		// Registration sits in the label column and Save in the field column of the same last row.
		preferencesPanel.add(btnRegistration, "alignx left");
		btnSavePreferences.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				savePreferences();
			}
		});
		preferencesPanel.add(btnSavePreferences, "alignx right,growx 0");
		return preferencesPanel;
	}

	private JPanel buildEmailTab() {
		JPanel emailPanel = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		emailPanel.add(new JLabel("Mail server"));
		emailPanel.add(mailServerTxt);
		emailPanel.add(new JLabel("Port"));
		emailPanel.add(mailPortSpin);
		emailPanel.add(new JLabel("Sender address"));
		emailPanel.add(fromAddressTxt);
		emailPanel.add(new JLabel("Sender name"));
		emailPanel.add(fromNameTxt);
		emailPanel.add(new JLabel("User"));
		emailPanel.add(mailUserTxt);
		emailPanel.add(new JLabel("Password"));
		emailPanel.add(mailPasswordTxt);
		emailPanel.add(new JLabel("Report to address"));
		emailPanel.add(reportToTxt);
		emailPanel.add(new JLabel("Report to name"));
		emailPanel.add(reportToNameTxt);
		emailPanel.add(new JLabel("BCC"));
		emailPanel.add(bccTxt);
		btnSaveEmail.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveEmail();
			}
		});
		emailPanel.add(btnSaveEmail, "skip,alignx right,growx 0");
		return emailPanel;
	}

	private JPanel buildEmployeesTab() {
		JPanel employeesPanel = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		employeesPanel.add(new JLabel("Employee"));
		employeesPanel.add(employeesComboBox);
		employeesPanel.add(new JLabel("First name"));
		employeesPanel.add(firstNameTxt);
		employeesPanel.add(new JLabel("Last name"));
		employeesPanel.add(lastNameTxt);
		employeesPanel.add(new JLabel("Address"));
		employeesPanel.add(addressTxt);
		employeesPanel.add(new JLabel("Mobile"));
		employeesPanel.add(mobileTxt);
		employeesPanel.add(new JLabel("E-mail"));
		employeesPanel.add(emailTxt);
		employeesPanel.add(new JLabel("Password (blank = unchanged)"));
		employeesPanel.add(employeePasswordTxt);
		employeesPanel.add(new JLabel("Standard day (minutes)"));
		employeesPanel.add(standardDaySpin);
		employeesPanel.add(chckbxSendTime, "skip");
		// Fires on every selection change, including those made while loadEmployeeNames clears and
		// refills the list, so the form is refilled after each reload.
		employeesComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				loadEmployee();
			}
		});
		btnSaveEmployee.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveEmployee();
			}
		});
		employeesPanel.add(btnSaveEmployee, "skip,alignx right,growx 0");
		return employeesPanel;
	}

	/** Public holidays, known leave and the other day types, booked per employee in EmployeeView. */
	private JPanel buildDaysOffTab() {
		JPanel daysOffPanel = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		daysOffPanel.add(new JLabel("Employee"));
		daysOffPanel.add(daysOffComboBox);
		btnDaysOff.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openDaysOff();
			}
		});
		daysOffPanel.add(btnDaysOff, "skip,alignx right,growx 0");
		return daysOffPanel;
	}

	private void openWizard() {
		// The new Wizard replaces whatever PyxisClockNPayroll.wizard held and is placed at the
		// position alignRightOnScreen returns.
		PyxisClockNPayroll.wizard = new Wizard();
		WindowLocation loc = PyxisClockNPayroll.alignRightOnScreen(PyxisClockNPayroll.wizard);
		PyxisClockNPayroll.wizard.setLocation(loc.x, loc.y);
		PyxisClockNPayroll.wizard.setVisible(true);
	}

	/** True (after saying so) when this is the locked window. */
	private boolean isLocked() {
		// Warns only when locked; callers stop at once on true.
		if (!unlocked) {
			GlobalWorker.showWarningMessage(LOCKED, "Admin Panel Locked", this);
		}
		return !unlocked;
	}

	protected Connection openConnection() {
		Connection conn = null;
		// Every database method in this window gets its connection here and passes it to
		// closeConnection in a finally block.
		conn = DBConnectionObject.getConnection();
		return conn;
	}

	protected void closeConnection(Connection conn) {
	}

	/** Online registration: Authenticate reaches the licence server. */
	protected void register() {
		// Only when unlocked; the Authenticate object is built with this window as its owner and
		// no reference to it is kept.
		if (!isLocked()) {
			new Authenticate(this) {
			};
		}
	}

	protected void openDaysOff() {
		if (isLocked()) {
			return;
		}
		// Index 0 is the prompt, and -1 means the list is empty.
		if (daysOffComboBox.getSelectedIndex() < 1) {
			GlobalWorker.showWarningMessage("Please choose an employee.", "Please check", this);
		} else {
			// The ID comes from the front of the item, as in "7 First Last" giving 7.
			EmployeeView.getInstance(this, getEmployeeId((String) daysOffComboBox.getSelectedItem()));
		}
	}

	private void loadConnection() {
		LoginObject lo = Loader.loadInitialData();
		// Without saved data the fields stay empty; the master flag on the next line is loaded in
		// either case.
		if (lo != null) {
			hostTxt.setText(lo.getDatabaseIP());
			portTxt.setText(lo.getPort());
			databaseTxt.setText(lo.getDatabaseName());
			dbUserTxt.setText(lo.getUsername());
			dbPasswordTxt.setText(lo.getPassword());
			intervalSpin.setValue(lo.getInterval());
		}
		chckbxMaster.setSelected(Master.loadMaster());
	}

	protected void saveConnection() {
		if (isLocked()) {
			return;
		}
		LoginObject lo = new LoginObject();
		// Text fields are trimmed, but the password is taken exactly as typed, spaces included.
		lo.setDatabaseIP(hostTxt.getText().trim());
		lo.setPort(portTxt.getText().trim());
		lo.setDatabaseName(databaseTxt.getText().trim());
		lo.setUsername(dbUserTxt.getText().trim());
		lo.setPassword(new String(dbPasswordTxt.getPassword()));
		lo.setInterval((Integer) intervalSpin.getValue());
		// LoginObject reports validity through dataOk and the reason through dataErrors; nothing
		// is written when the data is invalid.
		if (!lo.dataOk) {
			GlobalWorker.showWarningMessage(lo.dataErrors, "Please check", this);
			return;
		}
		// One SEP-delimited record: VERSION, host, port, database, user, password, the literal
		// "1", the interval, and a trailing SEP; this order is the file's layout.
		String data = VERSION + SEP + lo.getDatabaseIP() + SEP + lo.getPort() + SEP + lo.getDatabaseName() + SEP
				+ lo.getUsername() + SEP + lo.getPassword() + SEP + "1" + SEP + lo.getInterval() + SEP;
		try {
			FileSaveRestore.saveFile(data, PREFS_FILE);
		} catch (IOException e) {
			e.printStackTrace();
			GlobalWorker.showErrorMessage("The settings could not be saved: " + e.getMessage(), "Not saved", this);
			return;
		}
		// Runs only after the prefs file was written, so both are saved together or the flag is
		// left as it was.
		Master.prepareAndSaveFile(chckbxMaster.isSelected(), this);
		// The message asks for a restart because the new settings are only written out here and
		// not applied to the open connection.
		GlobalWorker.showMessage("Connection settings saved." + NEWLINE + "Please restart Cloud Clock:In to use them.",
				"Saved", this);
	}

	private void loadPreferences() {
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		try {
			// The management settings are the single row with ID 1; with no such row every field
			// keeps its default.
			preparedStmt = conn.prepareStatement("SELECT * FROM MANAGEMENTTABLE WHERE ID=?");
			preparedStmt.setInt(1, 1);
			ResultSet rs = preparedStmt.executeQuery();
			if (rs.next()) {
				businessNameTxt.setText(rs.getString("BusinessName"));
				businessTelTxt.setText(rs.getString("BusinessTel"));
				chckbxAutoBreak.setSelected(rs.getBoolean("ApplyAutoBreak"));
				breakAfterSpin.setValue(rs.getInt("TimeBeforeBreak"));
				breakLengthSpin.setValue(rs.getInt("LengthOfBreak"));
				chckbxAutoClockOut.setSelected(rs.getBoolean("ApplyAutoClockOut"));
				maxDaySpin.setValue(rs.getInt("MaximumWorkDayMinutes"));
				String finish = rs.getString("StandardFinishTime");
				Calendar cal = Calendar.getInstance();
				// StandardFinishTime is read as "HH:mm": characters 0 to 2 give the hour and 3 to
				// 5 the minute, so "17:30" gives 17 and 30, and trim lets " 9:05" give 9.
				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finish.substring(0, 2).trim()));
				cal.set(Calendar.MINUTE, Integer.parseInt(finish.substring(3, 5).trim()));
				// The Calendar keeps today's date and the current seconds; only hour and minute
				// matter to the spinner.
				finishTimeSpin.setValue(cal.getTime());
				chckbxWeeklyReport.setSelected(rs.getBoolean("SendAutoEmail"));
				// A non-editable JComboBox ignores a value missing from DAYS, so an unknown stored
				// day leaves the selection where it was.
				reportDayComboBox.setSelectedItem(rs.getString("AutoEmailDay"));
				holidayNoticeSpin.setValue(rs.getInt("HolidayNotice"));
				editNoticeSpin.setValue(rs.getInt("HolidayEditNotice"));
				// ExtraBoolean holds the flag for the Time Input button on the main window.
				chckbxTimeInput.setSelected(rs.getBoolean("ExtraBoolean"));
			}
			rs.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
		// The leave figures come from holiday data row 1, read outside the connection above.
		HolidayData hd = new HolidayData().selectHolidayDataByID(1);
		if (hd != null) {
			// Cast to double so the spinner model keeps a Double, matching the cast in
			// savePreferences.
			averageWeekSpin.setValue((double) hd.getStatuaryAverageWeek());
			publicHolidaysSpin.setValue(hd.getStatuaryPublicHolidays());
			annualLeaveSpin.setValue(hd.getStatuaryAnnualLeave());
		}
	}

	protected void savePreferences() {
		if (isLocked()) {
			return;
		}
		ManagementInfo mi = new ManagementInfo();
		// Set only when something was typed; the UPDATE's COALESCE(?, AdminPassword) keeps the
		// stored password when the bound value is null.
		if (adminPasswordTxt.getPassword().length > 0) {
			mi.setPass(adminPasswordTxt.getPassword());
		}
		mi.setBusinessName(businessNameTxt.getText());
		mi.setMobile(businessTelTxt.getText());
		mi.setApplyAutoBreak(chckbxAutoBreak.isSelected());
		mi.setTimeToAutoBreak((Integer) breakAfterSpin.getValue());
		mi.setLengthOfBreak((Integer) breakLengthSpin.getValue());
		mi.setAutoLogOut(chckbxAutoClockOut.isSelected());
		// Formats the spinner's Date as "HH:mm", for example 17:30, the layout loadPreferences
		// parses back.
		mi.setStandardFinishTime(new SimpleDateFormat("HH:mm").format((Date) finishTimeSpin.getValue()));
		mi.setMaximumWorkDayMinutes((Integer) maxDaySpin.getValue());
		mi.setSendAutoEmail(chckbxWeeklyReport.isSelected());
		mi.setAutoEmailDay((String) reportDayComboBox.getSelectedItem());
		mi.setHolidayNoticeDays((Integer) holidayNoticeSpin.getValue());
		mi.setEditNoticeDays((Integer) editNoticeSpin.getValue());
		mi.setAllowDirectTimeEntry(chckbxTimeInput.isSelected());
		// Validated before any connection is opened, so invalid input writes nothing.
		if (!mi.isDataOk()) {
			GlobalWorker.showWarningMessage(mi.getErrorMessage(), "Please check", this);
			return;
		}
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		// Fifteen placeholders, filled in order by the counter i; the last one is the fixed row ID
		// 1.
		String query = "UPDATE MANAGEMENTTABLE SET AdminPassword=COALESCE(?, AdminPassword), BusinessName=?, BusinessTel=?, "
				+ "ApplyAutoBreak=?, TimeBeforeBreak=?, LengthOfBreak=?, ApplyAutoClockOut=?, MaximumWorkDayMinutes=?, "
				+ "StandardFinishTime=?, SendAutoEmail=?, AutoEmailDay=?, HolidayNotice=?, HolidayEditNotice=?, "
				+ "ExtraBoolean=? WHERE ID=?";
		try {
			preparedStmt = conn.prepareStatement(query);
			int i = 1;
			preparedStmt.setString(i++, mi.getPass());
			preparedStmt.setString(i++, mi.getBusinessName());
			preparedStmt.setString(i++, mi.getMobile());
			preparedStmt.setBoolean(i++, mi.isApplyAutoBreak());
			preparedStmt.setInt(i++, mi.getTimeToAutoBreak());
			preparedStmt.setInt(i++, mi.getLengthOfBreak());
			preparedStmt.setBoolean(i++, mi.isAutoLogOut());
			preparedStmt.setInt(i++, mi.getMaximumWorkDayMinutes());
			preparedStmt.setString(i++, mi.getStandardFinishTime());
			preparedStmt.setBoolean(i++, mi.isSendAutoEmail());
			preparedStmt.setString(i++, mi.getAutoEmailDay());
			preparedStmt.setInt(i++, mi.getHolidayNoticeDays());
			preparedStmt.setInt(i++, mi.getEditNoticeDays());
			preparedStmt.setBoolean(i++, mi.isAllowDirectTimeEntry());
			preparedStmt.setInt(i++, 1);
			preparedStmt.executeUpdate();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
			GlobalWorker.showErrorMessage("Database error: " + e.getMessage(), "Not saved", this);
			return;
		} finally {
			closeConnection(conn);
		}
		// Reached only when the management update succeeded, since an SQL error returns before
		// this point.
		HolidayData hd = new HolidayData();
		hd.setId(1);
		hd.setStatuaryAverageWeek(((Double) averageWeekSpin.getValue()).floatValue());
		hd.setStatuaryPublicHolidays((Integer) publicHolidaysSpin.getValue());
		hd.setStatuaryAnnualLeave((Integer) annualLeaveSpin.getValue());
		// Looks up row 1 to choose between inserting a new holiday data row and updating the
		// existing one.
		if (hd.selectHolidayDataByID(1) == null) {
			hd.insertNewHolidayData(hd);
		} else {
			hd.updateHolidayDataByID(hd);
		}
		// Cleared so that saving again without typing a password leaves the stored one alone.
		adminPasswordTxt.setText("");
		// Shows or hides the main window's Time Input button at once, without a restart.
		PyxisClockNPayroll.pci.getBtnTimeInput().setVisible(mi.isAllowDirectTimeEntry());
		GlobalWorker.showMessage("Preferences saved.", "Saved", this);
	}

	private void loadEmail() {
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		try {
			// Only the first row by ID is shown; saveEmail writes to that same row.
			preparedStmt = conn.prepareStatement("SELECT * FROM EMAILTABLE ORDER BY ID");
			ResultSet rs = preparedStmt.executeQuery();
			if (rs.next()) {
				mailServerTxt.setText(rs.getString("MailServer"));
				mailPortSpin.setValue(rs.getInt("MailServerPort"));
				fromAddressTxt.setText(rs.getString("SendFromAddress"));
				fromNameTxt.setText(rs.getString("SendFromName"));
				mailUserTxt.setText(rs.getString("EmailUsername"));
				mailPasswordTxt.setText(rs.getString("EmailPassword"));
				reportToTxt.setText(rs.getString("SendAutoEmailToAddress"));
				reportToNameTxt.setText(rs.getString("SentAutoEmailToName"));
				bccTxt.setText(rs.getString("SendMailBCC"));
			}
			rs.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
	}

	protected void saveEmail() {
		if (isLocked()) {
			return;
		}
		// SendEmail holds the fields and validates them here; nothing is sent.
		SendEmail mail = new SendEmail();
		mail.setMailServer(mailServerTxt.getText().trim());
		mail.setServerPort((Integer) mailPortSpin.getValue());
		mail.setSender(fromAddressTxt.getText().trim());
		mail.setEmailFromName(fromNameTxt.getText().trim());
		mail.setUser(mailUserTxt.getText().trim());
		mail.setPassword(mailPasswordTxt.getPassword());
		mail.setTo(reportToTxt.getText().trim());
		mail.setEmailToName(reportToNameTxt.getText().trim());
		mail.setBcc(bccTxt.getText().trim());
		if (!mail.dataOk) {
			GlobalWorker.showWarningMessage(mail.getErrorMessage(), "Please check", this);
			return;
		}
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		try {
			// Stays 0 when the table is empty, which selects the INSERT; otherwise the lowest ID
			// is updated.
			int id = 0;
			preparedStmt = conn.prepareStatement("SELECT ID FROM EMAILTABLE ORDER BY ID");
			ResultSet rs = preparedStmt.executeQuery();
			if (rs.next()) {
				id = rs.getInt("ID");
			}
			rs.close();
			preparedStmt.close();
			String query = "INSERT INTO EMAILTABLE (MailServer, MailServerPort, SendFromAddress, SendFromName, EmailUsername, "
					+ "EmailPassword, SendAutoEmailToAddress, SentAutoEmailToName, SendMailBCC) VALUES (?,?,?,?,?,?,?,?,?)";
			// Example: an empty table gets an INSERT with nine values; a first row with ID 4 gets
			// an UPDATE whose tenth value is 4.
			if (id != 0) {
				query = "UPDATE EMAILTABLE SET MailServer=?, MailServerPort=?, SendFromAddress=?, SendFromName=?, EmailUsername=?, "
						+ "EmailPassword=?, SendAutoEmailToAddress=?, SentAutoEmailToName=?, SendMailBCC=? WHERE ID=?";
			}
			preparedStmt = conn.prepareStatement(query);
			int i = 1;
			preparedStmt.setString(i++, mail.getMailServer());
			preparedStmt.setInt(i++, mail.getServerPort());
			preparedStmt.setString(i++, mail.getSender());
			preparedStmt.setString(i++, mail.getEmailFromName());
			preparedStmt.setString(i++, mail.getUser());
			// The char array is turned into a String for the EmailPassword column.
			preparedStmt.setString(i++, new String(mail.getPassword()));
			preparedStmt.setString(i++, mail.getTo());
			preparedStmt.setString(i++, mail.getEmailToName());
			preparedStmt.setString(i++, bccTxt.getText().trim());
			if (id != 0) {
				preparedStmt.setInt(i++, id);
			}
			preparedStmt.executeUpdate();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
			GlobalWorker.showErrorMessage("Database error: " + e.getMessage(), "Not saved", this);
			return;
		} finally {
			closeConnection(conn);
		}
		GlobalWorker.showMessage("E-mail settings saved.", "Saved", this);
	}

	/** Fills both employee lists and selects the given ID on the Employees tab (0 = a new employee). */
	private void loadEmployeeNames(int selectId) {
		// Clearing and adding items fires the employees list's action listener, so loadEmployee
		// runs during this reload.
		employeesComboBox.removeAllItems();
		employeesComboBox.addItem(NEW_EMPLOYEE);
		daysOffComboBox.removeAllItems();
		daysOffComboBox.addItem(CHOOSE_EMPLOYEE);
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		try {
			// Items read "ID FirstName LasttName", which getEmployeeId splits on spaces to get the
			// leading number.
			preparedStmt = conn.prepareStatement("SELECT ID, FirstName, LasttName FROM EMPLOYEES ORDER BY ID");
			ResultSet rs = preparedStmt.executeQuery();
			while (rs.next()) {
				String item = rs.getInt("ID") + " " + rs.getString("FirstName") + " " + rs.getString("LasttName");
				employeesComboBox.addItem(item);
				daysOffComboBox.addItem(item);
				// Selecting the matching item fires loadEmployee for it; when no ID matches, such
				// as 0, the new-employee item stays selected.
				if (rs.getInt("ID") == selectId) {
					employeesComboBox.setSelectedItem(item);
				}
			}
			rs.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
	}

	/** The ID at the start of a list item such as "3 Ann Byrne"; 0 for the new employee item. */
	private int getEmployeeId(String item) {
		int id = 0;
		// A null item, as while the list is being cleared, also gives 0.
		if (item != null && !item.equals(NEW_EMPLOYEE)) {
			id = Integer.parseInt(item.split(" ")[0]);
		}
		return id;
	}

	private void loadEmployee() {
		// Cleared first, so choosing the new-employee item leaves a blank form with the 480-minute
		// default.
		firstNameTxt.setText("");
		lastNameTxt.setText("");
		addressTxt.setText("");
		mobileTxt.setText("");
		emailTxt.setText("");
		// The stored password is never loaded; the field stays blank, which on save means keep the
		// stored one.
		employeePasswordTxt.setText("");
		standardDaySpin.setValue(480);
		chckbxSendTime.setSelected(false);
		int id = getEmployeeId((String) employeesComboBox.getSelectedItem());
		if (id == 0) {
			return;
		}
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement("SELECT * FROM EMPLOYEES WHERE ID=?");
			preparedStmt.setInt(1, id);
			ResultSet rs = preparedStmt.executeQuery();
			if (rs.next()) {
				firstNameTxt.setText(rs.getString("FirstName"));
				lastNameTxt.setText(rs.getString("LasttName"));
				addressTxt.setText(rs.getString("Address1"));
				mobileTxt.setText(rs.getString("Mobile"));
				emailTxt.setText(rs.getString("Email"));
				// StarndardWeek holds the standard day in minutes for this spinner.
				standardDaySpin.setValue(rs.getInt("StarndardWeek"));
				chckbxSendTime.setSelected(rs.getBoolean("SendTime"));
			}
			rs.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
	}

	protected void saveEmployee() {
		if (isLocked()) {
			return;
		}
		// ID 0, the new-employee item, makes this save an insert.
		int id = getEmployeeId((String) employeesComboBox.getSelectedItem());
		Employee emp = new Employee();
		emp.setFirstName(firstNameTxt.getText().trim());
		emp.setLastName(lastNameTxt.getText().trim());
		emp.setAddress1(addressTxt.getText().trim());
		emp.setMobile(mobileTxt.getText().trim());
		emp.setEmailAddress(emailTxt.getText().trim());
		// A new employee needs a password; an existing one keeps it when the field is left blank.
		if (id == 0 || employeePasswordTxt.getPassword().length > 0) {
			emp.setPass(employeePasswordTxt.getPassword());
		}
		// The standard day minutes go into the Employee's average week value.
		emp.setAverageWeek((Integer) standardDaySpin.getValue());
		emp.setSendTime(chckbxSendTime.isSelected());
		if (!emp.isDataOk()) {
			GlobalWorker.showWarningMessage(emp.errorMessage, "Please check", this);
			return;
		}
		// The INSERT binds eight values; the UPDATE binds a ninth, the ID, and its COALESCE keeps
		// the stored password when the bound one is null.
		String query = "INSERT INTO EMPLOYEES (FirstName, LasttName, Address1, Mobile, Email, StarndardWeek, SendTime, Password) "
				+ "VALUES (?,?,?,?,?,?,?,?)";
		if (id != 0) {
			query = "UPDATE EMPLOYEES SET FirstName=?, LasttName=?, Address1=?, Mobile=?, Email=?, StarndardWeek=?, SendTime=?, "
					+ "Password=COALESCE(?, Password) WHERE ID=?";
		}
		Connection conn = openConnection();
		PreparedStatement preparedStmt = null;
		try {
			// Generated keys are requested for both statements but read only after an insert.
			preparedStmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			int i = 1;
			preparedStmt.setString(i++, emp.getFirstName());
			preparedStmt.setString(i++, emp.getLastName());
			preparedStmt.setString(i++, emp.getAddress1());
			preparedStmt.setString(i++, emp.getMobile());
			preparedStmt.setString(i++, emp.getEmailAddress());
			preparedStmt.setInt(i++, emp.getAverageWeek());
			preparedStmt.setBoolean(i++, emp.isSendTime());
			preparedStmt.setString(i++, emp.getPass());
			if (id != 0) {
				preparedStmt.setInt(i++, id);
			}
			preparedStmt.executeUpdate();
			if (id == 0) {
				// The new row's ID lets the list reselect it: an insert that gets key 12 calls
				// loadEmployeeNames(12), which selects the item starting "12 ".
				ResultSet keys = preparedStmt.getGeneratedKeys();
				if (keys.next()) {
					id = keys.getInt(1);
				}
				keys.close();
			}
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
			GlobalWorker.showErrorMessage("Database error: " + e.getMessage(), "Not saved", this);
			return;
		} finally {
			closeConnection(conn);
		}
		// Refreshes both lists here; the next line updates the main window's employee list through
		// a static call.
		loadEmployeeNames(id);
		PyxisClockNPayroll.addNewEmployeeToCombo();
		GlobalWorker.showMessage("Employee saved.", "Saved", this);
	}
}
