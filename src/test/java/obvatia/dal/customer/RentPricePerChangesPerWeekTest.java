/*
 * Checks the helper that finds rent prices of type 11 by changes per week and maximum inventory
 * for a customer's product line. Each test inserts a product line with fresh IDs held in instance
 * fields, then customer or general rent prices for it, and asks with a DTO for the same product,
 * size, finishing method and a fixed day. getActivePriceForChangesPerWeekAndMaxInventory gets
 * price lists in a set order; findCustomerRentPricePerChangesPerWeekAndMaxInventory looks at the
 * line's own customer prices, with a flag for whether the price must already have started.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.GeneralPriceList;
import obvatia.bl.customer.PriceListPerCustomer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.invgen.line.rent.rentbm1cpwmax.PriceRetrivalForMaxInventoryAndChangesPerWeekDTO;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.dal.Transaction;

/**
 * Rent prices by changes per week and maximum inventory (rent type 11): the latest started price of
 * the matching pair, the rent price lists taken by priority, general before customer where ranked so.
 */
class RentPricePerChangesPerWeekTest {

	/**
	 * Day of every lookup; line and price dates are set around it, e.g. one price starts on it and
	 * one on 2030-06-01, after it.
	 */
	private static final Date DAY = Date.valueOf("2030-05-15");

	private static IPricePerChangesPerWeekAndMaxInventoryPDHelper helper;

	/**
	 * IDs of the current product line, replaced by each productLine call; the price inserts, ask
	 * and line() read them, so productLine must run first.
	 */
	private long customer, product, size, finishing, plpc;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		helper = Main.getBean(IPricePerChangesPerWeekAndMaxInventoryPDHelper.class);
	}

	/**
	 * Binds the values in order; every String is parsed as a yyyy-mm-dd date and bound as
	 * java.sql.Date, so no text column can be set through it, while a null is not a String and
	 * goes to setObject unchanged.
	 */
	private static void insert(String sql, Object... values) throws Exception {
		try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(sql)) {
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i] instanceof String ? Date.valueOf((String) values[i]) : values[i]);
			}
			stmt.executeUpdate();
		}
	}

	/**
	 * Creates a customer product line active from active to inactive, with fresh IDs for customer,
	 * product, size, finishing method and the line itself.
	 */
	private void productLine(String active, String inactive) throws Exception {
		customer = id();
		product = id();
		size = id();
		finishing = id();
		plpc = id();
		insert("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE, DATEINACTIVE)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", plpc, customer, product, size, finishing, active, inactive);
	}

	/**
	 * Inserts a customer rent price of rent type 11 for the current line with the given pair,
	 * price, contract coefficient and start date.
	 */
	private void customerPrice(int changesPerWeek, int max, double price, double coefficient, String start) throws Exception {
		insert("insert into CUSTOMERRENTPRICE (CUSTOMERRENTPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, PRICE, STARTDATE, TYPEOFRENT, CHANGESPERWEEK, MAXINVENTORY,"
				+ " CONTRACTCOEFFICIENT) values (?, ?, ?, ?, 11, ?, ?, ?)", id(), plpc, price, start, changesPerWeek, max, coefficient);
	}

	/**
	 * Inserts a general rent price in the given general list for the current product, size and
	 * finishing method, not tied to the product line.
	 */
	private void generalPrice(long list, int changesPerWeek, int max, double price, String start) throws Exception {
		insert("insert into GENERALRENTPRICE (GENERALRENTPRICE_ID, GENERALPRICELIST_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, TYPEOFRENT,"
				+ " CHANGESPERWEEK, MAXINVENTORY, PRICE, STARTDATE) values (?, ?, ?, ?, ?, 11, ?, ?, ?, ?)", id(), list, product, size, finishing,
				changesPerWeek, max, price, start);
	}

	/**
	 * A price list of the given type and priority; a null general ID leaves it without a general
	 * price list.
	 */
	private static PriceListPerCustomer list(int type, int priority, Long general) {
		PriceListPerCustomer pl = new PriceListPerCustomer();
		pl.setPriceType(type);
		pl.setPriority(priority);
		pl.setGeneralPriceList(general == null ? null : new GeneralPriceList(general));
		return pl;
	}

	private PriceRetrivalForMaxInventoryAndChangesPerWeekDTO ask(int changesPerWeek, int max) {
		PriceRetrivalForMaxInventoryAndChangesPerWeekDTO dto = new PriceRetrivalForMaxInventoryAndChangesPerWeekDTO();
		dto.setProductID(product);
		dto.setSizeDefinitionID(size);
		dto.setFinishingMethodID(finishing);
		dto.setDate(DAY);
		dto.setChangesPerWeek(changesPerWeek);
		dto.setMaxInventory(max);
		return dto;
	}

	/**
	 * The current product line as an object with its customer, product, size and finishing method,
	 * for the find method.
	 */
	private ProductListPerCustomer line() {
		ProductListPerCustomer line = new ProductListPerCustomer(plpc);
		line.setCustomer(new Customer(customer));
		line.setProduct(new Product(product));
		line.setSizeDefinition(new SizeDefinition(size));
		line.setFinishingMethod(new FinishingMethod(finishing));
		return line;
	}

	@Test
	void customerPriceOfTheMatchingPairStartedLatest() throws Exception {
		TestServer.inTransaction(null, () -> {
			productLine("2030-01-01", "2030-12-31");
			// Three 2/10 prices start on 01-01, 05-15 and 06-01; on DAY, 05-15, the middle one is
			// the latest started, so 1.7 and 0.8 are expected; the 3/10 price differs only in the
			// pair.
			customerPrice(2, 10, 1.5, 0.9, "2030-01-01");
			customerPrice(2, 10, 1.7, 0.8, "2030-05-15");
			customerPrice(2, 10, 1.9, 0.7, "2030-06-01");
			customerPrice(3, 10, 2.5, 1.0, "2030-01-01");
			var found = helper.getActivePriceForChangesPerWeekAndMaxInventory(plpc, List.of(list(2, 1, null)), ask(2, 10));
			assertEquals(1.7, found.getPrice());
			assertEquals(0.8, found.getCoefficient());
			// No price for maximum 12, and no match through a list of type 5, both give null.
			assertNull(helper.getActivePriceForChangesPerWeekAndMaxInventory(plpc, List.of(list(2, 1, null)), ask(2, 12)));
			assertNull(helper.getActivePriceForChangesPerWeekAndMaxInventory(plpc, List.of(list(5, 1, null)), ask(2, 10)));
			return null;
		});
	}

	@Test
	void priceListsAreTriedByPriorityUntilOneHasAPrice() throws Exception {
		TestServer.inTransaction(null, () -> {
			productLine("2030-01-01", "2030-12-31");
			long general = id();
			customerPrice(2, 10, 1.5, 0.9, "2030-01-01");
			customerPrice(3, 10, 2.5, 0.9, "2030-01-01");
			generalPrice(general, 2, 10, 1.2, "2030-01-01");
			// The list holding the general prices has priority 1 and the customer's own list
			// priority 2, so the general one is tried first although it is listed second.
			List<PriceListPerCustomer> generalFirst = List.of(list(2, 2, null), list(2, 1, general));
			assertEquals(1.2, helper.getActivePriceForChangesPerWeekAndMaxInventory(plpc, generalFirst, ask(2, 10)).getPrice());
			// The general list has no 3/10 price, so the customer list is tried next and gives
			// 2.5.
			assertEquals(2.5, helper.getActivePriceForChangesPerWeekAndMaxInventory(plpc, generalFirst, ask(3, 10)).getPrice());
			// With the customer list at priority 1, its 1.5 wins over the general 1.2.
			assertEquals(1.5, helper.getActivePriceForChangesPerWeekAndMaxInventory(plpc, List.of(list(2, 1, null), list(2, 2, general)), ask(2, 10))
					.getPrice());
			return null;
		});
	}

	@Test
	void customerPriceNeedsAnActiveProductLineAndOptionallyAStartedPrice() throws Exception {
		TestServer.inTransaction(null, () -> {
			// The line ends on 05-14, the day before DAY, so even a started price is not found.
			productLine("2030-01-01", "2030-05-14");
			customerPrice(2, 10, 1.5, 0.9, "2030-01-01");
			assertNull(helper.findCustomerRentPricePerChangesPerWeekAndMaxInventory(line(), DAY, 2, 10, true));
			// A new line ending on DAY itself still counts on DAY, so its end date is inclusive.
			productLine("2030-01-01", "2030-05-15");
			customerPrice(2, 10, 1.9, 0.9, "2030-06-01");
			// Its only price starts after DAY: null when the price must have started, found when
			// not.
			assertNull(helper.findCustomerRentPricePerChangesPerWeekAndMaxInventory(line(), DAY, 2, 10, true));
			assertEquals(1.9, helper.findCustomerRentPricePerChangesPerWeekAndMaxInventory(line(), DAY, 2, 10, false).getPrice());
			assertEquals(plpc, helper.findCustomerRentPricePerChangesPerWeekAndMaxInventory(line(), DAY, 2, 10, false).getProductListPerCustomer().getID());
			return null;
		});
	}
}
