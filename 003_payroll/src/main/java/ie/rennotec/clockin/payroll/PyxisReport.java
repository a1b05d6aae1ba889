/*
 * Gathers one employee's time-stamp rows from TIMESTAMPTABLE into parallel lists, keeping only
 * rows whose MyTimeStamp falls strictly between the start and end strings as judged by
 * PyxisCalendar.isInRange. It also keeps a deduplicated list of employee names with matching HTML
 * entries, plus week-time and time strings that callers add through setters. All of this lives in
 * instance fields, so each getEmployeeTimes call replaces the previous employee's rows while the
 * other lists carry over between calls.
 */
package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PyxisReport {
	static String newLine = String.format("%n");
	private ArrayList<String> employeeName = new ArrayList<String>();
	private ArrayList<String> employeeNameHtml = new ArrayList<String>();
	
	
	ArrayList<String> timesIn = new ArrayList<String>();
	ArrayList<String> timesOut = new ArrayList<String>();
	ArrayList<String> autoTimes = new ArrayList<String>();
	ArrayList<String> dayType = new ArrayList<String>();
	ArrayList<String> myTimeStamp = new ArrayList<String>();
	private ArrayList<String> weekTimes = new ArrayList<String>();
	ArrayList<String> weekTimesHtml = new ArrayList<String>();
	private ArrayList<String> timesList = new ArrayList<String>();
	
protected Connection openConnection(){
	Connection conn = null;
	conn = DBConnectionObject.getConnection();
	return conn;

}

protected void closeDatabaseConnection(final Connection conn){
}




/**
 * Method to get all the employee's
 * times within the week passed in 
 *
 * @param employeeId (int)
 * @param startDate (String)
 * @param endDate (String)
 */
public void getEmployeeTimes(final int employeeId, final String startDate, final String endDate){
	// Clearing first leaves the five lists holding only this call's rows; they stay parallel, so
	// index i in each describes the same database row.
	timesIn.clear();
	timesOut.clear();
	autoTimes.clear();
	dayType.clear();
	myTimeStamp.clear();

	Connection conn6 = null;

	try {
		conn6 = openConnection();
		final String query = "select TimeIn, TimeOut, AutoTime, DayType, MyTimeStamp from TIMESTAMPTABLE" +
							  " WHERE employeeID = ?";
		final PreparedStatement preparedStmt = conn6.prepareStatement(query);
		preparedStmt.setInt(1, employeeId);
		final ResultSet rs = preparedStmt.executeQuery();

		while (rs.next()) {
			final String stampedDate = rs.getString("MyTimeStamp");


			// Every row for the employee is fetched, and the exclusive date range is applied here.
			// A stamp that fails to parse is left out by isInRange.
			if (PyxisCalendar.isInRange(stampedDate, startDate, endDate)){
				timesIn.add(rs.getString("TimeIn"));
				timesOut.add(rs.getString("TimeOut"));
				dayType.add(rs.getString("DayType"));
				autoTimes.add(rs.getString("AutoTime"));	
				myTimeStamp.add(rs.getString("MyTimeStamp"));
			}	
		}
		rs.close();
		preparedStmt.close();



	} catch (final SQLException e) {

		// On an SQL failure the method returns with whatever rows were added before the error.
		e.printStackTrace();
	}



}

public void addEmployee(final String employee, final String empHtml){
	// Names are deduplicated by exact string; the HTML form is stored only alongside a new name,
	// so both lists share indices and a different HTML value for a repeated name is dropped.
	if (!employeeName.contains(employee)) {
		employeeName.add(employee);
		employeeNameHtml.add(empHtml);
	}
}

public void setWeekTimes(final String weekTime){
	weekTimes.add(weekTime);
}

public void setTimesList(final String time){
	timesList.add(time);
}

/**
 * Only weekTimes is cleared here; timesList and the name lists keep growing across calls.
 */
public void clearWeekTimes(){
	weekTimes.clear();
	
}

public ArrayList<String> getWeekTimes(){
	return weekTimes;
}

public void printReport() {
	
	for (int i=0;i<employeeName.size();i++){
		print ("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		
		print ("++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++++");
		
	}
	
	
}
	private void print(final String string) {
		
	}

}
