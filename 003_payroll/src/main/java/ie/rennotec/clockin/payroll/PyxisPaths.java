/*
 * Holds fixed values shared across the application: paths and separators read from system
 * properties, the names that build the database location, data file names and the preferences
 * directory.
 */
package ie.rennotec.clockin.payroll;

/**
 * 
 * Some important paths for the application are set up here.
 *
 * PyxisPaths java class.
 */
public interface PyxisPaths {

static final String HOME_PATH = System.getProperty("user.home");
static final String FILE_SEPARATOR = System.getProperty("file.separator");
static final String NEWLINE = String.format("%n");
static final String APP_NAME = "Cloud Clock:In";


static final String APP_SUPPLIER = "Pyxis";
static final String DATABASE_NAME = "PyxisClockinCloud";
static final String DATABASE_FOLDER = "PYXIS_CLOCKIN_CLOUD";
static final String SEP = ";";

static final String LINE_SEPARATOR =  System.getProperty("line.separator");

/**
 * Derby JDBC URL for the database under home/Pyxis/PYXIS_CLOCKIN_CLOUD/PyxisClockinCloud;
 * create=true makes Derby create the database there if it does not exist.
 */
static final String DB_URL = "jdbc:derby:"+ HOME_PATH +FILE_SEPARATOR+APP_SUPPLIER+FILE_SEPARATOR+PyxisPaths.DATABASE_FOLDER+FILE_SEPARATOR+PyxisPaths.DATABASE_NAME +"; create=true";

static final String TXT_EXTENSION = ".txt";
static final String PREFERENCES_FOLDER = "Preferences";

/**
 * Ends with a separator so a file name such as PREFS_FILE can be appended directly; unlike DB_URL
 * it has no APP_SUPPLIER segment.
 */
static final String FULL_PATH_TO_PREFS_DIRECTORY = HOME_PATH +FILE_SEPARATOR+PyxisPaths.DATABASE_FOLDER+FILE_SEPARATOR+ PREFERENCES_FOLDER + FILE_SEPARATOR;

static final String PREFS_FILE = "preferences.data";
static final String MASTER_FILE = "master.data";
static final String VERSION = "3.6.1.0";
static final String appVersion = "3.6.1.0";
static final int D_N = 30;

}
