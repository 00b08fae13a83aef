/*
 * Checks that storeAll for a residual value scheme replaces the definitions it had instead of
 * adding to them. Two definitions are inserted by SQL, a list holding one new definition is stored
 * through the bean, and loading the scheme's definitions must then give only that one.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.ResValSchemeDefinition;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.dal.Transaction;

/**
 * The definitions of a residual value scheme: storing them replaces the ones the scheme had.
 */
class PDResValSchemeDefinitionTest {

	private static IPDResValSchemeDefinition pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDResValSchemeDefinition.class);
	}

	/**
	 * Inserts a definition of type 1 with fixed percentage 50 over start to end for the scheme,
	 * under a fresh ID.
	 */
	private static void definition(long scheme, int start, int end) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(
				"insert into RESVALSCHEMEDEFINITION (RESVALSCHEMEDEFINITION_ID, RESIDUALVALUESCHEME_ID, RANGESTART, RANGEEND, DEFINITIONTYPE,"
						+ " FIXEDPERCENTAGE) values (?, ?, ?, ?, 1, 50)")) {
			stmt.setLong(1, id());
			stmt.setLong(2, scheme);
			stmt.setInt(3, start);
			stmt.setInt(4, end);
			stmt.executeUpdate();
		}
	}

	@Test
	void storingTheDefinitionsOfASchemeReplacesTheOldOnes() throws Exception {
		TestServer.inTransaction(null, () -> {
			long scheme = id();
			// Two old ranges, 0 to 10 and 11 to 20, which the replacement's 0 to 30 overlaps.
			definition(scheme, 0, 10);
			definition(scheme, 11, 20);
			ResValSchemeDefinition replacement = new ResValSchemeDefinition();
			replacement.setResidualValueScheme(new ResidualValueScheme(scheme));
			replacement.setRangeStart(0);
			replacement.setRangeEnd(30);
			replacement.setDefinitionType(ResValSchemeDefinition.TYPE_FIXED);
			replacement.setFixedPercentage(40);
			// The list is wrapped in a mutable ArrayList rather than passed as the immutable
			// result of List.of.
			pd.storeAll(scheme, new ArrayList<>(List.of(replacement)));
			List<?> stored = pd.loadAll(scheme);
			// A single row with range end 30 shows the two old rows are gone and the new one
			// stored.
			assertEquals(1, stored.size());
			assertEquals(30, ((ResValSchemeDefinition) stored.get(0)).getRangeEnd());
			return null;
		});
	}
}
