/*
 * Maps rows of the AVERAGEDAY table, which holds an employee id, a day count, minutes worked, a
 * period and a year, to and from AverageDay objects. Both constructors first make sure the table
 * exists; the field constructor then inserts itself as a new row at once. Every query opens a
 * connection through DBConnectionObject.getConnection() and ends with closeDatabaseConnection,
 * which has an empty body. Read methods build each result through the no-argument constructor, so
 * each row read repeats the table-existence check. The validation helpers add messages to
 * dataErrors and clear dataOk, but nothing in this class calls them.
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

public class AverageDay implements PyxisPaths {	
	/**
	 * dataOk starts true, becomes false on the first failed check and is never set back to true,
	 * so one object gathers the results of all its checks.
	 */
	boolean dataOk = true;
	/**
	 * Each failed check adds one line to this header, and lines are separated by NEWLINE from
	 * PyxisPaths.
	 */
	String dataErrors = "Please fix the following errors:"+NEWLINE+NEWLINE;
	private int id;
	private int employeeId;
	private int dayCount;
	private int minutesWorked;
	private int period;
	private int applicableYear;
	/**
	 * This constructor is used when loading rows; if the table check fails, the exception is
	 * swallowed with no output.
	 */
	public AverageDay() {
		try{createAVERAGEDAY_TABLE();}
		catch(SQLException ex){}
}
	/** constructor with field variable arguments */
	public AverageDay(int empId, int dayCount, int minutesForDayCount, int period, int year){			
	employeeId = empId;
	this.dayCount=dayCount;
	minutesWorked=minutesForDayCount;
	this.period=period;
	applicableYear=year;
	try{createAVERAGEDAY_TABLE();}
		catch(SQLException ex){ex.printStackTrace();}
	// The insert runs even if creating the table printed an exception; in that case it fails
	// inside insertNewAverageDay and returns 0.
	insertNewAverageDay(this);
}
	protected void setId(int id){
		this.id = id;}
	protected int getId(){
		return id;}
	protected void setEmployeeId(int employeeid){
		this.employeeId = employeeid;}
	protected int getEmployeeId(){
		return employeeId;}
	protected void setDayCount(int daycount){
		this.dayCount = daycount;}
	protected int getDayCount(){
		return dayCount;}
	protected void setMinutesWorked(int minutesworked){
		this.minutesWorked = minutesworked;}
	protected int getMinutesWorked(){
		return minutesWorked;}
	protected void setPeriod(int period){
		this.period = period;}
	protected int getPeriod(){
		return period;}
	protected void setApplicableYear(int applicableyear){
		this.applicableYear = applicableyear;}
	protected int getApplicableYear(){
		return applicableYear;}
	protected void isStringTooLong(String string, String fieldName, int maxLen){
		/** Test for string under maxLen characters long*/
	if(string==null){return;}
		// Length is measured after trimming, so "  abc  " with maxLen 3 passes; a null string
		// passes without a message.
		if(string.trim().length()>maxLen){
	dataOk = false;
	dataErrors = dataErrors + "The value for " + fieldName + " is too long."+NEWLINE;
		}
	}
	/**
	 * Null and whitespace-only values fail with the same message, so "   " counts as blank.
	 */
	protected void isValueEmpty(String value, String fieldName) {
		if(value ==null){
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank."+NEWLINE;
		}
		else if (value.trim().length()==0) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be blank."+NEWLINE; }		
	}
	protected void isValueEmpty(int value, String fieldName) {
		// Anything below 1 fails, including negatives, even though the message mentions only zero.
		if(value<1) {
			dataOk = false;
			dataErrors = dataErrors + "The field " + fieldName + " cannot be zero."+NEWLINE;
		} 
	
	}
	protected void isValueEmpty(float value, String fieldName) {
		// The float threshold is 0.001f, so 0.0005f fails and so does any negative value.
		if(value < 0.001f) {
			dataOk = false;
			dataErrors = dataErrors + "The 'float' value for field, " + fieldName + ", is too small."+NEWLINE; }
	}
	protected void isValueEmpty(double value, String fieldName) {
		if(value < 0.001) {
			dataOk = false;
			dataErrors = dataErrors + "The 'double' value for field, " + fieldName + ", is too small."+NEWLINE;	
		}
	}
	/**
	 * The value is trimmed, then cut to maxLen. For example, "  abcdef" with maxLen 4 becomes
	 * "abcd", and "ab  " with maxLen 2 becomes "ab". Null becomes "".
	 */
	protected String autoTrimString(String value, int maxLen){
		if(value==null){return "";}
		value=value.trim();
		if(value.length()>maxLen){value=value.substring(0, maxLen);}
		return value;
	}
	protected void isValueTooLow(double value, String fieldName, double minValue){
		// The comparison is strict, so a value equal to minValue passes; the same holds for
		// maxValue in isValueTooHigh.
		if(value < minValue){
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is less than the minimum value allowed."+NEWLINE;
		}	
	}
	protected void isValueTooHigh(double value, String fieldName, double maxValue){
		if(value > maxValue){
			dataOk = false;
			dataErrors = dataErrors + "The value for field, " + fieldName + ", is greater than the maximum value allowed."+NEWLINE;
		}	
	}
	/**
	 * The SELECT is prepared but never executed; the column count is read from the statement
	 * metadata. On SQLException the method returns 0.
	 */
	public int getColumnCountFromTable(String tableName){
		Connection conn = openDatabaseConnection();
        int columnCount=0;
        ResultSetMetaData rsmd = null;
        try{
        	String sql = "SELECT * FROM " + tableName;
        	PreparedStatement preparedStmt = null;		
    		preparedStmt = conn.prepareStatement(sql);
    		rsmd = preparedStmt.getMetaData();
    		columnCount = rsmd.getColumnCount();
    		preparedStmt.close();}
        catch(SQLException ex){
        	ex.printStackTrace();}
        finally {closeDatabaseConnection(conn);}
       return columnCount;
   }
	/**
	 * For example, columnNameAndType "notes VARCHAR(50)" on AVERAGEDAY gives "ALTER TABLE
	 * AVERAGEDAY ADD notes VARCHAR(50)". The method returns true only if execute completes without
	 * throwing.
	 */
	public boolean addColumnToTable(String tableName, String columnNameAndType){
		String sql = "ALTER TABLE " + tableName + " ADD " + columnNameAndType;		        	
		Connection conn= openDatabaseConnection();
		Statement stmt = null;
		boolean success=false;
		try{
		stmt = conn.createStatement();
		stmt.execute(sql);
		success = true;
		stmt.close();}
		catch(SQLException ex){
			ex.printStackTrace();}
		finally {closeDatabaseConnection(conn);
		}
		return success;
}
	protected Connection openDatabaseConnection(){   //Calls the Database Connection Object.
		Connection conn = null;
		conn = DBConnectionObject.getConnection(); 
		return conn;
	}
	/**
	 * The body is empty, so no connection obtained in this class is ever closed here.
	 */
	protected void closeDatabaseConnection(Connection conn){}

        
public void createAVERAGEDAY_TABLE() throws SQLException {
        String tableName = "AVERAGEDAY";
        Connection conn = openDatabaseConnection();
        DatabaseMetaData dmd = conn.getMetaData();
        // Only a table named exactly AVERAGEDAY in schema APP counts as existing; if none is
        // found, the table is created.
        ResultSet rs = dmd.getTables(null, "APP", tableName, null);
        if (rs.next()) {}
        else { 
        	Statement st = conn.createStatement();     
        	// ID is generated by the database starting at 1, so an id of 0 never matches a stored
        	// row.
        	String createTableString = "create table " + tableName + 
    	    	    "(ID INTEGER NOT NULL GENERATED ALWAYS AS IDENTITY (START WITH 1)," + 
    	    	    "		employeeId INT," + 
    	    	    "		dayCount INT," + 
    	    	    "		minutesWorked INT," +
    	    	    "		period INT," +
    	    	    "		applicableYear INT," +
    	    	    "		PRIMARY KEY (ID)" +
    	    	    "		)"	;
    	    // Unlike the other methods, this one throws SQLException to its caller instead of
    	    // catching it.
    	    st.execute(createTableString);
                st.close(); 
                System.out.println("The " + tableName + " TABLE has been created.");
            }
        rs.close();
        closeDatabaseConnection(conn);
        }

/**
 * ID is left out of the column list because the database generates it. The method returns the new
 * key, or 0 if the statement throws or does not insert exactly one row.
 */
public int insertNewAverageDay(AverageDay averageDay){
    int idInserted = 0;
    Connection conn = openDatabaseConnection();
    String tableName = "AVERAGEDAY";
	PreparedStatement stmt = null;
	String query = "insert into " + tableName + "(employeeId,dayCount,minutesWorked,period,applicableYear) VALUES (?,?,?,?,?)";
	try {
		stmt = conn.prepareStatement(query,Statement.RETURN_GENERATED_KEYS);
         // The counter i must follow the order of the placeholders in the query: employeeId,
         // dayCount, minutesWorked, period, applicableYear.
         int i=1;
         stmt.setInt(i, averageDay.getEmployeeId());
         i++;
         stmt.setInt(i, averageDay.getDayCount());
         i++;
         stmt.setInt(i, averageDay.getMinutesWorked());
         i++;
         stmt.setInt(i, averageDay.getPeriod());
         i++;
         stmt.setInt(i, averageDay.getApplicableYear());
         i++;
      int rowsInserted = stmt.executeUpdate();
      if(rowsInserted == 1){
	      ResultSet rs = stmt.getGeneratedKeys();
	      // If more than one key came back, the last one read would be returned.
	      while (rs.next()) {
	        idInserted = rs.getInt(1);} 
          rs.close();}
      stmt.close();}
    catch (SQLException ex) {
    	ex.printStackTrace();
    	}
	finally {closeDatabaseConnection(conn);
	}
    return idInserted;
    }
/**
 * Rows come back in ID order. If an SQLException occurs part-way through, the rows already added
 * are still returned, and if it occurs before any row is read, the list is empty.
 */
public ArrayList<AverageDay> selectAllAverageDayObjectsFromDatabase(){
        ArrayList<AverageDay> allObjectsAL = new ArrayList<AverageDay>();
        AverageDay averageDay = null;
        ResultSet res = null;
        String tableName = "AVERAGEDAY";
        String sql = "SELECT * FROM  " + tableName + " ORDER BY ID";
        Connection conn = openDatabaseConnection();
        PreparedStatement preparedStmt = null;		
		try {// prepare the sql statement
			preparedStmt = conn.prepareStatement(sql);
		res = preparedStmt.executeQuery(); 
		while (res.next()) {
    	averageDay = new AverageDay();			
		averageDay.setId(res.getInt("id"));
		averageDay.setEmployeeId(res.getInt("employeeId"));
		averageDay.setDayCount(res.getInt("dayCount"));
		averageDay.setMinutesWorked(res.getInt("minutesWorked"));
		averageDay.setPeriod(res.getInt("period"));
		averageDay.setApplicableYear(res.getInt("applicableYear"));
		allObjectsAL.add(averageDay);			
		}
		res.close();
		preparedStmt.close();}
    	catch(SQLException ex){
    	ex.printStackTrace();}
        finally {closeDatabaseConnection(conn);}
        return allObjectsAL; }
/**
 * The id is joined into the SQL as an int. The method returns null when no row matches or on
 * SQLException.
 */
public AverageDay selectAverageDayByID(int id){
        AverageDay averageDay =null;
        ResultSet res = null;
        String tableName = "AVERAGEDAY";
    String sql = "SELECT * FROM " + tableName + " WHERE Id =" + id;
    Connection conn = openDatabaseConnection();
    PreparedStatement preparedStmt = null;
	try {// prepare the sql statement
		preparedStmt = conn.prepareStatement(sql);
	res = preparedStmt.executeQuery(); 
	while (res.next()) {
		averageDay = new AverageDay();
		averageDay.setId(res.getInt("id"));
		averageDay.setEmployeeId(res.getInt("employeeId"));
		averageDay.setDayCount(res.getInt("dayCount"));
		averageDay.setMinutesWorked(res.getInt("minutesWorked"));
		averageDay.setPeriod(res.getInt("period"));
		averageDay.setApplicableYear(res.getInt("applicableYear"));
	}
	res.close();
	preparedStmt.close();}
	catch(SQLException ex){
	ex.printStackTrace();}
    finally {closeDatabaseConnection(conn);}
    	return averageDay; }
/**
 * Returns the number of rows deleted: 1 when the id existed, and 0 when it did not or the
 * statement threw.
 */
public int deleteAverageDayByID(int id) {
		int delete =0;
    	String tableName = "AVERAGEDAY";
        String sql = "DELETE FROM " + tableName + " WHERE Id =" + id;
        Connection conn = openDatabaseConnection();
        Statement stmt = null;
        try {// prepare the sql statement
        	stmt = conn.createStatement();
	    delete = stmt.executeUpdate(sql); 
	    if(delete==1){
	    	System.out.println("AverageDay number " + id + " has been successfully deleted.");}
	    stmt.close();}
	    catch (SQLException ex) {
	    ex.printStackTrace();}
		finally {closeDatabaseConnection(conn); }
	return delete; }
/**
 * The WHERE clause uses averageday.getId(), so an object made by the field constructor (id 0)
 * updates no rows and the method returns 0.
 */
public int updateAverageDayByID(AverageDay averageday) {
	int update =0;
	String tableName = "AVERAGEDAY";
	String sql = "UPDATE " + tableName + " SET EmployeeId=?, DayCount=?, MinutesWorked=?, Period=?, ApplicableYear=? WHERE Id=?";
	Connection conn= openDatabaseConnection();
	PreparedStatement stmt = null;
	try {// prepare the sql statement
		 // Parameters 1 to 5 are the data columns and parameter 6 is the Id in the WHERE clause;
		 // the counter must keep that order.
		 stmt = conn.prepareStatement(sql);
         int i=1;
         stmt.setInt(i, averageday.getEmployeeId());
         i++;
         stmt.setInt(i, averageday.getDayCount());
         i++;
         stmt.setInt(i, averageday.getMinutesWorked());
         i++;
         stmt.setInt(i, averageday.getPeriod());
         i++;
         stmt.setInt(i, averageday.getApplicableYear());
         i++;
         stmt.setInt(i, averageday.getId());
         i++;
         update = stmt.executeUpdate(); 
         if(update==1){
        	 System.out.println("The object was updated");}
	     stmt.close();}
	   	catch (SQLException ex) {
	   	ex.printStackTrace();}
	    finally {closeDatabaseConnection(conn);}
	return update;  }
public ArrayList<AverageDay> searchAverageDayObjectsInDatabase(String searchString){
	ArrayList<AverageDay> allObjectsAL = new ArrayList<AverageDay>();
	AverageDay averageDay = null;
	ResultSet res = null;
    String tableName = "AVERAGEDAY";
    String sql = "SELECT * FROM " + tableName + " WHERE " ;
    Connection conn = openDatabaseConnection();
    PreparedStatement preparedStmt = null;		
	try {// prepare the sql statement
		preparedStmt = conn.prepareStatement(sql);
    	res = preparedStmt.executeQuery(); 
	// Rows are mapped column by column as in selectAllAverageDayObjectsFromDatabase; on
	// SQLException the stack trace is printed and the list built so far is returned.
	while (res.next()) {
    averageDay = new AverageDay();			
	averageDay.setId(res.getInt("id"));
	averageDay.setEmployeeId(res.getInt("employeeId"));
	averageDay.setDayCount(res.getInt("dayCount"));
	averageDay.setMinutesWorked(res.getInt("minutesWorked"));
	averageDay.setPeriod(res.getInt("period"));
	averageDay.setApplicableYear(res.getInt("applicableYear"));
	allObjectsAL.add(averageDay);			}
	res.close();
	preparedStmt.close();
   	}
	catch(SQLException ex){
	ex.printStackTrace();}
    finally {closeDatabaseConnection(conn);}
	return allObjectsAL;
	}
/**
 * If an employee has several rows, each one overwrites the last, so the result is whichever row
 * the database returns last. The method returns null when there are none.
 */
public AverageDay selectAverageDayByEmployeeId(int value){
    AverageDay averageDay = null;
    ResultSet res = null;
    String tableName = "AVERAGEDAY";
String sql = "SELECT * FROM " + tableName + " WHERE EmployeeId =" + value;
Connection conn = openDatabaseConnection();
PreparedStatement preparedStmt = null;
	try {// prepare the sql statement
		preparedStmt = conn.prepareStatement(sql);
	res = preparedStmt.executeQuery(); 
	while (res.next()) {
		averageDay = new AverageDay();
		averageDay.setId(res.getInt("id"));
		averageDay.setEmployeeId(res.getInt("employeeId"));
		averageDay.setDayCount(res.getInt("dayCount"));
		averageDay.setMinutesWorked(res.getInt("minutesWorked"));
		averageDay.setPeriod(res.getInt("period"));
		averageDay.setApplicableYear(res.getInt("applicableYear"));	
		}
	res.close();
	preparedStmt.close();
		}
	catch(SQLException ex){
	ex.printStackTrace();}
    finally {closeDatabaseConnection(conn);}
	return averageDay; }
/**
 * The query has no ORDER BY, so the list is in whatever order the database returns the rows; it is
 * empty when the employee has no rows.
 */
public ArrayList<AverageDay> selectAllAverageDayByEmployeeId(int value){
	ArrayList<AverageDay> allObjectsAL = new ArrayList<AverageDay>();
    AverageDay averageDay = null;
    ResultSet res = null;
    String tableName = "AVERAGEDAY";
	String sql = "SELECT * FROM " + tableName + " WHERE EmployeeId =" + value;
	Connection conn = openDatabaseConnection();
	PreparedStatement preparedStmt = null;	
		try {// prepare the sql statement
			preparedStmt = conn.prepareStatement(sql);
		res = preparedStmt.executeQuery(); 
		while (res.next()) {
		averageDay = new AverageDay();
		averageDay.setId(res.getInt("id"));
		averageDay.setEmployeeId(res.getInt("employeeId"));
		averageDay.setDayCount(res.getInt("dayCount"));
		averageDay.setMinutesWorked(res.getInt("minutesWorked"));
		averageDay.setPeriod(res.getInt("period"));
		averageDay.setApplicableYear(res.getInt("applicableYear"));	
		allObjectsAL.add(averageDay);		
			}
		res.close();
		preparedStmt.close();
			}
		catch(SQLException ex){
		ex.printStackTrace();}
	    finally {closeDatabaseConnection(conn);}
		return allObjectsAL; }
}
