/*
 * Parses the saved preferences file into a LoginObject and keeps it in the static field that getLo
 * returns.
 */
package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

import java.io.IOException;

public class Loader implements PyxisPaths {

	private static LoginObject lo;
	
	// Reads the saved connection settings into a LoginObject
	public static LoginObject  loadInitialData() {
		
		String fileText = null;
		try {
			fileText = FileSaveRestore.readFile(PREFS_FILE);
		} catch (IOException e) {
			// Handled downstream
		}

		int i = 0;
		LoginObject lo = null;
		// A read error leaves fileText null, and text starting with NOFILE counts as no settings;
		// both return null without changing the stored object.
		if (fileText != null && !fileText.startsWith("NOFILE")) {
			lo = new LoginObject();
			String[] fileData = fileText.split(";");
			// Fields are split on ";": indexes 0 and 6 are skipped, 1 to 5 are set in order, and
			// index 7, if present, is the interval.
			i++;
			lo.setDatabaseIP(fileData[i]);
			i++;
			lo.setPort(fileData[i]);
			i++;
			lo.setDatabaseName(fileData[i]);
			i++;
			lo.setUsername(fileData[i]);
			i++;
			lo.setPassword(fileData[i]);
			i++;
			lo.setAuto(true);
			i++;
			if(fileData.length > 7) {
				lo.setInterval(Integer.valueOf(fileData[i]));
			}
			setLo(lo);
		}			
		return lo;
	}

	
	// Getter and Setter for LoginObject
	public static LoginObject getLo() {
		return lo;
	}

	
	public static void setLo(LoginObject loginObject) {
		lo = loginObject;
	}
}
