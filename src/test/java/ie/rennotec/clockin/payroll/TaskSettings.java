package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.Master;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.SwingUtilities;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * For the timed-task tests: the SMTP server on 127.0.0.1:3025 (the port saved in the settings), the
 * manager's settings saved through the admin window, and shifts and days off written in the rows'
 * own shape.
 */
final class TaskSettings {

	static final String MANAGER = "manager@shop.example";

	private TaskSettings() {
	}

	static GreenMail startMail() {
		GreenMail mail = new GreenMail(new ServerSetup(3025, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		return mail;
	}

	/**
	 * Starts the program (not yet on the master PC: only the clocked-in list is refreshed) and
	 * saves, through its admin window, preferences (auto break after 240 min for 15 min, auto
	 * clock-out after 600 min at 8 h, with e-mail a weekly report the day after yesterday, i.e.
	 * today), the e-mail settings, and the employees 1 Ann Byrne and 2 Ben Cole.
	 */
	static void save(boolean email) throws Exception {
		MainWindow.start();
		MainWindow.setAdminPassword("boss-2468");
		PyxisClockInAdmin a = MainWindow.openAdmin("boss-2468");
		SwingUtilities.invokeAndWait(() -> {
			a.businessNameTxt.setText("Corner Shop");
			a.businessTelTxt.setText("01 2345678");
			a.chckbxAutoBreak.setSelected(true);
			a.breakAfterSpin.setValue(240);
			a.breakLengthSpin.setValue(15);
			a.chckbxAutoClockOut.setSelected(true);
			a.maxDaySpin.setValue(600);
			Calendar finish = Calendar.getInstance();
			finish.set(Calendar.HOUR_OF_DAY, 8);
			finish.set(Calendar.MINUTE, 0);
			a.finishTimeSpin.setValue(finish.getTime());
			a.chckbxWeeklyReport.setSelected(email);
			a.reportDayComboBox.setSelectedItem(
					LocalDate.now().minusDays(1).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.ENGLISH));
			a.btnSavePreferences.doClick();
			if (email) {
				a.mailServerTxt.setText("127.0.0.1");
				a.mailPortSpin.setValue(3025);
				a.fromAddressTxt.setText("clock@shop.example");
				a.fromNameTxt.setText("Shop Clock");
				a.reportToTxt.setText(MANAGER);
				a.reportToNameTxt.setText("Manager");
				a.btnSaveEmail.doClick();
			}
		});
		MainWindow.addEmployee(a, "Ann", "Byrne", "1234");
		MainWindow.addEmployee(a, "Ben", "Cole", "1234");
		SwingUtilities.invokeAndWait(a::dispose);
	}

	/** Makes this PC the master and starts the program again: its start-up run of the timed tasks. */
	static void restartAsMaster() throws Exception {
		Master.prepareAndSaveFile(true, null);
		MainWindow.restart();
	}

	static Date hoursAgo(double hours) {
		return new Date(System.currentTimeMillis() - (long) (hours * 3600000));
	}

	static String stamp(Date d) {
		return new SimpleDateFormat("dd.MM.yyyy HH:mm").format(d);
	}

	/** A TIMESTAMPTABLE row as clock-in (out null: still in) or the employee window (days off) write it. */
	static int row(int employee, String dayType, Date in, Date out) throws Exception {
		Calendar c = Calendar.getInstance();
		c.setTime(in);
		try (Connection conn = TestHome.connect(); PreparedStatement ps = conn.prepareStatement(
				"insert into TIMESTAMPTABLE(employeeId, TimeIn, TimeOut, DayType, AutoTime, MyTimeStamp, StampYear, "
						+ "StampMonth, StampDay, ExtraInt) values (?,?,?,?,?,?,?,?,?,0)", Statement.RETURN_GENERATED_KEYS)) {
			ps.setInt(1, employee);
			ps.setString(2, stamp(in));
			ps.setString(3, out == null ? "-" : stamp(out));
			ps.setString(4, dayType);
			ps.setString(5, dayType.equals("Work Day") ? "-" : dayType);
			ps.setString(6, stamp(in));
			ps.setInt(7, c.get(Calendar.YEAR));
			ps.setInt(8, PyxisCalendar.getMonth(in));
			ps.setInt(9, c.get(Calendar.DAY_OF_MONTH));
			ps.executeUpdate();
			ResultSet keys = ps.getGeneratedKeys();
			keys.next();
			return keys.getInt(1);
		}
	}

	/** A booked day off as the employee window saves it: 00:01 to 23:59, `days` from today. */
	static int dayOff(int employee, String dayType, int days) throws Exception {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, days);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 1);
		Date in = c.getTime();
		c.set(Calendar.HOUR_OF_DAY, 23);
		c.set(Calendar.MINUTE, 59);
		return row(employee, dayType, in, c.getTime());
	}

	static String value(String sql, Object... params) throws Exception {
		try (Connection conn = TestHome.connect(); PreparedStatement ps = conn.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				ps.setObject(i + 1, params[i]);
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}
}
