/*
 * Holds the settings for one email and checks them as they are set. The to, sender and mail server
 * setters, and isValidEmailAddress, clear dataOk on bad input, and the setters also append a line
 * to errorMessage. setEmailBody picks the body type from the text. showErrorDialog shows a message
 * only once dataOk is false.
 */
package ie.rennotec.clockin.payroll;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

public abstract class Email 
{
private String to;
private int serverPort;
private String sender;
private String mailServer;
private String user;
private char [ ] password;
private String emailBody;
private String subject;
private String bodyType;



/**
 * Starts true, and each failed check sets it to false.
 */
public boolean dataOk = true; 
String errorMessage = "PLEASE FIX ERROR(S) AND RE-SAVE";
String newLine = String.format("%n");

public String getTo() {
	return to;
}

public void setTo(String to) 
	{
	// A rejected address leaves the previous value of to in place.
	if(isValidEmailAddress(to))
		{
		this.to = to;
		}
	else
		{
		errorMessage+=newLine + "Please enter a valid 'to' email address !";
		dataOk = false;
		
		}
	
		
}

public String getSender() {
	return sender;
}

public void setSender(String sender) 
	{
	
	if(isValidEmailAddress(sender))
		{
		this.sender = sender;
		}
	else
		{
		errorMessage+=newLine + "Please enter a valid sender email address !";
		dataOk = false;
		}

}

public String getMailServer() {
	return mailServer;
}

public void setMailServer(String mailServer) 
	{
	// Uses trim, so a value of only spaces fails too, but it is still stored below.
	if(mailServer.trim().length() == 0)
		{
		errorMessage+=newLine + "Please enter a valid Mail Server !";
		dataOk = false;
			
		}
	this.mailServer = mailServer;
}

public String getUser() {
	return user;
}

public void setUser(String user) {
	this.user = user;
}

public char[] getPassword() {
	return password;
}

public void setPassword(char[] password) {
	this.password = password;
}

public String getEmailBody() {
	return emailBody;
}

public void setEmailBody(String string)
	{
	String htmlTxt = "<HTML>";
	
	// case-insensitive check for an html body
	if(string.toLowerCase().contains(htmlTxt.toLowerCase()) )
		{
		setBodyType("text/html");
		}else{
			setBodyType("text/plain");
			}
	
	this.emailBody = string;
}

public String getSubject() {
	return subject;
}

public void setSubject(String subject) {
	this.subject = subject;
}

public boolean isValidEmailAddress(String email) 
	{
	   String ePattern = "^[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*@(?:[a-z0-9](?:[a-z0-9-]*[a-z0-9])?\\.)+[a-z0-9](?:[a-z0-9-]*[a-z0-9])?$";
	   Pattern p = Pattern.compile(ePattern, Pattern.CASE_INSENSITIVE);
	   Matcher m = p.matcher(email);
	   boolean matchFound = m.matches();
	  
	
	   if(matchFound)
		   return matchFound;
	   
	   dataOk = false;
	   return matchFound;
	   
	
	}

/**
 * Shows the message passed in, not errorMessage, and only when a check has failed.
 */
public void showErrorDialog(String message)
	{
	if(dataOk!=true)
		{
	    JDialog frame1 = new JDialog();
	    
	    JOptionPane.showMessageDialog(frame1, message);
		}
	
	}

public String getBodyType() {
	return bodyType;
}

public void setBodyType(String bodyType) {
	this.bodyType = bodyType;
}

public int getServerPort() {
	return serverPort;
}

public void setServerPort(int serverPort) {
	this.serverPort = serverPort;
}

public String getErrorMessage() {
	return errorMessage;
}

public void setErrorMessage(String errorMessage) {
	this.errorMessage = errorMessage;
}



}
