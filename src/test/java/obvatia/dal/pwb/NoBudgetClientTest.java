/*
 * Checks IPDNoBudgetClient against rows set up outside it. Customers, departments and clients go
 * in through sql, budget definitions through IPDCustomerBudgetDefinition.create, and no-budget
 * rows through plain inserts. Each helper builds one row and returns its key or object, and each
 * DAO call runs in its own TestServer.inTransaction. The three tests cover taking over a new
 * definition, listing a client's definitions with their in-budget state, and storing loaded rows
 * back.
 */
package obvatia.dal.pwb;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.garment.BudgetUnit;
import obvatia.bl.pwb.NoBudgetClient;
import obvatia.dal.customer.IPDCustomerBudgetDefinition;

/**
 * Clients outside a budget: a new budget definition of the customer is taken over by the clients
 * that already have no-budget definitions (not by budget clients of type 2), and the definitions of
 * a client's period with each one's in-budget state, less those its department is outside of.
 */
class NoBudgetClientTest {

	private static IPDNoBudgetClient pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDNoBudgetClient.class);
	}

	/**
	 * The key comes from System.nanoTime and is reused as the customer number.
	 */
	private static long customer() throws Exception {
		long id = System.nanoTime();
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER) values (?, ?)", id, id);
		return id;
	}

	/**
	 * Every department gets DEPARTMENTNUMBER 1 under its customer.
	 */
	private static long department(long customerID) throws Exception {
		long id = System.nanoTime();
		sql("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, ?)", id, customerID, 1);
		return id;
	}

	/**
	 * Every client is active from 2026-03-01 to 2026-09-30, and the tests pick definition dates
	 * around this period. budgetClient goes straight into BUDGETCLIENT; the tests use 1 and 2.
	 */
	private static long client(long customerID, int budgetClient) throws Exception {
		long id = System.nanoTime();
		sql("insert into CLIENT (CLIENT_ID, CUSTOMER_ID, DATEACTIVE, DATEINACTIVE, BUDGETCLIENT) values (?, ?, ?, ?, ?)", id, customerID,
				Date.valueOf("2026-03-01"), Date.valueOf("2026-09-30"), budgetClient);
		return id;
	}

	/**
	 * The code is B plus nanoTime modulo 1,000,000, so nanoTime 987654321 gives B654321. The
	 * definition is created in its own transaction and comes back with the ID set by create, which
	 * the inserts and asserts then use.
	 */
	private static CustomerBudgetDefinition definition(long customerID, String start, String end) throws Exception {
		CustomerBudgetDefinition def = new CustomerBudgetDefinition();
		def.setCustomer(new Customer(customerID));
		def.setCode("B" + System.nanoTime() % 1_000_000L);
		def.setBudgetUnit(new BudgetUnit(1));
		def.setStartDate(Date.valueOf(start));
		def.setEndDate(Date.valueOf(end));
		TestServer.inTransaction(null, () -> Main.getBean(IPDCustomerBudgetDefinition.class).create(def));
		return def;
	}

	/**
	 * Marks the client as out of budget for the definition with a NOBUDGETCLIENT row.
	 */
	private static void outOfBudget(CustomerBudgetDefinition def, long clientID) throws Exception {
		sql("insert into NOBUDGETCLIENT (CUSTOMERBUDGETDEFINITION_ID, CLIENT_ID) values (?, ?)", def.getID(), clientID);
	}

	@Test
	void newDefinitionIsTakenOverByClientsWithNoBudgetDefinitionsExceptBudgetClientsOfType2() throws Exception {
		long customer = customer();
		// withRows and type2 each get a no-budget row under the old definition, while withoutRows
		// gets none. Since type2 is budget client type 2, only withRows is expected to take over
		// the added definition.
		long withRows = client(customer, 1);
		long type2 = client(customer, 2);
		long withoutRows = client(customer, 1);
		CustomerBudgetDefinition old = definition(customer, "2026-01-01", "2026-12-31");
		outOfBudget(old, withRows);
		outOfBudget(old, type2);
		CustomerBudgetDefinition added = definition(customer, "2027-01-01", "2027-12-31");

		TestServer.inTransaction(null, () -> {
			pd.updateClientsAfterNewCustomerBudgetDefinition(added);
			// The update runs twice in one transaction. The count of two rows for withRows below
			// shows that the second run adds no duplicate.
			pd.updateClientsAfterNewCustomerBudgetDefinition(added);
			return null;
		});

		assertTrue(TestServer.inTransaction(null, () -> pd.existsNoBudgetClientForCustomerBudgetDef(added.getID(), withRows)));
		assertFalse(TestServer.inTransaction(null, () -> pd.existsNoBudgetClientForCustomerBudgetDef(added.getID(), type2)));
		assertFalse(TestServer.inTransaction(null, () -> pd.existsNoBudgetClientForCustomerBudgetDef(added.getID(), withoutRows)));
		// The two rows are the old definition's and the added one's.
		assertEquals(2, TestServer.inTransaction(null, () -> pd.loadAll(withRows)).size());
	}

	@Test
	void definitionsOfTheClientsPeriodShowTheirBudgetStateLessThoseOfTheDepartment() throws Exception {
		long customer = customer();
		long department = department(customer);
		long client = client(customer, 1);
		// The client runs from 2026-03-01 to 2026-09-30. outside gets a no-budget row, inside gets
		// none, and ofDepartment is tied to the department. beforeClient ends on the client's
		// first day and afterClient starts after its last day, and the test expects both to be
		// left out.
		CustomerBudgetDefinition outside = definition(customer, "2026-01-01", "2026-06-30");
		CustomerBudgetDefinition inside = definition(customer, "2026-07-01", "2026-12-31");
		CustomerBudgetDefinition ofDepartment = definition(customer, "2026-01-01", "2026-12-31");
		CustomerBudgetDefinition beforeClient = definition(customer, "2025-01-01", "2026-03-01");
		CustomerBudgetDefinition afterClient = definition(customer, "2026-10-01", "2026-12-31");
		outOfBudget(outside, client);
		// This department row is expected to keep ofDepartment out of the list, even though its
		// dates cover the client's whole period.
		sql("insert into NOBUDGETDEPARTMENT (CUSTOMERBUDGETDEFINITION_ID, DEPARTMENT_ID) values (?, ?)", ofDepartment.getID(), department);

		List<NoBudgetClient> list = TestServer.inTransaction(null, () -> pd.getAllNoBudgetClient(client, customer, department));
		// Collectors.toMap throws on a duplicate definition ID, so this also checks that each
		// definition appears only once.
		Map<Long, Boolean> inBudget = list.stream()
				.collect(Collectors.toMap(n -> n.getCustomerBudgetDefinition().getID(), NoBudgetClient::isInBudget));

		assertEquals(Map.of(outside.getID(), false, inside.getID(), true), inBudget);
		// The in-budget entry must carry the definition's code as well as its ID.
		assertEquals(inside.getCode(), list.stream().filter(NoBudgetClient::isInBudget).findFirst().get().getCustomerBudgetDefinition().getCode());
		assertFalse(inBudget.containsKey(beforeClient.getID()) || inBudget.containsKey(afterClient.getID()));
	}

	@Test
	void loadedRowsAreStoredBackUnderTheirBudgetDefinitions() throws Exception {
		long customer = customer();
		long client = client(customer, 1);
		CustomerBudgetDefinition def = definition(customer, "2026-01-01", "2026-12-31");
		outOfBudget(def, client);

		TestServer.inTransaction(null, () -> {
			// Stores exactly what loadAll returned; the row must still exist under the same
			// definition afterwards.
			pd.storeAll(client, pd.loadAll(client));
			return null;
		});
		assertTrue(TestServer.inTransaction(null, () -> pd.existsNoBudgetClientForCustomerBudgetDef(def.getID(), client)));
	}
}
