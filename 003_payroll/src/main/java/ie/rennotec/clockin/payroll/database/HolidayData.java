/*
 * Holds one row of the HOLIDAYDATA table and also carries the JDBC code that creates, reads,
 * writes and deletes those rows. Each construction first makes sure the table exists, so building
 * an instance touches the database. The query methods take a connection from DBConnectionObject,
 * run one statement and turn rows into new HolidayData objects through the setters. Their
 * SQLExceptions are printed and turned into a 0, false, null or empty result. The protected checks
 * collect validation failures in dataOk and dataErrors.
 */
package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class HolidayData implements PyxisPaths {
	/* 
	 * Class: HolidayData has the following parameters:
	 * id - Integer; statuaryAverageWeek - Float; statuaryPublicHolidays - Integer;
	 * statuaryAnnualLeave - Integer; global - Boolean; deleted - Boolean;
	 * globalAverageWeek - Float
	 */
	boolean dataOk = true;
	 /**
	  * Each failed check appends one line to this header, so after two failures it holds the
	  * header, a blank line and two messages. It can use NEWLINE although that is declared later,
	  * because static fields are set before any instance field initializer runs.
	  */
	 String dataErrors = "Please fix the following errors:" + NEWLINE
	   + NEWLINE; 
	 /**
	  * The platform line separator, as produced by the %n format specifier.
	  */
	 static final String NEWLINE = String.format("%n");
	 static final String DATABASE_NAME = "Application_Database";

	private int id;
	private float statuaryAverageWeek;
	private int statuaryPublicHolidays;
	private int statuaryAnnualLeave;
	private boolean global;
	private boolean deleted;	
	private float globalAverageWeek;

	/**
	 * Runs the create-if-missing check on every construction, including each object built per row
	 * while reading results; an SQLException here is printed and the object is still returned with
	 * all fields at their defaults.
	 */
	public HolidayData() {
		try {
			createHOLIDAYDATA_TABLE();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	public void setId(int value) {
		this.id = value;	
	}

	public int getId() {
		return this.id;
	}

	public void setStatuaryAverageWeek(float value) {
		this.statuaryAverageWeek = value;	
	}

	public float getStatuaryAverageWeek() {
		return this.statuaryAverageWeek;
	}

	public void setStatuaryPublicHolidays(int value) {
		this.statuaryPublicHolidays = value;	
	}

	public int getStatuaryPublicHolidays() {
		return this.statuaryPublicHolidays;
	}

	public void setStatuaryAnnualLeave(int value) {
		this.statuaryAnnualLeave = value;	
	}

	public int getStatuaryAnnualLeave() {
		return this.statuaryAnnualLeave;
	}

	public void setGlobal(boolean value) {
		this.global = value;	
	}

	public boolean getGlobal() {
		return this.global;
	}

	public void setDeleted(boolean value) {
		this.deleted = value;	
	}

	public boolean getDeleted() {
		return this.deleted;
	}

	public void setGlobalAverageWeek(float value) {
		this.globalAverageWeek = value;	
	}

	public float getGlobalAverageWeek() {
		return this.globalAverageWeek;
	}

	/**
	 * A null text passes; otherwise the length is measured after trimming, so with maxLen 3 the
	 * text "  abc  " passes and "abcd" fails.
	 */
	protected void isStringTooLong(String text, String fieldName, int maxLen) {
		// CHECK 1: If the field is blank, then there is nothing to check...
		if (text == null) {
			return;
		}
		// CHECK 2: IS THE TEXT TOO LONG?
		if (text.trim().length() > maxLen) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The value for " + fieldName
					+ " is too long." + NEWLINE;
		}
	}

	/**
	 * Null and whitespace-only text both fail with the same message, so "   " is treated like a
	 * missing value.
	 */
	protected void isValueEmpty(String text, String fieldName) {
		// CHECK 1: If the field is blank, then fail...
		if (text == null) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The field "
					+ fieldName + " cannot be blank." + NEWLINE;
			return;
		}
		// CHECK 2: IS THE TEXT BLANK?
		if (text.trim().length() == 0) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The field "
					+ fieldName + " cannot be blank." + NEWLINE;
		}
	}

	/**
	 * Zero and every negative number fail, so 1 is the smallest accepted value.
	 */
	protected void isValueEmpty(int intText, String fieldName) {
		// Integers count as blank when they are below one
		if (intText < 1) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The field "
					+ fieldName + " cannot be zero." + NEWLINE;
		}
	}

	// Overloaded method to handle Float types
	protected void isValueEmpty(float floatText, String fieldName) {
		// The limit is strict: 0.001F passes, while 0.0005F, zero and negatives fail.
		if (floatText < 0.001F) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The 'float' value for field, "
					+ fieldName + ", is too small." + NEWLINE;
		}
	}

	// Overloaded method to handle 'Double' parameters
	protected void isValueEmpty(double dblText, String fieldName) {
		// Same rule as the float version with a double limit: 0.001 passes and 0.0009 fails.
		if (dblText < 0.001) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The 'double' value for field, "
					+ fieldName + ", is too small." + NEWLINE;
		}
	}

	/**
	 * Null becomes "". The text is trimmed, then cut to maxLen. For example, " abcd" with maxLen 3
	 * gives "abc", and "  abc" with maxLen 3 gives "abc".
	 */
	protected String autoTrimString(String strText, int maxLen) {
		if (strText == null) {
			return "";
		}
		strText = strText.trim();
		if (strText.length() > maxLen) {
			strText = strText.substring(0, maxLen);
		}
		return strText;
	}

	protected void isValueTooLow(double dblText, String fieldName, double minValue) {
		// The bound itself is allowed: with minValue 1, an input of 1 passes and 0.99 fails.
		if (dblText < minValue) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The value for field, " + fieldName
					+ ", is less than the minimum value allowed." + NEWLINE;
		}
	}

	protected void isValueTooHigh(double dblText, String fieldName,
			double maxValue) {
		// The bound is allowed here too: with maxValue 40, an input of 40 passes and 40.5 fails.
		if (dblText > maxValue) {
			this.dataOk = false;
			this.dataErrors = dataErrors + "The value for field, " + fieldName
					+ ", is greater than the maximum value allowed." + NEWLINE;
		}
	}

	public int getColumnCountFromTable(String table) {

		Connection conn = openDatabaseConnection();
		// statement and result
		int columnCount = 0;
		PreparedStatement preparedStmt;
		ResultSetMetaData rsmd = null;
		try {
			// The statement is only prepared, never executed; the column count comes from the
			// metadata the driver reports for the prepared query. The table name is joined into
			// the SQL as given, and the result is 0 if an SQLException is thrown.
			String getColumnNamesQuery = "SELECT * FROM " + table;
			preparedStmt = null;
			preparedStmt = conn.prepareStatement(getColumnNamesQuery);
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

	public boolean addColumnToTable(String table, String columnNameAndType) {
		// columnNameAndType is a raw SQL fragment: passing "notes VARCHAR(50)" with table T gives
		// ALTER TABLE T ADD notes VARCHAR(50).
		String sql = "ALTER TABLE " + table + " ADD " + columnNameAndType;
		Connection conn = openDatabaseConnection();

		// SQL statement
		Statement stmt = null;
		boolean success = false;
		try {
			stmt = conn.createStatement();
			stmt.execute(sql);
			// success is set only after execute returns without throwing, so false means the
			// statement failed.
			success = true;
			stmt.close();
		} catch (SQLException se) {
			se.printStackTrace();
		} finally {
			closeDatabaseConnection(conn);
		}
		return success;
	}

	protected Connection openDatabaseConnection() {
		Connection conn = null;
		conn = DBConnectionObject.getConnection();
		return conn;
	}

	protected void closeDatabaseConnection(Connection conn) {
		// Note: The connections are managed in DBConnectionObject
	}

	public void createHOLIDAYDATA_TABLE() throws SQLException {
		String tableName = "HOLIDAYDATA";
		Connection conn = openDatabaseConnection();
		DatabaseMetaData dmd = conn.getMetaData();
		// Looks the table up by name in the APP schema; an empty result means it does not exist
		// yet and must be created. Unlike the other methods, SQLExceptions from here reach the
		// caller.
		ResultSet rs = dmd.getTables(null, "APP", tableName, null);

		if (!rs.next()) {

			Statement st = conn.createStatement();
			// The ID column is filled by the database starting at 1, so inserts leave it out and
			// read it back as a generated key.
			String createTableString = "create table " + tableName + 
					"(ID INTEGER NOT NULL AUTO_INCREMENT,"
					+ "\t\tstatuaryAverageWeek FLOAT,"					
					+ "\t\tstatuaryPublicHolidays INT,"
					+ "\t\tstatuaryAnnualLeave INT,"
					+ "\t\tglobal BOOLEAN,"
					+ "\t\tdeleted BOOLEAN,"						
					+ "\t\tglobalAverageWeek FLOAT,"	
					+ "\t\tPRIMARY KEY (ID)" + 
					"\t\t) AUTO_INCREMENT=1";

			st.execute(createTableString);
			st.close();
			System.out.println("The " + tableName + " TABLE has been created.");
		}
		rs.close();
		closeDatabaseConnection(conn);
	}

	/**
	 * Stores the argument, not this object, and ignores its id because the database assigns one.
	 * Returns that new id, or 0 when the insert did not add exactly one row or threw.
	 */
	public int insertNewHolidayData(HolidayData holidayData) {		
		int idInserted = 0;
		Connection conn = openDatabaseConnection();
		String tableName = "HOLIDAYDATA";

		// SQL statement
		PreparedStatement stmt = null;
		String query = "insert into " + tableName + 
				"(statuaryAverageWeek,statuaryPublicHolidays,statuaryAnnualLeave,global,deleted,globalAverageWeek) VALUES (?,?,?,?,?,?)";

		try {
			stmt = conn.prepareStatement(query, Statement.RETURN_GENERATED_KEYS);
			// The parameter order must match the column list in the query above; i runs from 1 to
			// 6.
			int i = 1;
			stmt.setFloat(i++, holidayData.getStatuaryAverageWeek());			
			stmt.setInt(i++, holidayData.getStatuaryPublicHolidays());
			stmt.setInt(i++, holidayData.getStatuaryAnnualLeave());
			stmt.setBoolean(i++, holidayData.getGlobal());
			stmt.setBoolean(i++, holidayData.getDeleted());			
			stmt.setFloat(i++,holidayData.getGlobalAverageWeek());

			int rowsInserted = stmt.executeUpdate();
			if (rowsInserted == 1) {
				// if successful, we retrieve the index of the entry just created using getGeneratedKeys() and the ResultSet
				ResultSet rs = stmt.getGeneratedKeys();						
				// A single-row insert yields one key; if several came back, the last would be
				// kept.
				while (rs.next()) {
					idInserted = rs.getInt(1);
				}
				rs.close();
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally{
			closeDatabaseConnection(conn);
		}
		return idInserted;
	}

	public ArrayList<HolidayData> selectAllHolidayDataObjectsFromDatabase() {

		ArrayList<HolidayData> allObjectsAL = new ArrayList<HolidayData>();
		HolidayData holidayData = null;
		ResultSet res = null;
		String tableName = "HOLIDAYDATA";
		// Rows come back in ascending ID order; the list is empty when the table has no rows or
		// the query fails.
		String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";

		// SQL statement to get object's values
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			// Create the results table and populate it if data is found
			res = preparedStmt.executeQuery();
			while (res.next()) { // There is more data to be read

				holidayData = new HolidayData();
				// JDBC matches column labels without regard to case, so these names find the
				// mixed-case columns created above.
				holidayData.setId(res.getInt("id")); 
				holidayData.setStatuaryAverageWeek(res.getFloat("statuaryAverageWeek"));
				holidayData.setStatuaryPublicHolidays(res.getInt("statuaryPublicHolidays")); 
				holidayData.setStatuaryAnnualLeave(res.getInt("statuaryAnnualLeave")); 
				holidayData.setGlobal(res.getBoolean("global")); 
				holidayData.setDeleted(res.getBoolean("deleted")); 
				holidayData.setGlobalAverageWeek(res.getFloat("globalAverageWeek")); 
				allObjectsAL.add(holidayData);
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return allObjectsAL;
	}

	public HolidayData selectHolidayDataByID(int valueToSearch) {
		// Stays null when no row has the given id or the query fails, so callers must check for
		// null.
		HolidayData holidayData = null;
		ResultSet res = null;
		String tableName = "HOLIDAYDATA";
		// The int id is appended directly to the SQL text, so 1 gives "... WHERE Id =1".
		String sql = "SELECT * FROM " + tableName + " WHERE Id =" + valueToSearch;

		// SQL statement to get object's values
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			// Create the results table and populate it if data is found
			res = preparedStmt.executeQuery();
			// ID is the primary key, so at most one row is read here.
			while (res.next()) { // There is more data to be read

				holidayData = new HolidayData();
				holidayData.setId(res.getInt("id")); 
				holidayData.setStatuaryAverageWeek(res.getFloat("statuaryAverageWeek"));
				holidayData.setStatuaryPublicHolidays(res.getInt("statuaryPublicHolidays")); 
				holidayData.setStatuaryAnnualLeave(res.getInt("statuaryAnnualLeave")); 
				holidayData.setGlobal(res.getBoolean("global")); 
				holidayData.setDeleted(res.getBoolean("deleted")); 
				holidayData.setGlobalAverageWeek(res.getFloat("globalAverageWeek")); 
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return holidayData;
	}

	public int deleteHolidayDataByID(int valueToSearch) {
		int delete = 0;
		String tableName = "HOLIDAYDATA";
		String sql = "DELETE FROM " + tableName + " WHERE Id =" + valueToSearch;
		Connection conn = openDatabaseConnection();

		Statement stmt = null;
		try {
			stmt = conn.createStatement();
			// executeUpdate returns the number of rows removed: 1 when the id existed, and 0 when
			// it did not; delete also stays 0 if the statement throws.
			delete = stmt.executeUpdate(sql);
			if (delete == 1) {
				System.out.println("HolidayData number " + valueToSearch
						+ " has been successfully deleted.");
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return delete;
	}

	public int updateHolidayDataByID(HolidayData holidayData) {
		int update = 0;
		String tableName = "HOLIDAYDATA";
		// Overwrites all six data columns of the row whose Id matches holidayData.getId(); the id
		// is the seventh placeholder, after the six values.
		String sql = "UPDATE " + tableName + " SET StatuaryAverageWeek=?, StatuaryPublicHolidays=?, "
				+ "StatuaryAnnualLeave=?, Global=?, Deleted=?, GlobalAverageWeek=? WHERE Id=?";

		// SQL statement
		Connection conn = openDatabaseConnection();
		PreparedStatement stmt = null;
		try {
			stmt = conn.prepareStatement(sql);
			int i = 1;
			stmt.setFloat(i++, holidayData.getStatuaryAverageWeek());			
			stmt.setInt(i++, holidayData.getStatuaryPublicHolidays());
			stmt.setInt(i++, holidayData.getStatuaryAnnualLeave());
			stmt.setBoolean(i++, holidayData.getGlobal());
			stmt.setBoolean(i++, holidayData.getDeleted());			
			stmt.setFloat(i++,holidayData.getGlobalAverageWeek());			
			stmt.setInt(i++, holidayData.getId());

			// Rows changed: 0 means no row had that id, or the update threw before this point.
			update = stmt.executeUpdate();
			if (update == 1) {
				System.out.println("The object was updated");
			}
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return update;
	}

	public HolidayData selectHolidayDataByStatuaryAverageWeek(float valueToSearch) {
		HolidayData holidayData = null;
		ResultSet res = null;
		String tableName = "HOLIDAYDATA";
		// The float becomes text by string concatenation, so 39.0F gives "39.0", and rows are
		// matched by exact equality.
		String sql = "SELECT * FROM " + tableName + " WHERE StatuaryAverageWeek =" + valueToSearch;

		// SQL statement to get object's values
		Connection conn = openDatabaseConnection();
		PreparedStatement preparedStmt = null;
		try {
			preparedStmt = conn.prepareStatement(sql);
			// Create the results table and populate it if data is found
			res = preparedStmt.executeQuery();
			// Several rows may share a value; each overwrites holidayData, so the last row read is
			// returned, or null when none match.
			while (res.next()) { // There is more data to be read

				holidayData = new HolidayData();
				holidayData.setId(res.getInt("id")); 
				holidayData.setStatuaryAverageWeek(res.getFloat("statuaryAverageWeek"));
				holidayData.setStatuaryPublicHolidays(res.getInt("statuaryPublicHolidays")); 
				holidayData.setStatuaryAnnualLeave(res.getInt("statuaryAnnualLeave")); 
				holidayData.setGlobal(res.getBoolean("global")); 
				holidayData.setDeleted(res.getBoolean("deleted")); 
				holidayData.setGlobalAverageWeek(res.getFloat("globalAverageWeek")); 
			}
			res.close();
			preparedStmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		finally{
			closeDatabaseConnection(conn);
		}
		return holidayData;
	}
}
