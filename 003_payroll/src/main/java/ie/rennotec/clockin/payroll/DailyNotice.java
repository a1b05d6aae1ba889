/*
 * Collects pending days-off activity from the database and mails it as one HTML report.
 * areThereNotices loads requested days from DAILYNOTICES into static lists, and
 * areThereDeletedDays loads cancelled days from TEMPTIMETABLE the same way. sendNoticeEmail then
 * builds tables from those lists, looking up employee details and day data for each row and
 * gathering other employees' entries on the same dates. sendNoticesEmail reads mail settings from
 * EMAILTABLE and sends the result through JavaMail. The static lists are shared by all instances
 * and only the constructor empties them, so the loaders should run on a fresh instance before the
 * email is built, and the delete methods clear the source tables afterwards.
 */
package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

public class DailyNotice implements Noticeable, PyxisPaths{
/**
 * Parallel lists filled by areThereNotices: entry i of empIdsArray pairs with entry i of
 * daysOffArray, and the requested-days table in sendNoticeEmail relies on that pairing. Being
 * static, they are shared by every DailyNotice.
 */
private static ArrayList<Integer> empIdsArray            = new ArrayList<Integer>();
private static ArrayList<Integer> daysOffArray           = new ArrayList<Integer>();
/**
 * Parallel lists filled by areThereDeletedDays, one entry per cancelled day. The cancelled table
 * walks them up to the size of deletedByEmployeeId, so all three must grow together.
 */
private static ArrayList<String>  deletedDayType         = new ArrayList<String>();
private static ArrayList<String>  deletedDayDate         = new ArrayList<String>();
private static ArrayList<Integer> deletedByEmployeeId    = new ArrayList<Integer>();

	
	/**
	 * Empties all five static lists, so constructing a DailyNotice discards anything an earlier
	 * instance loaded; the loader methods only ever append.
	 */
	public DailyNotice(){
		empIdsArray.clear();
		daysOffArray.clear();
		deletedDayType.clear();
		deletedDayDate.clear();
		deletedByEmployeeId.clear();
	}
	
	/**
	 * All database work in this class gets its connection through this single method.
	 */
	protected Connection openDatabaseConnection(){
        Connection conn = null; 
		conn = DBConnectionObject.getConnection();
		return conn;
	}
	
	protected void closeDatabaseConnection(Connection conn){
	}

	@Override
	public boolean insertDailyNotice(int employeeId, int dayOffId) {
		boolean inserted = false;
        Connection conn = null;
		try {
		conn = openDatabaseConnection();
		String query = "insert into DAILYNOTICES(employeeId, dayOffId) values (?,?)";
		
		PreparedStatement preparedStmt = conn.prepareStatement(query);
		preparedStmt.setInt(1, employeeId);
		preparedStmt.setInt(2, dayOffId);

		int updated = preparedStmt.executeUpdate();
		// Success means exactly one row was written; an SQLException is printed and leaves the
		// result false.
		if (updated == 1)
			inserted = true;
	    } catch (SQLException e) { e.printStackTrace();         
		}
	 return inserted;

	
	}

	@Override
	public boolean areThereNotices() {
		boolean noticesExist = false;
		Connection conn = null;
		try {
			conn = openDatabaseConnection();
		String query = "select * FROM DAILYNOTICES";
		
		PreparedStatement preparedStmt = conn.prepareStatement(query);

		ResultSet rs = preparedStmt.executeQuery();
		
			// Every row is appended to the static lists, so a second call on the same instance
			// adds the rows again. The result is true when at least one row was read, and false on
			// an empty table or an SQLException.
			while (rs.next()) {
				empIdsArray.add(rs.getInt("EmployeeId"));
				daysOffArray.add(rs.getInt("DayOffId"));
				noticesExist = true;
			}
		    return noticesExist;
	    } catch (SQLException e) { e.printStackTrace();         
		}
	return noticesExist;

	}
	
	@Override
	public boolean sendNoticeEmail(boolean deleted, boolean newDays) {
		boolean emailSent = false;
		// The overlap flag and list are reset for each email. getDayTypesData fills them while the
		// requested-days table is built, so the overlap section covers only the dates in this
		// email.
		overlappingDays = false;
		overlapData = new ArrayList<String>();
		String htm = "<html>";		
		String bod = "<body>";
		String htmE = "</html>";		
		String bodE = "</body>";
		String para = "<p>";
		String table = "<table width=500 border=1 padding=2 bordercolor=gray font face=\"arial\">";
		String tableE = "</table>";
		String tableRow = "<tr>";
		String tableRowBlack = "<tr bgcolor = \"#000000\">";
		String tableRowRed = "<tr bgcolor = \"#FF0000\">";
		String tableRowE = "</tr>";
		String tableData = "<td font face=\"arial\">";
		String tableDataE = "</td>";
		String fontWhite = "<font color = white>";
		String fontE = "</font>";
		String bold = "<b>";
		String boldE = "</b>";
		String emailSubject = "Days-Off Notices";
		String emailBody = htm + bod;
			   emailBody = emailBody + "Days Off Notices from Cloud Clock:In";
			   emailBody = emailBody + para;
			   emailBody = emailBody + "This notices email was automatically created.";
			   emailBody = emailBody + para;
		// The subject grows by section: with both flags true it reads 'Days-Off Notices - Days
		// Cancelled - Days Requested'. With neither flag, the body holds only the header and
		// footer text.
		if(deleted){
			   emailSubject = emailSubject + " - Days Cancelled"; 
			   emailBody = emailBody + para;
			   emailBody = emailBody + bold + "The following days-off were Cancelled / Deleted by employees" + boldE; 
			   emailBody = emailBody + table;
			   emailBody = emailBody + tableRowRed + tableData + fontWhite + bold + "EMPLOYEE" + fontE + tableDataE 
					   + tableData + fontWhite + bold + "DELETED DAY TYPE" + fontE + tableDataE 
					   + tableData + fontWhite + bold + "DATE DELETED" + fontE + tableDataE + tableRowE;
			   
		    	// Row i combines deletedByEmployeeId, deletedDayType and deletedDayDate at the
		    	// same index, and the employee cell is a fresh database lookup for each row.
		    	for ( int i=0; i<deletedByEmployeeId.size(); i++){	
		    		emailBody = emailBody + tableRow + tableData + getEmployeeData(deletedByEmployeeId.get(i)) + tableDataE
							+ tableData + deletedDayType.get(i) + tableDataE
							+ tableData + deletedDayDate.get(i) + tableDataE
							+ tableRowE;
					 }
		    emailBody = emailBody + tableE;	
		}
		if(newDays){
			   emailBody = emailBody + para;
			   emailSubject = emailSubject + " - Days Requested";
			   emailBody = emailBody + bold + "The following days-off were Requested by employees" + boldE; 
			   emailBody = emailBody + table;
			   emailBody = emailBody + tableRowBlack + tableData + fontWhite + bold + "EMPLOYEE" + fontE + tableDataE 
			             + tableData + fontWhite + bold + "DAY TYPE REQUESTED" + fontE + tableDataE 
			             + tableData + fontWhite + bold + "DATE REQUESTED" + fontE + tableDataE + tableRowE;
			   
	    // getDayTypesData returns two cells' worth of text joined by '</td><td> ', so each row
	    // shows employee, day type and date although only two tableData pairs are written here. As
	    // a side effect, the call also records overlaps.
	    for ( int i=0; i<empIdsArray.size(); i++){	
	    emailBody = emailBody + tableRow + tableData + getEmployeeData(empIdsArray.get(i)) + tableDataE
			      + tableData + getDayTypesData(daysOffArray.get(i), i) + tableDataE
				+ tableRowE;
		  }
	   emailBody = emailBody + tableE;						
	}
	
	//next show any days other employees already have on the requested dates...
	if(overlappingDays){ 
		// Any row on the date sets overlappingDays, including the requesting employee's own row,
		// which is skipped when the list is built. The size check keeps the section out when only
		// such rows were found.
		if(overlapData.size() > 0 )
		   emailBody = emailBody + overlappingDaysBuilder();
	}  
	   emailBody = emailBody + para;
       emailBody = emailBody + "<hr>";
	   emailBody = emailBody + para;
	   emailBody = emailBody + bodE;
	   emailBody = emailBody + htmE;
	   // The return value depends only on the mail send, since building the body has no failure
	   // path.
	   boolean emailed =  sendNoticesEmail(emailSubject, emailBody);
	   if (emailed)
		   emailSent = true;
	   else emailSent = false;
	 return emailSent;
	}
	
	/**
	 * Looks up one TIMESTAMPTABLE row by ID and formats its day type and date as 'type</td><td>
	 * d/m/year'. The stored month is shown minus 10: StampDay '5' with StampMonth '13' gives
	 * '5/3/' followed by StampYear. When no row matches, both parts stay 'NONE'; on an
	 * SQLException an empty string is returned.
	 */
	private String getDayTypesData(int timeTableId, int employeeArrayIndex)
	{                                                                                
		String formattedData= "";
		//get the employee id for this arraylist index         
		int empId = empIdsArray.get(employeeArrayIndex);
		String dayDate = "NONE";
		String dayType = "NONE";
		Connection conn = null;
		
		try {
			conn = openDatabaseConnection();
			String query = "Select DayType, StampDay, StampMonth, StampYear from TIMESTAMPTABLE where ID=?";
			
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setInt(1, timeTableId);
			
			ResultSet rs = preparedStmt.executeQuery();
			
			while (rs.next()) {
				// Integer.parseInt throws NumberFormatException on a non-numeric value, and the
				// SQLException handler below does not catch it.
				int month = Integer.parseInt(rs.getString("StampMonth")) - 10;
				int day = Integer.parseInt(rs.getString("StampDay"));
				int year = Integer.parseInt(rs.getString("StampYear"));
				dayDate = rs.getString("StampDay") + "/" + month
						+ "/" + rs.getString("StampYear");
				   dayType = rs.getString("DayType");
				// The month passed on is the reduced value; findOtherOverlappingDays adds the 10
				// back before querying.
				findOtherOverlappingDays(day, month, year, empId);
			}
			formattedData = dayType + "</td><td> " + dayDate;
			return formattedData;
		} catch (SQLException e) { e.printStackTrace();
		}
		return formattedData;
	}
	
	/**
	 * The flag is static and so shared across instances, while overlapData belongs to the
	 * instance. sendNoticeEmail resets both before building. overlapData is null until then, so
	 * findOtherOverlappingDays must only run from within sendNoticeEmail.
	 */
	static boolean overlappingDays = false;
	ArrayList<String> overlapData = null;
	
	/**
	 * Finds every TIMESTAMPTABLE row on the given date and adds one ';'-separated entry for each
	 * other employee to overlapData. The ';' marks where overlappingDaysBuilder splits each entry
	 * into its three cells.
	 */
	private void findOtherOverlappingDays(int day, int month, int year, int empId)
	{                                                                                
		String dayType = "NONE";
		Connection conn = null;
		// Restores the stored month form for the query, e.g. 3 back to 13, and the entry text
		// below subtracts it again for display.
		month = month + 10;
		try {
			conn = openDatabaseConnection();
			String query = "Select employeeId, DayType from TIMESTAMPTABLE where StampDay=? and StampMonth=? and StampYear=?";
			
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setInt(1, day);
			preparedStmt.setInt(2, month);
			preparedStmt.setInt(3, year);
			
			ResultSet rs = preparedStmt.executeQuery();
			
			while (rs.next()) {
				overlappingDays = true;
				int eid = Integer.parseInt(rs.getString("employeeId"));
				if(eid == empId)
					continue;
				dayType = rs.getString("DayType");
			   	overlapData.add(getEmployeeData(eid) + "</td>;<td> " + dayType 
		       + "</td>;<td> " + day + "-" + (month-10) + "-" + year);
		   }
		} catch (SQLException e) { e.printStackTrace();
		}
	}
	
	/**
	 * Returns 'FirstName LasttName, Mobile' for the employee, or 'NONE' when no row matches. If
	 * several rows matched, the last one read wins.
	 */
	private String getEmployeeData(int employeeId)
	{                                                                                
		String employeeInfo= "NONE";
		Connection conn = null;
		
		try {
			conn = openDatabaseConnection();
			String query = "Select FirstName, LasttName, Address1, Mobile from EMPLOYEES where ID=?";
			
			PreparedStatement preparedStmt = conn.prepareStatement(query);
			preparedStmt.setInt(1, employeeId);
			
			ResultSet rs = preparedStmt.executeQuery();
			
			while (rs.next()) {
				employeeInfo = rs.getString("FirstName") + " " + rs.getString("LasttName") + ", " + rs.getString("Mobile");
			}
			return employeeInfo;
		} catch (SQLException e) { e.printStackTrace();
		}
		return employeeInfo;
	}
	
	//when done reading the notices for form entry,
	//delete all saved notices from db
	@Override
	public boolean deleteSentNotices() {
		boolean deleted = false;

        Connection conn = null;
		try {
		conn = openDatabaseConnection();
		String query = "delete from DAILYNOTICES";
				
		PreparedStatement preparedStmt = conn.prepareStatement(query);
        int updated = preparedStmt.executeUpdate();
		
		// True when the notices were removed, however many there were. Notices calls this only
		// when there are some.
		if (updated > 0)
			deleted = true;
	    } catch (SQLException e) { e.printStackTrace();         
		}
	 return deleted;

	}

	@Override
	public boolean areThereDeletedDays() {
		boolean haveResult = false;
		PyxisTime dataCon = new PyxisTime();
		dataCon.createTempTimeTable();
        Connection conn = null;
		try {
			conn = openDatabaseConnection();
		    String query = "Select empId, timeTableId, DayType, dayOffDate from TEMPTIMETABLE";
			PreparedStatement preparedStmt = conn.prepareStatement(query);
		    ResultSet rs = preparedStmt.executeQuery();
		    // Rows are appended to the three static lists in step so they stay index-aligned for
		    // the cancelled table; nothing is cleared here.
		    while (rs.next()) {
		    	// UNKNOWN marks the table's placeholder row: it is neither listed nor counted.
		    	if(!rs.getString("DayType").equals("UNKNOWN")) {
		    		deletedDayType.add(rs.getString("DayType"));
		    		deletedDayDate.add(rs.getString("dayOffDate"));
		    		deletedByEmployeeId.add(rs.getInt("empId"));
		    		haveResult = true;
		    	}
		    }
		} catch (SQLException e) { e.printStackTrace();
		}
		return haveResult;
	}

	@Override
	public boolean deleteDeletedDays() {
		boolean daysDeleted = false;

        Connection conn = null;
		try {
		conn = openDatabaseConnection();
		String query = "delete from TEMPTIMETABLE";
				
		PreparedStatement preparedStmt = conn.prepareStatement(query);
        int del = preparedStmt.executeUpdate();
		
		// As in deleteSentNotices, any number of removed rows counts as success.
		if (del > 0)
			daysDeleted = true;
	    } catch (SQLException e) { e.printStackTrace();         
		}
	 return daysDeleted;

	}
	
	
	/**
	 * Reads mail settings from EMAILTABLE and sends the HTML body. It returns true only when
	 * Transport.send finishes without an address, messaging or encoding exception. Every
	 * EMAILTABLE row is applied in turn, so with several rows the last row's settings are used.
	 */
	private boolean sendNoticesEmail(String subject, String body) {
		boolean sent = false;
        SendEmail myEmail = new SendEmail();
        Connection conn = null; 
       
		conn = openDatabaseConnection(); 
		
		boolean userNeeded = false;
		String mailPassword = null;
		try {
			Statement st = conn.createStatement();
	        ResultSet rs = st.executeQuery("Select  * from EMAILTABLE");
	        
	        while ( rs.next() ){
	        	myEmail.setServerPort(rs.getInt("MailServerPort"));
	        	myEmail.setMailServer(rs.getString("MailServer"));
	        	myEmail.setEmailFromName(rs.getString("SendFromName"));
	        	myEmail.setSender(rs.getString("SendFromAddress"));
	        	String emailUsername = rs.getString("EmailUsername");
	        	String emailPassword = rs.getString("EmailPassword");
	        	// Login is used only when both username and password, trimmed, are longer than 3
	        	// characters; for example, a 3-character password leaves the send unauthenticated.
	        	if(emailUsername != null && emailPassword != null)
	        	 if(emailUsername.trim().length() > 3 && emailPassword.trim().length() > 3)
		           {myEmail.setUser(rs.getString("EmailUsername")); userNeeded = true;
    	            mailPassword = rs.getString("EmailPassword");
    	            myEmail.setPassword(mailPassword.toCharArray());
		           }
	        	myEmail.setTo(rs.getString("SendAutoEmailToAddress"));
		    	myEmail.setEmailToName(rs.getString("SentAutoEmailToName"));
	   		    myEmail.setProtocol("ExtraVarchar1");
				myEmail.setEmailBody(body);
				}
		} catch (SQLException e) { e.printStackTrace(); }
        	 
	       // When no mail server has been set, the method stops before any session is built and
	       // reports false.
	       if(myEmail.getMailServer() == null)
	    	   return false;
	        Session session = null;
	        String msgBody = "";	 
	        try{
	        	myEmail.setBodyType("html");
	        	// The subject gets the short calendar time from PyxisCalendar appended after ' -
	        	// '.
	        	myEmail.setSubject(subject + " - " + PyxisCalendar.getShortCalTime());
                // create properties and a new Session
	        	Properties props = new Properties();
	            props.setProperty("mail.transport.protocol", "POP");
	            props.setProperty("mail.host", myEmail.getMailServer());
	            props.setProperty("mail.smtp.port", String.valueOf(myEmail.getServerPort()));
	            if (userNeeded)
	            props.setProperty("mail.user", myEmail.getUser());
	 
	             session = Session.getInstance(props, null);
	             msgBody = myEmail.getEmailBody();
	        } catch (Exception e){ e.printStackTrace(); }               
	 
	        // Sending proceeds only when myEmail.dataOk is set; otherwise the result stays false.
	        if (myEmail.dataOk)
	        {
	            try {
	                Date sentDate = new Date();
	                sentDate.getTime();
	                /*create the message to send*/
	                Message msg = new MimeMessage(session);
	                    msg.setContent(msgBody, "text/html");
	                    msg.setSubject(myEmail.getSubject());
	                msg.setFrom(new InternetAddress(myEmail.getSender(), myEmail.getEmailFromName()));
	                    msg.addRecipient(Message.RecipientType.TO, new InternetAddress(myEmail.getTo(), myEmail.getEmailToName()));
	                    msg.setSubject(myEmail.getSubject());
	                    msg.setSentDate(sentDate);
	                    
	                    // Transport.send runs only when the message has recipients. The credential
	                    // form of send is used only when the login condition above held.
	                    if (msg.getAllRecipients() != null &&  msg.getAllRecipients().length != 0)
	                {
	                    if (userNeeded)
	                       Transport.send(msg, myEmail.getUser().trim().toString(),  mailPassword);
	                    else
	                       Transport.send(msg);
	                    //always assume it was sent ok
	                    sent = true;
	                }
	             }
	                    catch (AddressException e) { e.printStackTrace(); sent = false; }
	                    catch (MessagingException e) { e.printStackTrace(); sent = false; }
	                    catch (UnsupportedEncodingException e) { e.printStackTrace(); sent = false; }
	                    
	        }
	        return sent;
	}
	
	/**
	 * Renders overlapData as an orange-headed table. Each entry 'emp</td>;<td> type</td>;<td>
	 * date' splits at ';' into three tokens, and joining them inside one td pair rebuilds the
	 * three cells. Returns null when overlappingDays is false, which sendNoticeEmail avoids by
	 * checking the flag first.
	 */
	private String overlappingDaysBuilder(){
		if(!overlappingDays) return null; 
		//html tags
		ArrayList<String> data = this.overlapData;
		String para = "<p>";
		String table = "<table width=500 border=1 padding=2 bordercolor=gray font face=\"arial\">";
		String tableE = "</table>";
		String tableRow = "<tr>";
		String tableRowOrange = "<tr bgcolor = \"#FFC133\">";
		String tableRowE = "</tr>";
		String tableData = "<td font face=\"arial\">";
		String tableDataE = "</td>";
		String fontBlack = "<font color = black>";
		String fontE = "</font>";
		String bold = "<b>";
		String emailBody = new String();
				emailBody = emailBody + "<p>";
		        emailBody = emailBody + "<br>";
		        emailBody = emailBody + "***********************************<br>";
		        emailBody = emailBody + "<br>";
		        emailBody = emailBody + "<b>Overlapping Days</b><br>";
		        emailBody = emailBody + "The list below shows overlapping days, previously entered.";
		        String[] token = new String[3];
		 		emailBody = emailBody + table;
		 		emailBody = emailBody + tableRowOrange + tableData + fontBlack + bold + "Employee" + fontE + tableDataE 
			                         + tableData + fontBlack + bold + "Day Type Overlap" + fontE + tableDataE 
			                         + tableData + fontBlack + bold + "Overlapping Date" + fontE + tableDataE + tableRowE;
		        for(int i=0; i < data.size(); i++)
		        {
		    		token = data.get(i).split(";");
		    	emailBody = emailBody + tableRow + tableData + token[0] + token[1] + token[2] + tableDataE + tableRowE;
		        } 
		 emailBody = emailBody + tableE;
		 
		 
			   emailBody = emailBody + para;
		       emailBody = emailBody + "<hr>";
		 return emailBody;
	}
	
	protected void p(String text){
	}

	/**
	 * These dialogs have no parent component, and each call blocks until the user dismisses the
	 * dialog.
	 */
	public void showMessage(String message, String title){
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	public void showMessage(String message){
		String title = "";
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	public void showWarningMessage(String message, String title){
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
	}
	
	public void showErrorMessage(String message, String title){
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
	}

}
