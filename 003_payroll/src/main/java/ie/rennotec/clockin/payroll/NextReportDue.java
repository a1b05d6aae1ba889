/*
 * Stores report-due records, each an id, a due date and a sent flag, in the NEXTREPORTDUE table,
 * and also offers field validation helpers and generic table tools. Each instance doubles as a row
 * holder and as the access object: the constructor makes sure the table exists, and each query or
 * update method opens its own connection through openDatabaseConnection and closes it in a finally
 * block. Dates go into the table as text in the yyyy-MMM-dd pattern and are parsed back with the
 * same pattern, so every reader and writer must keep that pattern. NEWLINE and DB_URL come from
 * the PyxisPaths interface.
 */
package ie.rennotec.clockin.payroll;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

public class NextReportDue implements PyxisPaths {

	/**
	 * Shared state for the validation helpers: any failed check sets dataOk to false and appends a
	 * line to dataErrors, so messages pile up until the caller reads them.
	 */
	boolean dataOk = true;
	String dataErrors = "Please fix the following errors:" + NEWLINE + NEWLINE;
	
	private int id;
	private LocalDate reportDue;
	private boolean reportSent;
	
	public NextReportDue() {
		// The table check runs on every construction, including each row object built inside the
		// select and search methods, so each row read opens one more connection.
		super();
		try {
			createNEXTREPORTDUE_TABLE();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	protected void setId(int id) {
		this.id = id;
	}
	
	protected int getId () {
		return this.id;
	}
	
	protected void setReportDue(LocalDate reportdue) {
		this.reportDue = reportdue;
	}
	
	protected LocalDate getReportDue() {
		return this.reportDue;
	}
	
	protected void setReportSent(boolean reportsent) {
		this.reportSent = reportsent;
	}
	
	protected boolean getReportSent() {
		return this.reportSent;
	}
	
	
	
	
	
	/**
	 * Null is let through here; only a value whose trimmed length exceeds maxLen is flagged. For
	 * example, "abc  " with maxLen 3 passes.
	 */
	protected void isStringTooLong(String string, String fieldName, int maxLen){
		if(string == null) {
			return;
		}
		if (string.trim().length() > maxLen) {
			this.dataOk = false;
			this.dataErrors += "The value for " + fieldName +" is too long." + NEWLINE;
		}
	}
	
	protected void isValueEmpty(String value, String fieldName) {
		if(value== null) {
			this.dataOk = false;
			this.dataErrors += "The field " + fieldName +" cannot be blank."+ NEWLINE;
			return;
		}
		if (value.trim().length() == 0) {
			this.dataOk = false;
			this.dataErrors += "The field " + fieldName +" cannot be blank."+ NEWLINE;
		}
	}
	
	protected void isValueEmpty(int value, String fieldName) {
		// Negative numbers are flagged too, although the message speaks of zero: both 0 and -3
		// fail.
		if (value < 1) {
			this.dataOk = false;
			this.dataErrors += "The field " + fieldName +" cannot be zero."+ NEWLINE;
		}
	}
	protected void isValueEmpty(float value, String fieldName) {
		// The cut-off is strict: 0.0005f is flagged, but 0.001f itself passes.
		if (value < 0.001f) {
			this.dataOk = false;
			this.dataErrors += "The 'float' value for field, " + fieldName +", is too small."+ NEWLINE;
		}
	}
	protected void isValueEmpty(double value, String fieldName) {
		if (value < 0.001) {
			this.dataOk = false;
			this.dataErrors += "The 'double' value for field, " + fieldName +", is too small."+ NEWLINE;
		}
	}
	
	/**
	 * Unlike the checks above, this corrects the value rather than recording an error: "  abcdef "
	 * with maxLen 4 becomes "abcd", and null becomes "".
	 */
	protected String autoTrimString(String value, int maxLen) {
		if(value== null) {
			return "";
		}
		value = value.trim();
		if (value.length() > maxLen) {
			value = value.substring(0, maxLen);
		}
		return value;
	}
	
	protected void isValueTooLow(double value, String fieldName, double minValue) {
		if(value < minValue) {
			this.dataOk = false;
			this.dataErrors += "The value for field, " + fieldName +", is less than the minimum value allowed."+ NEWLINE;
		}
	}
	protected void isValueTooHigh(double value, String fieldName, double maxValue) {
		if(value > maxValue) {
			this.dataOk = false;
			this.dataErrors += "The value for field, " + fieldName +", is greater than the maximum value allowed."+ NEWLINE;
		}
	}
	
	
	
	
	
	/**
	 * Method to get the number of columns in a table.
	 * @param tableName String - the name of the table 
	 * @return the column count as an int
	 */
	public int getColumnCountFromTable(String tableName) {
		Connection conn = openDatabaseConnection();
		int columnCount = 0;
		ResultSetMetaData rsmd = null;

		try {
			// The statement is only prepared, never executed; the column count comes from its
			// metadata. If a SQLException is thrown, the method returns 0.
			String sql = "SELECT * FROM " + tableName;
			PreparedStatement preparedStmt = null;

			preparedStmt = conn.prepareStatement(sql);

			rsmd = preparedStmt.getMetaData();
			columnCount = rsmd.getColumnCount();

			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return columnCount;
	}
	/**
	 * Command to add a column to the table 
	 * @param tableName - String name of the table to add the column to
	 * @param columnNameAndType String - Example "fruit VARCHAR(30)"
	 * @return true when the column was added
	 */
	public boolean addColumnToTable(String tableName, String columnNameAndType) {
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			stmt.execute(sql);
			// Set only after execute returns without throwing, so any SQLException leaves the
			// result false.
			success = true;
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}
	protected Connection openDatabaseConnection() {
		Connection conn = null;
		try {
			// If DriverManager throws, the exception is printed and null is returned to the
			// caller.
			conn = DriverManager.getConnection(DB_URL);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return conn;
	}
	protected void closeDatabaseConnection(Connection conn) {
		try {
			if (!conn.isClosed()) {
				conn.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();

		}
	}
	/**
	 * Method to create NEXTREPORTDUE_TABLE if it doesn't exist
	 * @throws SQLException
	 */
	public void createNEXTREPORTDUE_TABLE() throws SQLException {
		String tableName = "NEXTREPORTDUE";
		Connection conn = openDatabaseConnection();

		DatabaseMetaData dmd = conn.getMetaData();
		// The lookup searches only the APP schema for the upper-case name; if a matching table is
		// found, nothing is created.
		ResultSet rs = dmd.getTables(null, "APP", tableName, null);
		if (!rs.next()) {
			Statement st = conn.createStatement();
			// ReportDue is a VARCHAR rather than a date column; the yyyy-MMM-dd text (four-digit
			// year, month abbreviation, two-digit day) fits within 16 characters.
			String createTableString = "create table " + tableName + 
					"(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1),"+
					"\t\tReportDue VARCHAR(16)," +
					"\t\tReportSent BOOLEAN," +
					"\t\tPRIMARY KEY (ID)" +
					"\t\t)";
			st.execute(createTableString);
			st.close();
		}
		rs.close();
		closeDatabaseConnection(conn);
	}
	
	
	
	
	
	/**
	 * Method to insert the object into the Table NEXTREPORTDUE
	 * @param nextReportDue
	 * @return the generated id, 0 if nothing was inserted
	 */
	public int insertNewNextReportDue(NextReportDue nextReportDue){
		// This pattern must match the one used by the select, search and update methods, or
		// LocalDate.parse will fail on the stored text.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MMM-dd");
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		String tableName = "NEXTREPORTDUE";
		PreparedStatement stmt = null;
	    String query = "insert into " + tableName + "(ReportDue,ReportSent) VALUES (?,?)";
		try {
			// RETURN_GENERATED_KEYS is needed because ID is filled in by the identity column and
			// is read back below.
			stmt = conn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);

			//ID is autoincrement
			int i = 1;
			// getReportDue must be non-null; a null date throws NullPointerException, which the
			// SQLException handler does not catch.
			stmt.setString(i, nextReportDue.getReportDue().format(formatter)); i++; //ReportDue
			stmt.setBoolean(i, nextReportDue.getReportSent()); i++; //ReportSent

			int x = stmt.executeUpdate();
			// Keys are read only when exactly one row was inserted; otherwise, or if an exception
			// is thrown, the method returns 0.
			if (x == 1) {
				ResultSet rs = stmt.getGeneratedKeys();
				while (rs.next()) {
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return idInserted;
	}
	
	/**
	 * Method to get the NextReportDue Object by its id column.
	 * @param id
	 * @return NextReportDue object by parsing the SQL table NEXTREPORTDUE
	 */
	public NextReportDue selectNextReportDueByID(int id) {
		NextReportDue nextReportDue = null;
		ResultSet res = null;
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MMM-dd");

		String tableName = "NEXTREPORTDUE";
		// The int id is joined straight into the SQL text. If no row matches, the method returns
		// null.
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;

		try{
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();

			// If several rows came back, each would overwrite the previous object and the last one
			// would be kept.
			while (res.next()) {
				nextReportDue = new NextReportDue();
				nextReportDue.setId(res.getInt("id"));
				LocalDate date = LocalDate.parse(res.getString("ReportDue"), formatter);
				nextReportDue.setReportDue(date);
				nextReportDue.setReportSent(res.getBoolean("ReportSent"));
			}
			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return nextReportDue;
	}
	
	
	
	
	/**
	 * Method to delete a NextReportDue row by id
	 * @param id
	 * @return the number of rows deleted
	 */
	public int deleteNextReportDueByID(int id) {
		
		int delete = 0;
		String tableName = "NEXTREPORTDUE";
		// The result is the driver's update count: 0 when no row has this id or when the statement
		// fails.
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
		Connection conn = openDatabaseConnection();
		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			delete = stmt.executeUpdate(sql);
			stmt.close();
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return delete; // should = 1
	}
	
	
	/**
	 * Method to update entire row in SQL Table NEXTREPORTDUE
	 * @param nextReportDue
	 * @return the number of rows updated
	 */
	public int updateNextReportDueByID(NextReportDue nextReportDue) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MMM-dd");
		int update = 0;
		String tableName = "NEXTREPORTDUE";
		// Placeholders are bound in order: the formatted date first, then the sent flag, then the
		// id. That id must already belong to a stored row, for example one read by
		// selectNextReportDueByID.
		String sql = "UPDATE " + tableName + " SET ReportDue=?, ReportSent=? WHERE Id=?" ;
		Connection conn = openDatabaseConnection();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			
			//Don't update ID as ID is autoincrement
			int i = 1;
			stmt.setString(i, nextReportDue.getReportDue().format(formatter)); i++; //ReportDue
			stmt.setBoolean(i, nextReportDue.getReportSent()); i++; //ReportSent
			stmt.setInt(i, nextReportDue.getId()); i++;
			update = stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return update; // should equal 1;
	}
	


	
	/**
	 * Method to select NextReportDue rows from the SQL table
	 * whose ReportDue (yyyy-MMM-dd) contains the search string
	 * Returned as ArrayList
	 * @param searchString
	 * @return ArrayList <NextReportDue>
	 */
	public ArrayList<NextReportDue> searchNextReportDueObjectsInDatabase(String searchString) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MMM-dd");
		ArrayList<NextReportDue> allObjectsAL = new ArrayList<>();
		NextReportDue nextReportDue = null;
		ResultSet res = null;

		String tableName = "NEXTREPORTDUE";
		String sql = "SELECT * FROM " + tableName + " WHERE ReportDue LIKE ?" ;
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
		try{
			preparedStmt = conn.prepareStatement(sql);
			// The search text is wrapped in % on both sides, so it matches anywhere in the stored
			// date text; for example, a month abbreviation matches every row in that month of any
			// year.
			preparedStmt.setString(1, "%" + searchString + "%");
			res = preparedStmt.executeQuery();

			while (res.next()) {
				nextReportDue = new NextReportDue();
				nextReportDue.setId(res.getInt("id"));
				LocalDate date = LocalDate.parse(res.getString("ReportDue"), formatter);
				nextReportDue.setReportDue(date);
				nextReportDue.setReportSent(res.getBoolean("ReportSent"));
				// Unlike the single-row selects, every matching row is kept, in the order the
				// database returns them.
				allObjectsAL.add(nextReportDue);
			}
			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}
	
	
	/**
	 * Method to get the nextReportDue Object by reportSent true or false
	 * @param value
	 * @return NextReportDue object by parsing the SQL table NEXTREPORTDUE
	 */
	public NextReportDue selectNextReportDueByReportSent(boolean value) {
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy-MMM-dd");
		NextReportDue nextReportDue = null;
		ResultSet res = null;

		String tableName = "NEXTREPORTDUE";
		// The boolean is joined into the SQL as the literal true or false.
		String sql = "SELECT * FROM " + tableName + " WHERE ReportSent =" + value ;
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;

		try{
			preparedStmt = conn.prepareStatement(sql);
			res = preparedStmt.executeQuery();

			// Each match overwrites the last, so only one row is returned, or null when none
			// match. Because the query has no ORDER BY, which row that is depends on the
			// database's return order.
			while (res.next()) {
				nextReportDue = new NextReportDue();
				nextReportDue.setId(res.getInt("id"));
				LocalDate date = LocalDate.parse(res.getString("ReportDue"), formatter);
				nextReportDue.setReportDue(date);
				nextReportDue.setReportSent(res.getBoolean("ReportSent"));
			}
			res.close();
			preparedStmt.close();

		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}

		return nextReportDue;
	}

	
	
	
}
