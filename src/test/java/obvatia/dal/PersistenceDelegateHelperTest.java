/*
 * Builds where clauses with PersistenceDelegateHelper from SelectionCriteria and runs them against
 * a small in-memory table. createTable opens an H2 database in Oracle mode through H2OracleDriver,
 * fills CHAIN with four rows and opens a session for the class, which close ends. select appends
 * the helper's where clause to a query over the alias C, binds the criteria's values with
 * doBindVariables and returns the matching ids in ascending order. columns maps each property to
 * its upper-cased column under that alias.
 */
package obvatia.dal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.oracle.H2OracleDriver;

/**
 * The where clauses that the persistence delegates build from a selection criteria, run against
 * a table of the database stand-in.
 */
class PersistenceDelegateHelperTest {

	/**
	 * The connection stays open for the whole class because an H2 in-memory database lives only
	 * while a connection to it is open.
	 */
	private static Connection con;

	private final PersistenceDelegateHelper helper = new PersistenceDelegateHelper(PersistenceDelegateHelperTest.class);

	private final IDynamicSqlHelper columns = new IDynamicSqlHelper() {
		@Override
		public String getDBColumnNameByIndex(int nFieldNo) {
			return null;
		}

		@Override
		public String getDBColumnByProperty(String propName) {
			// For example, "chain_id" becomes "C.CHAIN_ID", matching the alias used in select.
			return "C." + propName.toUpperCase();
		}

		@Override
		public Object[][] getAdditionalColumnsByRowNumOverride() {
			return null;
		}

		@Override
		public int[][] getDuplicateColumnsByRowNumOverride() {
			return null;
		}
	};

	@BeforeAll
	static void createTable() throws Exception {
		con = new H2OracleDriver().connect("jdbc:h2:mem:where;MODE=Oracle", new Properties());
		try (Statement stmt = con.createStatement()) {
			stmt.execute("create table CHAIN (CHAIN_ID number(19), CODE varchar2(10), NAME varchar2(40))");
			// Row 3 has a null name, and rows 1 and 4 both have names starting "al" in different
			// case. The codes are zero-padded to ten characters.
			stmt.execute("insert into CHAIN values (1, '0000000001', 'Alpha'), (2, '0000000002', 'Beta'), (3, '0000000010', null), (4, '0000000020', 'alpine')");
		}
		// The session is started here and ended in close, so every test runs with it open.
		ServerSessionMgr.startSession(new Session());
	}

	@AfterAll
	static void close() throws Exception {
		ServerSessionMgr.endSession();
		con.close();
	}

	private List<Long> select(SelectionCriteria sc) throws Exception {
		String where = helper.getSQLWhere(sc, columns);
		// A null where clause, as produced when there are no conditions, leaves the query without
		// a where.
		try (PreparedStatement stmt = con.prepareStatement("select C.CHAIN_ID from CHAIN C" + (where != null ? " where " + where : "") + " order by 1")) {
			// The same criteria drive both the clause text and the binding, so their placeholders
			// have to line up.
			helper.doBindVariables(stmt, sc);
			List<Long> ids = new ArrayList<>();
			try (ResultSet rs = stmt.executeQuery()) {
				while (rs.next()) {
					ids.add(rs.getLong(1));
				}
			}
			return ids;
		}
	}

	@Test
	void noConditionGivesNoWhereClause() {
		assertNull(helper.getSQLWhere(new SelectionCriteria(), columns));
	}

	@Test
	void fromAndToOnOneFieldBecomeBetween() throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("chain_id", 4, 2L, 9);
		sc.addCondition("chain_id", 5, 3L, 9);
		// Both conditions become one BETWEEN with two placeholders, bound to 2 and 3, so rows 2
		// and 3 match.
		assertEquals(" C.CHAIN_ID BETWEEN ? AND ?", helper.getSQLWhere(sc, columns));
		assertEquals(Arrays.asList(2L, 3L), select(sc));
	}

	@Test
	void codesAreComparedLeftPaddedAsNumbers() throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("code", 3, "2", 9);
		// Rows 3 and 4 hold the codes "0000000010" and "0000000020", while the value given is the
		// unpadded "2". The expected rows follow from comparing that value as a ten-character
		// code.
		assertEquals(Arrays.asList(3L, 4L), select(sc));
	}

	@Test
	void inListsAndNullTestsBindTheRightPlaceholders() throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("name", 14, null, 9);
		sc.addCondition("chain_id", 17, Arrays.asList(1L, 3L, 4L), 9);
		sc.addCondition("name", 11, "al", 9);
		// Row 2 is not in the list and row 3 has a null name, leaving rows 1 ("Alpha") and 4
		// ("alpine"). A placeholder bound to the wrong condition would change this set.
		assertEquals(Arrays.asList(1L, 4L), select(sc));
	}

	@Test
	void inListsTakeTheirOwnConditionOnAFieldWithSeveral() throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("chain_id", 3, 1L, 9);
		sc.addCondition("chain_id", 17, Arrays.asList(2L, 3L, 4L), 9);
		sc.addCondition("chain_id", 18, Arrays.asList(3L), 9);
		// The expected ids 2 and 4 are the first list without the 3 of the second and without 1.
		// This shows each list kept a condition of its own rather than being merged with the
		// others.
		assertEquals(Arrays.asList(2L, 4L), select(sc));
	}

	@Test
	void orJoinsTheNextCondition() throws Exception {
		SelectionCriteria sc = new SelectionCriteria();
		sc.addCondition("chain_id", 1, 1L, 9);
		sc.addCondition("name", 13, null, 10);
		// Row 1 matches by its id and row 3 only by its null name, so the two conditions are
		// joined by OR.
		assertEquals(Arrays.asList(1L, 3L), select(sc));
	}
}
