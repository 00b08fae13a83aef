/*
 * Exercises the department budget storage and the budget price lookup. The budget tests build one
 * active department and a web user in a transaction. They write one BudgetPerYearCustomer line
 * through updateBudgets and read it back through the monthly, per-period and weekly queries for
 * 2030. The last test stores two budget prices and asks which one is in force on several dates.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.BudgetPerYearCustomer;
import obvatia.bl.customer.CustomerBudgetDefinition;
import obvatia.bl.customer.CustomerBudgetPrice;
import obvatia.bl.customer.Department;

/**
 * Department budgets per year (months written where flagged, month 13 always, a second write
 * replacing the first; weeks kept apart) and budget prices in force on a date.
 */
class CustomerBudgetTest {

	private static IPDBudget pd;

	/**
	 * Filled by customerWithDepartment; the web user is passed to every budget write and read.
	 */
	private long customer, department, webUser;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDBudget.class);
	}

	private void customerWithDepartment() throws Exception {
		customer = id();
		department = id();
		webUser = id();
		execute("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER, ACTIVE) values (?, ?, 1, 'Y')", department, customer);
		// The login name includes the new ID, so repeated runs do not reuse a name.
		execute("insert into WEBUSER (WEBUSER_ID, LOGINNAME) values (?, ?)", webUser, "budget" + webUser);
	}

	/**
	 * Builds a flags array of the same length as web, with only the given positions true. For
	 * example, flagged 1 and 4 on a 13-slot line marks slots 1 and 4.
	 */
	private BudgetPerYearCustomer line(BudgetPerYearCustomer line, Integer[] web, int... flagged) {
		line.setYear(2030);
		line.setDepartment(new Department(department));
		line.setBudgetWeb(web);
		boolean[] flags = new boolean[web.length];
		for (int position : flagged) {
			flags[position] = true;
		}
		line.setUpdateFlags(flags);
		return line;
	}

	/**
	 * Slots 0 to 11 get value and slot 12 gets total; months(100, 1200) gives twelve 100s followed
	 * by 1200.
	 */
	private static Integer[] months(int value, int total) {
		Integer[] web = new Integer[13];
		java.util.Arrays.fill(web, value);
		web[12] = total;
		return web;
	}

	private void write(BudgetPerYearCustomer line) throws Exception {
		pd.updateBudgets(new ArrayList<>(List.of(line)), webUser);
	}

	@Test
	void monthlyBudgetsAreWrittenWhereFlaggedAndRewritten() throws Exception {
		TestServer.inTransaction(null, () -> {
			customerWithDepartment();
			// Only slots 1 and 4 are flagged, so every other month reads back as 0.
			write(line(new BudgetPerYearCustomer(department), months(100, 1200), 1, 4));
			BudgetPerYearCustomer read = pd.getAllMonthlyBudgetsPerYearCustomer(2030, customer, webUser).get(0);
			assertEquals(department, read.getDepartment().getID());
			assertEquals(List.of(0, 100, 0, 0, 100, 0), List.of(read.getBudget(0), read.getBudget(1), read.getBudget(2), read.getBudget(3), read.getBudget(4),
					read.getBudget(5)));
			// The monthly read returns 0 for slot 12, while the per-period read below returns the
			// 1200 total that was written without a flag.
			assertEquals(0, read.getBudget(12));
			assertEquals(1200, pd.getAllBudgetsPerPeriodCustomer(2030, customer, webUser).get(0).getBudget(12));

			// This write flags only slot 1, so slot 1 becomes 150 and slot 4 keeps 100 from the
			// first write. The total is replaced with 1300.
			write(line(new BudgetPerYearCustomer(department), months(150, 1300), 1));
			read = pd.getAllMonthlyBudgetsPerYearCustomer(2030, customer, webUser).get(0);
			assertEquals(List.of(150, 100), List.of(read.getBudget(1), read.getBudget(4)));
			assertEquals(1300, pd.getAllBudgetsPerPeriodCustomer(2030, customer, webUser).get(0).getBudget(12));
			// A year with nothing written still yields a line for the department, holding zeros.
			assertEquals(0, pd.getAllMonthlyBudgetsPerYearCustomer(2031, customer, webUser).get(0).getBudget(1));
			return null;
		});
	}

	@Test
	void weeklyBudgetsAreKeptApartFromMonths() throws Exception {
		TestServer.inTransaction(null, () -> {
			customerWithDepartment();
			Integer[] weeks = new Integer[52];
			java.util.Arrays.fill(weeks, 7);
			// A 52-entry weekly line of 7s, flagged at positions 0, 9 and 10.
			write(line(new BudgetPerYearCustomer(department, 1, 52), weeks, 0, 9, 10));
			BudgetPerYearCustomer read = pd.getAllWeeklyBudgetsPerYearCustomer(2030, customer, 10, 20, webUser).get(0);
			// When the read is made with 10 and 20, positions 9 and 10 show 7. Flagged position 0
			// and unflagged position 8 both show 0.
			assertEquals(List.of(0, 0, 7, 7), List.of(read.getBudget(0), read.getBudget(8), read.getBudget(9), read.getBudget(10)));
			BudgetPerYearCustomer months = pd.getAllMonthlyBudgetsPerYearCustomer(2030, customer, webUser).get(0);
			// None of the weekly values appear in the monthly read.
			assertEquals(List.of(0, 0), List.of(months.getBudget(0), months.getBudget(9)));
			return null;
		});
	}

	@Test
	void aCustomerWithoutDepartmentsHasNoBudgets() throws Exception {
		// With no department rows at all, the monthly read returns null rather than a list.
		assertNull(TestServer.inTransaction(null, () -> pd.getAllMonthlyBudgetsPerYearCustomer(2030, id(), id())));
	}

	@Test
	void budgetPriceIsTheLatestStartedOnTheDate() throws Exception {
		IPDCustomerBudgetPrice prices = Main.getBean(IPDCustomerBudgetPrice.class);
		TestServer.inTransaction(null, () -> {
			long definition = id();
			List<CustomerBudgetPrice> rows = new ArrayList<>();
			// Two prices for one definition, 4.5 from 2030-01-01 and 5.0 from 2030-07-01.
			for (String[] row : new String[][] { { "2030-01-01", "4.5" }, { "2030-07-01", "5.0" } }) {
				CustomerBudgetPrice p = new CustomerBudgetPrice();
				p.setCustomerBudgetDefinition(new CustomerBudgetDefinition(definition));
				p.setStartDate(Date.valueOf(row[0]));
				p.setPrice(Double.parseDouble(row[1]));
				rows.add(p);
			}
			prices.storeAll(definition, rows, false);
			// The day before the second start gives 4.5, the start day itself gives 5.0, and a
			// date before the first start gives no price.
			assertEquals(4.5, prices.getActualPrice(definition, Date.valueOf("2030-06-30")).getPrice());
			assertEquals(5.0, prices.getActualPrice(definition, Date.valueOf("2030-07-01")).getPrice());
			assertNull(prices.getActualPrice(definition, Date.valueOf("2029-12-31")));
			return null;
		});
	}
}
