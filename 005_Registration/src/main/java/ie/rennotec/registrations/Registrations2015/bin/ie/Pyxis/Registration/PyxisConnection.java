/*
 * Manages an embedded Derby database holding a registration and licence record, seeded with one
 * row, plus a notices table. A lazily built singleton comes from getInstance, and its constructor
 * copies the application name from PyxisAppName and then creates and seeds REGTABLE when it is
 * missing. Each data method opens its own connection through openConnection, which passes the
 * static dbPath URL to DriverManager, and closes it in a finally block. The update statements have
 * no WHERE clause, so they rewrite every row of REGTABLE. Messages appear as Swing or JavaFX
 * dialogs depending on the static fx flag.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import ie.rennotec.clockin.payroll.PyxisTime;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PyxisConnection {
	
	/**
	 * The single instance, created by the first getInstance call; the arguments of later calls are
	 * not used to rebuild it.
	 */
	static PyxisConnection unique;
	/**
	 * Set when no application name is known. Nothing in this class clears it, so from then on
	 * openConnection returns null for the rest of the run.
	 */
	static boolean abort = false;
	static String newLine = String.format("%n");
	static JFrame callingFrame;
	static Stage callingStage;
	private static String appName;
	private static String dbPath;
	/**
	 * Chooses between JavaFX alerts and Swing dialogs in the show methods; each getInstance call
	 * sets it back to false.
	 */
	static boolean fx = false;
	
	/**
	 * The first call builds the instance (creating the table if needed). Later calls return the
	 * same object, so a different callingFrame passed later does not become the dialog owner.
	 */
	public static PyxisConnection getInstance(JFrame callingFrame)	{	
		fx = false;
		if (unique == null) {
			unique = new PyxisConnection(callingFrame);
			
		}
		return unique;	
	}
	
	/**
	 * dbPath takes effect only on the call that constructs the instance; afterwards it can be
	 * changed only through setDbPath.
	 */
	public static PyxisConnection getInstance(JFrame callingFrame, String dbPath)	{	
		fx = false;
		if (unique == null) {
			unique = new PyxisConnection(callingFrame, dbPath);
			
		}
		return unique;	
	}
	
	/**
	 * The database path and application name must be set before createRegistrationTable, because
	 * openConnection reads both. If PyxisAppName has no name yet, abort is raised and no table is
	 * created.
	 */
	private PyxisConnection(JFrame callingFrame, String dbPath) {	
		PyxisConnection.callingFrame = callingFrame;
		setDbPath(dbPath);
		setAppName(PyxisAppName.getAppName());
		createRegistrationTable();
	}
	
	private PyxisConnection(Stage callingStage, String dbPath) {	
		PyxisConnection.callingStage = callingStage;
		setDbPath(dbPath);
		setAppName(PyxisAppName.getAppName());
		createRegistrationTable();
	}
	
	/**
	 * This constructor leaves dbPath as it is, so an earlier setDbPath must already have stored a
	 * usable URL.
	 */
	private PyxisConnection(JFrame callingFrame) {	
		PyxisConnection.callingFrame = callingFrame;
		setAppName(PyxisAppName.getAppName());
		createRegistrationTable();
	}
	
	private PyxisConnection(Stage callingStage) {	
		PyxisConnection.callingStage = callingStage;
		setAppName(PyxisAppName.getAppName());
		createRegistrationTable();
	}
	
	
static String dir = System.getProperty("user.home");

	/**
	 * Returns null when aborted or when the connection fails. Driver and connection errors are
	 * shown as dialogs rather than thrown, so callers must be ready for a null connection even
	 * without an exception.
	 */
	public static Connection openConnection() throws SQLException {
		
		Connection conn = null;
		String driver = "org.apache.derby.jdbc.EmbeddedDriver";
		
		// A missing application name turns into a lasting abort, not just a failure of this one
		// call.
		if (getAppName() == null) {
			abort = true;
		}
		
		if (abort) {
			return null;
		}
		
		// dbPath is the complete JDBC URL and is used unchanged.
		String connectionURL = getDbPath();
				
		try {
			Class.forName(driver);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			showErrorMessage("Unable to connect with database - Class not Found: " + e.getMessage(), "Error 60");
		}

		try {
			conn = DriverManager.getConnection(connectionURL);
		} catch (Exception e) {
			e.printStackTrace();
			showErrorMessage("Unable to create database connection: " + e.getMessage(), "Error 68");
		}
		return conn;
	}
	

	/**
	 * This shuts down the registration database of the application.
	 */
	public void shutDownRegistrationDatabase() {
		
		// Spaces and dots become underscores and the shutdown attribute is appended, so "My App
		// 2.0" becomes "My_App_2_0;shutdown=true".
		String dbName = getAppName();
		dbName = dbName.replace(" ", "_");
		dbName = dbName.replace(".", "_");
		dbName = dbName + ";shutdown=true";
		
		String osName = System.getProperty("os.name");
		String HOME_PATH = System.getProperty("user.home");
		String FILE_SEPARATOR = System.getProperty("file.separator");
		String connectionURL;
		
		// On Windows the database sits in an ApplicationDatabases folder under the supplier folder
		// in the user's home; on other systems it sits directly under the supplier folder.
		if (osName.startsWith("Windows")) {
			connectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR +  
				PyxisAppName.getAppSupplier() + "\\ApplicationDatabases\\" + dbName; 
			
		} else {
			connectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR +  
				PyxisAppName.getAppSupplier() + FILE_SEPARATOR + dbName;
			
		}
		
		// Derby reports a shutdown by throwing SQLException, so a printed trace here is the normal
		// outcome.
		try {
			DriverManager.getConnection(connectionURL);
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	}
	
	/********************************************************************
	 * @return 
	 * this method creates the registration table in the Database.
	 */
	public static boolean createRegistrationTable() {

		boolean tableExists = false;
		Connection conn = null;
		
		try {
			conn = openConnection();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		// Returns false before touching the database when the application name was missing.
		if (abort) {
			return false;
		}
		
		try {
			// The lookup uses upper-case names because Derby stores unquoted identifiers in upper
			// case. An empty result means the table is absent, and only then is it created and
			// seeded.
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "REGTABLE", null);
			
			if (!rs.next()) {
					
				try {
					Statement st = conn.createStatement();
							
							String sqlPyxisTable = "create table APP.REGTABLE " +
									"(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1), \n" +
									" \tuserId INT, \n" +
									" \tappId INT, \n" +
									"\t \tRegistered 	BOOLEAN, \n" +
									"\t \tCountry VARCHAR(80),\n" +
									"\t \tUsername  VARCHAR(100), \n" + 
									"\t \tPassword  VARCHAR(100), \n" +
									"\t \tFirstName VARCHAR(50), \n" +
									"\t \tLastName  VARCHAR(50), \n" + 
									"\t \tOrg VARCHAR(50), \n" +  
									"\t \tAdd1  VARCHAR(50),\n"  +              
									"\t \tCity_Town VARCHAR(50),\n"  +            
									"\t \tCounty VARCHAR(50), \n" +                 
									"\t \tPostCode  VARCHAR(20), \n" + 
									"\t \tMobile VARCHAR(50),\n" + 
									"\t \tLandline  VARCHAR(100),\n" +
									"\t \tEmailAddress VARCHAR(50),\n" +
									"\t \tValCode  VARCHAR(100),\n" + 
									"\t \tReceiveEmails BOOLEAN,\n" +
									"\t \tProductCode VARCHAR(50),\n" +
									
									"\t \tExpiryDate VARCHAR(80), \n" + 
									"\t \tRegData VARCHAR(500), \n" +
									"\t \tPaidUser BOOLEAN, \n" +
									"\t \tExtraInt INT, \n" +
									"\t \tExtraBool BOOLEAN, \n" +
									"\t \tExtraVc VARCHAR(100), \n" +
									
									"	\t PRIMARY KEY (ID)" +
									"\t) ";

				tableExists = st.execute(sqlPyxisTable);
					
				} catch (Exception e) {
					showErrorMessage("Error creating db table " + e.getMessage(), "Application Error");
					e.printStackTrace();
				}
				
				// The seed row is the one row that every later update without a WHERE clause acts
				// on.
				User user = new User();
				user.setRegistered(false);
				
				user.setFirstName("First Name");
				user.setLastName("Last Name");
				// The expiry date is stored in encrypted form 30 days ahead. checkUserStatus and
				// loadFullUserDetails pass it through decrypt1 before computing the days left.
				String startDate = PyxisTime.addDays(30);
				user.setExpiryDate(Encrypt.encrypt1(startDate));
				user.setPaidUser(false);
				
				
				// Only five columns are filled; the others start as null, and ID is generated
				// starting at 1.
				String query = "insert into APP.REGTABLE" +
						"(Registered, FirstName, LastName, ExpiryDate, PaidUser)" 
						+ " values (?,?,?,?,?)";
				
				PreparedStatement preparedStmt = conn.prepareStatement(query);
				
				preparedStmt.setBoolean(1, user.isRegistered());
				preparedStmt.setString(2, user.getFirstName());
				preparedStmt.setString(3, user.getLastName());
				preparedStmt.setString(4, user.getExpiryDate());
				preparedStmt.setBoolean(5, user.isPaidUser());
			
				preparedStmt.execute();
				
			}
		} catch (Throwable e) {
			e.printStackTrace();
			showErrorMessage("Unable to create or insert initial data in the Registration Table: " + e.getMessage(), "Error PC 169");
		} finally {
			closeConnection(conn);
		}
		return tableExists;
	}

	/********************************************************************
	 * @param conn
	 * This closes the connection to the database. 
	 */
	public static void closeConnection(Connection conn) {
		// Accepts null so that finally blocks can call it whether or not opening succeeded.
		if (conn == null) {
			return;
		}
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
			showErrorMessage("SQL Error Closing database connection: " + e.getMessage(), "Error PT 535");
		}
	} 
	
	public String getDate() {
		Date date = Calendar.getInstance().getTime();
		// The pattern is day/month/four-digit year with leading zeros, for example day 5 of month
		// 3 gives "05/03/" followed by the year.
		SimpleDateFormat dateformatter = new SimpleDateFormat("dd/MM/yyyy");
		return dateformatter.format(date);
	}
	
	/**
	 * This creates the NOTICES table and inserts its first row
	 * if the table does not exist yet.
	 */
	public void createNoticesTable() {
		
		Connection conn = null;
		
		try {
			conn = openConnection();
		} catch (SQLException e1) {
			e1.printStackTrace();
		}
		
		// Unlike createRegistrationTable there is no abort check, so a null connection fails on
		// getMetaData and is reported by the Throwable handler.
		try {
			DatabaseMetaData dmd = conn.getMetaData();
			ResultSet rs = dmd.getTables(null, "APP", "NOTICES", null);
			
			if (!rs.next()) {
				
			Statement st = conn.createStatement();
			String sqlClockTable = "create table APP.NOTICES" +
					"(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1), " +
					"ServerType VARCHAR(12),"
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
					+ "	) ";
							
			st.execute(sqlClockTable);
				
				String query = "insert into APP.NOTICES" +
						"(WeekNo, DayNo, EmpHM, DailyNoticeSent, AdvanceWeekNoticeSent, ExtraBoolean, ExtraVC, NoticeDay, NoticeWeek)" 
						+ " values (?, ?, ?, ?, ?, ?, ?, ?, ?)";
				
				PreparedStatement preparedStmt = conn.prepareStatement(query);
				
				// The seed row leaves ServerType null and sets the two counters to 0,
				// DailyNoticeSent to true, ExtraVC to "NONE" and NoticeDay and NoticeWeek to -1.
				preparedStmt.setInt(1, 0);
				preparedStmt.setInt(2, 0);
				preparedStmt.setString(3, "");
				preparedStmt.setBoolean(4, true);
				preparedStmt.setBoolean(5, false);
				preparedStmt.setBoolean(6, false);
				preparedStmt.setString(7, "NONE");
				preparedStmt.setInt(8, -1);
				preparedStmt.setInt(9, -1);
				
				preparedStmt.execute();	
				
			}
			
		} catch (Throwable e) {
			e.printStackTrace();
			showErrorMessage("Unable to create and insert first rown in the Notices Table: " + e.getMessage(), "Error PT 699");
		} finally {
			closeConnection(conn);
		}
	  }
	
	/**
	 * This method enters the registration data into the local database.
	 * 
	 * @param user
	 * @return always 0
	 */
	protected int enterLocalData(User user) {
		int regNumber = 0;
		Connection conn = null;
		try {
			conn = openConnection();		
				
			// Without a WHERE clause this writes every row. The rows != 1 check raises a warning
			// whenever the table holds anything other than exactly one row.
			String query = "update APP.REGTABLE " + 
					 "set userId=?, Country=?, Username=?, Password=?, FirstName=?, LastName=?, Org=?, " +
					 "Add1=?, City_Town=?, County=?, PostCode=?, Mobile=?, Landline=?, EmailAddress=?";
			
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			
			preparedStmt.setInt(1, user.getUserId());
			preparedStmt.setString(2, user.getCountry());
			preparedStmt.setString(3, user.getUserName());
			preparedStmt.setString(4, user.getPassword());
			preparedStmt.setString(5, user.getFirstName());
			preparedStmt.setString(6, user.getLastName());
			preparedStmt.setString(7, user.getOrg());
			preparedStmt.setString(8, user.getAddress1());
			preparedStmt.setString(9, user.getTownCity());
			preparedStmt.setString(10, user.getCounty());
			preparedStmt.setString(11, user.getPostCode());
			preparedStmt.setString(12, user.getMobile());
			preparedStmt.setString(13, user.getTelephone());
			preparedStmt.setString(14, user.getEmailAddress());
			
			int rows = preparedStmt.executeUpdate();
			
			if (rows != 1) {
				String message = "Registration Data was not entered . . . ";
				String title = "DATABASE ENTRY FAILED";
				showWarningMessage(message, title);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			String message = "Error entering details into the Registration Database. " + newLine + e.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message, title);
		} finally {
			closeConnection(conn);
			p("London connection now closed.");
		}

		return regNumber;
	}

	/**
	 * The body is empty, so every p(...) trace call in this class has no effect.
	 */
	protected static void p(String text) {
	}
	
	/**
	 * This method reads the registration table and returns the user's
	 * registration state, paid status and the days left on the licence.
	 * @return the user read from the registration table.
	 */
	public static User checkUserStatus() {
		p("Check user status called");
		User user = new User();
		Connection conn = null;
		
		try {
			conn = openConnection();
			Statement st = conn.createStatement();
			
			// Every row overwrites the same User, so the last row read wins. An empty table
			// returns a fresh User with none of its fields set here.
			ResultSet rs2 = st.executeQuery("Select * FROM APP.REGTABLE");
			
			while (rs2.next()) {
				p("result . . . 395");
				
				user.setRegistered(rs2.getBoolean("Registered"));
				user.setPaidUser(rs2.getBoolean("PaidUser"));
				user.setExpiryDate(rs2.getString("ExpiryDate"));
				user.setFirstName(rs2.getString("FirstName"));
				user.setUserId(rs2.getInt("userId"));
				user.setAppId(rs2.getInt("appId"));
				
				// The stored expiry stays encrypted in the User; only the days-left figure is
				// computed from the decrypted value.
				int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
				
				user.setDaysLeft(daysLeft);
				
				p("result . . . " + daysLeft);
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
			showMessage("There was an SQL error retrieving the data from the registration table. " + newLine + e.getMessage(),
					"Error");

		} catch (Exception e) {
			showMessage("There was an error retrieving the data from the registration table. " + newLine + e.getMessage(),
					"Error");
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
		return user;
	}
	
	/**
	 * Drops REGTABLE and returns a new, empty User. SQL errors are only printed; a later
	 * createRegistrationTable call recreates the table and its seed row.
	 */
	public User dropTable(){
		p("Check user status called");
		User user = new User();
		Connection conn = null;
		
		try {
			conn = openConnection();
			Statement st = conn.createStatement();
			
			st.executeUpdate("drop TABLE APP.REGTABLE");
			
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
		return user;
	}
	
	
	/**
	 * Sets Registered and appId on every row of REGTABLE; the return value stays 0.
	 */
	protected int insertUserRegNo(User user) {
		
		int regNumber = 0;
		Connection conn = null;
		
		try {
			conn = openConnection();		
				

			String query = "update APP.REGTABLE " + 
					 "set Registered=?, appId=?";
			
			p("app is is " + user.getAppId());
			
			PreparedStatement preparedStmt = conn.prepareStatement(query);

			preparedStmt.setBoolean(1, user.isRegistered());	
			preparedStmt.setInt(2, user.getAppId());
		
			int rows = preparedStmt.executeUpdate();
			
			if (rows != 1) {
				String message = "Registration data was not entered into the local database. ";
				String title = "DATABASE ENTRY FAILED";
				showWarningMessage(message, title);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			String message = "Error entering details into the database. " + newLine + e.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message, title);
		} finally {
			closeConnection(conn);
			p("Local Database Connection Closed.");
		}

		return regNumber;
	}
	
	/**
	 * This method loads all the stored registration details of the user,
	 * including the days left on the licence.
	 * @return User
	 * A user object which holds all the complete details of a users information.
	 */
	public User loadFullUserDetails() {
		p("Check user status called");
		User user = new User();
		Connection conn = null;
		
		try {
			conn = openConnection();
			Statement st = conn.createStatement();
			
			ResultSet rs2 = st.executeQuery("Select * FROM APP.REGTABLE");
			
			while (rs2.next()) {
				p("result . . . 395");
				
				user.setUserId(rs2.getInt("userId"));
				user.setAppId(rs2.getInt("appId"));
				user.setRegistered(rs2.getBoolean("Registered"));
				user.setCountry(rs2.getString("Country"));
				// Username and Password are read through decrypt1, so stored values must be in the
				// form that decrypt1 can read.
				user.setUserName(Encrypt.decrypt1(rs2.getString("Username")));
				user.setPassword(Encrypt.decrypt1(rs2.getString("Password")));
				user.setFirstName(rs2.getString("FirstName"));
				user.setLastName(rs2.getString("LastName"));
				user.setOrg(rs2.getString("Org"));
				user.setAddress1(rs2.getString("Add1"));
				user.setTownCity(rs2.getString("City_Town"));
				user.setCounty(rs2.getString("County"));
				user.setPostCode(rs2.getString("PostCode"));
				user.setMobile(rs2.getString("Mobile"));
				user.setTelephone(rs2.getString("Landline"));
				user.setEmailAddress(rs2.getString("EmailAddress"));
				user.setExpiryDate(rs2.getString("ExpiryDate"));
				user.setPaidUser(rs2.getBoolean("PaidUser"));
				user.setAppId(rs2.getInt("appId"));
				
			
				int daysLeft = PyxisTime.getDaysLeft(Encrypt.decrypt1(user.getExpiryDate()));
				
				user.setDaysLeft(daysLeft);
				
				p("result . . . " + daysLeft);
			
			}
			
		} catch (SQLException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			closeConnection(conn);
		}
		return user;
	}
	
	/**
	 * The expiry is written exactly as given, so it must already be in the form that decrypt1
	 * reads back in checkUserStatus. Like the other updates, it covers every row.
	 */
	protected int updateExpiryDate(User user) {
		
		int regNumber = 0;
		Connection conn = null;
		
		try {
			conn = openConnection();		
			
			String query = "update APP.REGTABLE " + 
					 "set ExpiryDate=?, PaidUser=?";
					
			
			p("app is is " + user.getAppId());
			
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			
			preparedStmt.setString(1, user.getExpiryDate());
			preparedStmt.setBoolean(2, user.isPaidUser());
		
			int z = preparedStmt.executeUpdate();
			
			if (z != 1) {
				String message = "Registration Data was not entered into local database. ";
				String title = "DATABASE ENTRY FAILED";
				showWarningMessage(message, title);
			}

		} catch (SQLException e) {
			e.printStackTrace();
			String message = "Error entering details into the database. " + newLine + e.getMessage();
			String title = "Incorrect Data Error returned. ";
			showWarningMessage(message, title);
		} finally {
			closeConnection(conn);
			p("Local Database Connection Closed.");
		}

		return regNumber;
	}
	
	/**
	 * While this is null, openConnection sets abort and refuses to connect.
	 */
	public static void setAppName(String appName) {
		PyxisConnection.appName = appName;
	}

	public static String getAppName() {
		return appName;
	}
			
	
	/**
	 * Shuts down the application's embedded Derby database.
	 */
	public static void shutDownDb() {
		
		if (getAppName() == null) {
			return;
		}
		
		String osName = System.getProperty("os.name");
		
		String HOME_PATH = System.getProperty("user.home");
		String FILE_SEPARATOR = System.getProperty("file.separator");
		
				String dbName = getAppName();
				dbName = dbName.replace(" ", "_");
				dbName = dbName.replace(".", "_");
				dbName = dbName + ";shutdown=true";
				
				String localConnectionURL; 
				
				if (osName.startsWith("Windows")) {
					localConnectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR +  
							PyxisAppName.getAppSupplier() + "\\ApplicationDatabases\\" + dbName; 
		     		
				} else {
					localConnectionURL = "jdbc:derby:" + HOME_PATH + FILE_SEPARATOR +  
							PyxisAppName.getAppSupplier() + FILE_SEPARATOR + dbName;
				}
				
		String driver = "org.apache.derby.jdbc.EmbeddedDriver";

		if (driver.equals("org.apache.derby.jdbc.EmbeddedDriver"))
			{
				boolean gotSQLExc = false;
				try {
					DriverManager.getConnection(localConnectionURL);
				} catch (SQLException se) {
					// The shutdown exception is caught and its SQL state is compared, and nothing
					// is shown to the user.
					if (se.getSQLState().equals("XJ015")) {
						gotSQLExc = true;
					}
				}
			}
		
	}
	
	/**
	 * Expects the whole connection URL, since openConnection hands it unchanged to DriverManager.
	 */
	public static void setDbPath(String dbPath) {
		PyxisConnection.dbPath = dbPath;
	}

	public static String getDbPath() {
		return dbPath;
	}
	
	/**
	 * When fx is set the JavaFX alert uses callingStage; otherwise the Swing dialog is owned by
	 * callingFrame, which comes from the first getInstance call.
	 */
	public static void showMessage(String message, String title) {
		
		if (fx) {
			PyxisAlert.showGeneralAlert(title, "Information", message, callingStage);
		} else {
		JOptionPane.showMessageDialog(callingFrame, 
				message, title, JOptionPane.INFORMATION_MESSAGE);
		}
	}
	
	public static void showWarningMessage(String message, String title) {
		
		// Uses the same fx choice as showMessage, with a warning style.
		if (fx) {
			PyxisAlert.showWarningAlert(title, "Warning Message", message, callingStage);
		} else {
		JOptionPane.showMessageDialog(callingFrame, 
				message, title, JOptionPane.WARNING_MESSAGE);
		}
	}
	
	public static void showErrorMessage(String message, String title) {
		
		// Uses the same fx choice as showMessage, with an error style.
		if (fx) {
			PyxisAlert.showErrorAlert(title, "Error Message", message, callingStage);
		} else {
		JOptionPane.showMessageDialog(callingFrame, 
				message, title, JOptionPane.ERROR_MESSAGE);
		}
	}


}
