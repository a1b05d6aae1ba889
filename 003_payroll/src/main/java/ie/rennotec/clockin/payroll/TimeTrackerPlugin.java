package ie.rennotec.clockin.payroll;

import com.ibm.icu.text.SimpleDateFormat;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class records how long employees take to clock in or out and
 * reports unusual clock times.
 */
public class TimeTrackerPlugin implements PyxisPaths {

	// ~ Static fields/initializers
	// -----------------------------------------------------------------------------------------------------
	private static String dateOfActivity;
	private static String wasItAClockInOrClockOut;
	private static String varianceOfSuspiciousActivity;
	/**
	 * Reset by getUnusualActivity before testForVariance fills them.
	 */
	private static ArrayList<ArrayList<String>> listOfAllSuspiciousActivity;

	private TimeTrackerPlugin() {
	}

	/**
	 * Method to start our connection with the database.
	 * 
	 * @return
	 */
	protected static Connection openConnection() {
		Connection conn = null;
		conn = DBConnectionObject.getConnection();
		return conn;
	}

	/**
	 * Currently does nothing; the connection is left open.
	 * @param conn
	 */
	protected void closeDatabaseConnection(Connection conn) {
	}
	
	/**
	 * This method is called from the main class. It collects the data sent to it
	 * From PyxisClockNPayroll regarding employee and time taken to clock in and out
	 * and uses that to record into the database.
	 * 
	 * @param employee_id
	 * @param startTime
	 * @param endTime
	 * @param loginOrLogout
	 * @param db_url
	 */
	public static void addCurrentLoginToDatabase(int employee_id, long startTime, long endTime, char loginOrLogout, String db_url) {
		// Calculate the total time spent between clocking in and out
		long timeTaken = endTime - startTime;
		// Each employee owns 50 password_data rows, p_id employee_id*50 to employee_id*50+49, used
		// as a ring. numofclocks picks the column passwordN, and its value is the p_id to
		// overwrite. Any exception is swallowed, so a failure part-way leaves the earlier updates
		// in place.
		int amountOfClockIns;
		Statement databaseInteractor;
		ResultSet databaseResultSet;
		try {
			// open a connection
		connectionToDatabase = openConnection();
		// Once employee clocks in or out check that the two tables required for this class are present
		checkForTablesinDatabase();
		// If this employee has clocked in or out before a record will have been created in the database, if not one will be created to keep their records
		checkForUserInDatabase(employee_id);
		databaseInteractor = connectionToDatabase.createStatement();
		databaseResultSet = databaseInteractor.executeQuery("SELECT numofclocks FROM employee_password_records WHERE e_id = " + employee_id);
		amountOfClockIns = 0;
		// Keeps the last row; with no row the slot stays 0.
		while (databaseResultSet.next()) {
			amountOfClockIns = databaseResultSet.getInt("numofclocks");
		}
		// The column name is built from the slot number, so numofclocks must stay within 0..49 to
		// name an existing column.
		databaseResultSet = databaseInteractor.executeQuery("SELECT password" + amountOfClockIns + " FROM employee_password_records WHERE e_id = " + employee_id);
		// -1 matches no p_id, so if the lookup returns nothing the updates below change no row.
		int password_id = -1;
		while (databaseResultSet.next()) {
			password_id = databaseResultSet.getInt(1);
		}
		// Now the password id is found we can use that to access the password_data table and adding data to that record
		// Updating the password_data. Update the timetaken, login or logout value, increment clocks
		databaseInteractor.executeUpdate("UPDATE password_data SET timetaken = " + timeTaken + " WHERE p_id = " + password_id);
		databaseInteractor.executeUpdate("UPDATE password_data SET login = '" + loginOrLogout + "' WHERE p_id = " + password_id);
		amountOfClockIns = amountOfClockIns + 1;
		// Wraps the counter, so after slot 49 the next clock overwrites slot 0. For example,
		// employee 3 uses p_id 150..199, and after writing 199 numofclocks goes from 49 to 0.
		databaseInteractor.executeUpdate("UPDATE employee_password_records SET numOfClocks = " + amountOfClockIns % 50 + " WHERE e_id = " + employee_id);
		LocalDateTime timeInstanceOfLogin = LocalDateTime.now();
		// Month and day are not zero-padded; the database is left to read this as a date.
		String dateOfLogin = "" + timeInstanceOfLogin.getYear() + "-" + timeInstanceOfLogin.getMonthValue() + "-" + timeInstanceOfLogin.getDayOfMonth();
		databaseInteractor.executeUpdate("UPDATE password_data SET dateoflogin = '" + dateOfLogin + "' WHERE p_id = " + password_id);

		String timeOfLogin = "";

		// Pads minutes and seconds to two digits; the hour is not padded, e.g. 9:05:07.
		if (timeInstanceOfLogin.getMinute() >= 10 && timeInstanceOfLogin.getSecond() >= 10) {
			timeOfLogin = "" + timeInstanceOfLogin.getHour() + ":" + timeInstanceOfLogin.getMinute() + ":" + timeInstanceOfLogin.getSecond();
		} else if (timeInstanceOfLogin.getMinute() >= 10 && timeInstanceOfLogin.getSecond() < 10) {
			timeOfLogin = "" + timeInstanceOfLogin.getHour() + ":" + timeInstanceOfLogin.getMinute() + ":0" + timeInstanceOfLogin.getSecond();
		} else if (timeInstanceOfLogin.getMinute() < 10 && timeInstanceOfLogin.getSecond() >= 10) {
			timeOfLogin = "" + timeInstanceOfLogin.getHour() + ":0" + timeInstanceOfLogin.getMinute() + ":" + timeInstanceOfLogin.getSecond();
		} else {
			timeOfLogin = "" + timeInstanceOfLogin.getHour() + ":0" + timeInstanceOfLogin.getMinute() + ":0" + timeInstanceOfLogin.getSecond();
		}
		
		databaseInteractor.executeUpdate("UPDATE password_data SET timeOfLogin = '" + timeOfLogin + "' WHERE p_id = " + password_id);
		
		databaseInteractor.close();
		}catch(Exception e) {
			
		}
	}

	private static Connection connectionToDatabase;

	/*
	 * check if the two tables required for this class to work are present if not create them
	 */
	private static void checkForTablesinDatabase() {
		String databaseCode;
		boolean ifTableExists;
		try {
			connectionToDatabase = openConnection();
			
			//create an interactor with database 
			Statement databaseInteractor = connectionToDatabase.createStatement();

			// Checks database meta data
			DatabaseMetaData databaseMetaData = connectionToDatabase.getMetaData();

			/*
			 * Check for tables named employee_password_records or password_data in meta
			 * data  	
			 */

			// Check if employee_password_records table is present
			ifTableExists = true;
			ResultSet resultSet;
			// Upper-cased because getTables matches the name pattern exactly, and many databases
			// store unquoted identifiers in upper case.
			resultSet = databaseMetaData.getTables(null, null, "employee_password_records".toUpperCase(), null);
			if (resultSet.next() == false) {
				ifTableExists = false;
			}

			// If employee table isn't in database the following is run and the table is created
			if (ifTableExists == false) {
				// Create an employee table
				databaseCode = "CREATE TABLE employee_password_records (" + "e_id int primary key," + "numofclocks int,"
						+ "password0 int," + "password1 int,"
						+ "password2 int," + "password3 int,"
						+ "password4 int," + "password5 int,"
						+ "password6 int," + "password7 int,"
						+ "password8 int," + "password9 int,"
						+ "password10 int," + "password11 int,"
						+ "password12 int," + "password13 int,"
						+ "password14 int," + "password15 int,"
						+ "password16 int," + "password17 int,"
						+ "password18 int," + "password19 int," + "password20 int,"				
						+ "password21 int," + "password22 int,"
						+ "password23 int," + "password24 int,"
						+ "password25 int," + "password26 int,"
						+ "password27 int," + "password28 int,"
						+ "password29 int," + "password30 int,"
						+ "password31 int," + "password32 int,"
						+ "password33 int," + "password34 int,"
						+ "password35 int," + "password36 int,"
						+ "password37 int," + "password38 int,"
						+ "password39 int," + "password40 int,"
						+ "password41 int," + "password42 int,"
						+ "password43 int," + "password44 int,"
						+ "password45 int," + "password46 int,"
						+ "password47 int," + "password48 int,"
						+ "password49 int )";
				// The 50 password columns must match the 50 slots used by % 50 and by the inserts
				// in checkForUserInDatabase.
				databaseInteractor.executeUpdate(databaseCode);
			}

			// Check if password_data table is present
			ifTableExists = true;
			resultSet = databaseMetaData.getTables(null, null, "password_data".toUpperCase(), null);
			if (resultSet.next() == false) {
				ifTableExists = false;
			}

			// If password_data isn't in database the following is run and the table is
			// created
			if (ifTableExists == false) {
				// Create a password_data table
				databaseCode = "CREATE TABLE password_data(" + "p_id int primary key," + "login varchar(2),"
						+ "dateoflogin date," + "timeoflogin time," + "timeTaken int)";
				// timeTaken is 0 in new rows, and findAverage reads 0 as an unused slot.
				databaseInteractor.executeUpdate(databaseCode);
			}
			
			// close the statement
			databaseInteractor.close();
		} catch(Exception e) {}
		
	}

	
	/*
	 * Check if the user is in the employee  database if not create user
	 */
	private static void checkForUserInDatabase(int employee_id) {
		String databaseCode;
		
		try {
			connectionToDatabase = openConnection();
			// create an interactor with database 
			Statement databaseInteractor = connectionToDatabase.createStatement();
			ResultSet resultSet;
			// Check for the e_id in database using ResultSet
			resultSet = databaseInteractor.executeQuery("SELECT e_id FROM employee_password_records where e_id = " + employee_id);
			
			// If no e_id found the user is new.
			if (resultSet.next() == false) {
				// create 50 fields in the password_data with insert statement and
				// store value in an integer in order to put in another table
				int passwordIdAddOn;
				// Block of 50 p_ids per employee, e.g. employee 3 gets 150..199. Blocks do not
				// overlap for non-negative ids, and employee_id * 50 must fit in an int.
				int passwordIdStartPoint = (employee_id * 50);
				for (passwordIdAddOn = 0; passwordIdAddOn < 50; passwordIdAddOn = passwordIdAddOn + 1) {
					// Slots start with null login, date and time and a timetaken of 0.
					databaseCode = "INSERT INTO password_data VALUES (" + (passwordIdStartPoint + passwordIdAddOn)
							+ ", null, null, null, 0)";
					databaseInteractor.executeUpdate(databaseCode);
				}

				// Insert statement created for getting employee record ready for update with
				// keys
				databaseCode = "INSERT INTO employee_password_records VALUES (" + employee_id
						+ ",0," + (passwordIdStartPoint + 0) + "," + (passwordIdStartPoint + 1) + ","
						+ (passwordIdStartPoint + 2) + "," + (passwordIdStartPoint + 3) + ","
						+ (passwordIdStartPoint + 4) + "," + (passwordIdStartPoint + 5) + ","
						+ (passwordIdStartPoint + 6) + "," + (passwordIdStartPoint + 7) + ","
						+ (passwordIdStartPoint + 8) + "," + (passwordIdStartPoint + 9) + ","
						+ (passwordIdStartPoint + 10) + "," + (passwordIdStartPoint + 11) + ","
						+ (passwordIdStartPoint + 12) + "," + (passwordIdStartPoint + 13) + ","
						+ (passwordIdStartPoint + 14) + "," + (passwordIdStartPoint + 15) + ","
						+ (passwordIdStartPoint + 16) + "," + (passwordIdStartPoint + 17) + ","
						+ (passwordIdStartPoint + 18) + "," + (passwordIdStartPoint + 19) + ","
						+ (passwordIdStartPoint + 20) + "," + (passwordIdStartPoint + 21) + ","
						+ (passwordIdStartPoint + 22) + "," + (passwordIdStartPoint + 23) + ","
						+ (passwordIdStartPoint + 24) + "," + (passwordIdStartPoint + 25) + ","
						+ (passwordIdStartPoint + 26) + "," + (passwordIdStartPoint + 27) + ","
						+ (passwordIdStartPoint + 28) + "," + (passwordIdStartPoint + 29) + ","
						+ (passwordIdStartPoint + 30) + "," + (passwordIdStartPoint + 31) + ","
						+ (passwordIdStartPoint + 32) + "," + (passwordIdStartPoint + 33) + ","
						+ (passwordIdStartPoint + 34) + "," + (passwordIdStartPoint + 35) + ","
						+ (passwordIdStartPoint + 36) + "," + (passwordIdStartPoint + 37) + ","
						+ (passwordIdStartPoint + 38) + "," + (passwordIdStartPoint + 39) + ","
						+ (passwordIdStartPoint + 40) + "," + (passwordIdStartPoint + 41) + ","
						+ (passwordIdStartPoint + 42) + "," + (passwordIdStartPoint + 43) + ","
						+ (passwordIdStartPoint + 44) + "," + (passwordIdStartPoint + 45) + ","
						+ (passwordIdStartPoint + 46) + "," + (passwordIdStartPoint + 47) + ","
						+ (passwordIdStartPoint + 48) + "," + (passwordIdStartPoint + 49) + ")";
				// Written after the 50 rows so each passwordN column refers to an existing p_id.
				databaseInteractor.executeUpdate(databaseCode);
			}
			databaseInteractor.close();

		} catch (Exception e) {}

	}

	/*
	 * find average clock in and clock out time.
	 */
	public static float findAverage(int e_id) {
		// Averages timetaken over the employee's rows in the order the database returns them (no
		// ORDER BY), stopping at the first 0, which marks an unused slot. Once the ring has
		// wrapped, all 50 count. If the first row is 0, counter stays 0 and float division gives
		// NaN instead of throwing. Any failure returns 0.
		float counter = 0;
		float average = 0;
		boolean isZero = false;
		try {
			connectionToDatabase = openConnection();
			// Now find the average clock time of the user by adding up all the with select
			// statement with ResultSet
			Statement databaseInteractor = connectionToDatabase.createStatement();
			ResultSet resultSet;

			resultSet = databaseInteractor.executeQuery(
					"select timetaken from password_data where p_id >= " + (e_id * 50) + " AND p_id <" + ((e_id * 50) + 50));
			while (resultSet.next() == true && isZero == false) {
				average += resultSet.getInt(1);
				if (resultSet.getInt(1) == 0) {
					isZero = true;
				} else {
					counter = counter + 1;
				}
			}
			databaseInteractor.close();
			average = average / counter;
		} catch (Exception e) {
			
		} 
		return average;

	}

	/**
	 * Method to find unusual login clocks and returns that information to
	 * the caller.
	 * @param employee_id
	 * @param db_url
	 * @return the list of unusual activity, or null if none was found
	 */
	public static ArrayList<ArrayList<String>> getUnusualActivity(int employee_id, String db_url) {
		float average;
		try {

			//Find the average value of how long  it is taking the employee to clock in or out
			
			connectionToDatabase = openConnection();
			// Ensures the tables and this employee's slots exist so the queries below have rows to
			// read.
			checkForTablesinDatabase();
			checkForUserInDatabase(employee_id);
			dateOfActivity = "";
			wasItAClockInOrClockOut = "";
			varianceOfSuspiciousActivity = "";
		    // A fresh list for each call. testForVariance indexes it from 0 and relies on it
		    // starting empty.
		    listOfAllSuspiciousActivity = new ArrayList<ArrayList<String>>();
			average = findAverage(employee_id);
			int varianceResult = testForVariance( employee_id, average);
			connectionToDatabase.close();
			// null means either no anomalies were found or an error occurred.
			if(varianceResult == -1)
				return null;
				else
					return listOfAllSuspiciousActivity;
		} catch (Exception e) {
			try {
				connectionToDatabase.close();
			} catch (SQLException e1) {
				
			}
			return null;
		}
		

	}

	/*
	 * testForVariance compares each recorded clock time with the average and if it is more than 2.2 times
	 * the average it is added to the list of suspicious activity. Returns -1 if the list is empty.
	 */
	private static int testForVariance(int employee_id, float average) {
		try {
			connectionToDatabase = openConnection();
			Statement databaseInteractor = connectionToDatabase.createStatement();
			ResultSet resultSet;
			resultSet = databaseInteractor.executeQuery(
					"SELECT password0 FROM employee_password_records WHERE e_id = " + employee_id);
			// password0 holds the first p_id of the employee's block, so this range covers the
			// same 50 rows findAverage reads.
			int setOfPasswords = 0;
			if (resultSet.next()) {
				setOfPasswords = resultSet.getInt("password0");
			}

			resultSet = databaseInteractor.executeQuery(
					"select p_id, login, dateOfLogin, timeOfLogin, timetaken from password_data WHERE p_id >= "
							+ setOfPasswords + " AND p_id < " + (setOfPasswords + 50));

			SimpleDateFormat dateformatter2 = new SimpleDateFormat("dd MMM yyyy");

			String formattedDate;
			Date date = null;

			int count = 0;
			while (resultSet.next() == true) {

				// Flags rows over 2.2 times the average; the stored figure is a percentage of the
				// average. For example, average 1000 and timetaken 2500 gives 2500 > 2200 and
				// "250.0". A NaN average flags nothing.
				if (resultSet.getInt("timetaken") > (average * 2.2)) {
					varianceOfSuspiciousActivity = "" + ((resultSet.getInt("timetaken") / average) * 100);

					wasItAClockInOrClockOut = resultSet.getString("login");
					// Only "i" counts as a clock-in; any other stored value is shown as OUT.
					if (wasItAClockInOrClockOut.equals("i")) {
						wasItAClockInOrClockOut = " IN ";
					} else {
						wasItAClockInOrClockOut = " OUT ";
					}
					date = resultSet.getDate("dateOfLogin");
					formattedDate = dateformatter2.format(date);
					dateOfActivity = formattedDate + " : " + resultSet.getTime("timeOfLogin");

					// Each anomaly is a row of four strings: label, date and time, direction,
					// variance.
					listOfAllSuspiciousActivity.add(new ArrayList<String>());
					listOfAllSuspiciousActivity.get(count).add("Anomaly ");
					listOfAllSuspiciousActivity.get(count).add("" + dateOfActivity);
					listOfAllSuspiciousActivity.get(count).add("" + wasItAClockInOrClockOut);
					listOfAllSuspiciousActivity.get(count).add("" + "V: " + varianceOfSuspiciousActivity + NEWLINE +"<br>");
					count++;
					continue;
				} else {
					continue;
				}
			}

		} catch (Exception e) {}
		// -1 when nothing was flagged, including when an exception stopped the scan early.
		if(listOfAllSuspiciousActivity.size() == 0)
			return -1;
			else
		 return 0;
	}

	
}
