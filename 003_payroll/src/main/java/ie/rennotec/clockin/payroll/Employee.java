/*
 * Holds one employee's details for the payroll package and checks them as they are set. Each
 * validating setter that finds bad input clears dataOk and appends a line to errorMessage, so a
 * caller sets every field first and then reads isDataOk and the accumulated message. Only
 * setDataOk can turn the flag back to true. Names and address lines go through getSubString to cap
 * their length, the password is stored shifted rather than as typed, and worked hours are held on
 * an attached HoursObject.
 */
package ie.rennotec.clockin.payroll;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Employee {
	
	/**
	 * Platform line separator, appended after every error line.
	 */
	String newLine = String.format("%n");
	
	  private int employeeId;
	  private String firstName;
	  private String lastName;
	  private String address1;
	  private String town;
	  private String county;
	  private String emailAddress;
	  private String mobile;
	  private String pass;
	  private String question;
	  private int averageWeek;
	  private boolean sendTime;
	  private String postCode;


	  private HoursObject hoursObject;
	  /**
	   * Starts true and is only turned false by the setters; this flag and errorMessage are
	   * package-visible, so other code in the same package can read them.
	   */
	  boolean dataOk = true;
	  
	  String errorMessage = "PLEASE FIX THE FOLLOWING ERROR(S) AND RE-SAVE." + newLine;
	   
	  /**
	   * Returns the empty string when original is blank, otherwise original cut to at most len
	   * characters; a 60-character name with len 49 keeps its first 49. A null original throws
	   * NullPointerException at trim.
	   */
	  protected String getSubString(String original, int len){
		 
		  String shortVersion = "";
		  
		   if(original.trim().length()!=0){
			   
			   shortVersion = original;
		       if(original.length()>len){
			      shortVersion = original.substring(0,len);
		             }
		         }
		  return shortVersion;
	  }
	 public int getEmployeeId() {
	  return employeeId;
	 }
	 public void setEmployeeId(int employeeId) {
	  this.employeeId = employeeId;
	 }
	 public String getFirstName() {
	  return firstName;
	 }
	 public void setFirstName(String firstName) {
		 
		 if(firstName.trim().length()==0){
			 setDataOk(false);
			 errorMessage += "Please enter a First name." + newLine;
		 }
	  // The blank check runs before truncation, and a blank name is still stored, as the empty
	  // string.
	  this.firstName = getSubString(firstName,49);
	 }
	 public String getLastName() {
	  return lastName;
	 }
	 public void setLastName(String lastName) {		 
		 if(lastName.trim().length()==0){
			 setDataOk(false);
			 errorMessage += "Please enter a Last name." + newLine;
		 }
	  this.lastName = getSubString(lastName,49);
	 }
	 public String getAddress1() {
	  return address1;
	 }
	 public void setAddress1(String address1) {
	  this.address1 = getSubString(address1,49);
	 }
	 public String getTown() {
	  return town;
	 }
	 public void setTown(String town) {
	  this.town = getSubString(town,49);
	 }
	 public String getCounty() {
	  return county;
	 }
	 public void setCounty(String county) {
	  this.county = county;
	 }
	 public String getPass() {
	  return pass;
	 }
	public void setPass(char[] pass) {//passwords must be between 4 and 12 characters.
 		 String charToString = "";
 		 String pCharToS ="";
 		 // The length is checked on the raw array, but the value is encoded and stored whatever
 		 // the result, so dataOk is the only sign of a bad length.
 		 if(pass.length<4 || pass.length>12){
	    	 setDataOk(false);
	    	 errorMessage += "Password must be between 4 and 12 characters long." + newLine;
	    	 
	     }
	     
	     // Each pass appends one character and re-encodes the whole prefix from scratch, so only
	     // the last pass matters; it leaves every character one code unit lower, e.g. "abcd"
	     // becomes "`abc". An empty array stores the empty string.
	     for(int i=0; i<pass.length; i++){
		     charToString+= String.valueOf(pass[i]);
	    	 StringBuilder passStr = new StringBuilder(charToString);
	    	 
	    	 for(int j=0; j<passStr.length();j++){
	    		 
	    		 passStr.setCharAt(j, (char)(passStr.charAt(j) -1));//shift each character down by one so the plain text is not stored.
	    	 }
	    	 pCharToS = passStr.toString();//saving this object to string until we have completed the loop.
		     
	     }
		  this.pass = pCharToS;
	 }
	 public String getQuestion() {
	  return question;
	 }
	 public void setQuestion(String question) {
	  this.question = question;
	 }
	 public int getAverageWeek() {
	  return averageWeek;
	 }
	 public void setAverageWeek(int averageWeek) {
		 // Accepts 30 to 4800 inclusive (80 hours in minutes); the value is stored even when it is
		 // flagged.
		 if(averageWeek<30 || averageWeek>(80*60)){
			 setDataOk(false);
			 errorMessage += "Please enter a realistic Work Day in Minutes !." + newLine;
		 }
	  this.averageWeek = averageWeek;
	 }
	public String getEmailAddress() {
		return emailAddress;
	}
	public void setEmailAddress(String emailAddress) {
		// On a bad address the field keeps its previous value; isValidEmailAddress has already
		// cleared dataOk, so the assignment in the else branch repeats it.
		if(isValidEmailAddress(emailAddress)){
			this.emailAddress = emailAddress;
		}else{			
    		 errorMessage += "Please enter a valid 'to' email address !" + newLine;
    	     dataOk = false;
		}
		
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {		
		 // Only the length is checked: fewer than eight characters after trimming is flagged, and
		 // the untrimmed value is stored either way.
		 if(mobile.trim().length()<8){
			 setDataOk(false);
			 errorMessage += "Please enter a Mobile number." + newLine;
		 }
		this.mobile = mobile;
	}
	public boolean isDataOk() {
		return dataOk;
	}
	public void setDataOk(boolean dataOk) {
		this.dataOk = dataOk;
	}
	
	/**
	 * Matches the whole string, ignoring case, against dot-separated local parts, an @, then one
	 * or more dot-terminated labels and a final label. Besides returning the result, it clears
	 * dataOk on a mismatch, so calling it just to test an address still marks the record invalid.
	 * The pattern is compiled again on every call.
	 */
	public boolean isValidEmailAddress(String email){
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
	public void setSendTime(boolean sendTime) {
		this.sendTime = sendTime;
	}
	public boolean isSendTime() {
		return sendTime;
	}
	public HoursObject getHoursObject() {
		return hoursObject;
	}
	public void setHoursObject(HoursObject hoursObject) {
		this.hoursObject = hoursObject;
	}
	public String getPostCode() {
		return postCode;
	}
	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}
	
}
