/*
 * Runs as a timer task that reads management settings and progress markers from the database, then
 * acts on them. Copies that are not the master only refresh the clock-in display. The master copy
 * queues and applies automatic clock-outs and automatic breaks, sends licence reminder e-mails
 * once, and builds and e-mails a weekly HTML hours report for every employee flagged to receive
 * one. The methods share state through instance fields: settings, the details of the employee
 * being reported (the ar fields), the week boundaries, the e-mail body and the parallel queue
 * lists. The settings must load before any automation reads them, and run calls the steps in that
 * order.
 */
package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.Master;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.PyxisConnection;
import ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration.User;

import java.awt.Color;
import java.io.UnsupportedEncodingException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;

/**
 * Because this is a TimerTask, run executes on the thread of the java.util.Timer that schedules
 * it, so its Swing calls and modal dialogs also run on that thread. Fields keep their values
 * between runs of the same instance, but run reloads most of them from the database each time.
 */
public class ScheduledTasks extends TimerTask implements PyxisPaths{
	

	
	/**
	 * Counts how many days after the report day a late weekly report is being built, from 0 to 4.
	 * updateNextReportDueTable subtracts it from 7 so the next due date falls back on the report
	 * day.
	 */
	int daysOverdue = 0;
	
	/**
	 * Set to true in run when today is the report day. Nothing in this class sets it back to
	 * false, so once set it stays true for the life of this task object. isReportOverdue and
	 * updateNextReportDueTableWhenPreferencesAreUpdated read it.
	 */
	boolean dayToSendReport = false;
	
	
	
	
	/**
	 * Filled by showStartMessage with the status returned by PyxisConnection.checkUserStatus. A
	 * registered user is then replaced by the full details from loadFullUserDetails.
	 */
	static User pyxisAppUser;

	/**
	 * The platform line separator, taken from the %n conversion of String.format and used in
	 * dialog messages.
	 */
	static String newLine = String.format("%n");
	
	
	
	private String startTime;

	private String finishTime;
	
	private String weekStartTime;
	private String weekFinishTime;

	/**
	 * Replaced with a new PyxisReport at the start of every run. getEmployeeForReport adds one
	 * plain-text entry and one HTML entry per reported employee, and getEmployeesFromDB clears its
	 * week times.
	 */
	PyxisReport report;
	
	/**
	 * Shared by all instances. It is incremented after each automatic clock-out pass and shown
	 * after the in-list in the employee text pane.
	 */
	static int counter = 0;

	
	/**
	 * Static, so once doLicenceTasks sets it to true, later runs in the same JVM skip the licence
	 * checks and the validation-table write.
	 */
	static boolean licenceTasksDone;
	


	/**
	 * Collects one HTML table per employee for the report e-mail. setEmailBodyTables appends, so
	 * run clears it before the employee loop and the appends start from an empty string.
	 */
	private String emailBodyTables;
	
	/**
	 * Reset to 0 for each employee in the report loop.
	 */
	private int holidayCount;
	
	/**
	 * Holds the day-of-week number of the configured e-mail day, set just before a report may be
	 * built.
	 */
	private int dayReportInt;
	
	/**
	 * The Calendar day number of the configured AutoEmailDay, from 1 (Sunday) to 7 (Saturday), or
	 * 0 when the setting matched no day name.
	 */
	private int lastDayOfWeek;
	

	/**
	 * Set to the number of employees before the report loop and counted down once per employee. It
	 * is used only in progress output.
	 */
	static int reportCounter=1;
	
	/**
	 * Minutes per automatic break, loaded from LengthOfBreak. It is used both when breaks are
	 * deducted from report hours and in the grey break row.
	 */
	private int autoBreakLength;
	

	/**
	 * The three values from ACTIONTABLE row 1, loaded by getActionData. atFullReportID is 0 while
	 * a report is pending, 2 once it is complete and 1 once the report day has passed.
	 */
	int atAutoBreakID;
	int atAutoLogOutID;
	int atFullReportID;
	
	
	/**
	 * The day the weekly report is built: the Calendar day after the e-mail day, wrapping from
	 * Saturday (7) to Sunday (1).
	 */
	private int reportDay;
	
	/**
	 * Set by getEmployeesFromDB to the StarndardWeek value of the last employee row read.
	 * autoLogOut then uses it for every open clock-in, whatever the employee.
	 */
	private int employeeStdMinutes;
	
	/**
	 * Hour and minute parsed from StandardFinishTime. autoLogOut adds them to the clock-in time as
	 * a duration and may set the hour to 0 during a pass.
	 */
	private int autoClockOutHour;
	private int autoClockOutMinute;
	
	/**
	 * Set to true by applyAutoBreaks when at least one row qualifies, and set back to false by
	 * insertAutoBreaks after it applies the queue.
	 */
	private boolean autoBreaksToApply;
	private int autoBreakCount;
	
	/**
	 * Details of the employee currently being reported. getEmployeeForReport fills them and
	 * createWeeklyReport and the summary read them. If the employee row is missing they keep the
	 * previous employee's values.
	 */
	private boolean arAutoBreak;
	private String arFirst;
	private String arLast;
	private int arID;
	private String arMobile;
	private String arEmail;
	private String arSummary;
	
	/**
	 * The last TIMESTAMPTABLE row IDs scanned by autoLogOut and applyAutoBreaks, and the report
	 * state that is written back to ACTIONTABLE.
	 */
	private int lastAutoOutID;
	private int lastAutoBreakID;
	private int lastReportID;
	
	/**
	 * Week boundaries returned by PyxisCalendar for the report window. They are used in the range
	 * checks on each timestamp row and in the summary header.
	 */
	private String arStart;
	private String arFinish;
	
	/**
	 * Mirrors the SendAutoEmail management setting. Weekly reports are built only while it is
	 * true.
	 */
	private boolean sendAutoEmail = false;
	
	/**
	 * Calendar objects for the first and last day of the report window. createWeeklyReport takes
	 * years and months from them for its query and range check.
	 */
	private Calendar calWeekStart;
	private Calendar calWeekFinish;
	
	private Calendar reportFullDate;
	
	/**
	 * While true, run skips the whole report-building block. Only setWeekTimesSet changes it.
	 */
	private boolean  weekTimesSet;


	static JFrame taskFrame = new JFrame();
	
	Calendar cldr4 = Calendar.getInstance();
	
	
	/* The auto break functionality */
			ArrayList<Integer> autoBreakCountAL = new ArrayList<Integer>();

			/**
			 * Paired by index with autoBreakCountAL: the row ID at index i receives the break
			 * count at index i. applyAutoBreaks fills both lists and insertAutoBreaks reads them.
			 */
			ArrayList<Integer> autoBreakID = new ArrayList<Integer>();
			
			/**
			 * Three parallel lists filled by autoLogOut. Index i holds an employee ID, the open
			 * timestamp row ID and the formatted clock-out time for that row.
			 * autoLogOutSelectedEmp walks them together.
			 */
			ArrayList<Integer> empAutoOutId = new ArrayList<Integer>();
			ArrayList<Integer> rowAutoOutId = new ArrayList<Integer>();
			ArrayList<String> dateAutoOut = new ArrayList<String>();
			/**
			 * Set to true when autoLogOut queues at least one row, and cleared by
			 * autoLogOutSelectedEmp after the queue is processed.
			 */
			boolean autoOut = false;
			
			boolean someoneEditing = false;

			/**
			 * Result of Master.loadMaster. Only the master copy runs automation and reports.
			 */
			boolean masterClient = false;

			/**
			 * IDs of employees whose SendTime flag is TRUE, in query order. getEmployeesFromDB
			 * refills it before each report.
			 */
			ArrayList<Integer> employeeAL = new ArrayList<Integer>();

			/**
			 * Each run tests the database, loads the action markers and settings, then either
			 * refreshes the display (non-master) or runs the automation and report logic. It then
			 * moves the report state between 0, 2 and 1 depending on whether today is the report
			 * day.
			 */
			@Override
			public void run() {
				
				// Am I running the master copy?
				masterClient = Master.loadMaster();
				// With no connection the run ends before any GUI update or database work, and the
				// next timer tick tries again.
				Connection conn = openConnection();
				if(conn == null){
					return;
				}
				
				//Write the date to the GUI
				PyxisClockNPayroll.hoursWorkedLbl.setText(""+Calendar.getInstance().getTime());
				
				// A new report object on each run, so employee entries from an earlier run are not
				// carried over.
				report = new PyxisReport();
				
				
				
				print("");
				print("");
				print("////////////////////////////////////////////////////////////////////////////////////////////////////");
				print("//////////////////////////////////////  Task has started . . ///////////////////////////////////////");
				
				
				// A second, silent connection test. If it fails, the run stops after only the date
				// label has been updated.
				boolean connected = SilentConnectionTest.loadDBDataAndTestConnection();
				
				if(!connected){
					//No access to the database right now
					return;
				}
				
				// checkActionTable copies LastFullReportID into lastReportID, and getActionData
				// below copies it into atFullReportID. The state steps at the end of run use the
				// first, and the report trigger uses the second.
				checkActionTable();
				
				//Load the data that may have been changed at the Management side
				getManagementDataFromDB();
				
				
				// Must follow getManagementDataFromDB only for the markers. The ACTIONTABLE values
				// drive where autoLogOut and applyAutoBreaks start their scans.
				getActionData();
				
				PyxisClockNPayroll pClock = PyxisClockNPayroll.pci;
				
				

				// A non-master copy shows who is clocked in and returns. It never changes
				// timestamps, sends e-mails or builds reports.
				if(!masterClient){
					//show whoever is in
					PyxisClockNPayroll.selectNotClockedOut();
					PyxisClockNPayroll.callClockIn();
					PyxisClockNPayroll.callUpdateGUI();
					
					return;
				}else{

					if(autoLogOut){//apply the logout now
						
						// The queue is built first and applied afterwards. autoOut is true only if
						// at least one open clock-in ran longer than the maximum set in
						// management.
						autoLogOut();//checks for anyone logged in and adds the employee data to an array
						
						if(autoOut){
							autoLogOutSelectedEmp();//logs out the employees in the array
						}
						
						//Clear the Gui after this procedure
						PyxisClockNPayroll.selectNotClockedOut();
						print("Task Class running line 171 . . .");
						PyxisClockNPayroll.clearText("675");
						
						PyxisClockNPayroll.callClockIn();
						
						PyxisClockNPayroll.callUpdateGUI();
						
						// The pane first receives placeholder text and is then overwritten with
						// the current in-list followed by the run counter.
						JTextPane tp = pClock.getEmployeeTextPaneHandle();
						tp.setText("remote test");
						String inList = pClock.getTheInList();
						tp.setText(inList+" "+counter);
						
						
						counter++;
					}
					
					
					if(!licenceTasksDone ){
						 
						   // doLicenceTasks may send a reminder. updateValidationTable then stores
						   // LicenceControl, so on the next run checkLicenceControl matches and
						   // licenceTasksDone becomes true. A reminder can therefore only go out
						   // on the first master run in which the stored value differs.
						   doLicenceTasks();
						   
						   updateValidationTable(PyxisClockNPayroll.LicenceControl);
					}
					
					
					if(autoBreak ){//autoBreaks are worked out and applied in the background
						// The scan only queues rows. Breaks are written only when something
						// qualified, which also keeps the AutoBreakOutLastID marker unchanged on
						// runs with nothing to apply.
						applyAutoBreaks();
						
						if(isAutoBreaksToApply() ){
							insertAutoBreaks();
						}
					}
					
				}

				
				/****************************************************
				 * If we have set the Admin GUI in test mode - then a manual Weekly Report
				 * can be generated to test the email system
				 */
				if(PyxisClockInAdmin.chckbxTestMode != null){
					if(PyxisClockInAdmin.chckbxTestMode.isSelected()){
						
						// Forcing the state to 0 in memory and in ACTIONTABLE, then reloading it
						// into atFullReportID, lets the report trigger fire on this run if today
						// is the report day or the report is overdue.
						setLastReportID(0);//force the report to be generated
						
						//change the report id to 0 for testing purposes
						insertLastFullReportID();
						
						getActionData();
						
					}
				}
				//////////////////////////////////////////////////////////  END MANUAL REPORT TEST
				
	            
				/**
				 * Now this is the REPORT section for WEEKLY ( SEE DATABASE EMAILTABLE ) 
				 */
				Calendar calendar = Calendar.getInstance();
				// Calendar numbers days from Sunday = 1 to Saturday = 7, the same scale used by
				// dayOfWeek and reportDay.
				int thisDay = calendar.get(Calendar.DAY_OF_WEEK); 
		        int dayOfWeek = 0;
				
		        print("AUTO EMAIL DAY IS "+autoEmailDay);
		        
				
				// These numbers match Calendar.DAY_OF_WEEK (Sunday 1 to Saturday 7), so they can
				// be compared with thisDay. AutoEmailDay must be one of these names exactly, apart
				// from surrounding spaces, and must not be null.
				if(autoEmailDay.trim().equals("Sunday")){
					dayOfWeek = 1;
				}else if(autoEmailDay.trim().equals("Monday")){
					dayOfWeek = 2;
				}else if(autoEmailDay.trim().equals("Tuesday")){
					dayOfWeek = 3;
				}else if(autoEmailDay.trim().equals("Wednesday")){
					dayOfWeek = 4;
				}else if(autoEmailDay.trim().equals("Thursday")){
					dayOfWeek = 5;
				}else if(autoEmailDay.trim().equals("Friday")){
					dayOfWeek = 6;
				}else if(autoEmailDay.trim().equals("Saturday")){
					dayOfWeek = 7;
				}

				//Now set the day before and the day of the report
				setLastDayOfWeek(dayOfWeek);
		        
				if(dayOfWeek==7){
					setReportDay(1);//Saturday wraps to Sunday
				}else{
					setReportDay(dayOfWeek+1);
				}

		        boolean reportOverdue = false;
		        int daysPast = 0;
		        print("306 last full report id is "+getLastReportID());
		        // Starts from the action-table state. It is forced to 0 below if NextReportDue
		        // says a report is overdue.
		        atFullReportID = getLastReportID();
				
				// Stays true for later runs of this instance as well, because it is never cleared
				// here.
				if(thisDay == getReportDay())dayToSendReport = true;
				
				
				
				// isReportOverdue reads the NextReportDue row. It returns false once a report has
				// been sent in this JVM.
				if(isReportOverdue())atFullReportID = 0;   //trigger new report - next report due has been exceeded
				
				
				//trigger a report here if overdue
		        if(atFullReportID==0 && thisDay != getReportDay()){ 
		          

		        	// Starts one below the report day because the loop increments before each
		        	// store.
		        	int dayCounter=0;
		        	int reportDay = getReportDay()-1;//because we add each time 
		  
		        	// Holds the report day and the next four days, wrapping past Saturday.
		        	// Example: reportDay 6 gives {6, 7, 1, 2, 3}.
		        	int[] days = new int[5];//next 5 days following weekly email
		        	
		        	for(int x=0;x<5;x++){
		        		reportDay++;
		        		if(reportDay > 7)reportDay = 1;
		        		
		        		print("adding "+reportDay);
		        		days[dayCounter] = reportDay;
		        		
		        		dayCounter++;
		        	}
		        	
		        	// Not a report day according to settings - find how many days past the report day today is
		        	
		        	for(int i=0;i<days.length;i++){
		        		
		        		print("d is "+days[i]);
		        		// Continuing the example, today = 1 (Sunday) is found at index 2, so
		        		// daysPast is 2 and the report counts as overdue. Index 0 can never match
		        		// because this block only runs when today is not the report day. If today
		        		// is not in the array, reportOverdue stays false and daysPast stays 0.
		        		if(days[i] == thisDay){
		        			print("index of today in days array is "+i+"  and today is "+thisDay);
		        			daysPast = i;
		        			reportOverdue = true;
		        			break;
		        		}
		        	}
		        	
		        	daysOverdue = daysPast;
		        	
		        }
				
		        
				        
				if(!weekTimesSet){
					
					setDayReportInt(dayOfWeek);
					
					//RUNNNING A REPORT NOW  - START
					if(isSendAutoEmail() ){
						
						// Build the report on the report day while it is still pending, or on any
						// of the four following days when overdue.
						if( (thisDay == getReportDay() && atFullReportID == 0) || reportOverdue){
							
							print("");
							print("CREATING THE WEEKLY REPORT NOW . . . ");
							print("");
							
							// Before the report is built, a NextReportDue row dated today is
							// inserted with reportSent false. sendAutoEmail later updates row 1
							// when the mail goes out.
							LocalDate ld = LocalDate.now();
							NextReportDue nrd = new NextReportDue();
							nrd.setReportDue(ld);
							nrd.setReportSent(false);
							
							nrd.insertNewNextReportDue(nrd);
							
							
							
							// startOfWeek = -7 - daysPast and endOfWeek = -1 - daysPast. With
							// daysPast 0 the window runs from seven days ago to yesterday. With
							// daysPast 2 both ends move back two more days, so a late report
							// covers the same week it would have covered on the report day.
							int startOfWeek = -7-daysPast;
							int endOfWeek = 7-8-daysPast;
							
							print("start of week "+startOfWeek);
							print("end of week "+endOfWeek);
							 
							Calendar calEndDay = Calendar.getInstance();
							Calendar calStartDay = Calendar.getInstance(); 

							 calEndDay.add(Calendar.DATE, endOfWeek);
							 calStartDay.add(Calendar.DATE, startOfWeek);


	
							 print("");
							 print("");
							 print("");
							
							print("Start date is "+calStartDay.getTime());
							print("End date is "+calEndDay.getTime());
							
							

							
							// weekStartTime and weekFinishTime feed PyxisCalendar.getDay in
							// createWeeklyReport. arStart and arFinish bound the range checks on
							// each timestamp row and appear in the summary header.
							PyxisCalendar.setWeekStart1(calStartDay);
							 PyxisCalendar.setWeekEnd1(calEndDay);
				            
							setWeekStartTime(PyxisCalendar.setWeekStart1(calStartDay)); //with time for db
						
							setCalWeekStart(calStartDay);
							
						    
							setArStart(PyxisCalendar.setWeekStart1(calStartDay));
							
							setWeekFinishTime(PyxisCalendar.setStaticWeekEnd1(calEndDay));
							
							setCalWeekFinish(calEndDay);

							setArFinish(PyxisCalendar.setWeekEnd1(calEndDay));

							
							
							print("");
							print("");
							print("");
						
			
								// The summary header is reset for each report. createWeeklyReport
								// appends one summary line per employee to it.
								setArSummary("<p>------------------------------------------------------------<p>"
										+ " Report From <font color=red><b> "+getArStart()+"</b></font>"
										+ " To<font color=red> <b> "+getArFinish()+"</b></font>"
										+ "<p>------------------------------------------------------------<p>");
							
			
							print("Yes today is Report Day !");
			
							print("~~~~~~~~~~~~~~~~~~~~~~~~~~~   ~~~~~~~~~~~ ~~~~~~~~~~~~~~~~~ ~~~~~~~~~~~~ ~~~~~~~~~~~~~~~ ~~~~~~~~~~~~~~~~");
							
			
							// Also sets employeeStdMinutes to the last employee's StarndardWeek as
							// a side effect.
							getEmployeesFromDB();
											
							reportCounter = employeeAL.size();
							
							// Required before the loop, because setEmailBodyTables appends to
							// whatever is held.
							clearEmailBodyTables();

							
							
							Employee  emp = null;
							// The order inside the loop matters. getEmployeeForReport must set the
							// ar fields before createWeeklyReport reads getArID for its query and
							// the names and contacts for the header row.
							for(int i : employeeAL){
								
								emp = new Employee();
								
								setHolidayCount(0);
								
								
								print("");
								print("/////////////////////////////////////  REPORTS REMAING TO COMPLETE "+reportCounter+" /////////////////////////////////////////////");
								String formatString = "Work week begins on %s and finishes on %s ";
								formatString = String.format(formatString, getWeekStartTime(),  getWeekFinishTime());
								print("                        "+formatString);
								print("////////////////////////////////////////// STARTING EMPLOYEE No."+i+" REPORT //////////////////////////////////////////////");
								
								print("REPORT id  "+atFullReportID);
								emp = getEmployeeForReport(i, emp);
								
								emp = createWeeklyReport(i, emp);

								reportCounter--;

							}
							
							
							// Returns 1 only after the message was handed to Transport.send. It
							// returns 0 when there are no mail settings or when any send error
							// occurs.
							int emailSent = sendAutoEmail();
							
							//report is complete:
							//must send the email and also make another entry in the action table
							if(emailSent==1){
								print("Report is complete - now updating the action table");
								
								// State 2 marks the weekly report complete, so later runs on the
								// same report day do not build it again.
								setLastReportID(2);//now complete
								insertLastFullReportID();
								print("REPORT id after update is "+atFullReportID);
							}else{//abort - try again on a later run

								
								// Only the in-memory value changes here. ACTIONTABLE keeps its
								// stored state, so a pending report is tried again on a later run.
								setLastReportID(0);//by default
							}
											
						}else{//no report is needed by the system
							print("");
							print("THE WEEKLY REPORT HAS ALREADY BEEN CREATED. ");
							print("");
						}

					}//send auto email is an option
					
				print( "/////////////////////////////////////////" );

				}//end if week times set - no need to do reports again
				
				//now update the lastReport entry if sending for next week's report
				if(thisDay != getReportDay()){
					
					int rid = getLastReportID();
					if(rid == 2){//complete
						setLastReportID(1);
						insertLastFullReportID();
					}
					
				}//end if not a report day
				
				//if sending a report and its still a report day set back to pending
				if(thisDay == getReportDay()){
					
					// Only state 1 is reset. A report completed earlier today stays at 2, so it is
					// not built twice on the same report day.
					int rid = getLastReportID();
					if(rid == 1){
						setLastReportID(0);//"Pending"
						insertLastFullReportID();
					}
					
				}//end if  a report day
				
			}
			
			/**
			 * Fills the ar fields and the given Employee from the EMPLOYEES row with this ID and
			 * adds the employee to the report object. If no row matches, emp is returned unchanged
			 * and the ar fields keep their previous values. SQL errors are printed and swallowed.
			 */
			private Employee getEmployeeForReport(int id, Employee emp){
					
					String br = "<br>";
				
				PyxisTime dataCon = new PyxisTime();

				dataCon.createActionTable();

				Connection conn2 = null;
				
			try{
	
				conn2 = openConnection();
				
				// id is an int, so the concatenated query can contain only a number.
				Statement getEmps = conn2.createStatement();
				ResultSet rs2 = getEmps.executeQuery("Select * from EMPLOYEES WHERE id="+id);
				
				String first ;
				String last  ;
				String space = " ";
				
				while(rs2.next()){
					//Record its details for the email server
					first = rs2.getString("FirstName");
					last = rs2.getString("LasttName");
					//---------------------------------------------
					setArFirst(first);
					setArLast(last);
					setArID(id);
					setArMobile(rs2.getString("Mobile"));
					setArEmail(rs2.getString("Email"));
					
					
					// StarndardWeek is stored on the employee as its average week.
					int averageDay = rs2.getInt("StarndardWeek");
					
					emp.setAverageWeek(averageDay);
					
					emp.setEmployeeId(id);
					emp.setFirstName(first);
					emp.setLastName(last);
					emp.setMobile(getArMobile());
					emp.setEmailAddress(getArEmail());
					
					//Add a reference to the Pyxis Report object for use in the GUI
					report.addEmployee(id + space + first + space + last + newLine, id + space +first+last+br);
					
				}

			}catch (SQLException e) {
				e.printStackTrace();
			}
				
			return emp;

			
			}
			
			/**
			 * Returns whatever DBConnectionObject.getConnection gives, which may be null. Callers
			 * in this class do not close the connection they receive.
			 */
			protected Connection openConnection() {
				
				Connection conn = null;
		        
				conn = DBConnectionObject.getConnection();

				return conn;
		        
			}

			protected void closeDatabaseConnection(Connection conn){
				
				
				
			}
			
			/**
			 * Builds one employee's HTML table for the report window and appends it to the e-mail
			 * body, and appends the employee's line to the summary. It reads the ar fields set by
			 * getEmployeeForReport and the week fields set by run. Work-day rows add hours and
			 * break rows, leave rows add highlighted day rows and counts, and the plugin adds
			 * unusual-activity rows.
			 */
			public  Employee createWeeklyReport(int eID, Employee emp){
				 /*
				  *  | DATE | TYPE | FROM | TO | HOURS   
				  ---------------------------------------------------   //For use when processing timestamps
					{ DATE1, "Weekend"}
					{ DATE2, "Bank Holiday"}
					{ DATE3, "Special Day"}
					{ DATE4, "Work Day", from(07:30),  to(17:45), workDayHours(approx 10)}
					{ DATE5, "Work Day", from(09:15),  to(17:45), workDayHours(approx 8.5)}
				  ----------------------------------------------------
				  */
				ArrayList<ArrayList<String>> dateTypeInOut = new ArrayList<ArrayList<String>>();
				
				// One list per matched row: in, out, hours text and decimal hours for work days,
				// or in, out and the zero-hours text for leave days. Each list is added to
				// dateTypeInOut.
				ArrayList<String> hoursObjectData = null;
						
				// Clears the PyxisCalendar totals before the first row of each employee, so the
				// totals shown and the final figure cover only this employee.
				PyxisCalendar.setTotalWeekHours(0, "clearTime");//first time use
				PyxisCalendar.setDifference(0,"Clear");
				/** BEGIN HTML **/	

				String htm = "<html>";  
				String bod = "<body>";
						
				String htmE = "</html>";  
				String bodE = "</body>"; 

				// Fixed 650-pixel table with a grey border. The markup strings below are
				// concatenated into rows with either four cells or one cell spanning the rest.
				String table = "<table width=650 border=1 bordercolor=gray font=sansserif>";
						
				String tableE = "</table>";
				String tableRow = "<tr>";

				String tableRowRed = "<tr bgcolor="+"red"+">";

				String tableRowHighlight = "<tr bgcolor = \"#FFFFCC\">";

				String tableRowE = "</tr>";
				String tableData = "<td font face=\"Arial\">";
				String tableDataE = "</td>";
				
				
				/** END HTML **/	
				
				/** COLOURS **/	
				String fontRed = "<font color = red>";
				
				String fontOrange = "<font color = \"#FFA500\">";
				String fontPink = "<font color = \"#FF00FF\">";
				
				String fontPurple = "<font color = \"#CC99FF\">";
				String fontBrown = "<font color = \"#996633\">";
				String fontDarkGreen = "<font color = \"#006666\">";
				
				String fontWhite = "<font color = white>";
				String fontGray = "<font color = gray>";
				
				String fontE = "</font>";
				
				// Holds this employee's rows. Inside this method it hides the report field of the
				// same name.
				String report = "";
				
				
				String bold = "<b>";
				String boldE = "</b>";
				
				String colDataSpan4 = "<td font face=\"Arial\" colspan = \"4\">";
				String colDataSpan3 = "<td font face=\"Arial\" colspan = \"3\">";
				
				int startMonth = PyxisCalendar.getMonth(getCalWeekStart());//gets month as a digit with no leading 0
				int startDay = PyxisCalendar.getDay(getWeekStartTime()); //as single digit
				
				int endMonth = PyxisCalendar.getMonth(getCalWeekFinish());//gets month as a digit with no leading 0
				int endDay = PyxisCalendar.getDay(getWeekFinishTime());
				

				int day = 0;
				int month = 0;

				// Starts with a line break. Public holiday, annual leave, special, unpaid and sick
				// counts are appended here and end up in the summary section, not in the employee
				// table.
				String summaryExtra = "<br>";
				
				
				
				PyxisTime dataCon = new PyxisTime();

				dataCon.createTimeTable();

				Connection conn3 = null;
				String query;
					
				conn3 = openConnection();							
				
				
				try {
				        
					// Narrows by employee and by the years of the window, excludes open clock-ins
					// (TimeOut "-"), and sorts numerically by month then day. The exact window is
					// enforced per row afterwards. A week that crosses the new year spans two
					// years here.
					query="Select ID, DayType, TimeIn, TimeOut, StampDay, StampMonth, StampYear, MyTimeStamp, AutoTime, ExtraInt FROM TIMESTAMPTABLE WHERE EmployeeID=? AND StampYear BETWEEN ? AND ? AND TimeOut <>? order by CAST(StampMonth AS UNSIGNED), CAST(StampDay AS UNSIGNED)";
					PreparedStatement hoursStmt = conn3.prepareStatement(query);
					                       
					hoursStmt.setInt(1, getArID());
					hoursStmt.setInt(2, PyxisCalendar.getYear(getCalWeekStart()));
					hoursStmt.setInt(3, PyxisCalendar.getYear(getCalWeekFinish()));
					
					hoursStmt.setString(4, "-");//               TimeOut <>? "
					
					String hoursThis = "";
					
			        ResultSet timestamps = hoursStmt.executeQuery();
			        
			        String bankHol = "Bank Holiday";
			        String specDay = "Special Day";
			        String annLeave = "Annual Leave";
			        String unpaidDay = "Unpaid Day";
			        String sickDay = "Sick Day";

			        String maternityDayStat = "Maternity Statutory";
			    	String maternityDayUnpaid = "Maternity Unpaid";
			    	String parentalLeaveDay = "Parental Leave";
			    	String compassionateDay = "Compassionate Day";
			        
					int bankHolCount = 0;
					int annualLeaveCount = 0;
					int specialDayCount = 0;
					int unpaidDayCount = 0;
					int sickDayCount = 0;
					
					int maternityStatCount = 0;
					int maternityUnpaidCount =0;
					int parentalLeaveCount = 0;
					int compassionateCount = 0;
					
			        // The first row of the table is red, with the name in white bold followed by
			        // mobile, e-mail and employee reference.
			        report =report+ tableRowRed+ tableData+ fontWhite+bold + getArFirst() + " " + getArLast() + boldE+fontE + tableDataE+ tableData+ fontWhite + getArMobile() + fontE+tableDataE + tableData+ fontWhite + getArEmail()+fontE+tableData+ fontWhite + "Employee Ref. " + getArID()+fontE + tableDataE + tableRowE;
					
					//Now work out regular hours for the week
					while (timestamps.next()) {
						
				        day =   timestamps.getInt("StampDay");
				        
				        // month is the stored StampMonth minus 10. It is used only to build the
				        // dayTypeDate label shown on leave rows.
				        month = timestamps.getInt("StampMonth")-10;
					    print("Line 468 - Day "+day+" - Month "+month);	       
					    print("Line 469 StartDay "+startDay+" - startMonth "+startMonth);	  
					    print("Line 470 endDay "+endDay+" - endMonth "+endMonth);	  
					    
					          String newReportFrom = PyxisCalendar.convertDateToString(getCalWeekStart().getTime()) ;
					          String newReportTo = PyxisCalendar.convertDateToString(getCalWeekFinish().getTime()) ;

					          // Rows whose TimeOut falls outside the window set in run are skipped
					          // entirely. The checks below also test against arStart and arFinish.
					          if(PyxisCalendar.isInRange(timestamps.getString("TimeOut"),newReportFrom, newReportTo)){
							      print("Starting the selected report here - First time in is "+timestamps.getString("TimeIn"));
								hoursObjectData = new ArrayList<String>();
								
								String dayType = timestamps.getString("DayType");
								print("day type is "+dayType);
								
								// instanceof Object is false only for null, so a missing DayType
								// becomes "UNKNOWN". That value matches neither the work-day
								// branch nor any leave type, so the row adds nothing.
								if(!(dayType instanceof Object)){
									dayType = "UNKNOWN";
								}
								
								String autoTime =  timestamps.getString("AutoTime");
								// ExtraInt is read as the number of automatic breaks on the row.
								// This local hides the field of the same name.
								int autoBreakCount = timestamps.getInt("ExtraInt");

								String tOut =  timestamps.getString("TimeOut");

								
								 int year =   timestamps.getInt("StampYear");
								 String dayTypeDate = String.valueOf(day+" / "+month+" / "+year);
								 
								 String out = timestamps.getString("TimeOut");
								 
								 print("Auto Time is "+autoTime);
								 print("Auto Breaks "+autoBreak);
								 print("Clock starts here (2580)\t..\t"+timestamps.getString("TimeIn"));
								 print("Clock stops here (2586)\t..\t"+timestamps.getString("TimeOut"));
								 print("Start Day is "+timestamps.getString("stampDay"));
								
								 
								
								if(dayType.equals("Work Day") 	&& !tOut.equals("-")  			&& PyxisCalendar.isInRange(out, getArStart(),getArFinish())  ){
									
									String tin = timestamps.getString("TimeIn");
									String tout = timestamps.getString("TimeOut");
 									// Besides returning the text, getHoursWorked passes the row's
 									// duration to PyxisCalendar. formatTheWeeksHours in the next
 									// row reads that value back through getDifference.
 									hoursThis = getHoursWorked(tin, tout);
								
									report = report+ tableRow+ tableData+ tin + tableDataE + tableData+ tout + tableDataE + tableData+ hoursThis + tableDataE+ tableData+ formatTheWeeksHours() + tableDataE + tableRowE;
									
									hoursObjectData.add(tin); 
									hoursObjectData.add(tout);
									
									/**
									 * If auto breaks are enabled, deduct them from the hours used for pay
									 */	
									
									if(autoBreak){
										
										
										// Example: 09:00 to 17:30 with two breaks of 15 minutes
										// gives 510 - 30 = 480 minutes. That is stored as "08
										// Hours, 00 Minutes" and then "8.0" at index 3.
										if(autoBreakCount > 0){
											deductAutoBreaks(autoBreakCount);//for decimal pay calcs
											
											hoursObjectData.add(getHoursWorkedAsString(tin, tout,autoBreakCount,getAutoBreakLength()));

											hoursObjectData.add(getHoursInDecimalFormatForPayroll(hoursObjectData.get(2)));
											
											// A grey row after each work day with breaks shows the
											// number and length of the breaks and the figure from
											// formatTheWeeksHours after the deduction.
											report = report+ tableRow+ tableData+ fontGray+"Auto Break Applied"+fontE + tableDataE + tableData + fontGray + "(Qty. "+ autoBreakCount+")"+fontE + tableDataE 
													 + tableData +fontGray+ "Length "+ getAutoBreakLength() + " Mins "+fontE+ tableDataE + tableData +fontGray+ formatTheWeeksHours()+fontE + tableDataE + tableRowE;
										
										}else{
											
											hoursObjectData.add(getHoursWorkedAsString(tin, tout,0,0)); 
											hoursObjectData.add(getHoursInDecimalFormatForPayroll(hoursObjectData.get(2)));
										}
										
									}else{
										
										hoursObjectData.add(getHoursWorkedAsString(tin, tout,0,0)); 
										hoursObjectData.add(getHoursInDecimalFormatForPayroll(hoursObjectData.get(2)));
									}
										
									dateTypeInOut.add(hoursObjectData); 
									
									// AutoTime "TRUE" marks a row closed by an automatic
									// clock-out, so a red spanning note follows the row.
									if(autoTime.equals("TRUE")){
										
										report = report+ tableRow+ colDataSpan4+fontRed +"The employee was clocked out automatically."+fontE + tableDataE + tableRowE;
										
									}
									


								}

								if(!dayType.equals("Work Day" )	){


									String otherDays =   timestamps.getString("TimeOut");
									
									//For days ignoring the action table !
									if(PyxisCalendar.isStampInRange(otherDays, getArStart(),getArFinish())){
											
										
										// Each recognised leave type adds a highlighted row with
										// the type and date, increments its own counter and
										// records zero hours. "Bank Holiday" and "Public Holiday"
										// share one counter, and so do "Maternity Statutory" and
										// "Maternity".
										if(dayType.equals(annLeave)) {
											hoursThis = "0";
											
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontOrange + dayType+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
											annualLeaveCount++; 
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											// Leave rows carry only three entries. Unlike work
											// days they get no decimal-hours entry.
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

											
										}else	if(		dayType.equals(bankHol)  || dayType.equals("Public Holiday")    ){
											hoursThis = "0";
											
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontPink + dayType+ fontE+boldE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
											bankHolCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
								

										}else	if(			dayType.equals(specDay)   ){
											hoursThis = "0";
											
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontDarkGreen + dayType+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
											specialDayCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}else	if(		dayType.equals(unpaidDay)   ){
											hoursThis = "0";
											
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontPurple + dayType+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
											unpaidDayCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}else	if(			dayType.equals(sickDay)   ){
											hoursThis = "0";
											
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontBrown + dayType
													+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
											sickDayCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}else	if(			dayType.equals(maternityDayStat) || dayType.equals("Maternity")   ){
											hoursThis = "0";
											
	
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontBrown + dayType
													+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;

									
											
											maternityStatCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}else	if(			dayType.equals(maternityDayUnpaid)   ){
											hoursThis = "0";
											
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontBrown + dayType
													+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
									
											
											maternityUnpaidCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}else	if(			dayType.equals(parentalLeaveDay)   ){
											hoursThis = "0";
									
											report = report+ tableRowHighlight+ tableData+fontE+bold+fontBrown + dayType
													+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
											parentalLeaveCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}else	if(			dayType.equals(compassionateDay)   ){
											hoursThis = "0";

											report = report+ tableRowHighlight+ tableData+fontE+bold+fontBrown + dayType
													+ boldE+fontE + tableDataE + colDataSpan3+ dayTypeDate + tableDataE + tableRowE;
											
										
											
											compassionateCount++;
											
											hoursObjectData.add(timestamps.getString("TimeIn"));
											hoursObjectData.add(timestamps.getString("TimeOut"));
											
											hoursObjectData.add(zeroHoursFormatted);
									
											dateTypeInOut.add(hoursObjectData);
											

										}
	

											
									}
										
								}
								
							}//end start day

							
						}//outer loop ends here 
					
					
	
					//Now check how many bank holidays etc
					if(bankHolCount>0){//  |___________________________|		
						// Only counts above zero add a line, so a week with no leave leaves
						// summaryExtra as a single line break.
						summaryExtra = summaryExtra+tableRow+"<td colspan = \"4\">"+fontE + bold + "Public Holiday(s) "+ bankHolCount +boldE + tableDataE + tableRowE+"<br>";
					}
					
					if(annualLeaveCount>0){//  |___________________________|		
						summaryExtra = summaryExtra+tableRow+"<td colspan = \"4\">"+fontE + bold +"Annual Leave Day(s) "+ annualLeaveCount +boldE + tableDataE + tableRowE+"<br>";
					}
					
					if(specialDayCount>0){//  |___________________________|		
						summaryExtra = summaryExtra+tableRow+"<td colspan = \"4\">"+fontE + bold +"Special Day(s) "+ specialDayCount +boldE + tableDataE + tableRowE+"<br>";
					}
					
					if(unpaidDayCount>0){//  |___________________________|		
						summaryExtra = summaryExtra+tableRow+"<td colspan = \"4\">"+fontE + bold +"Unpaid Day(s) "+ unpaidDayCount +boldE + tableDataE + tableRowE+"<br>";
					}
					
					if(sickDayCount>0){//  |___________________________|		
						summaryExtra = summaryExtra+tableRow+"<td colspan = \"4\">"+fontE + bold +"Sick Day(s) "+ sickDayCount +boldE + tableDataE + tableRowE+"<br>";
					}
					
					if(maternityStatCount>0){//  |___________________________|		
						// These four counts go into the employee's own table rather than into
						// summaryExtra.
						report = report+tableRow+"<td colspan = \"4\">"+fontE + bold +"Maternity Statutory Day(s) "+ maternityStatCount +boldE + tableDataE + tableRowE;
					}
					
					if(maternityUnpaidCount>0){//  |___________________________|		
						report = report+tableRow+"<td colspan = \"4\">"+fontE + bold +"Maternity Unpaid Day(s) "+ maternityUnpaidCount +boldE + tableDataE + tableRowE;
					}
					
					if(parentalLeaveCount>0){//  |___________________________|		
						report = report+tableRow+"<td colspan = \"4\">"+fontE + bold +"Parental Leave Day(s) "+ parentalLeaveCount +boldE + tableDataE + tableRowE;
					}
					
					if(compassionateCount>0){//  |___________________________|		
						report = report+tableRow+"<td colspan = \"4\">"+fontE + bold +"Compassionate Day(s) "+ compassionateCount +boldE + tableDataE + tableRowE;
					}
					
					
					
					
					
					
					
					// Each activity list is read as four columns shown in one bold row. A null
					// result adds nothing.
					ArrayList<ArrayList<String>> unusualActivityALofALs = TimeTrackerPlugin.getUnusualActivity(eID, DB_URL);
					
					if(unusualActivityALofALs != null){
						for(ArrayList<String> activity: unusualActivityALofALs){
							
							report = report + tableRow+tableData+fontE+bold+activity.get(0)+tableDataE+tableData+activity.get(1)+
									tableDataE+tableData+activity.get(2)+tableDataE+tableData+activity.get(3)+tableDataE+boldE+tableRowE;
						}
					}
					
					
					
					//Show the number of hours of for this period
					report = report+ tableRow+ "<td colspan = \"4\">"+fontE + bold + "TOTAL HOURS FOR THIS PERIOD "+ formatWithDecimal(eID) + boldE + tableDataE;
					
					
					//Sort out the summary bold tags in here
					String summary = getArFirst()+" "+getArLast()+" "+formatWithDecimal(eID);
					// Appends name, total hours and the leave counts to the summary, which
					// sendAutoEmail places above the tables.
					setArSummary(getArSummary()+bold + summary+summaryExtra+boldE+"<p>");
	
					// The html and body tags wrap only this debug output. The e-mail body gets the
					// bare table, and sendAutoEmail wraps it once for all employees.
					print("Report "+htm + bod + table + report + tableE   +   bodE + htmE);
					
					//Hold the tables in here until the email is sent
					setEmailBodyTables( table + report + tableE + "<p>");
					print("EMAIL BODY TABLES "+getEmailBodyTables());

					}
				     catch (SQLException e1) {
						// An SQL failure opens a modal error dialog, which blocks this task's
						// thread until it is closed. No table is added for this employee.
						e1.printStackTrace();
						showErrorMessage("Error SELECTING the date range"+newLine+ e1.getMessage(), "Data Selection Error"); 
					}
				           
				           
				          
				return emp;


			}
			
			/**
			 * Set from the LengthOfBreak column on every settings load.
			 */
			public void setAutoBreakLength(int autoBreakLength) {
				this.autoBreakLength = autoBreakLength;
			}
			
			public int getAutoBreakLength(){
				return autoBreakLength;
			}

			/**
			 * Formats the PyxisCalendar difference (milliseconds) as hours plus leftover minutes
			 * and stores the result in hoursFormatted. Example: 29,700,000 ms is 495 minutes,
			 * giving "08 Hours  15 Minutes". String.format ignores the two extra arguments after
			 * the minutes.
			 */
			public String formatTheWeeksHours(){
				
				
				double decimalMinutes = 0;
				String hoursFormatted="";
				long y =  PyxisCalendar.getDifference();
				
					
				long x = TimeUnit.MILLISECONDS.toMinutes(y);
				print("Minutes "+x);
				long mins;
				int minutesInt;
				
				Double minutesDouble;

				String minutesText;
				String minutesDecimal;

				
				// For 59 minutes or less the total is already the leftover, so both branches equal
				// the total modulo 60.
				if(x > 59){
					 mins = (TimeUnit.MILLISECONDS.toMinutes(y) % 60);

				}else{
					 mins = (TimeUnit.MILLISECONDS.toMinutes(y));
				}
				
				
				minutesInt = (int) mins;
				
				minutesDouble = (double)minutesInt;
				
				
				decimalMinutes = (minutesDouble / 60);
				minutesText = String.valueOf(decimalMinutes);
				
				
				// Builds a two-digit decimal fraction: 15 minutes gives 0.25, which becomes "0.25"
				// then "0.250", and substring(1, 4) gives ".25". Zero gives "0.0", then "0.00",
				// then ".00".
				if(minutesText.length()<5)minutesText = minutesText+"0";
				
				minutesDecimal = minutesText.substring(1, 4);
				hoursFormatted = String.format("%02d Hours  %02d Minutes",
						TimeUnit.MILLISECONDS.toHours(y),
						mins,
					TimeUnit.MILLISECONDS.toHours(y), minutesDecimal
						);
				
				print("Hours Formatted "+hoursFormatted);
				
				setHoursFormatted(hoursFormatted);
				
				return hoursFormatted;
			}
			
			/**
			 * The same text that leave rows store as their hours. hoursFormatted starts with it
			 * until formatTheWeeksHours runs.
			 */
			String zeroHoursFormatted = "00 Hours 00 Minutes";
			private String hoursFormatted = zeroHoursFormatted;  //to be used for the email message sending
			
			/******************************************************
			 * Management data
			 */
			String busName, busTel, busEmail;
			/**
			 * Settings from MANAGEMENTTABLE row 1, reloaded on every run by
			 * getManagementDataFromDB.
			 */
			boolean autoBreak;
			int breakAfterMinutes;
			int breakLength;
			boolean autoLogOut;
			/**
			 * Maximum minutes a clock-in may stay open before autoLogOut queues it.
			 */
			int maxTimeToLogOut;
			String stdFinishTime;
			int holidayNotice;
			int editHolidayNotice;
			boolean autoEmail;
			/**
			 * Must hold an English day name such as "Friday" for the report day to be derived. Any
			 * other value leads to a Sunday report day.
			 */
			String autoEmailDay;
			String weekStartDay;
			String autoEmailAddress;

			/**
			 * Short form of the same PyxisCalendar difference: 495 minutes gives "8H 15M". Unlike
			 * the long form it does not store the result.
			 */
			public String formatTheWeeksHoursShort(){
				
				
				
				String hoursFormatted="";
				long y =  PyxisCalendar.getDifference();
				
				long mins;
				
				long x = TimeUnit.MILLISECONDS.toMinutes(y);
				
				
				if(x > 59){
					 mins = (TimeUnit.MILLISECONDS.toMinutes(y) % 60);

				}else{
					 mins = (TimeUnit.MILLISECONDS.toMinutes(y));
				}
				
				hoursFormatted = String.format("%dH %dM",
						TimeUnit.MILLISECONDS.toHours(y),
						mins
						);
				
				print("Hours Formatted (short) "+hoursFormatted);
				
				return hoursFormatted;
			}

			/**
			 * Parses both times as "dd.MM.yyyy HH:mm", passes the difference in milliseconds and
			 * in whole minutes to PyxisCalendar, and returns the span as text. Example: 09:00 to
			 * 17:15 on the same day gives 495 minutes, which is "08 Hours, 15 Minutes".
			 */
			public String getHoursWorked(String start, String finish){
				
				SimpleDateFormat dateformatter= new SimpleDateFormat("dd.MM.yyyy HH:mm");  

				Date dateIn = null;
				Date dateOut= null;
				
				
				String hoursWorked = "";
				
				
				try {
					dateIn = dateformatter.parse(start);
					dateOut = dateformatter.parse(finish);
				} catch (ParseException e) {
					e.printStackTrace();
				}


				
				long diff = dateOut.getTime() - dateIn.getTime();
				long minutesWorked = TimeUnit.MILLISECONDS.toMinutes(diff);
				long shortMins = 0;

				
				int hours = 0;
				
				String txt = "---------------------------------------------------------------------";
				print("Minutes Worked ------------------------------------------------: " + minutesWorked);
				
				
				PyxisCalendar.setDifference(diff);
				PyxisCalendar.setTotalWeekHours(minutesWorked);
				
				if(minutesWorked>59){
					hours =  (int) (minutesWorked / 60);
					shortMins = minutesWorked % 60;
				}else{
					hours = 0;
					shortMins = minutesWorked;
				}
				hoursWorked = String.format("%02d Hours, %02d Minutes", hours, shortMins); 

				print("");
				print(txt);
				print("Hours worked = "+hoursWorked);
				print(txt);																							
				print("");
				
				return hoursWorked;
			}
			
			/**
			 * Same parsing and format as getHoursWorked but without the PyxisCalendar side
			 * effects. It subtracts count times length minutes only while the autoBreak setting is
			 * on. The autoBreakLength parameter hides the field.
			 */
			public String getHoursWorkedAsString(String start, String finish, int autoBreakCount, int autoBreakLength){
				
				SimpleDateFormat dateformatter= new SimpleDateFormat("dd.MM.yyyy HH:mm");  

				Date dateIn = null;
				Date dateOut= null;
				
				
				String hoursWorked = "";
				
				
				try {
					dateIn = dateformatter.parse(start);
					dateOut = dateformatter.parse(finish);
				} catch (ParseException e) {
					e.printStackTrace();
				}


				
				long diff = dateOut.getTime() - dateIn.getTime();
				long minutesWorked = TimeUnit.MILLISECONDS.toMinutes(diff);
				if(autoBreak){
					minutesWorked = minutesWorked - ((autoBreakCount*autoBreakLength));
				}
				long shortMins = 0;
				
				int hours = 0;
				
				//check minutes - if more than 59 then convert to hours.
				if(minutesWorked>59){
					hours =  (int) (minutesWorked / 60);
					shortMins = minutesWorked % 60;
				}else{
					hours = 0;
					shortMins = minutesWorked;
				}
				
				hoursWorked = String.format("%02d Hours, %02d Minutes", hours, shortMins); 

				
				return hoursWorked;
			}
			
			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getFinishTime() {
				return finishTime;
			}

			public void setFinishTime(String finishTime) {
				this.finishTime = finishTime;
			}
			
			/**
			 * Has an empty body, so every progress and debug print in this class produces no
			 * output.
			 */
			public static void print(String text){
			}

			public int getDayReportInt() {
				return dayReportInt;
			}

			public void setDayReportInt(int dayReportInt) {
				this.dayReportInt = dayReportInt;
			}

			public Calendar getReportFullDate() {
				return reportFullDate;
			}

			public void setReportFullDate(Calendar reportFullDate) {
				this.reportFullDate = reportFullDate;
			}

			public String getWeekFinishTime() {
				return weekFinishTime;
			}

			public void setWeekFinishTime(String weekFinishTime) {
				this.weekFinishTime = weekFinishTime;
			}


			public String getWeekStartTime() {
				return weekStartTime;
			}


			public void setWeekStartTime(String weekStartTime) {
				this.weekStartTime = weekStartTime;
			}
			
			
			/**
			 * Loads all management settings from MANAGEMENTTABLE row 1. StandardFinishTime must be
			 * at least five characters with digits in positions 0-1 and 3-4: "17:30" gives hour 17
			 * and minute 30. Only SQLException is caught here, so a parse or index error leaves
			 * the method.
			 */
			private void getManagementDataFromDB(){
				
				PyxisTime dataCon = new PyxisTime();

				dataCon.createActionTable();

				Connection conn2 = null;
			
				conn2 = openConnection();
				
			try {
				
				Statement st = conn2.createStatement();
				//Management table
				ResultSet rs = st.executeQuery("Select  * from MANAGEMENTTABLE where ID=1");
				int stf, stm;
				
				while(rs.next()){
					
					 busName = rs.getString("BusinessName");
					 busTel = rs.getString("BusinessTel");
					 busEmail = rs.getString("BusinessEmail");
					
					 autoBreak = rs.getBoolean("ApplyAutoBreak");
					 breakAfterMinutes = rs.getInt("TimeBeforeBreak");
					 breakLength = rs.getInt("LengthOfBreak");
					
					 autoLogOut = rs.getBoolean("ApplyAutoClockOut");
					 maxTimeToLogOut = rs.getInt("MaximumWorkDayMinutes");
					 stdFinishTime = rs.getString("StandardFinishTime");
					 								
					 stf = Integer.parseInt(stdFinishTime.substring(0, 2).trim());
				     stm =  Integer.parseInt(stdFinishTime.substring(3, 5).trim());
				     
				     setAutoClockOutHour(stf);
				     setAutoClockOutMinute(stm);
				     
				     print("Log out time in milliseconds is "+stdFinishTime);
				        
					 holidayNotice = rs.getInt("HolidayNotice");
					 editHolidayNotice = rs.getInt("HolidayEditNotice");
					 
					 autoEmail = rs.getBoolean("SendAutoEmail");
					     // Turning the setting off stops weekly reports but not the report-state
					     // steps at the end of run.
					     setSendAutoEmail(autoEmail);
					     
					 autoEmailDay = rs.getString("AutoEmailDay");
						setAutoBreakLength(rs.getInt("LengthOfBreak"));
					 autoEmailAddress = rs.getString("AutoEmailAddress");
					 
					 print("Auto Log out at Hours "+stf+" - Minutes are "+stm);
					}
	
				rs.close();

			}
			 catch (SQLException e) {
					e.printStackTrace();
			}
		}
			
			/**
			 * Collects the IDs of employees flagged SendTime=TRUE and clears the report's week
			 * times. It leaves employeeStdMinutes at the last row's StarndardWeek. With no
			 * matching rows the report loop does nothing.
			 */
			private void getEmployeesFromDB(){
				
				employeeAL.clear();
				
				report.clearWeekTimes();

				PyxisTime dataCon = new PyxisTime();

				dataCon.createActionTable();

				Connection conn2 = null;
				
			try {
				conn2 = openConnection();
				Statement getEmps = conn2.createStatement();
				ResultSet rs2 = getEmps.executeQuery("Select * from EMPLOYEES WHERE SendTime=TRUE");
		
				while(rs2.next()){
					
					employeeAL.add(rs2.getInt("ID"));	
					print("ID is "+rs2.getInt("ID"));

					setEmployeeStdMinutes(rs2.getInt("StarndardWeek"));
			
				}
				
			} catch (SQLException e) {
				e.printStackTrace();
				
			}
				
			}
			/**
			 * Copies the three progress markers from ACTIONTABLE row 1 into fields. With no row,
			 * they keep their previous values.
			 */
			private void getActionData(){
				

				PyxisTime dataCon = new PyxisTime();

				dataCon.createActionTable();

				Connection conn2 = null;

			
				conn2 = openConnection();
				
			try {
			
				Statement st = conn2.createStatement();
				//Action table
				ResultSet rs = st.executeQuery("Select  * from ACTIONTABLE where ID=1");
				
				while(rs.next()){
					atAutoLogOutID = rs.getInt("AutoLogOutLastID");
					atAutoBreakID = rs.getInt("AutoBreakOutLastID");
					atFullReportID = rs.getInt("LastFullReportID");
				}
					
				
			}
			 catch (SQLException e) {
					e.printStackTrace();
			}
		}
			
		
			
			/**
			 * Writes lastReportID to ACTIONTABLE row 1. If that row is missing, the update touches
			 * no rows and nothing else happens.
			 */
			public void insertLastFullReportID(){
				
				Connection conn3 = null;

				conn3 = openConnection();

				try {

					String query = "update ACTIONTABLE set LastFullReportID=?  where Id=?";

					PreparedStatement preparedStmt = conn3.prepareStatement(query);

					preparedStmt.setInt(1, getLastReportID());
					preparedStmt.setInt(2, 1);
					int z = preparedStmt.executeUpdate();
					
					if(z==1){

						print("THE ACTIONTABLE FULL-REPORT ID WAS INSERTED >> ."+getLastReportID());
					}else{
						print("THE ACTIONTABLE FULL REPORT ID INSERTION - FAILED FOR >>  ."+getLastReportID());
					}


				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				
				
				
			}

			/**
			 * Writes 0 to AutoLogOutLastID whatever rowID is. The next autoLogOut scan therefore
			 * uses ID > -10 and checks every open clock-in.
			 */
			public void insertLastAutoOutID(int rowID){
				
				Connection conn3 = null;

				conn3 = openConnection();

				try {
					
					String query = "update ACTIONTABLE set AutoLogOutLastID=?  where Id=?";

					PreparedStatement preparedStmt = conn3.prepareStatement(query);

					preparedStmt.setInt(1, 0);
					preparedStmt.setInt(2, 1);
					int z = preparedStmt.executeUpdate();
					
					if(z==1){

						print("THE ACTIONTABLE AUTO-LOG-OUT ID WAS INSERTED . ."+getLastAutoOutID());
					}else{
						print("THE ACTIONTABLE AUTO-LOG-OUT ID INSERTION - FAILED at. ."+getLastAutoOutID());
					}


				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				
			}
			

			/**
			 * Writes lastAutoBreakID, the last row ID read by applyAutoBreaks, not the rowID
			 * argument. The next applyAutoBreaks starts from that ID inclusive, or from row 1 when
			 * it is below 50.
			 */
			public void insertLastAutoBreakID(int rowID){
				
				Connection conn3 = null;

				conn3 = openConnection();

				try {
					
					print("lastAuto Break ID is "+getLastAutoBreakID());
					print("******************************************");

					String query = "update ACTIONTABLE set AutoBreakOutLastID=? where Id=?";

					PreparedStatement preparedStmt = conn3.prepareStatement(query);

					preparedStmt.setInt(1, getLastAutoBreakID());
					preparedStmt.setInt(2, 1);
					
					int z = preparedStmt.executeUpdate();
					
					if(z==1){

						print("THE ACTIONTABLE AUTO-BREAK ID WAS INSERTED . ."+rowID);
					}else{
						print("THE ACTIONTABLE AUTO-BREAK ID INSERTION - FAILED . .");
					}


				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				
			}
			
			
			//collect the employees who have been clocked in too long
			public void autoLogOut(){
				
				// Queues every open clock-in that has run past maxTimeToLogOut minutes, with a
				// computed clock-out time. It clears the three queue lists first so each pass
				// starts empty.
				Connection conn2 = null;
				
				int timeRowID = 0;
				
				rowAutoOutId.clear();
				dateAutoOut.clear();
				empAutoOutId.clear();
				
				String clockOut = "", query = "";
			try{

				conn2 = openConnection();
				
				query = "Select ID, employeeId, TimeIn, TimeOut from TIMESTAMPTABLE where TimeOut =? and ID >?";
				
				PreparedStatement preparedStmt = conn2.prepareStatement(query);

				String blank = "-";
				int empId = 0;
				
				preparedStmt.setString(1, blank);
				// Starts ten IDs below the stored marker.
				preparedStmt.setInt(2, (atAutoLogOutID-10));
				
				ResultSet rs = preparedStmt.executeQuery();
				
				String clockIn;

				Date dateIn = null;


				Date dateNow=null;
				
				
				long dateDifference = 0;
				
				//this is max time employees can work continuously without a clock out
				long millisMaxtime = (maxTimeToLogOut*60*1000);
				
				
				// Example: a maximum of 720 minutes gives 43,200,000 ms. The product is computed
				// in int.
				SimpleDateFormat dateformatter= new SimpleDateFormat("dd.MM.yyyy HH:mm");  
				
				// The current time must come back in the same "dd.MM.yyyy HH:mm" pattern so it can
				// be parsed and compared with the clock-in.
				String timeNow = PyxisCalendar.getCalTime();

				//Cycle those who are still clocked in and check if they need to be auto logged out

				print("At Auto Clock out now loop now . . . "+atAutoLogOutID);
				
				while(rs.next()){

					
					 timeRowID = rs.getInt("ID");
					 empId = rs.getInt("employeeId");
					 clockIn =  rs.getString("TimeIn");
					 clockOut =   rs.getString("TimeOut");
					
					 print("DB Times are IN: "+clockIn+" OUT: "+clockOut);
					 
					// Open rows hold "-", so any TimeOut shorter than five characters counts as
					// still clocked in.
					if(clockOut.trim().length() <5){//Not clocked out
						

						dateIn = dateformatter.parse(clockIn);
						dateNow = dateformatter.parse(timeNow);
						
						dateDifference = dateNow.getTime() - dateIn.getTime();
						
						print(" The difference is "+dateDifference);


						/**
						 * Those still clocked in ('-' for the TimeOut) who have exceeded
						 * the management maximum minutes are logged out
						 */


						if(dateDifference > millisMaxtime ){//- exceeding the max minutes worked !
							
							print(" We need to Auto Log Out this employee");
							
							Calendar clockOutCal = Calendar.getInstance();
				    
				    		// The clock-out starts from the clock-in, and the finish hour and
				    		// minute are added to it as a duration. Example: a clock-in at 08:20
				    		// with a setting of "08:30" gives minute 50 and then 8 added hours, so
				    		// 16:50.
				    		clockOutCal.setTime(dateIn);
				    		
				    		
				    		print("The auto clcok out hour is  "+getAutoClockOutHour());
				    		
				    		
				    		//add the standard hours to the the dateIn
				    		
				    		int existingMinutes = clockOutCal.get(Calendar.MINUTE);
				    		int  minutesToAdd = getAutoClockOutMinute();
				    		
				    		int totMinutes = existingMinutes + minutesToAdd;
				    		
				    		int overHours = 0;
				    		int finalMinutes = 0;
				    		
				    		
				    		
				    		 int eStdMinutes = getEmployeeStdMinutes();
				    		 
				    		 // A standard-minutes value above 30 replaces the finish time and
				    		 // zeroes the clock-out hour. The clock-out then becomes the clock-in
				    		 // time plus that many minutes; e.g. 09:10 with 480 gives 17:10. The
				    		 // zeroed hour stays in force for the rest of this run's rows until
				    		 // getManagementDataFromDB reloads it on the next run.
				    		 if(eStdMinutes >30){
				    			 totMinutes = existingMinutes + eStdMinutes;
				    			 setAutoClockOutHour(0);
				    		 }
				    		 
				    		
				    		// e.g. 90 minutes - overHours = 90/60 = 1 ; finalMinutes = 90%60 = 30
				    		if(totMinutes > 59){
				    			// Carries whole hours out of the minute sum and adds them to the
				    			// hour offset on the add below. With an employee standard of 480,
				    			// the hour offset is 0 and the eight hours come from here.
				    			overHours = (totMinutes/60);
				    			finalMinutes = (totMinutes % 60);
				    		}else{
				    			finalMinutes = totMinutes; 
				    		}
				    		
				    		clockOutCal.set(Calendar.MINUTE, finalMinutes);
				    		clockOutCal.set(Calendar.MILLISECOND,0);
				    		// add on Calendar.HOUR rolls over into the next day when the sum
				    		// passes midnight.
				    		clockOutCal.add(Calendar.HOUR, (getAutoClockOutHour()+overHours));
				    		
				    		String newOut = dateformatter.format(clockOutCal.getTime());

							
							print("New out = "+newOut); 
					
							empAutoOutId.add(empId);//employee's id
							rowAutoOutId.add(timeRowID);//row id being used
							dateAutoOut.add(newOut );
							autoOut = true;

							
							
						} else{
							print("Not enough worked yet to log out the employee ");
						}
						
					}
					
				}
				
				// The last row ID read, or 0 when no open rows were found. insertLastAutoOutID
				// does not store this value.
				setLastAutoOutID(timeRowID);
				
				
			}catch(SQLException e){
				e.printStackTrace();
				
			} catch (ParseException e) {
				e.printStackTrace();
			}


			}
			
			//find completed work days long enough to need auto breaks
			public void applyAutoBreaks(){
				
				// Scans completed work-day rows from the stored marker and queues each one that
				// exceeds breakAfterMinutes, with one to three breaks. Both queue lists are
				// cleared first.
				String blank = "-";
				autoBreakID.clear();
				autoBreakCountAL.clear();
				
				Connection conn2 = null;
				int tempID = 0;
				String query = "";
				
				try {
					
					conn2 = openConnection();
					
					query = "Select ID, TimeIn, TimeOut from TIMESTAMPTABLE WHERE TimeOut <> ? and ID >= ? and DayType = ?";
					
					int aBreakCheckNo = 50;
					
					//below 50 check from the first row
					// A stored ID below 50 rescans from the first row. Otherwise the scan starts
					// at the stored ID itself (>=), so that row is read again.
					if(atAutoBreakID < 50){
						aBreakCheckNo =1;
					}else{
						aBreakCheckNo = atAutoBreakID;
					}
					print("aBreakCheckNo is "+aBreakCheckNo);
					
					PreparedStatement preparedStmt = conn2.prepareStatement(query);

					preparedStmt.setString(1, blank);
					
					preparedStmt.setInt(2, aBreakCheckNo );
					preparedStmt.setString(3, "Work Day");
					
					ResultSet rs = preparedStmt.executeQuery();
				
					String clockIn, clockOut;

					Date dateIn = null;
					Date dateOut=null;
					
					long dateDifference=0;
					// Example: breakAfterMinutes 240 gives 14,400,000 ms. A 540-minute shift is
					// more than twice but not three times that, so it gets 2 breaks. A 250-minute
					// shift gets 1.
					long millisMaxtime = breakAfterMinutes*60*1000;	
				
					print("breakAfterMinutes "+breakAfterMinutes);
					print("MillisMaxTime "+millisMaxtime);
				
					SimpleDateFormat dateformatter= new SimpleDateFormat("dd.MM.yyyy HH:mm");  
					
					
					print("Ready to check for Auto Break possibilities . . ");
					
					while(rs.next()){
					
						 tempID = rs.getInt("ID");
						 clockIn =  rs.getString("TimeIn");
						 clockOut =   rs.getString("TimeOut");
						 print("DB Times are IN: "+clockIn+" OUT: "+clockOut);   
	
						// A closed TimeOut in "dd.MM.yyyy HH:mm" has 16 characters. Shorter
						// values, such as "-", are skipped.
						if(clockOut.trim().length() >15){//Clocked Out
							
							dateIn = dateformatter.parse(clockIn);
							dateOut = dateformatter.parse(clockOut);
							
							// Rows whose clock-out is not after the clock-in are skipped and not
							// queued.
							if(dateOut.after(dateIn)){
								
								dateDifference = dateOut.getTime() - dateIn.getTime();

								if(dateDifference > millisMaxtime ){//- exceeding the time before a break
									print(" WE NEED TO APPLY THE BREAK TO THIS EMPLOYEE - TIME");
									
									if(dateDifference > (millisMaxtime*3l)){
										
										setAutoBreakCount(3);
										
									}else if(dateDifference > (millisMaxtime*2l)){
										
										setAutoBreakCount(2);
										
									}else{
										
										setAutoBreakCount(1);
										
									}
									
									autoBreakID.add(tempID);
									autoBreakCountAL.add(getAutoBreakCount());
									
									setAutoBreaksToApply(true);
								}else{
									
									setAutoBreakCount(0);
									print(" TIME WORKED IS OK "+millisMaxtime);
								}
								
							}else{
								print("Date Out is before date in ???????????????");
							}
						}
				
					}
					
					// The last row read, or 0 when none matched. insertLastAutoBreakID writes this
					// only when breaks were queued.
					setLastAutoBreakID(tempID);
					
				}catch(SQLException e){

					e.printStackTrace();
					// Modal dialogs here block the timer thread until someone closes them.
					showErrorMessage("Error Checking Auto Break " + e.getMessage(), "AB Check Error 1473"); 
					
				} catch (ParseException e) {
					e.printStackTrace();
					showErrorMessage("Error Checking Auto Break " + e.getMessage(), "AB Check Error 1477"); 
					
					
				}

			}

			
			/**
			 * Clocks out each queued row through the clock GUI, writes the auto-out marker and
			 * clears autoOut, then refreshes the in-list. It relies on autoLogOut having filled
			 * the three lists with matching indexes.
			 */
			public void autoLogOutSelectedEmp(){
				
				PyxisClockNPayroll pClock = PyxisClockNPayroll.pci;
				pClock.clearEmpLabel();
				int lastClockOutID = 0;
				
				for(int i=0; i<rowAutoOutId.size();i++){
					
					print("-------------------------------------------------");
					print("-------------------------------------------------");
					print("Clocking out employee no "+empAutoOutId.get(i));
					
					pClock.autoClockOutEmployee(empAutoOutId.get(i), rowAutoOutId.get(i), dateAutoOut.get(i));
					
					lastClockOutID = rowAutoOutId.get(i);
				}
				
				insertLastAutoOutID(lastClockOutID);
				autoOut = false;

				//Refresh the GUI to reflect the changes
				
				print("-------------------------------------------------");
				print("-------------------------------------------------");
				
				PyxisClockNPayroll.selectNotClockedOut();
				PyxisClockNPayroll.clearText("1528");
				PyxisClockNPayroll.callClockIn();
				PyxisClockNPayroll.callUpdateGUI();
			}
			
			/**
			 * Passes each queued row ID with its break count to applyAllAutoBreaks, then stores
			 * the scan marker. The flag is cleared so the next run applies nothing unless a new
			 * scan queues rows.
			 */
			public void insertAutoBreaks(){
				
				  int lastBreakID = 0;
				  
				  boolean abIsChecked = PyxisClockNPayroll.abIsChecked;
				  
				for(int i=0; i<autoBreakID.size();i++){
					PyxisClockNPayroll.applyAllAutoBreaks(autoBreakID.get(i), autoBreakCountAL.get(i));
					lastBreakID = autoBreakID.get(i);
				}
				
				insertLastAutoBreakID(lastBreakID);
				setAutoBreaksToApply(false);
			}


			public void setLastDayOfWeek(int lastDayOfWeek) {
				this.lastDayOfWeek = lastDayOfWeek;
			}


			public int getLastDayOfWeek() {
				return lastDayOfWeek;
			}


			/**
			 * Expected to be between 1 and 7 on the Calendar.DAY_OF_WEEK scale, so it can be
			 * compared with today's day.
			 */
			public void setReportDay(int reportDay) {
				this.reportDay = reportDay;
			}


			public int getReportDay() {
				return reportDay;
			}

			public void setAutoClockOutHour(int autoClockOutHour) {
				this.autoClockOutHour = autoClockOutHour;
			}


			public int getAutoClockOutHour() {
				return autoClockOutHour;
			}


			public void setAutoClockOutMinute(int autoClockOutMinute) {
				this.autoClockOutMinute = autoClockOutMinute;
			}


			public int getAutoClockOutMinute() {
				return autoClockOutMinute;
			}
	
			
			
			public void setAutoBreaksToApply(boolean autoBreaksToApply) {
				this.autoBreaksToApply = autoBreaksToApply;
			}


			public boolean isAutoBreaksToApply() {
				return autoBreaksToApply;
			}

			public void setAutoBreakCount(int autoBreakCount) {
				this.autoBreakCount = autoBreakCount;
			}


			public int getAutoBreakCount() {
				return autoBreakCount;
			}


			public void setLastAutoOutID(int lastTimeTableID) {
				this.lastAutoOutID = lastTimeTableID;
			}


			public int getLastAutoOutID() {
				return lastAutoOutID;
			}


			public void setLastAutoBreakID(int lastAutoBreakID) {
				this.lastAutoBreakID = lastAutoBreakID;
			}


			public int getLastAutoBreakID() {
				return lastAutoBreakID;
			}

			/**
			 * 0 means pending, 2 complete, 1 waiting for the next report day. Test mode also
			 * writes 0.
			 */
			public void setLastReportID(int lastReportID) {
				this.lastReportID = lastReportID;
			}


			public int getLastReportID() {
				return lastReportID;
			}

			/**
			 * Reads every ACTIONTABLE row. lastReportID ends as the LastFullReportID of the last
			 * row read, and the other columns are only printed.
			 */
			public void checkActionTable(){

				Connection conn3 = null;

				conn3 = openConnection();

				try {
					
					print("");
					print("******************************************");
					print("---------------------------------------------------------");
					print("---------------------------------------------------------");

					String query = "select * from ACTIONTABLE";

					PreparedStatement preparedStmt = conn3.prepareStatement(query);

					ResultSet rs = preparedStmt.executeQuery();
					 ResultSetMetaData md = rs.getMetaData();
				
					 int cols = md.getColumnCount();
					 
					print("Action Table column number is "+cols);
					
					while(rs.next()){
						
						print("ROW ID is "+rs.getInt("ID"));
						print("AUTO-BREAK ID  is "+rs.getInt("AutoBreakOutLastID"));
						print("AUTO-LOG-OUT ID is "+rs.getInt("AutoLogOutLastID"));
						print("LAST-FULL-REPORT ID is "+rs.getInt("LastFullReportID"));
						
						setLastReportID(rs.getInt("LastFullReportID"));
						
						
						
					}
					
					print("---------------------------------------------------------");
					print("---------------------------------------------------------");
					
					print("******************************************");
					print("");


				} catch (SQLException e1) {
					e1.printStackTrace();
				}
				
			}


			public void setWeekTimesSet(boolean weekTimesSet) {
				this.weekTimesSet = weekTimesSet;
			}


			public boolean isWeekTimesSet() {
				return weekTimesSet;
			}
			
			public void setHolidayCount(int holidayCount) {
				this.holidayCount = holidayCount;
			}


			public int getHolidayCount() {
				return holidayCount;
			}


			public void setArFirst(String arFirst) {
				this.arFirst = arFirst;
			}


			public String getArFirst() {
				return arFirst;
			}


			public void setArLast(String arLast) {
				this.arLast = arLast;
			}


			public String getArLast() {
				return arLast;
			}


			public void setArID(int arID) {
				this.arID = arID;
			}


			public int getArID() {
				return arID;
			}


			public void setArMobile(String arMobile) {
				this.arMobile = arMobile;
			}


			public String getArMobile() {
				return arMobile;
			}


			public void setArEmail(String arEmail) {
				this.arEmail = arEmail;
			}


			public String getArEmail() {
				return arEmail;
			}
			public void setArStart(String arStart) {
				this.arStart = arStart;
			}


			public String getArStart() {
				return arStart;
			}


			public void setArFinish(String arFinish) {
				this.arFinish = arFinish;
			}


			public String getArFinish() {
				return arFinish;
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
			/**
			 * Loads mail settings from EMAILTABLE, assembles the heading, the summary and the
			 * collected tables into one HTML body, and sends it through JavaMail. A login is used
			 * only when both username and password are longer than three characters after
			 * trimming. A successful send sets reportSent, moves the next due date and returns 1.
			 */
			private  int sendAutoEmail(){
				
				int s=0;

				String mailPassword = null;
				
				String htm = "<html>";  
					String bod = "<body>"; 
					String htmE = "</html>";  
					String bodE = "</body>";
					
					boolean userNeeded = false;
					
					SendEmail myEmail = new SendEmail();

					Connection conn2 = null;

					conn2 = openConnection();

					print("Loading the email data");
			try {

					Statement st = conn2.createStatement();
					// Every row overwrites the settings, so the last row read is used. With no
					// row, nothing is sent.
					ResultSet rs = st.executeQuery("Select  * from EMAILTABLE");

					while(rs.next()){
						
						myEmail.setServerPort(rs.getInt("MailServerPort"));
						myEmail.setMailServer(rs.getString("MailServer"));
						      
						myEmail.setEmailFromName(rs.getString("SendFromName"));
						myEmail.setSender(rs.getString("SendFromAddress"));
						
						String emailUsername = rs.getString("EmailUsername");
						String emailPassword = rs.getString("EmailPassword");

						if(emailUsername != null && emailPassword != null && emailUsername.trim().length()>3 && emailPassword.trim().length()>3){
							
							myEmail.setUser(rs.getString("EmailUsername"));
							userNeeded = true;
							
							mailPassword = rs.getString("EmailPassword");
							
							myEmail.setPassword(mailPassword.toCharArray());
						}
						
						
						
						myEmail.setTo(rs.getString("SendAutoEmailToAddress"));
						myEmail.setEmailToName(rs.getString("SentAutoEmailToName"));
						
						String bcc = rs.getString("SendMailBCC");
						
						// BCC is set only for a non-blank value. Otherwise getBcc stays as
						// SendEmail left it and the BCC recipient below is skipped.
						if(bcc!=null && !(bcc.trim().length()==0)){
							myEmail.setBcc(rs.getString("SendMailBCC"));
						}
						
						
						myEmail.setProtocol("ServerType");
												String timeReportFrom = "<b>"+"Employee Time-Report "+"from "+busName+" Tel. "+ busTel+"</b>";

						// The body starts with a bold heading made from the business name and
						// phone, then the summary, then the collected tables inside one html and
						// body pair.
						myEmail.setEmailBody(timeReportFrom+"<p>"+getArSummary()+"<p>"+htm+bod+getEmailBodyTables()+bodE+htmE);
											
				
					}
					
			}catch (SQLException e) {
					e.printStackTrace();
				} 


				print("Now ready to send");
				// No e-mail settings saved yet: a null mail.host would throw and stop the timer.
				if(myEmail.getMailServer() == null)return s;

				myEmail.setBodyType("html");
				myEmail.setSubject(busName+" Time Report"+" - "+PyxisCalendar.getShortCalTime());
				Properties props = new Properties();
				
				// Port, host and optional user are given as Session properties. The password is
				// supplied only to Transport.send below.
				props.setProperty("mail.transport.protocol", myEmail.getProtocol());
				
				props.setProperty("mail.smtp.port", String.valueOf(myEmail.getServerPort()));
				
				props.setProperty("mail.host", myEmail.getMailServer());
				
				if(userNeeded)props.setProperty("mail.user", myEmail.getUser());
				 
				// A new Session each time, so changed e-mail settings are used at the next send.
				Session session = Session.getInstance(props, null);

			
				String msgBody = myEmail.getEmailBody();
				
				print("Line 2245 - entering try send now . . .");
				
				try {
				        Date d1 = new Date();
				        
				        d1.getTime();
					
					Message msg = new MimeMessage(session);
						
					msg.setContent(msgBody, "text/html");
							      
					msg.setSubject(myEmail.getSubject());
					// InternetAddress with a display name can throw UnsupportedEncodingException,
					// which is caught below along with address and messaging errors.
					msg.setFrom(new InternetAddress(myEmail.getSender(), myEmail.getEmailFromName()));
					msg.addRecipient(Message.RecipientType.TO, new InternetAddress(myEmail.getTo(), myEmail.getEmailToName()));

					// The BCC copy reuses the TO display name.
					if(myEmail.getBcc() instanceof Object)msg.addRecipient(Message.RecipientType.BCC, new InternetAddress(myEmail.getBcc(), myEmail.getEmailToName()));
					                
					msg.setSubject(myEmail.getSubject());
					msg.setSentDate(d1);
					
					if(userNeeded){	

						// With credentials, Transport.send connects using the trimmed username and
						// the stored password. Otherwise it relies on the session properties
						// alone.
						Transport.send(msg, myEmail.getUser().trim().toString(), mailPassword);

					}else{
						Transport.send(msg);
					}
													       
					// reportSent is static and never reset here, so isReportOverdue returns false
					// for the rest of this JVM's life.
					reportSent = true;
					updateNextReportDueTable();
					s = 1;
				} catch (AddressException e) {
					e.printStackTrace();
				} catch (MessagingException e) {
					e.printStackTrace();
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}

	
			return s; 
			}
			
			/**
			 * Formats the PyxisCalendar difference as whole hours and minutes plus a decimal
			 * figure. Example: 495 minutes gives "8Hrs  15Mins - [Decimal = 8.25 Hrs.]". The
			 * decimal part comes from the same two-digit truncation as formatTheWeeksHours, so 20
			 * minutes shows as ".33".
			 */
			public String formatWithDecimal(int empID) {

	        
				double decimalMinutes = 0;
				String hoursFormatted = "";
				long y = PyxisCalendar.getDifference();

				long x = TimeUnit.MILLISECONDS.toMinutes(y);
				long mins;
				int minutesInt;

				Double minutesDouble;
				String minutesText;
				String minutesDecimal;

				if (x > 59) {
					mins = (TimeUnit.MILLISECONDS.toMinutes(y) % 60);
				} else {
					mins = (TimeUnit.MILLISECONDS.toMinutes(y));
				}

				minutesInt = (int) mins;

				minutesDouble = (double) minutesInt;

				decimalMinutes = (minutesDouble / 60);
				minutesText = String.valueOf(decimalMinutes);

				if (minutesText.length() < 5)
					minutesText = minutesText + "0";

				minutesDecimal = minutesText.substring(1, 4);

				hoursFormatted = String
						.format("%dHrs  %dMins - [Decimal = %s%s Hrs.]",
								TimeUnit.MILLISECONDS.toHours(y),
								mins,
								TimeUnit.MILLISECONDS.toHours(y),
								minutesDecimal);

				return hoursFormatted;
			}

			// Converts hours worked such as "01 Hours, 15 Minutes" to decimal format
			// this returns 1.25
			public String getHoursInDecimalFormatForPayroll(String hoursString) {
				
				// Convert minutes and hours to a decimal figure
				// take minutes and divide by 60
				String strHours = "", min;
				float decimalHrs = 0.0f, decimalMins = 0.0f, minuteCount, result = 0.0f;
				
				// Expects "HH Hours, MM Minutes": the text before the comma gives the hours and
				// the text after it gives the minutes. "08 Hours, 15 Minutes" gives 8 + 15/60 =
				// 8.25. Text without a comma causes an ArrayIndexOutOfBoundsException.
				String [] split = hoursString.split(",");
				
				strHours = split[0].trim();
				String[] hrs = strHours.split(" ");
				strHours = hrs[0];

				// parts hrs
				min = split[1].trim();
				String[] mins = min.split(" ");
				min = mins[0];

				minuteCount = Float.valueOf(min);

				decimalHrs = Float.valueOf(strHours);
				decimalMins = (minuteCount / 60);
				// Float arithmetic: 20 minutes gives 0.33333334, so the result can have many
				// digits.
				result = (decimalHrs + decimalMins);
				
				return String.valueOf(result);

			}

			/**
			 * Subtracts length × quantity minutes, as milliseconds, from the PyxisCalendar
			 * difference. Example: two breaks of 15 minutes remove 1,800,000 ms.
			 * takeBreaksFromWeekHours receives only the single break length in minutes.
			 */
			public void deductAutoBreaks(int abQty) {
				
				int abLength = getAutoBreakLength();
				int m = 60*1000;
				long abLen = abLength * m * abQty;
				
				PyxisCalendar.subtractDifference(abLen); //for weekly and daily
				PyxisCalendar.takeBreaksFromWeekHours(abLength); //only seen in report
			}
			
			
				
				/**
				 * A modal information dialog with no parent. It blocks the calling thread until it
				 * is closed.
				 */
				public static void showMessage(String message, String title){
					JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
				}
				 
				public void showWarningMessage(String message,String title ){
					JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
				}
				
				public void showErrorMessage(String message, String title){
					JOptionPane.showMessageDialog(null, message, title, JOptionPane.ERROR_MESSAGE);
				}
				
				public static void showTestMessage(String message ){
					
					String title = "Test";
					
					JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
				}

				public void setEmailBodyTables(String emailBodyTables) {
					this.emailBodyTables = this.emailBodyTables+emailBodyTables;//appends to the tables already held
				}
				/**
				 * Must run before a new batch of tables, because setEmailBodyTables concatenates
				 * onto the current value.
				 */
				public void clearEmailBodyTables() {
					this.emailBodyTables = "";
				}

				public String getEmailBodyTables() {
					return emailBodyTables;
				}

				
				public void setArSummary(String arSummary) {
					this.arSummary = arSummary;
				}


				public String getArSummary() {
					return arSummary;
				}


				public void setEmployeeStdMinutes(int employeeStdMinutes) {
					this.employeeStdMinutes = employeeStdMinutes;
				}


				public int getEmployeeStdMinutes() {
					return employeeStdMinutes;
				}

				

				public void setSendAutoEmail(boolean sendAutoEmail) {
					this.sendAutoEmail = sendAutoEmail;
				}


				public boolean isSendAutoEmail() {
					return sendAutoEmail;
				}
				public void setArAutoBreak(boolean arAutoBreak) {
					this.arAutoBreak = arAutoBreak;
				}


				public boolean isArAutoBreak() {
					return arAutoBreak;
				}


				/**
				 * Loads the registration status and updates the trial label and dialogs. Decisions
				 * use user1, the checkUserStatus result, not the fuller record that may replace
				 * pyxisAppUser.
				 */
				protected static void showStartMessage(){
					
					PyxisConnection pCon = PyxisConnection.getInstance(null);

					PyxisConnection.createRegistrationTable();
					
					User user1 = new User();
					User user = PyxisConnection.checkUserStatus();

					 user1 = user;
					 
					 pyxisAppUser = user;
					if(pyxisAppUser.isRegistered()){
						
						 pyxisAppUser = pCon.loadFullUserDetails();
					}
					
					if(!user1.isPaidUser()){
			
						
						// Unpaid users with 0 to 30 days left get a red label and a dialog showing
						// the days. Negative days give the expired message instead.
						if(user1.getDaysLeft()  <31 && user1.getDaysLeft()> -1){
							
							PyxisClockNPayroll.trialLbl.setForeground(Color.red);
							
							String message = String.format("You have %d days left in your Trial. "+newLine+"Visit www.acme.example to purchase a licence."  ,  user1.getDaysLeft());
							
							
							String htmlMessage = String.format("<html>You have %d days left in your Trial.  <br> Log on to www.acme.example to purchase your licence.</html>"  ,  user1.getDaysLeft());
							
							PyxisClockNPayroll.trialLbl.setText(htmlMessage);

							
							showMessage(message, "Trial Information");
							
						}else if(user1.getDaysLeft()  <0){
							
							PyxisClockNPayroll.trialLbl.setForeground(Color.red);

							String message = String.format("Your Acme Digital Trial has expired. "+newLine+"Licences are available from www.acme.example"  ,  user1.getDaysLeft());
							
							String htmlMessage = String.format("<html>Your Acme Digital Trial has expired.  <br>To purchase your licence go to www.acme.example.</html>"  ,  user1.getDaysLeft());
							
							PyxisClockNPayroll.trialLbl.setText(htmlMessage);
							
							showMessage(message, "Trial Information");
							
						}
			
					}else{//If the user has a time restricted licence
						
						if(user1.isPaidUser()){
					

							// Paid users see the expiry warning from 20 days down to 0, in two
							// ranges with the same wording. Negative days show the expired text,
							// and 21 or more days change nothing.
							if(user1.getDaysLeft() < 21  &&  user1.getDaysLeft() >10  ){
								
								//user needs to renew - prompt with message box here
									
									PyxisClockNPayroll.trialLbl.setForeground(Color.gray);
									
									String message = String.format("Your licence will expire in %d days. "+newLine+"Log on to www.acme.example to renew."   ,  user1.getDaysLeft());
									
									String htmlMessage = String.format("<html>Your licence will expire in %d days.  <br> Log on to www.acme.example to renew.</html>"  ,  user1.getDaysLeft());
									
									PyxisClockNPayroll.trialLbl.setText(htmlMessage);
									
									
									showMessage(message, "Trial Information");
									

							}else if(user1.getDaysLeft() < 11 &&  user1.getDaysLeft() >-1 ){  
								
								//user needs to renew - prompt with message box here
							
								PyxisClockNPayroll.trialLbl.setForeground(Color.gray);
								
								String message = String.format("Your licence will expire in %d days. "+newLine+"Log on to www.acme.example to renew."   ,  user1.getDaysLeft());
								
								String htmlMessage = String.format("<html>Your licence will expire in %d days.  <br> Log on to www.acme.example to renew.</html>"  ,  user1.getDaysLeft());
								
								PyxisClockNPayroll.trialLbl.setText(htmlMessage);
								
								showMessage(message, "Trial Information");
								
							}else if(user1.getDaysLeft()  <0){
								
								PyxisClockNPayroll.trialLbl.setForeground(Color.red);

								String message = String.format("Your Acme Digital Trial has expired. "+newLine+"Licences are available from www.acme.example"  ,  user1.getDaysLeft());
								
								String htmlMessage = String.format("<html>Your Acme Digital Trial has expired.  <br>To purchase your licence go to www.acme.example.</html>"  ,  user1.getDaysLeft());
								
								PyxisClockNPayroll.trialLbl.setText(htmlMessage);
								
								showMessage(message, "Trial Information");
								
							}
								
						}//END paid user and still licenced
						
						
					}//END PAID USER CODE  TIME LICENCES 
					
				}
				/**
				 * Runs only while the stored validation value differs from LicenceControl. A
				 * reminder is sent when the days left are exactly 10, 5 or 1 (trial wording) or 30
				 * or 20 (licence wording). licenceTasksDone takes the send result, and stays false
				 * on other days.
				 */
				protected void doLicenceTasks() {
					
					boolean isLicneceControlWorkDone = checkLicenceControl();
					
					if( !isLicneceControlWorkDone ){
						
						 String htm = "<html>";
						  String bod = "<body>";
						  String htmE = "</html>";
						  String bodE = "</body>";
						  
						  String br = "<br>";
						  String red = "<font color="+"red>";
						  String redE = "</font>";
						  String para = "<p>";
						  String b = "<b>";
						  String bE = "</b>";
						  String body = "";
						  
						  String subject = "Acme Timeclock Trial";
						  
						  User user = new User();
						    user = PyxisConnection.checkUserStatus();
						    
						    int dLeft = user.getDaysLeft();
						    
						    // The 10 and 5 tests here come before the later 10 and 5 branches, so
						    // those days always get the trial wording.
						    if(dLeft == 10){
						        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
						          "Please NOTE that your Acme Timeclock trial has 10 days remaining. "+redE+bE+para+
						          "You can purchase a licence at www.acme.example"+para+
						          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
						          "Taking the work out of clock-work!"+bodE+htmE;
						        
						        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }else if(dLeft == 5){
						        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
						          "Please NOTE that your Acme Timeclock trial has 5 days remaining. "+redE+bE+para+
						          "You can purchase a licence at www.acme.example"+para+
						          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
						          "Taking the work out of clock-work!"+bodE+htmE;
						        
						        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }else if(dLeft == 1){
						        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
						          "Please NOTE that your Acme Timeclock trial has 1 day remaining. "+redE+bE+para+
						          "You can purchase a licence at www.acme.example"+para+
						          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
						          "Taking the work out of clock-work!"+para+red+"IMPORTANT"+redE+br+"After the trial finishes, " +
						          "manual funcitons will continue to work. "+br+
						          "All automation features and report emailing will be disabled. "+br+
						          "Your licence key can be entered at any time by logging in to the Management area and clicking the Registration button." +
						          bodE+htmE;
						        
						        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }else if(dLeft == 30){
							        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
							          "Please NOTE that your Acme Timeclock LICENCE will expire in 30 days. "+redE+bE+para+
							          "You can update your licence at www.acme.example"+para+
							          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
							          "Taking the work out of clock-work!"+para+
							          "Note"+br+"Note that any existing days are added to your new period when updating your licence, " +
							          "so no time is lost !"+
							          bodE+htmE;
							    
							        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }else if(dLeft == 20){
						    	        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
								          "Please NOTE that your Acme Timeclock LICENCE will expire in 20 days. "+redE+bE+para+
								          "You can update your licence at www.acme.example"+para+
								          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
								          "Taking the work out of clock-work!"+para+
								          "Note"+br+"Note that any existing days are added to your new period when updating your licence, " +
								          "so no time is lost !"+
								          bodE+htmE;
								    
								        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }else if(dLeft == 10){
						    	        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
								          "Please NOTE that your Acme Timeclock LICENCE will expire in 10 days. "+redE+bE+para+
								          "You can update your licence at www.acme.example"+para+
								          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
								          "Taking the work out of clock-work!"+para+
								          "Note"+br+"Note that any existing days are added to your new period when updating your licence, " +
								          "so no time is lost !"+
								          bodE+htmE;
								    
								        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }else if(dLeft == 5){
							    	
							        body = htm+bod+para+"Auto generated message from Acme Timeclock"+para+b+red+
							          "Please NOTE that your Acme Timeclock LICENCE will expire in 5 days. "+redE+bE+para+
							          "You can update your licence at www.acme.example"+para+
							          "This short message was automatically sent from your own copy of Acme Timeclock."+para+
							          "Taking the work out of clock-work!"+para+
							          "Note"+br+"Note that any existing days are added to your new period when updating your licence, " +
							          "so no time is lost !"+para+red+b+"THIS IS THE FINAL MESSAGE THAT WILL BE SENT REGARDING LICENCE RENEWAL"+bE+redE+
								          bodE+htmE;
							    
							        licenceTasksDone = sendLicenceInfoEmail(subject, body);
						      }
						    
					}else{
						licenceTasksDone = true;
					}
					
				}
			
				/**
				 * Compares ExtraInt from VALIDATION row 1 with LicenceControl. A missing row is
				 * compared as 0. An SQL error returns false, which lets doLicenceTasks go on to
				 * the reminder checks.
				 */
				private boolean checkLicenceControl(){
					
					boolean licenceControlMatch = false;
					int lControl = 0;
					
					PyxisTime pT = new PyxisTime();
					pT.createValidationTable();
					
					Connection conn2 = null;
					
					try {
						
						conn2 = openConnection();
						
						Statement st = conn2.createStatement();
						
						ResultSet rs = st.executeQuery("Select  ExtraInt from VALIDATION where ID=1");

						while(rs.next()){
						    lControl =rs.getInt("ExtraInt");

							}
						    
						if(lControl == PyxisClockNPayroll.LicenceControl){
							licenceControlMatch = true;
						}
			
					}catch(SQLException e){
							e.printStackTrace();
					}
					
					return licenceControlMatch;
			
				}
				
				/********************************************************************************************
				 * Send email
				 ************************************************************************************************/
				
				protected boolean sendLicenceInfoEmail(String subject, String body){

					// Sends a given subject and HTML body with the same EMAILTABLE settings as the
					// weekly report, but with no BCC. It returns true only after Transport.send
					// succeeds, and false when no mail server is set or sending fails.
					boolean userNeeded = false;
					boolean s = false;
					
					SendEmail myEmail = new SendEmail();

					String encoded = null;
					
					Connection conn2 = null;

					conn2 = openConnection();

					print("Loading the email data");
			try {

					Statement st = conn2.createStatement();
					ResultSet rs = st.executeQuery("Select  * from EMAILTABLE");

					while(rs.next()){
						
						myEmail.setServerPort(rs.getInt("MailServerPort"));
						myEmail.setMailServer(rs.getString("MailServer"));
						      
						myEmail.setEmailFromName(rs.getString("SendFromName"));
						myEmail.setSender(rs.getString("SendFromAddress"));
						
						String emailUsername = rs.getString("EmailUsername");
						String emailPassword = rs.getString("EmailPassword");

						if(emailUsername != null && emailPassword != null && emailUsername.trim().length()>3 && emailPassword.trim().length()>3){
							
							myEmail.setUser(rs.getString("EmailUsername"));
							userNeeded = true;
							
							encoded = rs.getString("EmailPassword");
							
							myEmail.setPassword(encoded.toCharArray());
						}
						
						
						myEmail.setUser(rs.getString("EmailUsername"));
						
						
						myEmail.setTo(rs.getString("SendAutoEmailToAddress"));
						myEmail.setEmailToName(rs.getString("SentAutoEmailToName"));
						
						myEmail.setProtocol("ServerType");
						
						myEmail.setEmailBody(body);
											
				
					}
					
			}catch (SQLException e) {
					
					// A database error while loading settings shows a modal error. The method then
					// goes on to the null mail-server check, which returns false.
					showErrorMessage("(ST2527) Failed to send licence email message: "+e.getMessage(), "Error Sending Reminder Email");
	
					
					e.printStackTrace();
				} 


				print("Now ready to send");
				if(myEmail.getMailServer() == null)return s;

				myEmail.setBodyType("html");
				// The send time from PyxisCalendar.getShortCalTime is added to the subject.
				myEmail.setSubject(subject+" - "+PyxisCalendar.getShortCalTime());
				Properties props = new Properties();
				
				props.setProperty("mail.transport.protocol", myEmail.getProtocol());
				
				props.setProperty("mail.smtp.port", String.valueOf(myEmail.getServerPort()));
				
				props.setProperty("mail.host", myEmail.getMailServer());
				
				
				
				 
				if(userNeeded)props.setProperty("mail.user", myEmail.getUser());
				 
				Session session = Session.getInstance(props, null);

			
				String msgBody = myEmail.getEmailBody();
				
				print("Line 2245 - entering try send now . . .");
				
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
					
					if(userNeeded){	

						Transport.send(msg, myEmail.getUser().trim().toString(), encoded);

					}else{
						Transport.send(msg);
					}
													     
					s = true;
				} catch (AddressException e) {
					e.printStackTrace();
					s = false;
				} catch (MessagingException e) {
					e.printStackTrace();
					s = false;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					s = false;
				}

	
			return s; 
			
				}
				
				/**
				 * Stores licenceCtrl in VALIDATION row 1. Anything other than exactly one updated
				 * row, or any exception, raises a modal warning or is printed.
				 */
				protected void updateValidationTable(int licenceCtrl){
					int x = 0;
					
					Connection conn3 = null;

					conn3 = openConnection();

					try {

						String query = "update VALIDATION SET ExtraInt=? WHERE ID=?";

						PreparedStatement preparedStmt = conn3.prepareStatement(query);

						preparedStmt.setInt(1, licenceCtrl);
						preparedStmt.setInt(2, 1);
						
						x = preparedStmt.executeUpdate();
						
						if(x!=1){
							showWarningMessage("System data was not updated in the database.. ", "DATABASE ENTRY FAILED");
						}


					} catch (SQLException e1) {
						e1.printStackTrace();
						x = 0;
						showWarningMessage("Error entering system data in the verification table > "+newLine+ e1 , "Application Error - Ref ST2501");
	
					}catch (Exception e) {
						e.printStackTrace();

					}
					
				}
				  
				/**
				 * Decides from NextReportDue row 1 whether a weekly report is overdue. With no
				 * row, it inserts one dated today and marked sent, but only on the report day, and
				 * returns false. Otherwise, an unsent report with the due day five or fewer days
				 * back counts as overdue, and so does any report due more than seven days back.
				 * Period.getDays ignores whole months, so one month and three days counts as 3.
				 */
				private boolean isReportOverdue(){
					
					boolean overdue = false;
					try {

						   NextReportDue nrd = new NextReportDue();                

						   LocalDate now = LocalDate.now();

						   nrd = nrd.selectNextReportDueByID(1);                                                                               
						                                                                                                                        
						   if(nrd ==null){
							   if(dayToSendReport){
								   nrd = new NextReportDue();
							       nrd.setReportDue(now);                                                                                           
							       nrd.setReportSent(true);
							       nrd.insertNewNextReportDue(nrd);
							    }
						    return false;
						    }else{
						   boolean sent = nrd.getReportSent();
						   LocalDate ld = nrd.getReportDue();
						    
						    java.time.Period p = java.time.Period.between(ld, now);                                                              
						    // A due date in the future gives a negative day count, so an unsent
						    // future report also counts as overdue here.
						    if(p.getDays()<=5 && sent ==false) {                                                                                
						     overdue = true;                                                                                                   
						    }else if(p.getDays()>7){                                                                                        
						     overdue = true;                                                                                                  
						    }                                                                                                                


						    }
						   
						if(reportSent)overdue = false;//just sent now - this ensures a double send can not happen
						   
					}catch (Exception e) {
					overdue = false;
					e.printStackTrace();                                                                                                  
					}                                         
					                                                                                                                        
					return overdue;
					
				}
				
				/**
				 * Static, so one successful send affects every instance in this JVM.
				 */
				static boolean reportSent = false;
				
				
				/**
				 * Moves the next due date to today plus (7 - daysOverdue) days and marks it sent.
				 * A report two days late is set due in five days, on the report day again. A day
				 * count of 0 or less writes nothing.
				 */
				private void updateNextReportDueTable(){
					 
					   try{                                                                                                                 
					    NextReportDue nrd = new NextReportDue();                

					    LocalDate now = LocalDate.now();                
					    java.time.Period p = java.time.Period.ofDays(7-daysOverdue);

					    if((7-daysOverdue) <=0)return;                                                                                        
					    now  = now.plus(p);                                                                                                  
					    nrd.setReportDue(now);                                                                                              
					    nrd.setReportSent(true);                                                                                             
					    nrd.setId(1);                                                                                                       
					    nrd.updateNextReportDueByID(nrd);
					   }catch (Exception e) {                                                                                              
						   e.printStackTrace();
					   }
					 }


				/**
				 * Sets the next due date seven days ahead and marks it sent. It inserts a new row
				 * only when none exists and today is the report day, and otherwise updates row 1.
				 * With no row on another day, the update reaches a null object and the catch only
				 * prints the exception.
				 */
				public void updateNextReportDueTableWhenPreferencesAreUpdated(){
					   

				        try{             

				         boolean insertedNew = false;                                                                                         
				         LocalDate ld = LocalDate.now();                                                                                     
				         NextReportDue nrd = new NextReportDue();
				         nrd = nrd.selectNextReportDueByID(1);                                                                               
				         java.time.Period p = java.time.Period.ofDays(7);                                                                    
				                                                                                                                            
				         if(nrd ==null && dayToSendReport){                                                                                       
				          nrd = new NextReportDue();                                                                                       
				          ld  = ld.plus(p);                                                                                                  
				          nrd.setReportDue(ld);                                                          

				          nrd.setReportSent(true);                                
				                                                                   
				          nrd.insertNewNextReportDue(nrd);                           

				          insertedNew = true;                                        
				         }                                                                                                                   

				         if(!insertedNew){                                                                                                    
				          ld  = ld.plus(p);                                                                                                  
				          nrd.setReportDue(ld);                                                                                              
				          nrd.setReportSent(true);                                                          
				          nrd.setId(1);                                                                     
				          nrd.updateNextReportDueByID(nrd);                                                 
				         }                                    


				         }catch (Exception e) {                                                                                              
				          e.printStackTrace();                                                                                              
				         }


				}


				/**
				 * The text last produced by formatTheWeeksHours, or the zero-hours text if that
				 * method has not run.
				 */
				public String getHoursFormatted() {
					return hoursFormatted;
				}


				public void setHoursFormatted(String hoursFormatted) {
					this.hoursFormatted = hoursFormatted;
				}
}
