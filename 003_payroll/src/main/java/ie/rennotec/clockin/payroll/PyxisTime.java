/*
 * Creates the payroll program's database tables in schema APP and adds columns to tables that
 * already exist. Each create method gets a connection from DBConnectionObject and asks the
 * database metadata whether its table is present. Only when the table is missing does it run a
 * CREATE TABLE, and for most tables it then inserts one seed row of default values. Every method
 * stores its connection in the shared conn field and overwrites it on each call. createTables runs
 * six of the create methods once per instance, and the time, notices, validation and registration
 * tables are made by separate calls. Static flags note whether the employees and management tables
 * were just created, and two static helpers work with dd/MM/yyyy dates.
 */
package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.Encrypt;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * This class creates and modifies the database tables
 * 
 */

public class PyxisTime implements PyxisPaths{
	/**
	 * Shared by every method that opens a connection: each call overwrites it with the result of
	 * openConnection, and createEmployeesTable also returns it to its caller.
	 */
	Connection conn = null;
	/**
	 * Static, so every PyxisTime instance sees the same value; it starts true and becomes false
	 * only when createEmployeesTable has to create the EMPLOYEES table.
	 */
	private static boolean isTable = true;
	/**
	 * Static; createManagementTable sets it to false when it creates MANAGEMENTTABLE and to true
	 * when the table was already there, so it is unset until that method runs.
	 */
	private static boolean mgntTable;
	/**
	 * Per instance, so a new PyxisTime object repeats the metadata checks once before the guard in
	 * createTables takes effect.
	 */
	boolean tablesCreated = false;

	public void createTables(){
		/**
		 *  One method to create all tables
		 */
		if(tablesCreated){return;}

		// Each create method catches and prints its own exceptions, so a failure in one table does
		// not stop the later ones, and tablesCreated is set once all six calls have returned.
		createEmployeesTable();
		createEmailTable();
		createManagementTable();
		createDailyNoticesTable();
		createTempTimeTable();
		createActionTable();

		tablesCreated = true;
	}




	/**
	 * Returns whatever DBConnectionObject.getConnection gives; every caller in this class checks
	 * for null and returns early without touching the database.
	 */
	protected Connection openConnection(){
		Connection conn = null;
		conn = DBConnectionObject.getConnection();
		return conn;
	}
	protected void closeConnection(Connection conn){}
	/**
	 * Synchronized on this instance, unlike the other create methods here. Returns the connection
	 * it used, or null when none could be opened; after a caught exception it still returns the
	 * connection.
	 */
	public synchronized  Connection createEmployeesTable(){
	/**
	 * Check if the Employee table exists in db
	 * If it doesn't, create it 
	 */
		try{
			conn = openConnection();
			if(conn==null) return null;
			
			DatabaseMetaData dmd = conn.getMetaData();
			// Looks the table up by schema APP and its upper-case name; an empty result set means
			// the table does not exist yet.
			ResultSet rs = dmd.getTables(null, "APP", "EMPLOYEES",null);
			if(! rs.next()) {
				// Set before the CREATE runs, so the flag reads false even if the statement that
				// follows throws.
				setTable(false);

				Statement st = conn.createStatement();
				// No seed row follows, so EMPLOYEES starts empty, and ID values are generated by
				// the database starting at 1.
				String sqlDataStore = "create table EMPLOYEES("
						+ "ID INT NOT NULL AUTO_INCREMENT, "
						+ " MyKey INT,"
						+ "	FirstName VARCHAR(50) NOT NULL,"
						+ "		LasttName VARCHAR(50) NOT NULL,"
						+ "		Address1 VARCHAR(50),"
						+ "		Address2 VARCHAR(50),"
						+ "		County VARCHAR(20),"
						+ "		StandardHours INT,"
						+ "		StarndardWeek INT,"
						+ "		UseOvertime	boolean,"
						+ "		MinimumNotice INT,"
						+ "		WeekEndSeparate boolean,"
						+ "		AddDate VARCHAR(50),"
						+ "		Mobile VARCHAR(20),"
						+ "		Email VARCHAR(100),"
						+ "		Password VARCHAR(30),"
						+ "		ExtraInt INT,"
						+ "		SendTime boolean,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";

				st.execute(sqlDataStore);
			}
		}catch(Exception e){
			
			e.printStackTrace();
		}
		return conn;
	}
	/**
	 * Returns true if the metadata lists at least one matching column; a null connection or an
	 * SQLException gives false.
	 */
	protected boolean doesThisColumnExist(String tableName, String columnName){
		boolean found = false;

		// Upper-cased so the lookup matches unquoted identifiers as the database stores them.
		// getColumns treats these names as patterns, so an underscore or percent sign in a name
		// acts as a wildcard.
		String tName = tableName.toUpperCase();
		String cName = columnName.toUpperCase();

		try {
			conn = openConnection();
			if(conn==null) return false;

			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getColumns(null, "APP", tName, cName);
			while(rs.next())found = true;
		}catch (SQLException e) {
			e.printStackTrace();
		}

		return found;
	}
	/**
	 * Makes TIMESTAMPTABLE with no seed row; createTables does not call this method.
	 */
	public void createTimeTable(){
		
		PyxisCalendar.getYear();
		
		
		try{
			conn = openConnection();
			if(conn==null) {return;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "TIMESTAMPTABLE", null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table TIMESTAMPTABLE("
						+ "ID INTEGER NOT NULL AUTO_INCREMENT, "
						+ " employeeId INT,"
						+ "		TimeIn VARCHAR(50),"
						+ "		TimeOut VARCHAR(50),"
						+ "		DayType  VARCHAR(75),"
						+ "		AutoTime  VARCHAR(50),"
						+ "		MyTimeStamp  VARCHAR(50),"
						+ "		StampYear  VARCHAR(50),"
						+ "		StampMonth  VARCHAR(50),"
						+ "		StampDay  VARCHAR(50),"
						+ "		ExtraInt INT,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				st.execute(sqlClockTable);
			}

			
		}catch (Throwable e) {
			e.printStackTrace();
		}finally{closeConnection();}
	}

	/**
	 * The table and column names are joined straight into the ALTER TABLE text. Returns true only
	 * when the statement ran without an SQLException.
	 */
	protected boolean addVARCHARColumn(String tableName, String columnName, int vSize){
		boolean added = false;

		try{
			conn = openConnection();
			if(conn==null) return false;
			Statement st = conn.createStatement();
			//"ALTER TABLE employees ADD COLUMN AutoEmail VARCHAR(50)"
			String alterTable = "ALTER TABLE " + 
					tableName + 
					" ADD COLUMN " +  
					columnName + " VARCHAR(" + 
					vSize +")";
			 st.execute(alterTable);
			 added = true;
			
		} catch (SQLException e){
			
			e.printStackTrace();
		}
		return added;
	}
	protected boolean addNonVarcharColumn(String tableName, String columnName, String colType, String defaultValue){
		/**
		 * Table name
		 * Column name
		 * Column Type: e.g. BOOLEAN, INT
		 * Default Value. Set it to zero length if not used
		 */

		String defaultString = "";
		// defaultValue must not be null, because trim is called on it. With ("EMPLOYEES",
		// "SendTime", "BOOLEAN", "false") the statement becomes ALTER TABLE EMPLOYEES ADD COLUMN
		// SendTime BOOLEAN DEFAULT false. A blank default leaves out the DEFAULT clause. The
		// default is pasted in as raw SQL, so a text default needs its own quotes.
		if(defaultValue.trim().length()!=0)defaultString = "DEFAULT " + defaultValue;
		boolean added = false;

		try{
			conn = openConnection();
			if(conn==null) return false;
			Statement st = conn.createStatement();
			//"ALTER TABLE employees ADD COLUMN AutoEmail VARCHAR(50)"
			String alterTable = "ALTER TABLE " + 
					tableName + 
					" ADD COLUMN " +  
					columnName + " " + 
					colType +" " + defaultString;
			st.execute(alterTable);
			added = true;
		} catch (SQLException e){
			e.printStackTrace();
		}
		return added;
	}

	// ********************************************** Maibnagement Table****************************************
	public void createManagementTable(){
		/**
		 * This is for administration table 
		 * On the first creation of the new table a single default entry is inserted
		 */
		try{
			 conn = openConnection();
			if(conn==null) {return;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "MANAGEMENTTABLE",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				// Set before the CREATE runs; the else branch below sets it to true when the table
				// already exists.
				setMgntTable(false);
				String sqlClockTable = "create table MANAGEMENTTABLE("
						+ "ID INT NOT NULL AUTO_INCREMENT, "
						+ " YearStartDate VARCHAR(50),"
						+ "		CreateTimeReportOnDay VARCHAR(50),"
						+ "		AdminUsername VARCHAR(20),"
						+ "		AdminPassword  VARCHAR(20),"
						+ "		OnLineTimeURL  VARCHAR(50),"
						+ "		AdminQuestion VARCHAR(200),"
						+ "		AdminQuAnswer VARCHAR(200),"
						+ "		BusinessName  VARCHAR(50),"
						+ "		BusinessTel VARCHAR(30),"
						+ "		BusiessAddress VARCHAR(30),"
						+ "		BusinessEmail VARCHAR(30),"
						
						+ "		ApplyAutoBreak  BOOLEAN,"
						+ "		TimeBeforeBreak INT,"
						+ "		LengthOfBreak INT,"
						+ "		ApplyAutoClockOut BOOLEAN,"
						+ "		MaximumWorkDayMinutes INT,"
						+ "		StandardFinishTime VARCHAR(50),"
						+ "		AutoClockOutAtMinutes INT,"
					
						+ "		HolidayNotice INT,"
						+ "		HolidayEditNotice INT,"
						+ "		SendAutoEmail  BOOLEAN,"
						+ "		AutoEmailAddress VARCHAR(50),"
						+ "		SendDailyEmail BOOLEAN,"
						+ "		AutoEmailDay VARCHAR(50),"
						+ "		AutoEmailTime VARCHAR(50),"
						+ "		WeekStartDay VARCHAR(30),"
						+ "		ExtraVarchar1 VARCHAR(50),"
						+ "		ExtraVarchar2 VARCHAR(50),"
						+ "		ExtraInt INT,"
						+ "		ExtraBoolean BOOLEAN,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				
				// The default row is inserted only straight after creation, so an existing
				// management table keeps its stored settings.
				st.executeUpdate(sqlClockTable);
			// Seventeen columns match seventeen placeholders, and the set calls below follow the
			// column order, so index 13 is StandardFinishTime and 17 is AutoEmailDay. Unlisted
			// columns such as YearStartDate, WeekStartDay and AutoEmailAddress start as NULL.
			String query = " insert into MANAGEMENTTABLE" + 
						" (BusinessName, BusinessTel, BusinessEmail, "
						+ "AdminUsername, AdminPassword, AdminQuestion, "
						+ "AdminQuAnswer, ApplyAutoBreak, LengthOfBreak, "
						+ "TimeBeforeBreak, ApplyAutoClockOut, "
						+ "MaximumWorkDayMinutes, StandardFinishTime, HolidayNotice, "
						+ "HolidayEditNotice, SendAutoEmail, AutoEmailDay)"
						+ "  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString (1, "Business Name");
			preparedStmt.setString(2, "000 0000000");
			preparedStmt.setString(3, "info@domain.com");
			preparedStmt.setString(4, "Username");
			preparedStmt.setString(5, "O`rrvnqc");
			preparedStmt.setString(6, "Email Question");
			preparedStmt.setString(7, "Admin Answer");
			preparedStmt.setBoolean(8, false);
			preparedStmt.setInt(9, 0);
			preparedStmt.setInt(10, 0);
			preparedStmt.setBoolean(11, false);
			
			preparedStmt.setInt(12, 720); // 12 hours
			
			
			
			
			// StandardFinishTime is kept as text with a dot separator, and the next two values go
			// into HolidayNotice and HolidayEditNotice.
			preparedStmt.setString(13, "18.00");
			preparedStmt.setInt(14, 14);
			preparedStmt.setInt(15, 30);
			preparedStmt.setBoolean(16, false);
			preparedStmt.setString(17, "Saturday"); 
			preparedStmt.executeUpdate();
			}
			else {
				setMgntTable(true);
				}
		}catch (Throwable e) {
			e.printStackTrace();
		}
	}
	// ********************************************** End Maibnagement Table****************************************
	// ********************************************** EMAIL Table****************************************
	public void createEmailTable(){
	/**
	 * This is for Email table
	 */
		try{
			 // EMAILTABLE is created with no rows, unlike MANAGEMENTTABLE and ACTIONTABLE.
			 conn = openConnection();
			if(conn==null) {return;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "EMAILTABLE",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table EMAILTABLE("
						+ "ID INT NOT NULL AUTO_INCREMENT, "
						+ " ServerType VARCHAR(12),"
						+ "		EmailUsername VARCHAR(100),"
						+ "		EmailPassword  VARCHAR(100),"
						+ "		SendFromAddress  VARCHAR(100),"
						+ "		SendFromName VARCHAR(100),"
						+ "		MailServer VARCHAR(100),"
						+ "		MailServerPort  INT,"
						+ "		SendMailBCC VARCHAR(100),"
						+ "		SentAutoEmailToName VARCHAR(100),"
						+ "		SendAutoEmailToAddress VARCHAR(100),"
						+ "		BccEmailTo VARCHAR(100),"
						+ "		ExtraVarchar1 VARCHAR(100),"
						+ "		ExtraVarchar2 VARCHAR(100),"
						+ "		ExtraInt INT,"
						+ "		ExtraBoolean BOOLEAN,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				st.execute(sqlClockTable);
			}

			
		}catch (Throwable e) {
			e.printStackTrace();
		}finally{closeConnection();}
	}
	// ********************************************** End Email Table****************************************
	
	// ********************************************** Time Action Table****************************************
	public void createActionTable(){
	/**
	 * This is for the action table
	 */
		try{
			 conn = openConnection();
			if(conn==null) {return;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "ACTIONTABLE",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table " +
						"ACTIONTABLE("
						+ "ID INT NOT NULL AUTO_INCREMENT, "
						+ " ServerType VARCHAR(12),"
						+ "		WeekNo INT,"
						+ "		ReportType  VARCHAR(20),"
						+ "		LastFullReportID INT,"
						+ "		ReportStatus INT,"
						+ "		AutoLogOutLastID INT,"
						+ "		AutoBreakOutLastID INT,"
						+ "		ExtraBoolean BOOLEAN,"
						+ "		ExtraVC VARCHAR(50),"
						+ "		ExtraInt INT,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				st.execute(sqlClockTable);
				// Seeds one row with WeekNo 0, ReportType FULL and LastFullReportID 0.
				// ReportStatus and the AutoLogOutLastID and AutoBreakOutLastID columns start as
				// NULL.
				String query = 
						"insert into " + 
								"ACTIONTABLE" + 
								"(WeekNo, ReportType, LastFullReportID) values (?, ?, ?)";
				PreparedStatement preparedStmt = conn.prepareStatement(query);
				preparedStmt.setInt(1, 0);
				preparedStmt.setString(2, "FULL");
				preparedStmt.setInt(3, 0);
				preparedStmt.execute();

			}

			
		}catch (Throwable e) {
			e.printStackTrace();
		}finally{closeConnection();}
	}
	public void closeConnection(){
	}
	//*****************Validation Table
	public boolean createValidationTable(){
		/**
		 * This is for VALIDATION table 
		 * 
		 */
		
		boolean tableExists = false;
		// Returns true only when VALIDATION already existed; a fresh creation, a null connection
		// or a caught exception all return false.
		try{
			 conn = openConnection();
			if(conn==null) {return false;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "VALIDATION",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table VALIDATION("
						+ "ID INT NOT NULL AUTO_INCREMENT, "
						+ " ServerType VARCHAR(12),"
						+ "		InstallDate VARCHAR(50),"
						+ "		ExpiryDate VARCHAR(50),"
						+ "		KeyCode  VARCHAR(100),"
						+ "		ProductCode  VARCHAR(100),"
						+ "		TrialDays  INT,"
						+ "		PaidUser BOOLEAN,"
						+ "		EmpCount INT,"
						+ "		ExtraVarchar1 VARCHAR(100),"
						+ "		Verified BOOLEAN,"
						
						+ "		ExtraVarchar2 VARCHAR(100),"
						+ "		ExtraInt INT,"
						+ "		ExtraBoolean BOOLEAN,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				
				st.execute(sqlClockTable);
				// InstallDate holds today as dd/MM/yyyy. ExpiryDate stores the result of
				// Encrypt.encrypt1 applied to that same string, not a date computed with addDays.
				Date thisDate = new Date();
				SimpleDateFormat dateFormat = new SimpleDateFormat(
														"dd/MM/yyyy");
				String formattedDate = dateFormat.format(thisDate);
				
				String query = " insert into VALIDATION" +
						" (InstallDate, ExpiryDate, KeyCode, ProductCode,"
						+ " TrialDays, "
						+ "PaidUser, EmpCount, "
						+ "Verified, ExtraInt)"
						+ "  VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				PreparedStatement preparedStmt = conn.prepareStatement(query);
				preparedStmt.setString(1, formattedDate);
				preparedStmt.setString(2, Encrypt.encrypt1(formattedDate));
				preparedStmt.setString(3, "password");
				preparedStmt.setString(4, "PyxisClockIn");

				preparedStmt.setInt(5, 30); //TRIAL DAYS
				preparedStmt.setBoolean(6, false);
				preparedStmt.setInt(7, 5);
				preparedStmt.setBoolean(8, false);
				preparedStmt.setInt(9, 0);

				preparedStmt.executeUpdate();

			}
			else {
				tableExists = true;
				}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{closeConnection();}
		return tableExists;
	}
	
	/**
	 * Static, so the value set here is seen by every instance through isTable.
	 */
	public static void setTable(boolean isTableok) {
		isTable = isTableok;
	}
	public boolean isTable() {
		return isTable;
	}
	public static void setMgntTable(boolean mgntTable) {
		PyxisTime.mgntTable = mgntTable;
	}
	public static boolean isMgntTable() {
		return mgntTable;
	}
	/**
	 * Not called by createTables. When the table is new, it is seeded with one row before the
	 * connection handling in the finally block runs.
	 */
	public void createNoticesTable(){
		/**
		 * This is for the notices table
		 * On the first creation of the new table a single default entry is inserted
		 */
		try{
			 conn = openConnection();
			if(conn==null) {return;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "NOTICES",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table " + 
						"NOTICES" +
						"(ID INT NOT NULL AUTO_INCREMENT, "
						+ " ServerType VARCHAR(12),"
						+ "		WeekNo INT,"
						+ "		DayNo INT,"
						+ "		EmpHM VARCHAR(2000),"
						+ "		DailyNoticeSent BOOLEAN,"
						+ "		AdvanceWeekNoticeSent BOOLEAN,"
						+ "		ExtraBoolean BOOLEAN,"
						+ "		ExtraVC VARCHAR(50),"
						+ "		NoticeDay INT,"
						+ "		NoticeWeek INT,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				
				st.execute(sqlClockTable);
						String query = "insert into " +
								"NOTICES" + 
								"(WeekNo, DayNo, EmpHM, DailyNoticeSent, AdvanceWeekNoticeSent," +
								" ExtraBoolean, ExtraVC, NoticeDay, NoticeWeek)" +
								" values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
						PreparedStatement preparedStmt = conn.prepareStatement(query);
						// The seed row marks the daily notice as already sent, leaves EmpHM empty
						// and uses -1 for NoticeDay and NoticeWeek with ExtraVC set to NONE.
						int weekNo = 0;
						int dayNo = 0;
						String empHM = "";
						boolean dailyNoticeSent = true;
						boolean advanceWeekNoticeSent = false;
						
						
					preparedStmt.setInt(1, weekNo);
					preparedStmt.setInt(2, dayNo);
					preparedStmt.setString(3, empHM);
					preparedStmt.setBoolean(4, dailyNoticeSent);
					preparedStmt.setBoolean(5, advanceWeekNoticeSent);
					preparedStmt.setBoolean(6, false);
					preparedStmt.setString(7,"NONE");
					preparedStmt.setInt(8, -1);
					preparedStmt.setInt(9, -1);
					preparedStmt.execute();
		
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}finally{closeConnection();}
		
	}
	/**
	 * After creation the table is never empty. The placeholder row (empId 0, DayType UNKNOWN, date
	 * "00/00/00") stays alongside the real absence records.
	 */
	public void createTempTimeTable(){
		/**
		 * This is to monitor days off
		 * each record will be the absence of an employee from their assigned shift
		 */
		
		try{
			 conn = openConnection();
			if(conn==null) {return;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "TEMPTIMETABLE",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table TEMPTIMETABLE("
						+ "ID INT NOT NULL AUTO_INCREMENT, "
						+ " empId INT,"
						+ "		timeTableId INT,"
						+ "		DayType  VARCHAR(50),"
						+ "		dayOffDate VARCHAR(50),"
						+ "		ExtraInt INT,"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				
				st.execute(sqlClockTable);
						String query = "insert into " +
								"TEMPTIMETABLE" + 
								"(empId, timeTableId,  dayType, dayOffDate)" +
								" values (?, ?, ?, ?)";
						PreparedStatement preparedStmt = conn.prepareStatement(query);
						// insert the default row
						int empId = 0;
						int timeTableId = 0;
					// As the first insert into the new table, this placeholder row takes ID 1 from
					// AUTO_INCREMENT=1.
					preparedStmt.setInt(1, empId);
					preparedStmt.setInt(2, timeTableId);
					preparedStmt.setString(3, "UNKNOWN");
					preparedStmt.setString(4, "00/00/00");
					preparedStmt.execute();
		
			}
		}catch (Throwable e) {
			e.printStackTrace();
		}finally{closeConnection();}
	
	}

	/**
	 * Not called by createTables. When REGTABLE is missing it creates the table and seeds one row.
	 */
	public boolean createRegistrationTable() {
		boolean tableExists = false;
		
		try{
			 conn = openConnection();
			if(conn==null) {return false;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "REGTABLE",null);
			if(! rs.next()) {
				Statement st = conn.createStatement();
				String sqlClockTable = "create table REGTABLE ("
						+ "ID INT NOT NULL AUTO_INCREMENT,	"
						+ " 	empId INT,"
						+ "		Registered 	BOOLEAN,"
						+ "		Country VARCHAR(80),"
						+ "		Username  VARCHAR(100),"
						+ "		FirstName VARCHAR(50),"
						+ "		LastName  VARCHAR(50),"
						+ "		Org VARCHAR(50),"
						+ "		Add1  VARCHAR(50),"
						+ "		Town VARCHAR(50),"

						+ "		City  VARCHAR(50),"
						+ "		County VARCHAR(50),"
						+ "		PostCode  VARCHAR(20),"
						+ "		Mobile VARCHAR(50),"
						+ "		Landline  VARCHAR(100),"

						+ "		EmailAddress VARCHAR(50),"
						+ "		ValCode  VARCHAR(100)," 
						+ "		ReceiveEmails BOOLEAN,"
						+ "		ProductCode VARCHAR(50),"

						
						+ "		ExpiryDate VARCHAR(80),"
						+ "		PaidUser BOOLEAN,"
						+ "		ExtraInt INT,"
						+ "		ExtraBool BOOLEAN,"
						+ "		ExtraVc VARCHAR(100),"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				
				// JDBC execute returns true only when a statement yields a result set, and a
				// CREATE yields none, so this stores false. The method also returns false when the
				// table exists or no connection opens.
				tableExists = st.execute(sqlClockTable);
				// Seeds one row in which Country and County read Choose, ExpiryDate is 00/00/00,
				// and Registered and PaidUser are false; every other column starts as NULL.
				String query = "insert into " +
						"REGTABLE" + 
						"(Registered, Country, County, ExpiryDate, PaidUser" +
						")"
						+ " values (?,?,?,?,?)";
				PreparedStatement preparedStmt = conn.prepareStatement(query);

				preparedStmt.setBoolean(1, false);
				preparedStmt.setString(2, "Choose");
				preparedStmt.setString(3, "Choose");
				preparedStmt.setString(4, "00/00/00");
				preparedStmt.setBoolean(5, false);
				preparedStmt.execute();
				}
		}catch (Throwable e) {
			e.printStackTrace();
		}
		return tableExists;
		
	}

	/**
	 * True when the table was created here. No seed row is inserted, unlike most tables here.
	 */
	protected boolean createDailyNoticesTable() {
		boolean tableCreated = false;
		// Unlike the other create methods here, this one is protected and reports a fresh creation
		// as true; an existing table, a null connection or an exception give false.
		try{
			 conn = openConnection();
			if(conn==null) {return false;}
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "DAILYNOTICES",null);
			if(! rs.next()) {

				Statement st = conn.createStatement();
				String sqlClockTable = "create table DAILYNOTICES" + 
						"(ID INT NOT NULL AUTO_INCREMENT, "
						+ " "
						+ "	DayOffId INT,"
						+ "		EmployeeId INT,"
						+ "		ExtraBoolean BOOLEAN,"
						+ "		ExtraVC VARCHAR(50),"
						+ "		PRIMARY KEY (ID)"
						+ "		) AUTO_INCREMENT=1";
				
				st.execute(sqlClockTable);
				tableCreated = true;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		return tableCreated;
	}
	

	/**
	 * @return today plus the given number of days, as dd/MM/yyyy.
	 */
	public static String addDays(int days) {
		Calendar cal = Calendar.getInstance();
		// Calendar.add carries overflow into the month and year, so adding 5 days to the 28th of a
		// 30-day month gives the 3rd of the next month. A negative value counts backwards.
		cal.add(Calendar.DATE, days);
		return new SimpleDateFormat("dd/MM/yyyy").format(cal.getTime());
	}

	/**
	 * @return the days from today to the given dd/MM/yyyy date: 0 on that day, negative after it,
	 * and -1 (expired) for a date that cannot be read.
	 */
	public static int getDaysLeft(String date) {
		int daysLeft = -1;
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		try {
			// SimpleDateFormat is lenient by default, so an out-of-range day such as 32 in month
			// 01 is read as the first of month 02 instead of failing. Only text that does not fit
			// the pattern reaches the catch.
			Date end = dateFormat.parse(date);
			// Today is formatted and parsed back so both dates sit at midnight. With an end date
			// ten days ahead, the gap is 10 × 86,400,000 ms, which gives 10.
			Date today = dateFormat.parse(dateFormat.format(new Date()));
			// rounded, as a day that changes to or from summer time is an hour shorter or longer
			daysLeft = (int) Math.round((end.getTime() - today.getTime()) / (double) TimeUnit.DAYS.toMillis(1));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A readable date exactly one day in the past also returns -1, the same value as text that
		// cannot be parsed.
		return daysLeft;
	}
}
