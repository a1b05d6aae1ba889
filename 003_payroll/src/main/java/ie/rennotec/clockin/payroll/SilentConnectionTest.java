package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.DBConnectionObject;
import ie.rennotec.clockin.payroll.database.Loader;
import ie.rennotec.clockin.payroll.database.LoginObject;

import java.sql.Connection;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

public class SilentConnectionTest {

	/**
	 * Load the stored connection data into a login Object
	 * Pass it to the connection object
	 * this will try to open a database Connection and create the tables
	 * @return boolean true if initial connection and table creation are successful
	 */
	public static boolean loadDBDataAndTestConnection() {
		LoginObject lo = Loader.loadInitialData();
		if(lo == null) {
			return false;
		}
		// Hands the loaded login data to the connection object before any connection is requested;
		// the returned instance is not kept.
		DBConnectionObject.getInstance(lo);
		Connection conn = openInitialConnection();
		if(conn == null) {
			return false;
		}
		PyxisTime pt = new PyxisTime();
		try {
			pt.createTables();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;

	}

	static int timeOut = 5000;
	
	/**
	 * Keep requesting an initial connection until the timeout has elapsed,
	 * then set the status icon from the last connection obtained.
	 * @return the last connection obtained, or null
	 */
	protected static Connection openInitialConnection() {
		long startTime = System.currentTimeMillis();
		long elapsed;
		Connection conn = null;
		// Keeps asking for a connection for the whole timeOut, even after one succeeds, so this
		// always takes at least 5000 ms. Only the last attempt's result is returned and shown.
		do {
			conn = DBConnectionObject.getInitialConnection();
			elapsed  = System.currentTimeMillis() - startTime;
		}while(elapsed < timeOut);
		setColourIcons(conn);
		return conn;
	}
	
	private static void setColourIcons(Connection conn) {
		// Nothing to update when the label has not been created.
		if(PyxisClockNPayroll.trialLbl == null) {return;}
		// The label is a Swing component, so the icon change is queued on the event dispatch
		// thread: green when a connection was obtained, red when it is null.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				if(conn != null) {
					PyxisClockNPayroll.trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class.getResource("/Images/green15.png")));
				}else{
					PyxisClockNPayroll.trialLbl.setIcon(new ImageIcon(PyxisClockNPayroll.class.getResource("/Images/red15.png")));
				}
				
			}
			
		});
	}

}
