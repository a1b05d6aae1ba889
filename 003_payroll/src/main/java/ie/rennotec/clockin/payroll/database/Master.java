package ie.rennotec.clockin.payroll.database;

import ie.rennotec.clockin.payroll.PyxisPaths;

import java.io.IOException;

import javax.swing.JFrame;

/**
 *<p><b>Description : </b> Stores master status of the current PC. If this PC is to be the master (must connect to SQL server for database). <br/ >
 *<p>Text file stored in prefs directory.
 */
public class Master implements PyxisPaths
{
	/**
	 * Prepares string; Calls FileSaveRestore to save file in prefs
	 * @param master
	 * @param parent
	 */
	public static void prepareAndSaveFile(boolean master, JFrame parent)
	{
		// The saved text is "version;flag;", so after splitting, index 1 holds the master flag.
		String ver = VERSION + ";";
		String masterClient = "0;";
		if(master) masterClient = "1;";
		
		StringBuilder sb = new StringBuilder();
		sb.append(ver);
		sb.append(masterClient);
		
		FileSaveRestore.saveData(sb.toString(), FULL_PATH_TO_PREFS_DIRECTORY+MASTER_FILE, parent);
	}
	
	/**
	 * Loads the master file and returns whether this PC is the master
	 * @return true if the stored master status is "1"
	 */
	public static boolean loadMaster()
	{
		String[] fileData;
		String fileText = null;
		
		// Load text from file
		try
		{
			// Read errors are ignored, so an unreadable file means this PC is not the master.
			fileText = FileSaveRestore.readFile(MASTER_FILE);
		} catch (IOException e) {}
		
		int i = 0;
		
		// If file is present
		if(fileText != null && !fileText.startsWith("NOFILE"))
		{
			// Put entire string into Split, using ';' to assign to array
			fileData = fileText.split(";");
			
			// Get master status
			i++;
			// Expects at least two ';'-separated fields. Any value other than "1" means not the
			// master.
			String masterStatus = fileData[i];
			if(masterStatus.equals("1"))
			{
				i++;
				return true;
			}
			else
			{
				i++;
				return false;
			}	
		}
		else 
		{
			return false;
		}	
	}
}
