/*
 * A timer task that, at most once per week of the year, collects upcoming non-work days for
 * employees whose SendTime flag is true and mails one HTML summary. run resets the shared fields
 * and asks doWeNeedToSendNotice whether the week stored in NOTICES differs from the current week.
 * If so, it loads the employee ids, and for each id getEmployee fills the name fields before
 * collectDaysOff uses them to build table rows. buildBody adds each row to the static emailRow
 * string, buildNoticeEmailContent wraps the rows into emailSubject and emailBody, and
 * sendNoticesEmail sends the mail and then stamps NOTICES with the current week.
 */
package ie.rennotec.clockin.payroll;

import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimerTask;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JOptionPane;

public class WeekAdvanceNotices extends TimerTask {

	/**
	 * Ids loaded by getEmployeesFromDB. It is cleared at the start of each run and again before
	 * loading.
	 */
	ArrayList<Integer> employeeAL = new ArrayList<Integer>();

	private Calendar calWeekStart, calWeekFinish;
	private String arFirst,arLast, arMobile, arEmail,weekFinishTime, arStart, arFinish;
	private int arID;
	/**
	 * These are static, so every instance shares them. emailRow grows across all employees in one
	 * run until run clears it.
	 */
	static String emailSubject,emailRow = "", emailBody, emailSignature;
	/**
	 * Id of the employee whose row was added last. It starts at 0, so buildBody treats the first
	 * employee as a change and switches colour.
	 */
	private int eId = 0;
	private String weekStartTime;
	/**
	 * A value of 1 means the next new employee gets the light row colour, and 2 means white.
	 */
	int lastColour = 1;
	/**
	 * isRow becomes true once any TIMESTAMPTABLE row is read for any employee.
	 * buildNoticeEmailContent uses it to choose between the notices email and the no-notices
	 * email.
	 */
	boolean isRow = false, alreadySent = true;
	String  autoEmail;

	@Override
	public void run() {
		//reset things
	
		employeeAL.clear();
		// A TimerTask can run many times, and the static strings persist between runs. Without
		// this reset, rows and body text from the last run would be added to this run's email.
		isRow = false;
		emailBody = ""; emailSubject = "";
		emailRow = "";
		seteId(0);
		lastColour = 1;
		//Check do we need to send notices
		PyxisTime pt = new PyxisTime();
		// This checks that the database can be reached. A null connection ends the run with
		// nothing sent.
		Connection conn = pt.openConnection();
		if (conn == null) {
			return;
		}

		if (doWeNeedToSendNotice()) {
			print(""); print(""); print("");
			print("**************************************************************************");
			print("*****************    RUNNING THE WEEKLY NOTICES NOW   ********************");
			getEmployeesFromDB();

			// getEmployee must run first for each id, because collectDaysOff writes the ar name
			// fields it sets into the rows.
			for (int i = 0; i < employeeAL.size(); i++) {
				getEmployee(employeeAL.get(i));
				collectDaysOff(employeeAL.get(i));
			}


			// This runs even when no rows were found. In that case isRow is false, and a "no
			// notices" email is still built and sent.
			buildNoticeEmailContent(emailRow);
			sendNoticesEmail(emailSubject, emailBody);
			print("********************  WEEKLY NOTICES COMPLETED NOW   *********************");
			print("**************************************************************************");
			print(""); print(""); print("");
		}
	}

	//this shows a JOptionPane if needed
	public static void showMessage(String message){
		// The dialog is shown with an empty title.
		String title = "";
		JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
	}
	
	//fetch the employee data using their id number
	private void getEmployee(int id) {
		//Get the employee from the database
		PyxisTime dataCon = new PyxisTime();
		dataCon.createActionTable();
		Connection conn2 = null;
		try {
			conn2 = dataCon.openConnection();
			Statement getEmps = conn2.createStatement();
			// If no employee matches the id, the ar fields keep the values set for the previous
			// employee.
			ResultSet rs2 = getEmps.executeQuery("Select * from EMPLOYEES WHERE id=" + id);
			while (rs2.next()) {
				String first = rs2.getString("FirstName");
				String last = rs2.getString("LasttName");
				setArFirst(first);
				setArLast(last);
				setArID(id);
				setArMobile(rs2.getString("Mobile"));
				setArEmail(rs2.getString("Email"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			// This runs in finally, so the connection is closed even when the query throws.
			dataCon.closeConnection();
		}
	}

	//collect the ids of all employees with SendTime enabled
	private void getEmployeesFromDB() {

		employeeAL.clear();
		PyxisTime dataCon = new PyxisTime();
		dataCon.createActionTable();
		Connection conn2 = null;
		try {
			conn2 = dataCon.openConnection();
			Statement getEmps = conn2.createStatement();
			ResultSet rs2 = getEmps.executeQuery("Select * from EMPLOYEES WHERE SendTime=TRUE");
			while (rs2.next()) {
				employeeAL.add(rs2.getInt("ID"));
				print("ID is " + rs2.getInt("ID"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dataCon.closeConnection();
		}
	}


	/**
	 * The window runs from today plus 4 days to today plus 18 days. For example, a run on 1 March
	 * gives 5 March and 19 March. These calendars are then passed to PyxisCalendar, and the
	 * strings it returns become the range bounds.
	 */
	protected void collectDaysOff(int empId) {
		Calendar calEndDay = Calendar.getInstance();
		Calendar calStartDay = Calendar.getInstance();
		calEndDay.add(Calendar.DATE, 18);
		calStartDay.add(Calendar.DATE, 4);
		// The results of these two calls are discarded. The calls below repeat them to keep the
		// returned strings.
		PyxisCalendar.setWeekStart1(calStartDay);
		PyxisCalendar.setWeekEnd1(calEndDay);

		//set the date range for a week in the future
		setWeekStartTime(PyxisCalendar.setWeekStart1(calStartDay));
		setCalWeekStart(calStartDay);
		setArStart(PyxisCalendar.setWeekStart1(calStartDay));

		// weekFinishTime comes from setStaticWeekEnd1, while arFinish comes from setWeekEnd1. Only
		// arStart and arFinish are used for filtering below.
		setWeekFinishTime(PyxisCalendar.setStaticWeekEnd1(calEndDay));
		setCalWeekFinish(calEndDay);
		setArFinish(PyxisCalendar.setWeekEnd1(calEndDay));

		//Now get the times and dats from TIMESTAMPTABLE to report on
		PyxisTime dataCon = new PyxisTime();
		Connection conn3 = null;
		try {
				conn3 = dataCon.openConnection();
				// The year range covers both ends of the window, so a window that crosses New Year
				// includes rows from both years. Rows whose TimeOut is "-" are excluded. The CAST
				// sorts month and day as numbers, so 10 comes after 9.
				String query = "Select ID, DayType, TimeIn, TimeOut, StampMonth, StampYear, MyTimeStamp, AutoTime, ExtraInt, StampDay FROM TIMESTAMPTABLE WHERE EmployeeID=? AND StampYear BETWEEN ? AND ? AND TimeOut <>? order by CAST(StampMonth AS UNSIGNED), CAST(StampDay AS UNSIGNED)";
				PreparedStatement hoursStmt = conn3.prepareStatement(query);
				hoursStmt.setInt(1, empId);
				hoursStmt.setInt(2,PyxisCalendar.getYear(getCalWeekStart()));
				hoursStmt.setInt(3,PyxisCalendar.getYear(getCalWeekFinish()));
				hoursStmt.setString(4, "-");
				ResultSet rSetS = hoursStmt.executeQuery();
				while (rSetS.next()) {
					// This is set for every row fetched, before the range and day-type checks. So
					// the "no notices" email is chosen only when the query returned no rows at
					// all.
					isRow = true;
					
					int day=(rSetS.getInt("StampDay"));
					int month=(rSetS.getInt("StampMonth")-10);
					
					String newReportFrom=PyxisCalendar.convertDateToString(getCalWeekStart().getTime());
					String newReportTo= PyxisCalendar.convertDateToString(getCalWeekFinish().getTime());

					//check if in range
					boolean inRange = PyxisCalendar.isInRange(rSetS.getString("TimeOut"), newReportFrom, newReportTo);
					if (inRange){
						String dayType = (rSetS.getString("DayType"));
						String tOut = (rSetS.getString("TimeOut"));
						int year=(rSetS.getInt("StampYear"));
						String dayTypeDate = String.valueOf(day + " / " + month + " / " + year);

						String out = rSetS.getString("TimeOut");
						String tableData = "<td font face=\"Arial\">";
						String tableDataE = "</td>";
						//if date is valid 
						if (!dayType.equals("Work Day")) {
							if (!tOut.equals("-")) {
								if (PyxisCalendar.isInRange(out, getArStart(), getArFinish())) {
								print(getArFirst() + " " + getArLast() + " --> D: "
											+ empId + " DAYTYPE "
											+ dayType + " DATE " + dayTypeDate);

									// Three cells are built: id with full name, day type, and
									// date.
									String noticeContent = tableData + empId + " - " + getArFirst() + " " + getArLast() + tableDataE +
										tableData + dayType + tableDataE+
										tableData + dayTypeDate + tableDataE;
									buildBody(noticeContent, empId);
								}
							}
						}
					}
				}

		} catch (SQLException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * buildBody appends one table row and chooses its colour. Rows for the same employee keep one
	 * colour, and each new employee flips the colour. Trace: employee 7 arrives with eId 0, so the
	 * row is light and lastColour becomes 2. Another row for 7 is also light. Employee 9 then gets
	 * white and lastColour becomes 1, and further rows for 9 stay white.
	 */
	protected void buildBody(String DayOffData, int EmpId) {
		print("CALLING THE SET EID geteId() "+geteId()+"  - employee id now is" + EmpId);
		String tableRowLight = "<tr bgcolor=\"#ffc60b\">",tableRowWhite = "<tr bgcolor=\"#FFFFFF\">",tableRowE = "</tr>";

		boolean switchColours ;
		if (EmpId == geteId()) {
			switchColours = false;
		} else {
			switchColours = true;
		}

		if (switchColours == true) {
			if (lastColour == 1){
				emailRow = emailRow + tableRowLight + DayOffData + tableRowE;
				lastColour = 2;
			} else {
				emailRow = emailRow + tableRowWhite + DayOffData + tableRowE;
				lastColour = 1;
			}
		} else {
			if (lastColour == 1){
				emailRow = emailRow + tableRowWhite + DayOffData + tableRowE;
				lastColour = 1;
			} else {
				emailRow = emailRow + tableRowLight + DayOffData + tableRowE;
				lastColour = 2;
			}
		}
		// This records the employee, so the next call can tell whether the employee has changed.
		seteId(EmpId);

	}

	/**
	 * The text is appended onto emailBody, so it relies on run having reset it to an empty string.
	 * The allRows argument is placed between the header row and the closing table tag.
	 */
	protected void buildNoticeEmailContent(String allRows) {

		String htm = "<html>",bod ="<body>",htmE = "</html>",bodE = "</body>";
		String para = "<p>";
		String table = "<table width=500 border=1 bordercolor=gray font=arial>",tableE = "</table>";
		String tableRowBlack = "<tr bgcolor=\"#000000\">",tableRowE = "</tr>";
		String tableData = "<td font face=\"Arial\">",tableDataE = "</td>";
		String fontWhite = "<font color = white>", fontE = "</font>";
		String bold = "<b>",boldE = "</b>";
		if (isRow == true) {
			emailSubject = "Pyxis Clock:In Weekly Notices";
			String tableHeader = tableData + fontWhite + "Emyployee Name"+ fontE + tableDataE +
					tableData + fontWhite + "Day Type Required" + fontE + tableDataE+
					tableData + fontWhite + "Date" + fontE + tableDataE;

			emailBody = emailBody + htm + bod ;
			emailBody = emailBody + bold + "Weekly notices from Pyxis Clock:In" + boldE;
			emailBody = emailBody + para;
			emailBody = emailBody + table;
			emailBody = emailBody + tableRowBlack + tableHeader + tableRowE ;
			emailBody = emailBody + allRows;
			emailBody = emailBody + tableE;
			emailBody = emailBody + para;
			emailBody = emailBody + "<hr width = \"500\" align = \"left\">" ;
			emailBody = emailBody + "This weekly notice was automatically created by Cloud Clock:In";
			emailBody = emailBody + para;
			emailBody = emailBody + bodE + htmE;
		} else {
			emailSubject = "Pyxis Clock:In No Notices This Week";
			emailBody = emailBody + htm + bod;
			emailBody = emailBody + "There are no weekly notices to report for the next period.";
			emailBody = emailBody + "<hr width = \"500\" align = \"left\">" ;
			emailBody = emailBody + "This message was automatically created in Cloud Clock:In";
			emailBody = emailBody + para;
			emailBody = emailBody + bodE + htmE;
		}
		print("**");print("");print("EMAIL BODY "+ emailBody);print("");print("**");
	}
	/**
	 * This discards its text, so every trace message in the class produces no output.
	 */
	private void print(String text) {
	}

	public void setCalWeekStart(Calendar calWeekStart) {
		this.calWeekStart = calWeekStart;
	}

	public Calendar getCalWeekStart() {
		return calWeekStart;
	}

	public void setCalWeekFinish(Calendar calWeekFinish) {
		this.calWeekFinish = calWeekFinish;
	}

	public Calendar getCalWeekFinish() {
		return calWeekFinish;
	}

	public void setArFirst(String arFirst) {
		this.arFirst = arFirst;
	}

	public String getArFirst() {
		return arFirst;
	}

	protected String getArLast() {
		return arLast;
	}

	protected void setArLast(String arLast) {
		this.arLast = arLast;
	}

	protected int getArID() {
		return arID;
	}

	protected void setArID(int arID) {
		this.arID = arID;
	}

	protected String getArMobile() {
		return arMobile;
	}

	protected void setArMobile(String arMobile) {
		this.arMobile = arMobile;
	}

	protected String getArEmail() {
		return arEmail;
	}

	protected void setArEmail(String arEmail) {
		this.arEmail = arEmail;
	}

	protected String getWeekStartTime() {
		return weekStartTime;
	}

	protected void setWeekStartTime(String weekStartTime) {
		this.weekStartTime = weekStartTime;
	}

	protected String getWeekFinishTime() {
		return weekFinishTime;
	}

	protected void setWeekFinishTime(String weekFinishTime) {
		this.weekFinishTime = weekFinishTime;
	}

	protected String getArStart() {
		return arStart;
	}

	protected void setArStart(String arStart) {
		this.arStart = arStart;
	}

	protected String getArFinish() {
		return arFinish;
	}

	protected void setArFinish(String arFinish) {
		this.arFinish = arFinish;
	}

	

	/**
	 * Settings are read from every EMAILTABLE row, and later rows overwrite earlier ones. The
	 * method returns true only after Transport.send succeeds and updateNoticesTable has run. If
	 * there are no rows, fields such as the recipient stay unset on the SendEmail object.
	 */
	protected boolean sendNoticesEmail(String subject, String body) {
		boolean sent = false;
		SendEmail myEmail = new SendEmail();
		boolean useAuth = false;
		String mailPassword = null;
		PyxisTime dataCon = new PyxisTime();
		Connection conn2 = null;
		conn2 = dataCon.openConnection();
		print("Loading the email data");
		try {
			Statement st = conn2.createStatement();
			ResultSet rs = st.executeQuery("Select  * from EMAILTABLE");
			while (rs.next()) {
				myEmail.setServerPort(rs.getInt("MailServerPort"));
				myEmail.setMailServer(rs.getString("MailServer"));
				myEmail.setEmailFromName(rs.getString("SendFromName"));
				myEmail.setSender(rs.getString("SendFromAddress"));

				String emailUsername = rs.getString("EmailUsername");
				String emailPassword = rs.getString("EmailPassword");

				// Authentication is used only when both the username and the password are longer
				// than 3 characters after trimming. Otherwise the mail is sent without
				// credentials.
				if(emailUsername != null && emailPassword != null){
					if(emailUsername.trim().length() > 3 && emailPassword.trim().length() > 3){
						myEmail.setUser(rs.getString("EmailUsername"));
						useAuth = true;
						mailPassword = rs.getString("EmailPassword");
						myEmail.setPassword(mailPassword.toCharArray());
					}
				}

				myEmail.setTo(rs.getString("SendAutoEmailToAddress"));
				myEmail.setEmailToName(rs.getString("SentAutoEmailToName"));
				myEmail.setProtocol("ServerType");
				myEmail.setEmailBody(body);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dataCon.closeConnection();
		}
		print("Now ready to send");
		myEmail.setBodyType("html");
		myEmail.setSubject(subject + " - " + PyxisCalendar.getShortCalTime());
		Properties props = new Properties();
		// Without a protocol, the method returns false before a session is created.
		if(myEmail.getProtocol() == null){return false;}
		props.setProperty("mail.transport.protocol", myEmail.getProtocol());
		props.setProperty("mail.smtp.port", String.valueOf(myEmail.getServerPort()));
		props.setProperty("mail.host", myEmail.getMailServer());
		//the user is only set when authenticating
		if (useAuth) {
			props.setProperty("mail.user", myEmail.getUser());
		}

		// A new Session each time, so changed e-mail settings are used at the next send.
		Session session = Session.getInstance(props, null);
		String msgBody = myEmail.getEmailBody();
		print("Line 2245 - entering try send now . . .");
		// When dataOk is false, nothing is sent and the method returns false.
		if (myEmail.dataOk) {
			try {
				Date d1 = new Date();
				d1.getTime();
				Message msg = new MimeMessage(session);
				msg.setContent(msgBody, "text/html");
				msg.setSubject(myEmail.getSubject());
				msg.setFrom(new InternetAddress(myEmail.getSender(), myEmail.getEmailFromName()));

				msg.addRecipient(Message.RecipientType.TO, new InternetAddress(myEmail.getTo(), myEmail.getEmailToName()));

				msg.setSubject(myEmail.getSubject());

				msg.setSentDate(d1);
				if(useAuth){
					// The trimmed username and the raw password from EMAILTABLE are passed
					// straight to the transport.
					Transport.send(msg, myEmail.getUser().trim().toString(), mailPassword);
				}else{
					Transport.send(msg);
				}
				// NOTICES is stamped only after a successful send. A failed send leaves the stored
				// week unchanged, so the next run in the same week tries again.
				updateNoticesTable();
				sent = true;
			} catch (AddressException e) {
				e.printStackTrace();
				sent = false;

			}catch (MessagingException e) {
				e.printStackTrace();
				sent = false;

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				sent = false;

			}
		}
		return sent;
	}

	protected int geteId() {
		return eId;
	}

	protected void seteId(int eId) {
		this.eId = eId;
	}

	/**
	 * This reads NoticeWeek from the NOTICES row with Id 1, after createNoticesTable is called. If
	 * that row is missing, week stays 0 and the method returns true unless the current week is 0.
	 * An SQLException makes it return false.
	 */
	public boolean doWeNeedToSendNotice(){
		boolean willWeSend = false;
		Connection conn3 = null;
		PyxisTime dataCon = new PyxisTime();
		dataCon.createNoticesTable();		
		
		int week = 0;		
		int thisWeekOfYear = PyxisCalendar.GetWeekOfYear();
		
		try {
			conn3 = dataCon.openConnection();
			String query = "select  NoticeWeek from NOTICES where Id=1";
	
			Statement st = conn3.createStatement();
			ResultSet rs = st.executeQuery(query);
			while (rs.next()) {
				week = rs.getInt("NoticeWeek");
			}

			if (week != thisWeekOfYear){
				willWeSend = true;
			}					
			st.close();
		}catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dataCon.closeConnection();
		}
		
		return willWeSend;
	}
	

	
	/**
	 * This writes the current week and an empty EmpHM to row Id 1. If that row does not exist, the
	 * update changes nothing, and doWeNeedToSendNotice keeps returning true.
	 */
	private void updateNoticesTable(){
		Connection conn3 = null;
		PyxisTime dataCon = new PyxisTime();	
		

		try {
			conn3 = dataCon.openConnection();
			String query = "update NOTICES set EmpHM=?, NoticeWeek=? where Id=?";
	        PreparedStatement preparedStmt = conn3.prepareStatement(query);
	        preparedStmt.setString (1, "");
			preparedStmt.setInt (2, PyxisCalendar.GetWeekOfYear());
			preparedStmt.setInt (3, 1);
			preparedStmt.executeUpdate();
			preparedStmt.close();
		}catch (SQLException e1) {
			e1.printStackTrace();
		}
	}
	
}
