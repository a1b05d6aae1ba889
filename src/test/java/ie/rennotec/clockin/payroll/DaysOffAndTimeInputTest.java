/*
 * Books days off through EmployeeView and adds shifts through DirectTimeInputGUI by clicking their
 * own buttons, on a database prepared once with the main tables and holiday data of a 39-hour
 * week, 9 public holidays and 20 days' leave. Each test makes its own employees, so counts
 * filtered by employee id stay separate. Helpers find and click controls, pick table rows and
 * build dates relative to today. Results are checked in the recorded dialogs, the tables on screen
 * and the database rows.
 */
package ie.rennotec.clockin.payroll;

import static ie.rennotec.clockin.payroll.MainWindow.click;
import static ie.rennotec.clockin.payroll.MainWindow.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.HolidayData;
import ie.rennotec.clockin.payroll.database.Loader;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Jobs 5 (days off, EmployeeView) and 6 (direct time input) through the windows' own buttons;
 * run on 28 December, the week of the year that belongs to the next (see the pom).
 */
class DaysOffAndTimeInputTest {

	@BeforeAll
	static void setUp() throws Exception {
		TestHome.prepare(false);
		// No main window is started; the connection and tables are made directly, and the holiday
		// figures feed the leave line checked in the last test.
		DBConnectionObject.getInstance(Loader.loadInitialData());
		new PyxisTime().createTables(); // MANAGEMENTTABLE row 1: HolidayNotice 14, HolidayEditNotice 30
		new PyxisTime().createTimeTable();
		HolidayData hd = new HolidayData();
		hd.createHOLIDAYDATA_TABLE();
		hd.setStatuaryAverageWeek(39);
		hd.setStatuaryPublicHolidays(9);
		hd.setStatuaryAnnualLeave(20);
		hd.insertNewHolidayData(hd);
	}

	@BeforeEach
	void answerDialogs() {
		// Each test starts with an empty dialog record and no answers queued.
		Dialogs.shown.clear();
		Dialogs.answer();
	}

	@AfterAll
	static void tearDown() throws Exception {
		TestHome.dropDatabase();
	}

	/**
	 * The row is inserted directly with the password Employee gives back after setPass, and the
	 * generated ID is returned for the views and the counts.
	 */
	static int employee(String first, String last) throws Exception {
		Employee e = new Employee();
		e.setFirstName(first);
		e.setLastName(last);
		e.setPass("pass1".toCharArray());
		try (Connection c = TestHome.connect(); PreparedStatement ps = c.prepareStatement(
				"insert into EMPLOYEES (FirstName, LasttName, Password) values (?,?,?)", PreparedStatement.RETURN_GENERATED_KEYS)) {
			ps.setString(1, e.getFirstName());
			ps.setString(2, e.getLastName());
			ps.setString(3, e.getPass());
			ps.executeUpdate();
			ResultSet rs = ps.getGeneratedKeys();
			rs.next();
			return rs.getInt(1);
		}
	}

	static int count(String sql, Object... args) throws Exception {
		return Integer.parseInt(TaskSettings.value(sql, args));
	}

	/**
	 * Today moved by the given number of days, at hour:minute with seconds and milliseconds set to
	 * zero, so day(-1, 16, 30) is yesterday at 16:30:00.000.
	 */
	static Date day(int days, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_YEAR, days);
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTime();
	}

	/** Clicks a check box only when it is not already as wanted. */
	static void tick(Container root, String text, boolean wanted) throws Exception {
		// A click toggles the box, so clicking without this check would undo a box already set as
		// wanted.
		if (find(AbstractButton.class, root, x -> text.equals(x.getText())).isSelected() != wanted) {
			click(root, text);
		}
	}

	/** Picks a row as the user does: select it and release the left mouse button on it. */
	static void pick(JTable table, String text) throws Exception {
		// Runs on the event thread and picks the first cell whose text matches; an AssertionError
		// thrown there reaches the test wrapped in the InvocationTargetException that
		// invokeAndWait throws.
		SwingUtilities.invokeAndWait(() -> {
			for (int r = 0; r < table.getRowCount(); r++) {
				for (int c = 0; c < table.getColumnCount(); c++) {
					if (text.equals(String.valueOf(table.getValueAt(r, c)))) {
						table.setRowSelectionInterval(r, r);
						table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
						return;
					}
				}
			}
			throw new AssertionError(text + " not listed");
		});
	}

	/**
	 * Compares each cell's String.valueOf with the text, as pick does.
	 */
	static boolean listed(JTable table, String text) {
		for (int r = 0; r < table.getRowCount(); r++) {
			for (int c = 0; c < table.getColumnCount(); c++) {
				if (text.equals(String.valueOf(table.getValueAt(r, c)))) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * The same form as the dates listed in the table, so listed and pick can find a saved day.
	 */
	static String ddMMyyyy(Date d) {
		return new SimpleDateFormat("dd.MM.yyyy").format(d);
	}

	static EmployeeView open(int employee) throws Exception {
		// The view is built on the event thread, and the array carries it out of the lambda.
		EmployeeView[] v = new EmployeeView[1];
		SwingUtilities.invokeAndWait(() -> v[0] = EmployeeView.getInstance(null, employee));
		return v[0];
	}

	@Test
	void daysOffAreBookedListedFilteredAndDeleted() throws Exception {
		int ann = employee("Ann", "Byrne");
		EmployeeView v = open(ann);
		Container pane = v.getContentPane();
		JTable table = find(JTable.class, pane, t -> true);
		assertTrue(v.getHolidayEntitlementLbl().getText().startsWith("Estimated Annual Leave entitlement for "));
		tick(pane, "Range", false);
		v.dayTypeComboBox.setSelectedItem("Annual Leave");

		Date soon = day(20, 0, 0), late = day(400, 0, 0);
		v.getDateChooserHandle().setDate(soon);
		// 20 days ahead is saved once; the same date again is refused, and 3 days ahead is refused
		// against the 14-day notice.
		click(pane, "Save");
		assertNotNull(Dialogs.find("Your Date has been successfully saved"));
		click(pane, "Save");
		assertNotNull(Dialogs.find("This date has already been entered"));
		v.getDateChooserHandle().setDate(day(3, 12, 0));
		click(pane, "Save");
		assertNotNull(Dialogs.find("minimum of 14 days notice"));
		assertEquals(1, count("select count(*) from TIMESTAMPTABLE where employeeId=?", ann));
		// The one saved day also has one DAILYNOTICES row linked to it by DayOffId.
		assertEquals(1, count("select count(*) from DAILYNOTICES d join TIMESTAMPTABLE t on t.ID=d.DayOffId where d.EmployeeId=?", ann));

		v.getDateChooserHandle().setDate(day(398, 12, 0));
		tick(pane, "Range", true);
		v.getRangeToDateChooser().setDate(late);
		tick(pane, "Current Year", true);
		click(pane, "Save");
		// The range from day 398 to day 400 gives 3 dates, so Ann then has 4 Annual Leave rows.
		assertNotNull(Dialogs.find("3 dates have been successfully entered"));
		assertEquals(4, count("select count(*) from TIMESTAMPTABLE where employeeId=? and DayType='Annual Leave'", ann));
		// Day 400 falls in a later year, so Current Year hides it until the box is cleared and the
		// table refreshed.
		assertFalse(listed(table, ddMMyyyy(late)), "a later year is hidden under Current Year");
		tick(pane, "Current Year", false);
		click(pane, "Refresh");
		assertTrue(listed(table, ddMMyyyy(late)));

		pick(table, ddMMyyyy(soon));
		click(pane, "Delete Selected Day");
		// The day 20 days ahead is inside the 30-day edit notice, so its deletion is refused with
		// only that reason.
		String refusal = Dialogs.find("notice period of 30 days");
		assertFalse(refusal.contains("PLEASE FIX"), refusal);
		click(pane, "Refresh");
		// After the refresh no row is selected, so Delete asks for one first.
		click(pane, "Delete Selected Day");
		assertNotNull(Dialogs.find("You must select a row first"));
		pick(table, ddMMyyyy(late));
		Dialogs.answer("CLOSE");
		click(pane, "Delete Selected Day");
		// Closing the confirmation deletes nothing: still 4 rows.
		assertEquals(4, count("select count(*) from TIMESTAMPTABLE where employeeId=?", ann));
		Dialogs.answer("YES");
		pick(table, ddMMyyyy(late));
		click(pane, "Delete Selected Day");
		assertNotNull(Dialogs.find("The selected row has been deleted"));
		assertFalse(listed(table, ddMMyyyy(late)));
		assertEquals(3, count("select count(*) from TIMESTAMPTABLE where employeeId=?", ann));
		// The deleted day is written to TEMPTIMETABLE with its date in dd/MM/yyyy form.
		assertEquals(1, count("select count(*) from TEMPTIMETABLE where empId=? and dayOffDate=?", ann,
				new SimpleDateFormat("dd/MM/yyyy").format(late)));
	}

	@Test
	void deleteTakesTheHighlightedRowOfTheEmployeeWhoseWindowItIs() throws Exception {
		int first = employee("Ned", "Hayes"), next = employee("Ida", "Moran");
		EmployeeView v = open(first);
		Container pane = v.getContentPane();
		JTable table = find(JTable.class, pane, t -> true);
		tick(pane, "Range", false);
		tick(pane, "Current Year", false);
		v.dayTypeComboBox.setSelectedItem("Sick Day");
		v.getDateChooserHandle().setDate(day(100, 12, 0));
		click(pane, "Save");
		pick(table, "Sick Day");
		// Opening the next employee reuses the same view, so v and its table now belong to Ida.
		open(next);
		v.dayTypeComboBox.setSelectedItem("Sick Day");
		v.getDateChooserHandle().setDate(day(101, 12, 0));
		click(pane, "Save");
		click(pane, "Delete Selected Day");
		// The highlight picked for Ned does not carry over to Ida's list, so Delete asks for a
		// row.
		assertNotNull(Dialogs.find("You must select a row first"));
		// the next employee highlights her own row with the keyboard
		SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
		Dialogs.answer("YES");
		click(pane, "Delete Selected Day");
		// Only Ida's row goes; Ned keeps his one row, and the deleted day is written to
		// TEMPTIMETABLE.
		assertEquals(1, count("select count(*) from TIMESTAMPTABLE where employeeId=?", first));
		assertEquals(0, count("select count(*) from TIMESTAMPTABLE where employeeId=?", next));
		assertEquals(1, count("select count(*) from TEMPTIMETABLE where empId=? and dayOffDate=?", next,
				new SimpleDateFormat("dd/MM/yyyy").format(day(101, 12, 0))));
	}

	@Test
	void aRangeWithNoDayTypeIsRefused() throws Exception {
		int una = employee("Una", "Ryan");
		EmployeeView v = open(una);
		// Index 0 leaves no day type chosen, and a range without one is refused with nothing
		// saved.
		v.dayTypeComboBox.setSelectedIndex(0);
		v.getDateChooserHandle().setDate(day(60, 12, 0));
		tick(v.getContentPane(), "Range", true);
		v.getRangeToDateChooser().setDate(day(61, 12, 0));
		click(v.getContentPane(), "Save");
		assertNotNull(Dialogs.find("Please choose a day type"));
		assertEquals(0, count("select count(*) from TIMESTAMPTABLE where employeeId=?", una));
	}

	static DirectTimeInputGUI input(int employee, String name) throws Exception {
		DirectTimeInputGUI[] g = new DirectTimeInputGUI[1];
		// The window is built on the event thread, like open above.
		SwingUtilities.invokeAndWait(() -> g[0] = DirectTimeInputGUI.getInstance(employee, name, null));
		return g[0];
	}

	static void shift(DirectTimeInputGUI g, Date in, Date out) throws Exception {
		g.getSpinner().setValue(in);
		g.getToTimeSpin().setValue(out);
		// Sets the start and end spinners, then presses Add Time on the shared frame.
		click(DirectTimeInputGUI.frmDirectTimeInput.getContentPane(), "Add Time");
	}

	@Test
	void shiftsAreAddedRefusedAndDeleted() throws Exception {
		int tom = employee("Tom", "Kelly");
		DirectTimeInputGUI g = input(tom, "Tom Kelly");
		// Yesterday 08:00 to 16:30 is saved as a Work Day whose TimeOut matches that time in
		// PyxisCalendar's string form.
		shift(g, day(-1, 8, 0), day(-1, 16, 30));
		assertEquals(1, g.getDirectTimeEntryTable().getRowCount());
		assertEquals(1, count("select count(*) from TIMESTAMPTABLE where employeeId=? and DayType='Work Day' and TimeOut=?", tom,
				PyxisCalendar.convertDateToString(day(-1, 16, 30))));
		// 12:00 to 18:00 overlaps the first shift; three days ago 08:00 to two days ago 09:00 is
		// 25 hours, over the 24-hour limit.
		shift(g, day(-1, 12, 0), day(-1, 18, 0));
		assertNotNull(Dialogs.find("Dates are overlapping existing dates"));
		shift(g, day(-3, 8, 0), day(-2, 9, 0));
		assertNotNull(Dialogs.find("maximum single clocked-in shift allowed is 24"));
		shift(g, day(-3, 8, 0), day(-3, 7, 0));
		String refusal = Dialogs.find("cannot be before or equal");
		// An end before the start is refused for that fault alone; the count shows none of the
		// three refused shifts was saved.
		assertFalse(refusal.contains("maximum"), "only its own fault: " + refusal);
		assertEquals(1, count("select count(*) from TIMESTAMPTABLE where employeeId=?", tom));

		SwingUtilities.invokeAndWait(() -> g.getDirectTimeEntryTable().setRowSelectionInterval(0, 0));
		// Closing the confirmation keeps the row; YES deletes it from both the table and the
		// database.
		Dialogs.answer("CLOSE");
		click(DirectTimeInputGUI.frmDirectTimeInput.getContentPane(), "Delete");
		assertEquals(1, count("select count(*) from TIMESTAMPTABLE where employeeId=?", tom));
		Dialogs.answer("YES");
		click(DirectTimeInputGUI.frmDirectTimeInput.getContentPane(), "Delete");
		assertEquals(0, g.getDirectTimeEntryTable().getRowCount());
		assertEquals(0, count("select count(*) from TIMESTAMPTABLE where employeeId=?", tom));
	}

	@Test
	void theTimeTableStartsEmptyForTheNextEmployee() throws Exception {
		DirectTimeInputGUI g = input(employee("Kay", "Doyle"), "Kay Doyle");
		shift(g, day(-5, 8, 0), day(-5, 9, 0));
		assertEquals(1, g.getDirectTimeEntryTable().getRowCount());
		input(employee("Lee", "Foley"), "Lee Foley");
		// Opening the window for another employee clears the rows listed for the last one.
		assertEquals(0, g.getDirectTimeEntryTable().getRowCount());
	}

	@Test
	void theLeaveLineCountsTheMinutesAndTheWeeksOfThisYearSoFar() throws Exception {
		// Run on 28 December (see the pom): 10 h 59 min over the 52 weeks so far, against the
		// 34.65-hour average week of 39 hours less 9 public holidays and 20 days' leave.
		int eve = employee("Eve", "Walsh");
		// 08:00 to 18:59 is 659 minutes, 10.98 hours; over 52 weeks that is 0.211 hours a week,
		// 0.0061 of a 34.65-hour week, and times 20 days gives 0.1219, shown as 0.12.
		shift(input(eve, "Eve Walsh"), day(-1, 8, 0), day(-1, 18, 59));
		String line = open(eve).getHolidayEntitlementLbl().getText();
		assertTrue(line.endsWith(" 0.12 days"), line);
	}
}
