package ie.rennotec.clockin.payroll;

import ie.rennotec.clockin.payroll.database.FileSaveRestore;
import ie.rennotec.clockin.payroll.database.Master;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

/**
 * Gives a test class its own home folder (settings and Derby licence record) and its own MariaDB
 * database, saved as the program's connection settings (timed tasks at the start, then hourly).
 * Call prepare before any other program class is used: the paths are read from user.home once.
 */
public final class TestHome {

	public static final String DB_USER = env("PYXIS_DB_USER", "pyxis");
	public static final String DB_PASS = env("PYXIS_DB_PASS", "pyxis-test");
	public static final String SERVER = "jdbc:mysql://127.0.0.1:3306/";

	public static String database;

	private TestHome() {
	}

	public static void prepare(boolean master) throws Exception {
		System.setProperty("user.home", Files.createTempDirectory("pyxis-home").toString());
		database = "pyxis_t_" + Long.toString(System.nanoTime(), 36);
		execute("CREATE DATABASE " + database);
		FileSaveRestore.saveFile(String.join(";", PyxisPaths.VERSION, "127.0.0.1", "3306", database, DB_USER,
				DB_PASS, "1", "3600") + ";", PyxisPaths.PREFS_FILE);
		Master.prepareAndSaveFile(master, null);
	}

	public static void dropDatabase() throws Exception {
		if (database != null) {
			execute("DROP DATABASE IF EXISTS " + database);
		}
	}

	/** A connection of the test's own, to check what the program wrote. */
	public static Connection connect() throws Exception {
		return DriverManager.getConnection(SERVER + database, DB_USER, DB_PASS);
	}

	private static void execute(String sql) throws Exception {
		try (Connection c = DriverManager.getConnection(SERVER, DB_USER, DB_PASS); Statement st = c.createStatement()) {
			st.execute(sql);
		}
	}

	private static String env(String name, String fallback) {
		String value = System.getenv(name);
		return value == null || value.isEmpty() ? fallback : value;
	}
}
