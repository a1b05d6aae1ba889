package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PassWord {
	private String passFromDB;
	private String passEnteredByUser;
	private Boolean passOk; // passOk used for passwords
	
	
	private String getPassFromDB() {
		return passFromDB;
	}

	private void setPassFromDB(String passFromDB) {
		this.passFromDB = passFromDB;
	}

	private String getPassEnteredByUser() {
		return passEnteredByUser;
	}

	private void setPassEnteredByUser(String passEnteredByUser) {
		this.passEnteredByUser = passEnteredByUser;
	}
	private Boolean getPassOk() {
		return this.passOk;
	}
	private void setPassOk(Boolean okPass) {
		this.passOk = okPass;
	}
	
	public boolean checkThis(String getThis,String fromTableName, String whereThis, int id, String passEntered) {
		setPassEnteredByUser(passEntered);
		selectPassFromDB(getThis, fromTableName, whereThis,  id);
		isPasswordCorrect(getPassFromDB());
		return getPassOk(); // boolean is returned
	}
	
	
	/**
	 * Method to check are password entered on employee home page is correct?
	 * @param input
	 */
	private void isPasswordCorrect(String input) {
		boolean isCorrect = true;
		String pCharToS = "";
		// No row, or a failed query, leaves no stored password: nothing matches it.
		if (getPassFromDB() == null) {
			setPassOk(false);
			return;
		}
		// read the passfromDB.
		StringBuilder passStr = new StringBuilder(getPassFromDB());
		for (int j = 0; j < passStr.length(); j++) 
		{ 
			passStr.setCharAt(j, (char)(passStr.charAt(j)+1));//change it 
		}   
		pCharToS = passStr.toString();
		if (getPassEnteredByUser().trim().equals(pCharToS.trim())) {
			isCorrect = true;
		}else {
			isCorrect = false;
		}
		setPassOk(isCorrect);
	}
	
	
private void prn(String text) {
}

/**
 * Method to open a database connection
 * @return
 */
protected Connection openConnection() {
	Connection conn = null;
	conn = DBConnectionObject.getConnection();
	return conn;
}

/**
 * closeDatabaseConnection does nothing; the connection is shared
 * @param conn
 */
protected void closeDatabaseConnection(Connection conn) {
}
	
	
	//Selects the column getThis from fromTableName where whereThis = id
	private void selectPassFromDB(String getThis,String fromTableName, String whereThis, int id) {
		Connection conn3 = null;
		conn3 = openConnection();
		ResultSet rs;
		try {
			String query = "SELECT " + getThis + " from " + fromTableName + " where " + whereThis +"=?";
			prn("the Query is " + query);
			PreparedStatement preparedStmt = conn3.prepareStatement(query);
			preparedStmt.setInt(1, id);
			rs = preparedStmt.executeQuery();
			String myPassFromDatabase = null;
			while (rs.next()) {
				myPassFromDatabase = rs.getString(getThis);
				prn("Pass from db is " + rs.getString(getThis));
			}
			rs.close();
			preparedStmt.close();
			setPassFromDB(myPassFromDatabase);
		} catch (SQLException e1) {
			e1.printStackTrace();
			JFrame frame2 = new JFrame();
			JOptionPane.showMessageDialog(frame2, "Error selecting NOT CLOCKED OUT EMPLOYEES in the timeTable > " + e1, "Application Error - Ref PW117", JOptionPane.INFORMATION_MESSAGE);
		}
	}

	public String passOpening(String encoded) {
		prn("Encoded is " + encoded);
		String pCharToS = "";
		// read the passfromDB.
		StringBuilder passStr = new StringBuilder(encoded);
		prn("String builder string " + passStr.toString());
		for (int j = 0; j < passStr.length(); j++) 
		{ 
			passStr.setCharAt(j, (char)(passStr.charAt(j)+1));//change it 
		}   
		pCharToS = passStr.toString();
		prn("Decoded is " + pCharToS);
		return pCharToS;
	
	}
}
