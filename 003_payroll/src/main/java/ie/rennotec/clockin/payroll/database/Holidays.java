/*
 * Estimates an employee's annual leave for the current year from clocked work time.
 * calcAverageWeek reads the settings stored under HOLIDAYDATA id 1, or falls back to built-in
 * defaults, and stores the average working week in the static globalAverageWeek.
 * selectDaysHoursWorkedYTD runs it first, then loads the employee's completed work-day rows.
 * getHolidayEntitlement turns their total time into leave days capped at 20, returned as text
 * rounded to two decimals.
 */
package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;
import ie.rennotec.clockin.payroll.PyxisTime;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Holidays implements PyxisPaths  {

	// Average weekly hours once public holidays and annual leave are excluded
	static float  globalAverageWeek;


	/**
	 * Spreads the yearly public holidays and leave days over 52 weeks: with the defaults 39, 9 and
	 * 20, the weeks are 52 - 1.8 - 4 = 46.2, and 46.2 × 39 / 52 gives 34.65 hours.
	 */
	public static void calcAverageWeek() {

		float averageWeekHours = 39;
		float publicHolidays = 9;
		float annualLeaveDays = 20;
		
		HolidayData hd = loadHolidayEntitlementSettings();
		if (hd != null) {
			averageWeekHours = hd.getStatuaryAverageWeek();	
			publicHolidays = hd.getStatuaryPublicHolidays();
			annualLeaveDays = hd.getStatuaryAnnualLeave();			
		}
		
		float workWeeks = 52;
		// Five working days make a week; the operands are floats, so 9 days gives 1.8 weeks rather
		// than 1.
		float publicHolidayWeeks = publicHolidays/5;
		float annualHolidayWeeks = annualLeaveDays/5;
		float updatedWorkWeeks = workWeeks - publicHolidayWeeks - annualHolidayWeeks;
		float realAvgWeekHoursExclHolidays = updatedWorkWeeks * averageWeekHours / workWeeks;
		
		globalAverageWeek = realAvgWeekHoursExclHolidays;
	}

	private static HolidayData loadHolidayEntitlementSettings() {
		HolidayData hd = new HolidayData();
		// Only the row with id 1 serves as the settings row; null means it is absent and the
		// defaults stay in force.
		hd = hd.selectHolidayDataByID(1);
		if(hd != null) {
			return hd;
		}
		else {
			return null;
		}
	}

	// Estimates the annual leave entitlement from the work days recorded this year
	public static String selectDaysHoursWorkedYTD(int eId, String view) {

		String holidayEntitlement = new String();

		// Refreshes the static globalAverageWeek that getHolidayEntitlement divides by.
		calcAverageWeek();
		
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.YEAR, getYear(new Date()));
		calendar.set(Calendar.DAY_OF_YEAR, 1);
		//DOY starts from 1
		calendar.set(Calendar.MONTH, 1);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.HOUR, 0);

		ArrayList<String> inOutAl = new ArrayList<String>();

		PyxisTime dataCon = new PyxisTime();
		dataCon.createTimeTable();
		
		Connection conn = openConnection();

		try { 
			// Execute the select query
			String query = "Select ID, DayType, TimeIn, TimeOut, StampDay, StampMonth, StampYear, MyTimeStamp, AutoTime, ExtraInt FROM TIMESTAMPTABLE WHERE EmployeeID=?"
					+ " AND StampYear BETWEEN ? AND ? AND TimeOut <>? AND DayType = 'Work Day'"
					+ "order by CAST(StampMonth AS UNSIGNED), CAST(StampDay AS UNSIGNED)";
			// Reads only this employee's work-day rows for the current or next year whose TimeOut
			// is not "-", so shifts without a clock-out are left out.
			PreparedStatement hoursStmt = conn.prepareStatement(query);
			hoursStmt.setInt(1, eId);
			hoursStmt.setInt(2, getYear(new Date()));
			hoursStmt.setInt(3, getYear(new Date()) + 1);
			hoursStmt.setString(4, "-");
			// Execute the select query and store the results in a column
			ResultSet rSetS = hoursStmt.executeQuery();
			while (rSetS.next()) {
				String tin = rSetS.getString("TimeIn");
				String tout = rSetS.getString("TimeOut");
				// Each row becomes an "in;out" string that getHolidayEntitlement splits again.
				inOutAl.add(tin + ";" + tout);
			}	
			rSetS.close();
			hoursStmt.close();
			holidayEntitlement = getHolidayEntitlement(inOutAl);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
		String formatted = new String();
		// view must not be null; any value other than EMPLOYEE yields just the number, such as
		// "12.50 days".
		if(view.equals("EMPLOYEE")) {		
			formatted = "Estimated Annual Leave entitlement for " + getYear(new Date()) + " based on full year's work at current average week: " + holidayEntitlement + " days";
		}
		else {
			formatted = holidayEntitlement + " days";
		}
		return formatted;

	}

	// Sums the worked time of the "in;out" pairs and scales it to a leave entitlement of at most 20 days
	private static String getHolidayEntitlement(
			ArrayList<String> inOutTimes) {
		// TimeIn and TimeOut must be text in this day.month.year hours:minutes form to be counted.
		SimpleDateFormat dateformatter = new SimpleDateFormat(
				"dd.MM.yyyy HH:mm");
		Date dateIn = null;
		Date dateOut = null;
		String[] tokens = null;
		long diff = 0;
		long minutesWorked = 0;
		long shortMins = 0;
		int hours = 0;

		for (String io : inOutTimes) {
			tokens = io.split(";");
			try {
				dateIn = dateformatter.parse(tokens[0]);
				dateOut = dateformatter.parse(tokens[1]);
			} catch (ParseException e) {
				e.printStackTrace();
				// a row whose times do not parse is left out
				continue;
			}

			diff = dateOut.getTime() - dateIn.getTime();
			minutesWorked += TimeUnit.MILLISECONDS.toMinutes(diff);
		}
		// Both branches give the same decimal; for example 125 minutes becomes 2 hours and 5
		// minutes, or 2.0833 hours.
		if (minutesWorked > 59) {
			hours = (int) (minutesWorked / 60);
			shortMins = (minutesWorked % 60);
		} else {
			hours = 0;
			shortMins = minutesWorked;
		}

		float hmAsDecimal = hours + shortMins / 60f;
		
		int weekOfYear = getWeekOfYear();
		
		// Total hours divided by the weeks elapsed so far: 346.5 hours by week 10 is 34.65 per
		// week, which against a 34.65 average gives 20 days, the cap.
		float averageHoursPerWeek = hmAsDecimal/weekOfYear;
		float holidayEntitlement = averageHoursPerWeek/globalAverageWeek*20;
		
		if(holidayEntitlement > 20) {
			holidayEntitlement = 20;
		}
		
		return getBigDecimalStringFromDouble(holidayEntitlement);
		
	}
	
	/**
	 * new BigDecimal(double) keeps the exact binary value, which setScale then rounds half-even to
	 * two places; 20 gives "20.00".
	 */
	static String getBigDecimalStringFromDouble(double dbl) {
		BigDecimal bd = new BigDecimal(dbl);
		bd = bd.setScale(2, RoundingMode.HALF_EVEN);
		return bd.toString();
	}

	protected static Connection openConnection() {
		Connection conn = null;
		conn = DBConnectionObject.getConnection();
		return conn;
	}

	protected void closeDatabaseConnection(Connection conn) {
		// Note: The connections are managed in DBConnectionObject
	}

	public static int getYear(Date yearFromDate) {
		Calendar calendar = Calendar.getInstance();
			calendar.setTime(yearFromDate);
	
		int thisYear = calendar.get(Calendar.YEAR);
		return thisYear;
	}

	public static int getWeekOfYear() {
		Calendar calendar = Calendar.getInstance();
		// Weeks of this year so far, counted from 1 January; at least 1.
		int weekOfYear = (calendar.get(Calendar.DAY_OF_YEAR) + 6) / 7;
		// For example, day 7 gives (7 + 6) / 7 = 1 and day 8 gives 2.
		return weekOfYear;
	}
	
}
