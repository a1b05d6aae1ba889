package ie.Rennotec.DisplayMessages;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;


/**
 * Every dialog here uses one static parent window and one static switch that silences the print
 * methods.
 */
public class Message implements Messagable{

	private static boolean messagesOff = false;   //default prints out messages
	
	 /**
	  * Static, so the last frame given to any constructor or to setAppMainWindow becomes the
	  * parent for every instance.
	  */
	 static JFrame appMainWindow  ;
	 
	 /**
	  * Keeps whatever parent window an earlier instance set.
	  */
	 public Message( ){
					
	 }
	 public Message(JFrame callingWindow ){
		appMainWindow = callingWindow ;
	 }
	 
	 /**
	  * Unlike the one-argument overload, newLine is not turned into paragraphs and the html is
	  * left unclosed. The text is also echoed to the console whether or not messages are off.
	  */
	 public void showMessage(String message, String title){  
		// Stripping stops the caller's own html or body tags from nesting inside the wrapper added
		// below.
		String cleanedMessage = removeUnwantedHtmlFromIncomingMessage(message)  ;
		System.out.println("message " + cleanedMessage ) ;
		JOptionPane.showMessageDialog(appMainWindow,    // Parent
		                "<html><p style='width: 220px'>" + cleanedMessage, // Message
		                title, // Title
		                JOptionPane.INFORMATION_MESSAGE);
	 }
	 
	 public void showMessage(String message ){  
		 message = removeUnwantedHtmlFromIncomingMessage(message)  ;
			String title = "" ;
			message = message.replace(newLine, "<p>") ;
			JOptionPane.showMessageDialog(appMainWindow,    // Parent
		            "<html><body><p style='width: 220px'>"             // start of html body
		            + message 								// The main message
		            + "</body></html>", title, 
			        JOptionPane.INFORMATION_MESSAGE);      // info icon
	 }	
	 
	 
	 public void showWarningMessage( String message, String title){
		  message = removeUnwantedHtmlFromIncomingMessage(message)  ;
		  message = message.replace(newLine, "<p>") ;
		  JOptionPane.showMessageDialog(appMainWindow,    // Parent
		       "<html><body><p style='width: 220px'>"             // start of html body
		              + message  								// The main message
		              + "</body></html>", title, 
		              JOptionPane.WARNING_MESSAGE);      // warning icon
		  }	 
	 
	 public void showErrorMessage( String message, String title){
		  message = removeUnwantedHtmlFromIncomingMessage(message)  ;
		  message = message.replace(newLine, "<p>") ;
		  JOptionPane.showMessageDialog(appMainWindow,    // Parent
		    "<html><body><p style='width: 220px'>"             // start of html body
		           + message 								// The main message
		           + "</body></html>", title, 
		           JOptionPane.ERROR_MESSAGE);      // error icon
		  }		 
	 
	public void setAppMainWindow( JFrame frame){
		appMainWindow = frame;
	}
	
	/**
	 * The replacement is case-sensitive, so only these exact lowercase tags go; "<HTML>" or "<body
	 * class=x>" remain. A null msg throws NullPointerException.
	 */
	private String removeUnwantedHtmlFromIncomingMessage(String msg){
		msg = msg.replace(	"<html>".toLowerCase()  ,""	) ;
		msg = msg.replace(	"</html>".toLowerCase() ,""	) ;
		msg = msg.replace(	"</body>".toLowerCase(),	""	) ;
		msg = msg.replace( "<body>".toLowerCase() ,	"" ) ;
		return msg;
		
	}
	
	public void print(String text){
		// The switch is static, so setMessagesOff silences print for every instance, but dialogs
		// still show.
		if(isMessagesOff() == true ) {return;}
			System.out.println(text);
	}
	
	public static void print () { 
		if(isMessagesOff() == true ) {return;}
		else{
			System.out.println();
		}
	}
	
	public boolean areYouSure(String question, String title){
	 	question = question.replace(newLine, "<p>") ;
	 	question = removeUnwantedHtmlFromIncomingMessage(question)  ;
	 	boolean isThisOk = false   ;
	 		
		Object[] options = {"YES",    "CANCEL"};
		String htmlQuestion = "<html><body><p style=width: 220px;>" + question + "</body></html>"   ;
		int choice  =  JOptionPane.showOptionDialog( appMainWindow, 												// parent window 
													htmlQuestion, 
													 title, 
													 JOptionPane.YES_NO_OPTION, 
													 JOptionPane.QUESTION_MESSAGE,
													 null, 
													 options, 
													 options[0]) ;
		// Index 1 is CANCEL. YES (0) and closing the dialog (-1) both give true.
		if(choice == 1 ) {	isThisOk = false  ; }
		else{				isThisOk = true	  ; 	}
	return isThisOk ;
	}
	
	/**
	 * This dialog is 200px wide; the others are 220px.
	 */
	public void showSuccessMessage( String message, String title, Icon icon){
		 message = message.replace(newLine, "<p>") ;
		 message = removeUnwantedHtmlFromIncomingMessage(message)  ;
		  JOptionPane.showMessageDialog(appMainWindow,    		 // Parent
		     "<html><body><p style='width: 200px;'>"        // start of html body
		            + message 								// The main message
		            + "</body></html>", 
		            title, 
		            JOptionPane.INFORMATION_MESSAGE,
		            icon) ;                         // caller supplied icon
	}
	
	public boolean areYouSureYesNo(String question, String title){
		question = question.replace(newLine, "<p>") ;

		question = removeUnwantedHtmlFromIncomingMessage(question) ; 
		boolean isThisOk = false   ;
		Object[] options = {"YES",    "NO"};
		
		String htmlQuestion = "<html><body><p style=width: 220px;>" + question + "</body></html>" ;
		int choice  =  JOptionPane.showOptionDialog(appMainWindow, 												// parent window 
													htmlQuestion, 
													 title, 
													 JOptionPane.YES_NO_OPTION, 
													 JOptionPane.QUESTION_MESSAGE,
													 null, 
													 options, 
													 options[0]) ;
		// Only NO gives false; closing the dialog counts as yes.
		if(choice == 1 ) {	
			print("Returning true ? " + isThisOk);
			isThisOk = false  ; }
		else{				isThisOk = true	 ; 	}
		print("Returning true or false ? : " + isThisOk);
	
		return isThisOk ;
	}



public static void setMessagesOff(boolean messagesOff) {
	Message.messagesOff = messagesOff;
}

public static boolean isMessagesOff() {
	return messagesOff;
}

}
