/*
 * Stores and loads one text preferences file per application name under the shared emailer folder,
 * creating that application's folder first. savePreferences overwrites the whole file with the
 * given text and getPreferences reads it back, so a saved string comes back unchanged except for
 * its line breaks.
 */
package ie.rennotec.emailer;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileWorker implements SharedVARS
{
	protected static void savePreferences(String appName, String textToSave) throws IOException
	{
		FileWorker.createDirectory(PATH_TO_EMAILER_FOLDER+FILE_SEPARATOR+appName);
		File prefsFile = new File(PATH_TO_EMAILER_FOLDER+FILE_SEPARATOR+appName+FILE_SEPARATOR+PREFS_FILE);
		System.out.println("Emailer - Saving preferences to -> " +PATH_TO_EMAILER_FOLDER+FILE_SEPARATOR+appName+FILE_SEPARATOR+PREFS_FILE);
		// A FileWriter opened without the append flag truncates the file, so each save replaces
		// all earlier content.
		FileWriter writer = new FileWriter(prefsFile);
		writer.write(textToSave);
		writer.close();
	}
	
	protected static String getPreferences(String appName) throws IOException
	{
		FileWorker.createDirectory(PATH_TO_EMAILER_FOLDER+FILE_SEPARATOR+appName);
		System.out.println("Emailer appName variable is "+appName);
		String textFromFile = "";
		System.out.println("PATH -> " +PATH_TO_EMAILER_FOLDER+FILE_SEPARATOR+appName+FILE_SEPARATOR+PREFS_FILE);
		File prefsFile = new File(PATH_TO_EMAILER_FOLDER+FILE_SEPARATOR+appName+FILE_SEPARATOR+PREFS_FILE);
		if (!prefsFile.exists())
		{
			// When nothing has been saved yet, this fixed message is returned in place of file
			// content, with no exception.
			return "No preferences exist.";
		}
		String textRead = "";
		InputStream in = new FileInputStream(prefsFile);
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		while ((textRead = reader.readLine()) != null)
		{
			// readLine strips line terminators, so text saved over several lines comes back joined
			// onto a single line.
			textFromFile += textRead;
		}
		reader.close();
		return textFromFile;
	}
	
	protected static File createDirectory(String directoryAndPath)
	{
		System.out.println("creating directory "+directoryAndPath);
		File dir = new File(directoryAndPath);
		if (dir.exists())
		{
			return dir;
		}
		else
		{
			// The same File is returned whether or not mkdirs succeeds.
			if (dir.mkdirs())
			{
				return dir;
			}
			else
			{
				return dir;
			}
		}
	}
}
