/*
 * Constants for the emailer's folder and file names, built from system properties when the
 * interface loads, so the preferences folder sits under the user's home directory.
 */
package ie.rennotec.emailer;

public interface SharedVARS
{
	public String FILE_SEPARATOR = System.getProperty("file.separator");
	public String NEWLINE = String.format("%n");
	public String HOME_FOLDER = System.getProperty("user.home");
	public String APP_SUPPLIER = "Acme";
	public String EMAILER_FOLDER = "Acme_Emailer";
	public String IMAGES_FOLDER = "Emailer_Images";
	public String PREFS_FILE = "Emailer.dat";
	public String PATH_TO_EMAILER_FOLDER = HOME_FOLDER+FILE_SEPARATOR+APP_SUPPLIER+FILE_SEPARATOR+EMAILER_FOLDER;
	public String version = "1.0.0.9";
}
