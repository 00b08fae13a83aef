/*
 * Checks that when a color with no country is loaded and stored again through IPDColor, its
 * COUNTRY_ID stays null. The row is inserted by plain SQL, loaded with loadInfo and stored. The
 * column is then read straight from the table over the transaction's connection.
 */
package obvatia.dal.product;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.product.Color;
import obvatia.dal.Transaction;

/** Colors: a color without a country keeps none when stored again. */
class PDColorTest {

	private static IPDColor pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDColor.class);
	}

	@Test
	void aColorWithoutCountryKeepsNoCountryWhenStoredAgain() throws Exception {
		long color = id();
		Object country = TestServer.inTransaction(null, () -> {
			execute("insert into COLOR (COLOR_ID, CODE) values (?, ?)", color, "C" + color);
			Color loaded = new Color(color);
			pd.loadInfo(loaded);
			pd.store(loaded);
			// Plain JDBC shows what store actually wrote. getObject returns null for SQL NULL,
			// whereas getLong would return 0 and hide the difference.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select COUNTRY_ID from COLOR where COLOR_ID = ?")) {
				stmt.setLong(1, color);
				try (ResultSet rs = stmt.executeQuery()) {
					// The row was inserted just above, so next() is expected to land on it.
					rs.next();
					return rs.getObject(1);
				}
			}
		});
		assertNull(country);
	}
}
