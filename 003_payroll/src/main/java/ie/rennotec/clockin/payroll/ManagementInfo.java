/*
 * Holds a business's administrator account and clock-in policy settings, and validates them as
 * each setter runs. As in Employee, a failed check appends a line to errorMessage and clears
 * dataOk, which stays false. The caller therefore sets every field and then reads isDataOk and
 * getErrorMessage. Several checks read other fields, so the order of calls matters. The
 * auto-break, auto-logout, daily-report and auto-email flags must be set before the values they
 * guard. setStandardFinishTime must run before the two logout limits that compare against the
 * derived stdWorkDayAsMinutes.
 */
package ie.rennotec.clockin.payroll;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ManagementInfo {
	
	String newLine = String.format("%n");
	
	  private String businessName;
	  private int adminId;
	  private String firstName;
	  private String lastName;
	  private String address1;
	  private String town;
	  private String county;
	  private String username;
	  private String emailAddress;
	  private String mobile;
	  private String pass;
	  private String question;
	  private String answer;
	  private String yearStartDate;
	  private String createTimeReportOnDay;
	  private boolean applyAutoBreak;
	  private int timeToAutoBreak;
	  private int lengthOfBreak;
	  private boolean autoLogOut;
	  private int maximumWorkDayMinutes;
	  private int autoClockOutAtMinutes;
	  private boolean sendDailyReport;
	  private String dailyReportTime;
	  
	//standard work time variables
	  private String dayType[]= new String[7];
	  private String standardFinishTime;
	  /**
	   * Like dayType, these start as seven empty slots; the setters replace the array reference
	   * without a length check and the getters return the same array, so a caller that changes it
	   * changes this object.
	   */
	  private String employeeTotalDayHours[] = new String[7];
	  private String dayOvertime[] = new String[7];
	  private String employeeTotalWeekHours;

	  private int holidayNoticeDays;	
	  private int editNoticeDays;
	  private boolean sendAutoEmail;
	  private String recordWeeklyHoursFrom;
	  
	  private String autoEmailAddress;
	  private String autoEmailDay;
	  private String autoEmailTime;
	  private int stdWorkDayAsMinutes; //standard finish time (HH:MM) converted to minutes.
	  private boolean includeEmployeeNoHours;
	  private boolean allowDirectTimeEntry = false;
	  
	  /**
	   * Cleared by any failed check, including the one inside isValidEmailAddress, and set back to
	   * true only through setDataOk.
	   */
	  boolean dataOk = true;
	  
	  /**
	   * Heading followed by one line per failed check; setErrorMessage replaces the whole text,
	   * heading included.
	   */
	  String errorMessage = "PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE." + newLine;
	   
	
	 
	 public int getAdminId() {
	  return adminId;
	 }
	 public void setAdminId(int adminId) {
	  this.adminId = adminId;
	 }
	 public String getFirstName() {
	  return firstName;
	 }
	 public void setFirstName(String firstName) {
	  this.firstName = firstName;
	 }
	 public String getLastName() {
	  return lastName;
	 }
	 public void setLastName(String lastName) {
	  this.lastName = lastName;
	 }
	 public String getAddress1() {
	  return address1;
	 }
	 public void setAddress1(String address1) {
	  this.address1 = address1;
	 }
	 public String getTown() {
	  return town;
	 }
	 public void setTown(String town) {
	  this.town = town;
	 }
	 public String getCounty() {
	  return county;
	 }
	 public void setCounty(String county) {
	  this.county = county;
	 }
	 
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		// An invalid address leaves the previous value in place.
		if(isValidEmailAddress(emailAddress)){
			this.emailAddress = emailAddress;
		}else{			
    		 errorMessage += "Please enter a valid sender email address !" + newLine;
    	     dataOk = false;
		}		
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPass() {
	  return pass;
	}
	public void setPass(char[] pass) {
		//passwords must be between 6 and 12 characters.
		
		 String charToString = "";
		 String pCharToS ="";
		 // Lengths 6 to 12 pass. Unlike Employee, a bad length skips encoding entirely, so the
		 // empty string is stored and overwrites any earlier password.
		 if(pass.length<6 || pass.length>12){
			 
	    	 errorMessage += "Please enter a valid password ( 8 - 12 chars.)" + newLine;
		     dataOk = false;
		 
	     }else{
	    	 
	      // Uses the same cumulative encoding as Employee, so only the final pass counts: "secret"
	      // becomes "rdbqds".
	      for(int i=0; i<pass.length; i++){
		      charToString+= String.valueOf(pass[i]);
	    	 StringBuilder passStr = new StringBuilder(charToString);
	    	 
	    	 for(int j=0; j<passStr.length();j++){
	    		 
	    		 passStr.setCharAt(j, (char)(passStr.charAt(j) -1));//shift each character down by one so the plain text is not stored.
	    	 }
	    	 pCharToS = passStr.toString();//saving this object to string until we have completed the loop.
		     
	      }
		    
		  
	     }
	    this.pass = pCharToS;
	 }
	 public String getQuestion() {
	  return question;
	 }
	 public void setQuestion(String question) {
		 String shortQuestion = question;
		 // A blank question is flagged but still stored; one over 200 characters keeps its first
		 // 199. A null question throws at trim.
		 if(question.trim().length()==0){
			 errorMessage += "Please enter a valid security question." + newLine;
		     dataOk = false;
		 }else if(question.length() > 200){
	   		  shortQuestion = question.substring(0,199);		   		  
		 }		 
	  this.question = shortQuestion;
	 }
	 public String getYearStartDate() {
	  return yearStartDate;
	 }
	 public void setYearStartDate(String yearStartDate) {
	  this.yearStartDate = yearStartDate;
	 }
	 public String getCreateTimeReportOnDay() {
	  return createTimeReportOnDay;
	 }
	 public void setCreateTimeReportOnDay(String createTimeReportOnDay) {
		 // A value beginning with "Choose" counts as no selection; it is flagged and still stored.
		 if(createTimeReportOnDay.startsWith("Choose")){
			 errorMessage += "Please Choose a valid Time Report Day." + newLine;
		     dataOk = false;
		 }
	  this.createTimeReportOnDay = createTimeReportOnDay;
	 }
	 public boolean isApplyAutoBreak() {
	  return applyAutoBreak;
	 }
	 public void setApplyAutoBreak(boolean applyAutoBreak) {
	  this.applyAutoBreak = applyAutoBreak;
	 }
	 public int getTimeToAutoBreak() {
	  return timeToAutoBreak;
	 }
	 public void setTimeToAutoBreak(int timeToAutoBreak) {
		 // Checked only if applyAutoBreak is already true, so setApplyAutoBreak must come first;
		 // with auto break on, anything under 15 minutes is flagged.
		 if(isApplyAutoBreak()){
			 if(timeToAutoBreak<15){			 
			 errorMessage += "Please enter a valid time to Auto Break." + newLine;
		     dataOk = false;
			 }
		 }
	  this.timeToAutoBreak = timeToAutoBreak;
	 }
	 public int getLengthOfBreak() {
	  return lengthOfBreak;
	 }
	 public void setLengthOfBreak(int lengthOfBreak) {
		 if(isApplyAutoBreak()){
			 // Compares against the stored timeToAutoBreak, so that setter must run first: with
			 // 240 minutes to the break, 30 passes and 240 or more is flagged.
			 if(lengthOfBreak>=getTimeToAutoBreak()){			 
			 errorMessage += "Please enter a valid length for Auto Break." + newLine;
		     dataOk = false;
			 }
		 }	  
	  this.lengthOfBreak = lengthOfBreak;
	 }
	 public boolean isAutoLogOut() {
	  return autoLogOut;
	 }
	 public void setAutoLogOut(boolean autoLogOut) {
	  this.autoLogOut = autoLogOut;
	 }	 
	 public int getMaximumWorkDayMinutes() {
	  return maximumWorkDayMinutes;
	 }
	 public void setMaximumWorkDayMinutes(int maximumWorkDayMinutes) {
		 if(isAutoLogOut()){
			 // With auto logout on, values under 10 or under stdWorkDayAsMinutes are flagged; with
			 // a 17:30 finish (1050 minutes), 600 fails and 1100 passes. If setStandardFinishTime
			 // has not run yet, the standard is 0 and only the floor of 10 applies.
			 if(maximumWorkDayMinutes<10 || maximumWorkDayMinutes<getStdWorkDayAsMinutes()){
		      errorMessage += "Please enter a valid length for AUTO LOG-OUT AFTER MINUTES." + newLine;
		      dataOk = false;
			 }
		 }
	  this.maximumWorkDayMinutes = maximumWorkDayMinutes;
	 }
	 public int getAutoClockOutAtMinutes() {
	  return autoClockOutAtMinutes;
	 }
	 public void setAutoClockOutAtMinutes(int autoClockOutAtMinutes) {
		 if(isAutoLogOut()){
			 // Depends on autoLogOut and stdWorkDayAsMinutes in the same way, with no separate
			 // floor: anything at or above the standard passes.
			 if(autoClockOutAtMinutes<getStdWorkDayAsMinutes()){
		      errorMessage += "Please enter a valid length for AUTO LOG-OUT AT Minutes." + newLine;
		      dataOk = false;
			 }
		 }
	  this.autoClockOutAtMinutes = autoClockOutAtMinutes;
	 }
	 public boolean isSendDailyReport() {
	  return sendDailyReport;
	 }
	 public void setSendDailyReport(boolean sendDailyReport) {
	  this.sendDailyReport = sendDailyReport;
	 }
	 public String getDailyReportTime() {
	  return dailyReportTime;
	 }
	 public void setDailyReportTime(String dailyReportTime) {
		 // Checked only if sendDailyReport is already set.
		 if(isSendDailyReport()){
			 if(dailyReportTime.startsWith("Choose")){
			 errorMessage += "Please select a choice for CHOOSE AUTO EMAIL DAY." + newLine;
		     dataOk = false;
			 }
		 }
	  this.dailyReportTime = dailyReportTime;
	 }
	 
	 
	 
	 public String[] getDayType() {
		return dayType;
	}
	public void setDayType(String[] dayType) {
		this.dayType = dayType;
	}
	public String[] getEmployeeTotalDayHours() {
		return employeeTotalDayHours;
	}
	public void setEmployeeTotalDayHours(String[] employeeTotalDayHours) {
		this.employeeTotalDayHours = employeeTotalDayHours;
	}
	public String[] getDayOvertime() {
		return dayOvertime;
	}
	public void setDayOvertime(String[] dayOvertime) {
		this.dayOvertime = dayOvertime;
	}
	
	public String getEmployeeTotalWeekHours() {
		return employeeTotalWeekHours;
	}
	public void setEmployeeTotalWeekHours(String employeeTotalWeekHours) {
		this.employeeTotalWeekHours = employeeTotalWeekHours;
	}
	public int getHolidayNoticeDays() {
		return holidayNoticeDays;
	}
	public void setHolidayNoticeDays(int holidayNoticeDays) {
		this.holidayNoticeDays = holidayNoticeDays;
	}
	
	public String getAutoEmailAddress() {
		return autoEmailAddress;
	}
	public void setAutoEmailAddress(String autoEmailAddress) {
		// Validated whether or not sendAutoEmail is on, so an address that does not match is
		// flagged even with auto email off, and the previous address is kept.
		if(isValidEmailAddress(autoEmailAddress)){
			this.autoEmailAddress = autoEmailAddress;
		}else{			
    		 errorMessage += "Please enter a valid Auto Email address !" + newLine;
    	     dataOk = false;
		}	
	}
	public String getAutoEmailDay() {
		return autoEmailDay;
	}
	public void setAutoEmailDay(String autoEmailDay) {
		// Checked only if sendAutoEmail is already true.
		if(isSendAutoEmail()){
		  if(autoEmailDay.startsWith("Choose")){
			 errorMessage += "Please select a choice for CHOOSE AUTO EMAIL DAY." + newLine;
		     dataOk = false;
		  }
		}
		this.autoEmailDay = autoEmailDay;
	}
	public String getAutoEmailTime() {
		return autoEmailTime;
	}
	public void setAutoEmailTime(String autoEmailTime) {
		this.autoEmailTime = autoEmailTime;
	}
	public boolean isIncludeEmployeeNoHours() {
		return includeEmployeeNoHours;
	}
	public void setIncludeEmployeeNoHours(boolean includeEmployeeNoHours) {
		this.includeEmployeeNoHours = includeEmployeeNoHours;
	}
	public boolean isDataOk() {
		return dataOk;
	}
	public void setDataOk(boolean dataOk) {
		this.dataOk = dataOk;
	}
	public String getErrorMessage() {
		return errorMessage;
	}
	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}
	public void setEditNoticeDays(int editNoticeDays) {
		// Only zero is rejected; negative values pass, and every value is stored.
		if(editNoticeDays==0){
			errorMessage += "Please choose a valid figure for EDIT HOLIDAY NOTICE DAYS" + newLine;
		    dataOk = false;
		    
		}
		this.editNoticeDays = editNoticeDays;
	}
	public int getEditNoticeDays() {
		return editNoticeDays;
	}
	public void setSendAutoEmail(boolean sendAutoEmail) {
		this.sendAutoEmail = sendAutoEmail;
	}
	public boolean isSendAutoEmail() {
		return sendAutoEmail;
	}
	public void setRecordWeeklyHoursFrom(String recordWeeklyHoursFrom) {
		// Unlike the other "Choose" checks, this one has no flag guarding it.
		if(recordWeeklyHoursFrom.startsWith("Choose")){
			 errorMessage += "Please choose a day to RECORD HOURS FROM." + newLine;
		     dataOk = false;
		 }
		this.recordWeeklyHoursFrom = recordWeeklyHoursFrom;
	}
	public String getRecordWeeklyHoursFrom() {
		return recordWeeklyHoursFrom;
	}
	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}
	public String getBusinessName() {
		return businessName;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUsername() {
		return username;
	}
	public void setAnswer(String answer) {
		 String shortAnswer = answer;
		// No blank check here, unlike setQuestion; an answer over 200 characters keeps its first
		// 199.
		if(answer.length() > 200){
	   		  shortAnswer = answer.substring(0,199);		   		  
		 }
		this.answer = shortAnswer;
	}
	public String getAnswer() {
		return answer;
	}
	public void setStandardFinishTime(String finishTime) {
		// Expects two-digit hours at indexes 0-1 and minutes at 3-4, whatever sits at index 2;
		// "17:30" gives 30 + 17*60 = 1050. The hours part is not trimmed, so "9:30" throws
		// NumberFormatException on "9:", and text under five characters throws
		// StringIndexOutOfBoundsException. Either exception is thrown before any field changes.
		int hours = Integer.parseInt(finishTime.substring(0, 2));
		int minutes = Integer.parseInt(finishTime.substring(3, 5).trim());
		minutes = minutes + (hours*60);
		setStdWorkDayAsMinutes(minutes);
		this.standardFinishTime = finishTime;
	}
	public String getStandardFinishTime() {
		return standardFinishTime;
	}
	public void setStdWorkDayAsMinutes(int stdWorkDayAsMinutes) {
		this.stdWorkDayAsMinutes = stdWorkDayAsMinutes;
	}
	public int getStdWorkDayAsMinutes() {
		return stdWorkDayAsMinutes;
	}	
	
	public boolean isValidEmailAddress(String email){
    	// Same pattern and side effect as in Employee: a mismatch clears dataOk even when the call
    	// is only a test, and the pattern is compiled again on each call.
    	Pattern p = Pattern.compile("^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$", Pattern.CASE_INSENSITIVE);
    	Matcher m = p.matcher(email);
    	boolean matchFound = m.matches();    	

    	if(matchFound){
    	   return matchFound;
    	}else{    	    		
			dataOk = false;
    	    return matchFound; 		
    	}
	}
	public boolean isAllowDirectTimeEntry() {
		return allowDirectTimeEntry;
	}
	public void setAllowDirectTimeEntry(boolean allowDirectTimeEntry) {
		this.allowDirectTimeEntry = allowDirectTimeEntry;
	}	

}
