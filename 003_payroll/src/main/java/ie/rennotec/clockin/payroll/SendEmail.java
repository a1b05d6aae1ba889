package ie.rennotec.clockin.payroll;

import java.util.ArrayList;

/**
 * Invalid input does not throw. It appends a message to errorMessage, clears dataOk, and leaves
 * the field unchanged; the protocol setter is the exception and still stores the value.
 */
public class SendEmail extends Email {
	
	private  ArrayList<String> cc = new ArrayList<>();
	private String bcc;
	private String protocol;
	private String emailToName;
	private String senderPublicName;
	private int custId;
	private int sent;
	private String emailFromName;

	/**
	 * @return the cc
	 */
	public  ArrayList<String> getCc() {
		return cc;
	}
	/**
	 * @param cc the cc to set
	 */
	public void setCc( ArrayList<String> cc) {
		// Blank entries are skipped and a null entry throws. The whole list is assigned once any
		// entry validates, and each invalid entry appends another message. An empty list leaves cc
		// unchanged.
		for(String s : cc){
		if(s.trim().length()!=0){
			if(! isValidEmailAddress(s)){
				errorMessage = errorMessage +newLine + "Please enter valid 'cc' email addresses !";
				dataOk =false;
			}
			else this.cc = cc;
		}
		}
	}
	/**
	 * @return the bcc
	 */
	public String getBcc() {
		return bcc;
	}
	/**
	 * @param bcc the bcc to set
	 */
	public void setBcc(String bcc) {
		// This is false for null, so a null bcc is ignored without an error message.
		if(bcc instanceof Object){
		if(bcc.trim().length()!=0){
			if(! isValidEmailAddress(bcc)){
				if(bcc.trim().length()!=0){
				errorMessage = errorMessage +newLine + "Please enter valid 'BCC' email addresses !";
				dataOk =false;
				}
			}
			else this.bcc = bcc;
		}
		}
	}
	/**
	 * @return the protocol
	 */
	public String getProtocol() {
		return protocol;
	}
	/**
	 * @param protocol the protocol to set
	 */
	public void setProtocol(String protocol) {
		// A value starting "Cho" counts as not chosen, but it is still stored. A null protocol
		// throws.
		if(protocol.startsWith("Cho")){
			errorMessage = errorMessage +newLine + "Please choose a protocol (company tab)." +newLine + "Either, SMTP, POP, OR IMAP";
			dataOk =false;
		}
		this.protocol = protocol;
	}
	/**
	 * @return the emailToName
	 */
	public String getEmailToName() {
		return emailToName;
	}
	public void setEmailToName(String emailToName) {
		// Whitespace-only names are rejected. A null name throws.
		if(emailToName.trim().length()>0){
			this.emailToName = emailToName;
		}
		else{
			errorMessage = errorMessage +newLine + "Please enter a name for the receipient !";
			dataOk =false;
		}
	}
	/**
	 * @return the senderPublicName
	 */
	public String getSenderPublicName() {
		return senderPublicName;
	}
	public void setSenderPublicName(String senderPublicName) {
		if(senderPublicName.trim().length()>0){
			this.senderPublicName = senderPublicName;
		}
		else{
			errorMessage = errorMessage +newLine + "Please enter a name for the Sender !";
			dataOk =false;
		}
	}
	/**
	 * @return the sent
	 */
	public int getSent() {
		return sent;
	}
	/**
	 * @param sent the sent to set
	 */
	public void setSent(int sent) {
		this.sent = sent;
	}
	/**
	 * @return the custId
	 */
	public int getCustId() {
		return custId;
	}
	/**
	 * @param custId the custId to set
	 */
	public void setCustId(int custId) {
		this.custId = custId;
	}
	/**
	 * @return the emailFromName
	 */
	public String getEmailFromName() {
		return emailFromName;
	}
	/**
	 * @param emailFromName the emailFromName to set
	 */
	public void setEmailFromName(String emailFromName) {
		this.emailFromName = emailFromName;
	}
	
}
