package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.FileSaveRestore;
import ie.rennotec.clockin.payroll.database.HolidayData;
import ie.rennotec.clockin.payroll.database.Loader;
import ie.rennotec.clockin.payroll.database.LoginObject;
import ie.rennotec.clockin.payroll.database.Master;

import java.awt.Color;
import java.awt.Toolkit;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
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
	private static final String LOCKED = "NOT PAID USER - ADMIN PANEL LOCKED";
	private static final String NEW_EMPLOYEE = "New employee . .";
	private static final String[] DAYS = { "Choose a day", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
			"Friday", "Saturday" };

	/** Read by ScheduledTasks: when selected, the weekly report is sent at once. */
	static JCheckBox chckbxTestMode;

	private boolean unlocked = true;
	final JTabbedPane tabs = new JTabbedPane();

	// Database connection
	final JTextField txtHost = new JTextField(), txtPort = new JTextField(), txtDatabase = new JTextField(),
			txtDbUser = new JTextField();
	final JPasswordField txtDbPass = new JPasswordField();
	final JSpinner spInterval = new JSpinner(new SpinnerNumberModel(120, 1, 86400, 10));
	final JCheckBox chkMaster = new JCheckBox("This PC is the master (runs the timed tasks)");
	final JButton btnSaveConnection = new JButton("Save");

	// Preferences
	final JPasswordField txtAdminPass = new JPasswordField();
	final JTextField txtBusinessName = new JTextField(), txtBusinessTel = new JTextField();
	final JCheckBox chkAutoBreak = new JCheckBox("Apply auto break");
	final JSpinner spBreakAfter = new JSpinner(new SpinnerNumberModel(0, 0, 1440, 5));
	final JSpinner spBreakLength = new JSpinner(new SpinnerNumberModel(0, 0, 1440, 5));
	final JCheckBox chkAutoClockOut = new JCheckBox("Apply auto clock-out");
	final JSpinner spMaxDay = new JSpinner(new SpinnerNumberModel(720, 0, 2880, 10));
	final JSpinner spFinish = new JSpinner(new SpinnerDateModel());
	final JCheckBox chkWeekly = new JCheckBox("Send the weekly report");
	final JComboBox<String> cbReportDay = new JComboBox<String>(DAYS);
	final JSpinner spHolidayNotice = new JSpinner(new SpinnerNumberModel(14, 0, 365, 1));
	final JSpinner spEditNotice = new JSpinner(new SpinnerNumberModel(30, 0, 365, 1));
	final JCheckBox chkTimeInput = new JCheckBox("Show the Time Input button");
	final JSpinner spAverageWeek = new JSpinner(new SpinnerNumberModel(39.0, 0.0, 100.0, 0.5));
	final JSpinner spPublicHolidays = new JSpinner(new SpinnerNumberModel(9, 0, 100, 1));
	final JSpinner spAnnualLeave = new JSpinner(new SpinnerNumberModel(20, 0, 100, 1));
	final JButton btnSavePreferences = new JButton("Save");

	// E-mail settings
	final JTextField txtMailServer = new JTextField(), txtFromAddress = new JTextField(),
			txtFromName = new JTextField(), txtMailUser = new JTextField(), txtReportTo = new JTextField(),
			txtReportToName = new JTextField(), txtBcc = new JTextField();
	final JSpinner spMailPort = new JSpinner(new SpinnerNumberModel(25, 1, 65535, 1));
	final JPasswordField txtMailPass = new JPasswordField();
	final JButton btnSaveEmail = new JButton("Save");

	// Employees
	final JComboBox<String> cbEmployees = new JComboBox<String>();
	final JTextField txtFirst = new JTextField(), txtLast = new JTextField(), txtAddress = new JTextField(),
			txtMobile = new JTextField(), txtEmail = new JTextField();
	final JPasswordField txtEmpPass = new JPasswordField();
	final JSpinner spStdDay = new JSpinner(new SpinnerNumberModel(480, 0, 4800, 15));
	final JCheckBox chkSendTime = new JCheckBox("Include in the weekly report");
	final JButton btnSaveEmployee = new JButton("Save");

	/** Only the database connection settings, used before a connection exists. */
	public PyxisClockInAdmin() {
		setTitle("Cloud Clock:In Administration");
		setIconImage(Toolkit.getDefaultToolkit().getImage(PyxisClockInAdmin.class.getResource("/Images/PyxisClockIcon64.png")));
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		JPanel contentPane = new JPanel(new MigLayout("", "[grow]", "[][grow][]"));
		setContentPane(contentPane);
		contentPane.add(tabs, "cell 0 1,grow");
		JButton btnWizard = new JButton("Getting Started");
		btnWizard.addActionListener(e -> openWizard());
		contentPane.add(btnWizard, "cell 0 2,alignx right");
		tabs.addTab("Database Connection", buildConnectionTab());
		loadConnection();
		// Sized here, so that the callers' setLocationRelativeTo centres the whole window.
		pack();
	}

	/** @param unlocked false when the licence or trial has run out: data is shown, nothing saved */
	public PyxisClockInAdmin(boolean unlocked) {
		this();
		this.unlocked = unlocked;
		if (!unlocked) {
			JLabel lblLocked = new JLabel(LOCKED);
			lblLocked.setForeground(Color.RED);
			getContentPane().add(lblLocked, "cell 0 0");
		}
		tabs.addTab("Preferences", buildPreferencesTab());
		tabs.addTab("E-mail Settings", buildEmailTab());
		tabs.addTab("Employees", buildEmployeesTab());
		loadPreferences();
		loadEmail();
		loadEmployeeNames(0);
		pack();
	}

	private JPanel buildConnectionTab() {
		JPanel p = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		p.add(new JLabel("Server address")); p.add(txtHost);
		p.add(new JLabel("Port")); p.add(txtPort);
		p.add(new JLabel("Database name")); p.add(txtDatabase);
		p.add(new JLabel("User")); p.add(txtDbUser);
		p.add(new JLabel("Password")); p.add(txtDbPass);
		p.add(new JLabel("Timed tasks every (seconds)")); p.add(spInterval);
		p.add(chkMaster, "skip");
		btnSaveConnection.addActionListener(e -> saveConnection());
		p.add(btnSaveConnection, "skip,alignx right,growx 0");
		return p;
	}

	private JPanel buildPreferencesTab() {
		JPanel p = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		spFinish.setEditor(new JSpinner.DateEditor(spFinish, "HH:mm"));
		p.add(new JLabel("Admin password (blank = unchanged)")); p.add(txtAdminPass);
		p.add(new JLabel("Business name")); p.add(txtBusinessName);
		p.add(new JLabel("Business telephone")); p.add(txtBusinessTel);
		p.add(chkAutoBreak, "skip");
		p.add(new JLabel("Auto break after (minutes)")); p.add(spBreakAfter);
		p.add(new JLabel("Break length (minutes)")); p.add(spBreakLength);
		p.add(chkAutoClockOut, "skip");
		p.add(new JLabel("Maximum work day (minutes)")); p.add(spMaxDay);
		p.add(new JLabel("Standard finish time (HH:mm)")); p.add(spFinish);
		spFinish.setToolTipText("Added to the clock-in time when an employee is clocked out automatically.");
		p.add(chkWeekly, "skip");
		p.add(new JLabel("Weekly report day")); p.add(cbReportDay);
		p.add(new JLabel("Holiday notice (days)")); p.add(spHolidayNotice);
		p.add(new JLabel("Holiday edit notice (days)")); p.add(spEditNotice);
		p.add(chkTimeInput, "skip");
		p.add(new JLabel("Leave: average week (hours)")); p.add(spAverageWeek);
		p.add(new JLabel("Leave: public holidays (days)")); p.add(spPublicHolidays);
		p.add(new JLabel("Leave: annual leave (days)")); p.add(spAnnualLeave);
		chckbxTestMode = new JCheckBox("Test mode (weekly report at the next timed run)");
		p.add(chckbxTestMode, "skip");
		btnSavePreferences.addActionListener(e -> savePreferences());
		p.add(btnSavePreferences, "skip,alignx right,growx 0");
		return p;
	}

	private JPanel buildEmailTab() {
		JPanel p = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		p.add(new JLabel("Mail server")); p.add(txtMailServer);
		p.add(new JLabel("Port")); p.add(spMailPort);
		p.add(new JLabel("Sender address")); p.add(txtFromAddress);
		p.add(new JLabel("Sender name")); p.add(txtFromName);
		p.add(new JLabel("User")); p.add(txtMailUser);
		p.add(new JLabel("Password")); p.add(txtMailPass);
		p.add(new JLabel("Report to address")); p.add(txtReportTo);
		p.add(new JLabel("Report to name")); p.add(txtReportToName);
		p.add(new JLabel("BCC")); p.add(txtBcc);
		btnSaveEmail.addActionListener(e -> saveEmail());
		p.add(btnSaveEmail, "skip,alignx right,growx 0");
		return p;
	}

	private JPanel buildEmployeesTab() {
		JPanel p = new JPanel(new MigLayout("wrap 2", "[right][250px,grow,fill]"));
		p.add(new JLabel("Employee")); p.add(cbEmployees);
		p.add(new JLabel("First name")); p.add(txtFirst);
		p.add(new JLabel("Last name")); p.add(txtLast);
		p.add(new JLabel("Address")); p.add(txtAddress);
		p.add(new JLabel("Mobile")); p.add(txtMobile);
		p.add(new JLabel("E-mail")); p.add(txtEmail);
		p.add(new JLabel("Password (blank = unchanged)")); p.add(txtEmpPass);
		p.add(new JLabel("Standard day (minutes)")); p.add(spStdDay);
		p.add(chkSendTime, "skip");
		cbEmployees.addActionListener(e -> loadEmployee());
		btnSaveEmployee.addActionListener(e -> saveEmployee());
		p.add(btnSaveEmployee, "skip,alignx right,growx 0");
		return p;
	}

	private void openWizard() {
		PyxisClockNPayroll.wizard = new Wizard();
		WindowLocation loc = PyxisClockNPayroll.alignRightOnScreen(PyxisClockNPayroll.wizard);
		PyxisClockNPayroll.wizard.setLocation(loc.x, loc.y);
		PyxisClockNPayroll.wizard.setVisible(true);
	}

	/** True (after saying so) when this is the locked window. */
	private boolean locked() {
		if (!unlocked) {
			JOptionPane.showMessageDialog(this, LOCKED, "Admin Panel Locked", JOptionPane.WARNING_MESSAGE);
		}
		return !unlocked;
	}

	private void warn(String text) {
		JOptionPane.showMessageDialog(this, text, "Please check", JOptionPane.WARNING_MESSAGE);
	}

	private void saved(String what) {
		JOptionPane.showMessageDialog(this, what + " saved.", "Saved", JOptionPane.INFORMATION_MESSAGE);
	}

	private void error(SQLException e) {
		e.printStackTrace();
		JOptionPane.showMessageDialog(this, "Database error: " + e.getMessage(), "Not saved", JOptionPane.ERROR_MESSAGE);
	}

	// ------------------------------------------------------------ database connection

	private void loadConnection() {
		LoginObject lo = Loader.loadInitialData();
		if (lo != null) {
			txtHost.setText(lo.getDatabaseIP());
			txtPort.setText(lo.getPort());
			txtDatabase.setText(lo.getDatabaseName());
			txtDbUser.setText(lo.getUsername());
			txtDbPass.setText(lo.getPassword());
			spInterval.setValue(lo.getInterval());
		}
		chkMaster.setSelected(Master.loadMaster());
	}

	void saveConnection() {
		if (locked()) return;
		LoginObject lo = new LoginObject();
		lo.setDatabaseIP(txtHost.getText().trim());
		lo.setPort(txtPort.getText().trim());
		lo.setDatabaseName(txtDatabase.getText().trim());
		lo.setUsername(txtDbUser.getText().trim());
		lo.setPassword(new String(txtDbPass.getPassword()));
		lo.setInterval((Integer) spInterval.getValue());
		if (!lo.dataOk) {
			warn(lo.dataErrors);
			return;
		}
		String data = String.join(SEP, VERSION, lo.getDatabaseIP(), lo.getPort(), lo.getDatabaseName(),
				lo.getUsername(), lo.getPassword(), "1", String.valueOf(lo.getInterval())) + SEP;
		// Fields are separated by ';', so no value may hold one.
		if (data.split(SEP).length != 8) {
			warn("The connection settings cannot contain '" + SEP + "'.");
			return;
		}
		try {
			FileSaveRestore.saveFile(data, PREFS_FILE);
		} catch (IOException e) {
			warn("The settings could not be saved: " + e.getMessage());
			return;
		}
		Master.prepareAndSaveFile(chkMaster.isSelected(), this);
		JOptionPane.showMessageDialog(this, "Connection settings saved." + NEWLINE
				+ "Please restart Cloud Clock:In to use them.", "Saved", JOptionPane.INFORMATION_MESSAGE);
	}

	// ------------------------------------------------------------ preferences

	private void loadPreferences() {
		Connection conn = DBConnectionObject.geConnection();
		if (conn == null) return;
		try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM MANAGEMENTTABLE WHERE ID=?")) {
			ps.setInt(1, 1);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				txtBusinessName.setText(rs.getString("BusinessName"));
				txtBusinessTel.setText(rs.getString("BusinessTel"));
				chkAutoBreak.setSelected(rs.getBoolean("ApplyAutoBreak"));
				spBreakAfter.setValue(rs.getInt("TimeBeforeBreak"));
				spBreakLength.setValue(rs.getInt("LengthOfBreak"));
				chkAutoClockOut.setSelected(rs.getBoolean("ApplyAutoClockOut"));
				spMaxDay.setValue(rs.getInt("MaximumWorkDayMinutes"));
				String finish = rs.getString("StandardFinishTime");
				Calendar cal = Calendar.getInstance();
				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(finish.substring(0, 2).trim()));
				cal.set(Calendar.MINUTE, Integer.parseInt(finish.substring(3, 5).trim()));
				spFinish.setValue(cal.getTime());
				chkWeekly.setSelected(rs.getBoolean("SendAutoEmail"));
				cbReportDay.setSelectedItem(rs.getString("AutoEmailDay"));
				spHolidayNotice.setValue(rs.getInt("HolidayNotice"));
				spEditNotice.setValue(rs.getInt("HolidayEditNotice"));
				chkTimeInput.setSelected(rs.getBoolean("ExtraBoolean"));
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		HolidayData hd = new HolidayData().selectHolidayDataByID(1);
		if (hd != null) {
			spAverageWeek.setValue((double) hd.getStatuaryAverageWeek());
			spPublicHolidays.setValue(hd.getStatuaryPublicHolidays());
			spAnnualLeave.setValue(hd.getStatuaryAnnualLeave());
		}
	}

	void savePreferences() {
		if (locked()) return;
		ManagementInfo mi = new ManagementInfo();
		if (txtAdminPass.getPassword().length > 0) mi.setPass(txtAdminPass.getPassword());
		mi.setBusinessName(txtBusinessName.getText());
		mi.setMobile(txtBusinessTel.getText());
		mi.setApplyAutoBreak(chkAutoBreak.isSelected());
		mi.setTimeToAutoBreak((Integer) spBreakAfter.getValue());
		mi.setLengthOfBreak((Integer) spBreakLength.getValue());
		mi.setAutoLogOut(chkAutoClockOut.isSelected());
		mi.setStandardFinishTime(new SimpleDateFormat("HH:mm").format((Date) spFinish.getValue()));
		mi.setMaxiumWorkDayMinutes((Integer) spMaxDay.getValue());
		mi.setSendAutoEmail(chkWeekly.isSelected());
		mi.setAutoEmailDay((String) cbReportDay.getSelectedItem());
		mi.setHolidayNoticeDays((Integer) spHolidayNotice.getValue());
		mi.setEditNoticeDays((Integer) spEditNotice.getValue());
		mi.setAllowDirectTimeEntry(chkTimeInput.isSelected());
		if (!mi.isDataOk()) {
			warn(mi.getErrorMessage());
			return;
		}
		Connection conn = DBConnectionObject.geConnection();
		String sql = "UPDATE MANAGEMENTTABLE SET AdminPassword=COALESCE(?, AdminPassword), BusinessName=?, BusinessTel=?, "
				+ "ApplyAutoBreak=?, TimeBeforeBreak=?, LengthOfBreak=?, ApplyAutoClockOut=?, MaximumWorkDayMinutes=?, "
				+ "StandardFinishTime=?, SendAutoEmail=?, AutoEmailDay=?, HolidayNotice=?, HolidayEditNotice=?, "
				+ "ExtraBoolean=? WHERE ID=?";
		try (PreparedStatement ps = conn.prepareStatement(sql)) {
			int i = 1;
			ps.setString(i++, mi.getPass());
			ps.setString(i++, mi.getBusinessName());
			ps.setString(i++, mi.getMobile());
			ps.setBoolean(i++, mi.isApplyAutoBreak());
			ps.setInt(i++, mi.getTimeToAutoBreak());
			ps.setInt(i++, mi.getLengthOfBreak());
			ps.setBoolean(i++, mi.isAutoLogOut());
			ps.setInt(i++, mi.getMaxiumWorkDayMinutes());
			ps.setString(i++, mi.getStandardFinishTime());
			ps.setBoolean(i++, mi.isSendAutoEmail());
			ps.setString(i++, mi.getAutoEmailDay());
			ps.setInt(i++, mi.getHolidayNoticeDays());
			ps.setInt(i++, mi.getEditNoticeDays());
			ps.setBoolean(i++, mi.isAllowDirectTimeEntry());
			ps.setInt(i++, 1);
			ps.executeUpdate();
		} catch (SQLException e) {
			error(e);
			return;
		}
		HolidayData hd = new HolidayData();
		hd.setId(1);
		hd.setStatuaryAverageWeek(((Double) spAverageWeek.getValue()).floatValue());
		hd.setStatuaryPublicHolidays((Integer) spPublicHolidays.getValue());
		hd.setStatuaryAnnualLeave((Integer) spAnnualLeave.getValue());
		if (hd.selectHolidayDataByID(1) == null) {
			hd.insertNewHolidayData(hd);
		} else {
			hd.updateHolidayDataByID(hd);
		}
		txtAdminPass.setText("");
		if (PyxisClockNPayroll.pci != null) {
			PyxisClockNPayroll.pci.getBtnTimeInput().setVisible(mi.isAllowDirectTimeEntry());
		}
		saved("Preferences");
	}

	// ------------------------------------------------------------ e-mail settings

	private void loadEmail() {
		Connection conn = DBConnectionObject.geConnection();
		if (conn == null) return;
		try (PreparedStatement ps = conn.prepareStatement("SELECT * FROM EMAILTABLE ORDER BY ID")) {
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				txtMailServer.setText(rs.getString("MailServer"));
				spMailPort.setValue(rs.getInt("MailServerPort"));
				txtFromAddress.setText(rs.getString("SendFromAddress"));
				txtFromName.setText(rs.getString("SendFromName"));
				txtMailUser.setText(rs.getString("EmailUsername"));
				txtMailPass.setText(rs.getString("EmailPassword"));
				txtReportTo.setText(rs.getString("SendAutoEmailToAddress"));
				txtReportToName.setText(rs.getString("SentAutoEmailToName"));
				txtBcc.setText(rs.getString("SendMailBCC"));
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	void saveEmail() {
		if (locked()) return;
		SendEmail mail = new SendEmail();
		mail.setMailServer(txtMailServer.getText().trim());
		mail.setServerPort((Integer) spMailPort.getValue());
		mail.setSender(txtFromAddress.getText().trim());
		mail.setEmailFromName(txtFromName.getText().trim());
		mail.setUser(txtMailUser.getText().trim());
		mail.setPassword(txtMailPass.getPassword());
		mail.setTo(txtReportTo.getText().trim());
		mail.setEmailToName(txtReportToName.getText().trim());
		mail.setBcc(txtBcc.getText().trim());
		if (!mail.dataOk) {
			warn(mail.getErrorMessage());
			return;
		}
		Connection conn = DBConnectionObject.geConnection();
		try {
			int id = 0;
			try (PreparedStatement ps = conn.prepareStatement("SELECT ID FROM EMAILTABLE ORDER BY ID")) {
				ResultSet rs = ps.executeQuery();
				if (rs.next()) id = rs.getInt("ID");
				rs.close();
			}
			String sql = id == 0
					? "INSERT INTO EMAILTABLE (MailServer, MailServerPort, SendFromAddress, SendFromName, EmailUsername, "
							+ "EmailPassword, SendAutoEmailToAddress, SentAutoEmailToName, SendMailBCC) VALUES (?,?,?,?,?,?,?,?,?)"
					: "UPDATE EMAILTABLE SET MailServer=?, MailServerPort=?, SendFromAddress=?, SendFromName=?, EmailUsername=?, "
							+ "EmailPassword=?, SendAutoEmailToAddress=?, SentAutoEmailToName=?, SendMailBCC=? WHERE ID=?";
			try (PreparedStatement ps = conn.prepareStatement(sql)) {
				int i = 1;
				ps.setString(i++, mail.getMailServer());
				ps.setInt(i++, mail.getServerPort());
				ps.setString(i++, mail.getSender());
				ps.setString(i++, mail.getEmailFromName());
				ps.setString(i++, mail.getUser());
				ps.setString(i++, new String(mail.getPassword()));
				ps.setString(i++, mail.getTo());
				ps.setString(i++, mail.getEmailToName());
				ps.setString(i++, txtBcc.getText().trim());
				if (id != 0) ps.setInt(i++, id);
				ps.executeUpdate();
			}
		} catch (SQLException e) {
			error(e);
			return;
		}
		saved("E-mail settings");
	}

	// ------------------------------------------------------------ employees

	/** Fills the employee list and selects the given ID (0 = a new employee). */
	private void loadEmployeeNames(int selectId) {
		Connection conn = DBConnectionObject.geConnection();
		if (conn == null) return;
		cbEmployees.removeAllItems();
		cbEmployees.addItem(NEW_EMPLOYEE);
		try (PreparedStatement ps = conn.prepareStatement("SELECT ID, FirstName, LasttName FROM EMPLOYEES ORDER BY ID")) {
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				String item = rs.getInt("ID") + " " + rs.getString("FirstName") + " " + rs.getString("LasttName");
				cbEmployees.addItem(item);
				if (rs.getInt("ID") == selectId) cbEmployees.setSelectedItem(item);
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private int selectedEmployeeId() {
		String item = (String) cbEmployees.getSelectedItem();
		return item == null || item.equals(NEW_EMPLOYEE) ? 0 : Integer.parseInt(item.split(" ")[0]);
	}

	private void loadEmployee() {
		txtFirst.setText(""); txtLast.setText(""); txtAddress.setText(""); txtMobile.setText(""); txtEmail.setText("");
		txtEmpPass.setText(""); spStdDay.setValue(480); chkSendTime.setSelected(false);
		int id = selectedEmployeeId();
		if (id == 0) return;
		try (PreparedStatement ps = DBConnectionObject.geConnection().prepareStatement("SELECT * FROM EMPLOYEES WHERE ID=?")) {
			ps.setInt(1, id);
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				txtFirst.setText(rs.getString("FirstName"));
				txtLast.setText(rs.getString("LasttName"));
				txtAddress.setText(rs.getString("Address1"));
				txtMobile.setText(rs.getString("Mobile"));
				txtEmail.setText(rs.getString("Email"));
				spStdDay.setValue(rs.getInt("StarndardWeek"));
				chkSendTime.setSelected(rs.getBoolean("SendTime"));
			}
			rs.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	void saveEmployee() {
		if (locked()) return;
		int id = selectedEmployeeId();
		Employee emp = new Employee();
		emp.setFirstName(txtFirst.getText().trim());
		emp.setLastName(txtLast.getText().trim());
		emp.setAddress1(txtAddress.getText().trim());
		emp.setMobile(txtMobile.getText().trim());
		emp.setEmailAddress(txtEmail.getText().trim());
		// A new employee needs a password; an existing one keeps it when the field is left blank.
		if (id == 0 || txtEmpPass.getPassword().length > 0) emp.setPass(txtEmpPass.getPassword());
		emp.setAverageWeek((Integer) spStdDay.getValue());
		emp.setSendTime(chkSendTime.isSelected());
		if (!emp.isDataOk()) {
			warn(emp.errorMessage);
			return;
		}
		String sql = id == 0
				? "INSERT INTO EMPLOYEES (FirstName, LasttName, Address1, Mobile, Email, StarndardWeek, SendTime, Password) "
						+ "VALUES (?,?,?,?,?,?,?,?)"
				: "UPDATE EMPLOYEES SET FirstName=?, LasttName=?, Address1=?, Mobile=?, Email=?, StarndardWeek=?, SendTime=?, "
						+ "Password=COALESCE(?, Password) WHERE ID=?";
		try (PreparedStatement ps = DBConnectionObject.geConnection().prepareStatement(sql, PreparedStatement.RETURN_GENERATED_KEYS)) {
			int i = 1;
			ps.setString(i++, emp.getFirstName());
			ps.setString(i++, emp.getLastName());
			ps.setString(i++, emp.getAddress1());
			ps.setString(i++, emp.getMobile());
			ps.setString(i++, emp.getEmailAddress());
			ps.setInt(i++, emp.getAverageWeek());
			ps.setBoolean(i++, emp.isSendTime());
			ps.setString(i++, emp.getPass());
			if (id != 0) ps.setInt(i++, id);
			ps.executeUpdate();
			if (id == 0) {
				ResultSet keys = ps.getGeneratedKeys();
				if (keys.next()) id = keys.getInt(1);
				keys.close();
			}
		} catch (SQLException e) {
			error(e);
			return;
		}
		loadEmployeeNames(id);
		if (PyxisClockNPayroll.eCombo != null) {
			PyxisClockNPayroll.addNewEmployeeToCombo();
		}
		saved("Employee");
	}
}
