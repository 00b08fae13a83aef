/*
 * Checks the purchase price finders: volume price by quantity, price in force by start date, the
 * choice between fastest and cheapest delivery, the requisition's own delivery days, the
 * quantity-1 fallback, the aggregate reprice and the default price of an ordering term. One
 * product size with price terms on two delivery-day records is created and committed once; each
 * test builds requisitions in memory and fills them in a transaction of its own.
 */
package obvatia.dal.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Date;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.SupplierDelDays;
import obvatia.bl.garment.PurchaseRequisition;
import obvatia.bl.product.AggSupplierPriceTerms;
import obvatia.bl.product.AggSupplierProduct;
import obvatia.bl.product.AggSupplierProductSize;
import obvatia.bl.product.DTOSupplierOrderingTerm;
import obvatia.bl.product.Supplier;
import obvatia.dal.Transaction;
import obvatia.dal.customer.IPDSupplierDelDays;
import obvatia.dal.product.IPDAggSupplierPriceTerms;
import obvatia.dal.product.IPDAggSupplierProductSize;

/**
 * Purchase prices of requisitions: volume price by quantity, price in force by start date, the
 * finders' priorities (delivery days, price), the quantity-1 fallback and the aggregate reprice.
 */
class PurchaseRequisitionPriceFinderTest {

	/**
	 * One day in milliseconds, used to place start dates before or after now.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	/**
	 * Product size all price terms hang on, set during setup.
	 */
	private static long sizeID;

	/**
	 * Delivery-day records for 2 and 5 days; terms of either are chosen by delivery days.
	 */
	private static SupplierDelDays twoDays;

	private static SupplierDelDays fiveDays;

	@BeforeAll
	static void createPriceTerms() throws Exception {
		TestServer.inTransaction(null, () -> {
			// Current time used as supplier ID, so each run has its own supplier.
			long supplierID = System.currentTimeMillis();
			twoDays = deliveryDays(supplierID, 2);
			fiveDays = deliveryDays(supplierID, 5);
			AggSupplierProductSize size = new AggSupplierProductSize();
			size.setAggSupplierProduct(new AggSupplierProduct(supplierID));
			size.setPriceTermsLevel(3);
			sizeID = Main.getBean(IPDAggSupplierProductSize.class).create(size);
			// On 2 days: qty 1 at 9.00 superseded by 6.00, qty 10 at 4.00 (the 1.00 starts in 30
			// days, not in force), qty 50 at 3.00; on 5 days only qty 1 at 5.50.
			term(twoDays, 1, 9.00, -100);
			term(twoDays, 1, 6.00, -10);
			term(twoDays, 10, 4.00, -10);
			term(twoDays, 10, 1.00, 30);
			term(twoDays, 50, 3.00, -10);
			term(fiveDays, 1, 5.50, -10);
			Transaction.commit();
			return null;
		});
	}

	private static SupplierDelDays deliveryDays(long supplierID, int days) throws Exception {
		SupplierDelDays dd = new SupplierDelDays();
		dd.setSupplier(new Supplier(supplierID));
		dd.setDays(days);
		Main.getBean(IPDSupplierDelDays.class).create(dd);
		return dd;
	}

	/**
	 * startInDays * DAY is int times long, so it is done in long: -100 days is -8_640_000_000 ms,
	 * beyond the int range.
	 */
	private static void term(SupplierDelDays deliveryDay, int quantity, double price, int startInDays) throws Exception {
		AggSupplierPriceTerms term = new AggSupplierPriceTerms();
		term.setAggSupplierProductSize(new AggSupplierProductSize(sizeID));
		term.setDeliveryDay(deliveryDay);
		term.setOrderQuantity(quantity);
		term.setPurchasePrice(price);
		term.setStartDate(new Date(System.currentTimeMillis() + startInDays * DAY));
		Main.getBean(IPDAggSupplierPriceTerms.class).create(term);
	}

	/**
	 * Requisition for the size with price terms level 3, as stored, and the given quantity and
	 * delivery days.
	 */
	private static PurchaseRequisition requisition(int quantity, int deliveryDays) {
		AggSupplierProductSize size = new AggSupplierProductSize(sizeID);
		size.setPriceTermsLevel(3);
		PurchaseRequisition pr = new PurchaseRequisition();
		pr.setAggSupplierProductSize(size);
		pr.setQtyToOrder(quantity);
		pr.setSupplierdeliverydays(deliveryDays);
		return pr;
	}

	/**
	 * Fills the price in its own transaction and returns the same requisition for assertions.
	 */
	private static PurchaseRequisition fill(IPurchaseRequisitionPriceFinder finder, PurchaseRequisition pr) throws Exception {
		TestServer.inTransaction(null, () -> {
			finder.fillPrice(pr);
			return null;
		});
		return pr;
	}

	@Test
	void cheapestFinderTakesTheVolumePriceInForceForTheQuantity() throws Exception {
		// Cheapest finder, qty 10: 4.00 from the 2-day terms beats 5.50 for 5 days; qty 60 reaches
		// the 50 tier at 3.00.
		PurchaseRequisition pr = fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(2), requisition(10, 0));
		assertEquals(4.00, pr.getPurchasePrice());
		assertEquals(2, pr.getSupplierdeliverydays());
		assertEquals(2, pr.getRecalcNeeded());

		assertEquals(3.00, fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(2), requisition(60, 0)).getPurchasePrice());
	}

	@Test
	void priorityDecidesBetweenFastestAndCheapestDelivery() throws Exception {
		// Qty 1: finder 1 takes 2 days at 6.00, finder 2 the cheaper 5.50 at 5 days.
		PurchaseRequisition fastest = fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(1), requisition(1, 0));
		assertEquals(6.00, fastest.getPurchasePrice());
		assertEquals(2, fastest.getSupplierdeliverydays());

		PurchaseRequisition cheapest = fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(2), requisition(1, 0));
		assertEquals(5.50, cheapest.getPurchasePrice());
		assertEquals(5, cheapest.getSupplierdeliverydays());
	}

	@Test
	void defaultFinderKeepsTheRequisitionsDeliveryDays() throws Exception {
		// Finder 0 keeps 5 days; only the qty 1 term exists there, so qty 10 gets 5.50; 7 days has
		// no record, leaving no terms and 0.0.
		PurchaseRequisition pr = fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(0), requisition(10, 5));
		assertEquals(5.50, pr.getPurchasePrice());
		assertEquals(5, pr.getSupplierdeliverydays());

		PurchaseRequisition none = fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(0), requisition(10, 7));
		assertNull(none.getSupplierPriceTerms());
		assertEquals(0.0, none.getPurchasePrice());
	}

	@Test
	void withoutAMatchThePrioritisedFinderFallsBackToQuantityOne() throws Exception {
		// Qty 0 matches no term, so the price comes from quantity 1 (6.00) while the quantity to
		// order stays 0.
		PurchaseRequisition pr = fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(2), requisition(0, 2));
		assertEquals(6.00, pr.getPurchasePrice());
		assertEquals(0, pr.getQtyToOrder());

		PurchaseRequisition prewashed = requisition(10, 2);
		prewashed.setPreWashBySupplier(1);
		// Requisition with pre-wash set to 1 ends with no price terms.
		assertNull(fill(PurchaseRequisitionPriceFinderFactory.getPriceFinder(2), prewashed).getSupplierPriceTerms());
	}

	@Test
	void recalculationPricesTheAggregateAndKeepsTheRequisitionsOwnPrice() throws Exception {
		IPurchaseRequisitionPriceFinder finder = PurchaseRequisitionPriceFinderFactory.getPriceFinder(2);
		PurchaseRequisition pr = fill(finder, requisition(10, 0));
		TestServer.inTransaction(null, () -> {
			// Reprices at 50: the aggregate gets the 3.00 tier, while quantity 10 and its 4.00
			// stay.
			finder.recalculatePrice(50, pr);
			return null;
		});
		assertEquals(3.00, pr.getAggregatePrice());
		assertEquals(10, pr.getQtyToOrder());
		assertEquals(4.00, pr.getPurchasePrice());
	}

	@Test
	void defaultPriceOfAnOrderingTermIsTheVolumePriceForItsDeliveryDays() throws Exception {
		DTOSupplierOrderingTerm dto = new DTOSupplierOrderingTerm();
		dto.setDeliveryDays(2);
		dto.setQtyOrdered(20);
		TestServer.inTransaction(null, () -> {
			// Level 3 matches the size's terms level; 20 falls between tiers 10 and 50, so 2 days
			// gives 4.00.
			PurchaseRequisitionPriceFinderFactory.getDefaultPriceFinder().fillDefaultPrice(dto, 3, sizeID);
			return null;
		});
		assertEquals(4.00, dto.getPurchasePrice());
	}
}
