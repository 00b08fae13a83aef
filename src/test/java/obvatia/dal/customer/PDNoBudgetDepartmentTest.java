/*
 * Checks two ways in which departments come back as NoBudgetDepartment objects. getCollection with
 * a customer_id condition lists every department of the customer as in budget. loadAll for a
 * budget definition lists the customer's departments and marks those stored in NOBUDGETDEPARTMENT
 * as out of budget. Each test inserts its rows and calls the DAO in one transaction.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Department;
import obvatia.bl.customer.NoBudgetDepartment;
import obvatia.util.SelectionCriteria;

/**
 * The departments of a customer are listed by the customer's criterion, all in budget, and for a
 * budget definition of the customer with those stored as out of its budget.
 */
class PDNoBudgetDepartmentTest {

	@Test
	void theDepartmentsOfACustomerAreListed() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id(), first = id(), second = id();
			String insert = "insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, ?)";
			execute(insert, first, customer, 1);
			execute(insert, second, customer, 2);
			SelectionCriteria sc = new SelectionCriteria();
			sc.addCondition("customer_id", 1, customer, 9);
			List<NoBudgetDepartment> departments = Main.getBean(IPDNoBudgetDepartment.class).getCollection(sc);
			assertEquals(2, departments.size());
			// No NOBUDGETDEPARTMENT row exists for these departments, so both must read as in
			// budget.
			assertTrue(departments.get(0).isInBudget() && departments.get(1).isInBudget());
			return null;
		});
	}

	@Test
	void theDepartmentsOfABudgetDefinitionAreStoredAndListed() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id(), definition = id(), first = id(), second = id();
			execute("insert into CUSTOMERBUDGETDEFINITION (CUSTOMERBUDGETDEFINITION_ID, CUSTOMER_ID) values (?, ?)", definition, customer);
			String insert = "insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, ?)";
			execute(insert, first, customer, 1);
			execute(insert, second, customer, 2);
			// The first department starts out of budget; storeAll is then given only the second.
			execute("insert into NOBUDGETDEPARTMENT (CUSTOMERBUDGETDEFINITION_ID, DEPARTMENT_ID) values (?, ?)", definition, first);
			IPDNoBudgetDepartment pd = Main.getBean(IPDNoBudgetDepartment.class);
			NoBudgetDepartment noBudget = new NoBudgetDepartment();
			noBudget.setDeparment(new Department(second));
			pd.storeAll(definition, List.of(noBudget));
			List<NoBudgetDepartment> departments = pd.loadAll(definition);
			assertEquals(2, departments.size());
			// Both departments are still listed, but only the second is out of budget, so storeAll
			// replaced the stored set rather than adding to it. Had first stayed stored, this list
			// would be [first, second].
			assertEquals(List.of(second), departments.stream().filter(d -> !d.isInBudget()).map(d -> d.getDeparment().getID()).collect(Collectors.toList()));
			return null;
		});
	}
}
