/*
 * Holds the application name, supplier name and main window in static fields shared by the whole
 * program, which PyxisConnection reads to find and name its database. Either constructor
 * overwrites that shared state, so the most recent construction wins. Error dialogs go to JavaFX
 * when a calling stage was given, and otherwise to Swing.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import javafx.stage.Stage;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class PyxisAppName {
	
	/**
	 * Static, so every instance and every static caller sees one shared value; a null value here
	 * makes PyxisConnection.openConnection refuse to connect.
	 */
	static String appName;
	static String appSupplier;
	static JFrame appMainWindow;
	static Stage callingStage;
	
	public PyxisAppName(String appName, String appSupplier, JFrame mainWin) {
		PyxisAppName.appName = appName;
		PyxisAppName.appSupplier = appSupplier;	
		appMainWindow = mainWin;
	}
	
	public PyxisAppName(String appName, String appSupplier, Stage callingStage) {
		PyxisAppName.appName = appName;
		PyxisAppName.appSupplier = appSupplier;	
		PyxisAppName.callingStage = callingStage;
	}
	
	
	public static String getAppName() {
		return appName;
	}
	/**
	 * Whitespace is trimmed before the length check, so " ab " counts as 2 characters and is
	 * rejected with an error dialog while the old name is kept.
	 */
	public static void setAppName(String appName) {
		
		if (appName.trim().length() < 3) {
			showErrorMessage("Please enter a valid application name", "Error");
			return;
		}
		PyxisAppName.appName = appName;
	}
	public static void setAppSupplier(String appSupplier) {
		// A blank or all-space supplier is replaced by "Software Supplier", which then becomes a
		// folder name in the database shutdown paths.
		if (appSupplier.trim().length() == 0) {
			PyxisAppName.appSupplier = "Software Supplier";
		} else {
		PyxisAppName.appSupplier = appSupplier;
		}
	}
	public static String getAppSupplier() {
		return appSupplier;
	}
	public static JFrame getAppMainWindow() {
		return appMainWindow;
	}
	public static void setAppMainWindow(JFrame appMainWindow) {
		PyxisAppName.appMainWindow = appMainWindow;
	}
	public static void showErrorMessage(String message, String title) {
		
		// A stage given through the second constructor takes priority; otherwise the Swing dialog
		// is owned by appMainWindow.
		if (callingStage != null ) {
			PyxisAlert.showErrorAlert(title, "Error Message", message, callingStage);
		} else {
		JOptionPane.showMessageDialog(appMainWindow, 
				message, title, JOptionPane.ERROR_MESSAGE);
		}
	}
	

}
