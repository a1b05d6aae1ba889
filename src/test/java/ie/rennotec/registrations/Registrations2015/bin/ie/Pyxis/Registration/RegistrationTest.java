/*
 * Uses the registration package as a plain library. One test checks the first entry of the country
 * list. The other seeds a licence record in a fresh Derby database and then repeats the start-up
 * calls against the same record. The order is app name and supplier, the connection instance for
 * the URL, createRegistrationTable, then checkUserStatus. The second start must keep the first
 * start's expiry date and leave exactly one row.
 */
package ie.rennotec.registrations.Registrations2015.bin.ie.Pyxis.Registration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

/** The registration package used as a library: the country list and the local licence record. */
class RegistrationTest {

	@Test
	void countriesStartWithARealName() {
		String[] all = new Countries().getAllCountries();
		assertNotNull(all[0]);
		assertFalse(all[0].isEmpty());
	}

	@Test
	void firstStartSeedsA30DayTrialThatTheSecondStartReadsAgain() throws Exception {
		// The application name and supplier are set before the connection is created and the
		// record is seeded.
		PyxisAppName.setAppName("Library Host");
		PyxisAppName.setAppSupplier("Host Supplier");
		// A new temporary directory gives each run an empty database, and create=true makes Derby
		// create it on the first connection.
		String url = "jdbc:derby:" + Files.createTempDirectory("reg") + "/licence;create=true";
		PyxisConnection pCon = PyxisConnection.getInstance(null, url);
		PyxisConnection.createRegistrationTable();
		User first = PyxisConnection.checkUserStatus();
		assertEquals(30, first.getDaysLeft());
		assertFalse(first.isRegistered() || first.isPaidUser());
		assertEquals(30, pCon.loadFullUserDetails().getDaysLeft());

		// a second start runs the same calls on the same record
		PyxisConnection.createRegistrationTable();
		User second = PyxisConnection.checkUserStatus();
		// An unchanged expiry date shows that the second start reads the existing trial instead of
		// seeding a new one.
		assertEquals(first.getExpiryDate(), second.getExpiryDate());
		Connection conn = PyxisConnection.openConnection();
		ResultSet rs = conn.createStatement().executeQuery("select count(*) from APP.REGTABLE");
		rs.next();
		// Both starts together leave a single row in APP.REGTABLE.
		assertEquals(1, rs.getInt(1));
		PyxisConnection.closeConnection(conn);
	}
}
