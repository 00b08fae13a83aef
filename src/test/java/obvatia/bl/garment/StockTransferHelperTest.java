/*
 * Checks StockTransferHelper.updateTransferStock on transfers built through the stock transfer
 * header and line data layers. Every line uses the same product, size and grade constants, so a
 * receipt matches all lines of its transfer. Each test gets a new header from transfer, tied to a
 * purchase order header with the same id. Most tests run in one transaction. The refusal test
 * commits its setup first, so the refused receipt runs in a transaction of its own.
 */
package obvatia.bl.garment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.customer.CustomerLink;
import obvatia.bl.product.ProductLink;
import obvatia.bl.product.SizeDefinitionLink;
import obvatia.dal.Transaction;
import obvatia.dal.garment.IPDStockTransferHeader;
import obvatia.dal.garment.IPDStockTransferLine;
import obvatia.dal.garment.IPDStockTransferUniqueItem;
import obvatia.exceptions.ServerArchipelException;

/**
 * Receipt of a stock transfer: outstanding quantities accepted smallest line first, the transfer
 * accepted once complete, receipts beyond the outstanding quantity refused, customer-owned stock
 * only for bill-to-customer receipts, and scanned unique items accepted once.
 */
class StockTransferHelperTest {

	/**
	 * Shared by all lines; each test's separate header keeps its lines apart.
	 */
	private static final long PRODUCT = 7001, SIZE = 7002, GRADE = 7003, CUSTOMER = 7004;

	private static IPDStockTransferHeader pdHeader;

	private static IPDStockTransferLine pdLine;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pdHeader = Main.getBean(IPDStockTransferHeader.class);
		pdLine = Main.getBean(IPDStockTransferLine.class);
	}

	private static StockTransferHeader transfer() throws Exception {
		StockTransferHeader sth = new StockTransferHeader();
		pdHeader.create(sth);
		// The header is created first to obtain its id, and then stored again with the purchase
		// order header that carries that id.
		sth.setInternalPurchaseOrderHeader(new PurchaseOrderHeader(sth.getID()));
		pdHeader.store(sth);
		return sth;
	}

	private static StockTransferLine line(StockTransferHeader sth, long shipped, boolean customerOwned) throws Exception {
		StockTransferLine stl = new StockTransferLine();
		stl.setStockTransferHeader(sth);
		stl.setProductLink(new ProductLink(PRODUCT));
		stl.setSizeDefinitionLink(new SizeDefinitionLink(SIZE));
		stl.setQualityGrade(new QualityGrade(GRADE));
		stl.setCustomerOwned(customerOwned);
		// A customer link is set only for a customer-owned line.
		stl.setCustomerLink(customerOwned ? new CustomerLink(CUSTOMER) : null);
		stl.setQtyShipped(shipped);
		pdLine.create(stl);
		return stl;
	}

	private static boolean receive(int quantity, StockTransferHeader sth, long customer, boolean billToCustomer) throws Exception {
		// Passes a null unique item id and false for the remaining flags, apart from
		// billToCustomer.
		return Main.getBean(StockTransferHelper.class).updateTransferStock(quantity, customer, PRODUCT, SIZE, GRADE, sth.getID(), null, false,
				billToCustomer, false, false);
	}

	private static long accepted(StockTransferLine stl) throws Exception {
		// Reloads the line so the quantity is the stored one.
		pdLine.load(stl);
		return stl.getQtyAccepted();
	}

	private static boolean accepted(StockTransferHeader sth) throws Exception {
		// Reloads the header so acceptance reflects the stored state.
		pdHeader.loadInfo(sth);
		return sth.isAccepted();
	}

	@Test
	void receiptFillsTheSmallestLineFirstAndAcceptsTheCompleteTransfer() throws Exception {
		TestServer.inTransaction(null, () -> {
			StockTransferHeader sth = transfer();
			StockTransferLine large = line(sth, 4, false);
			StockTransferLine small = line(sth, 2, false);
			// Lines of 4 and 2 shipped. Receiving 3 fills the small line with 2, and the remaining
			// 1 goes to the large line; with 3 of 6 received, the header is not yet accepted.
			assertTrue(receive(3, sth, -1, false));
			assertEquals(2, accepted(small));
			assertEquals(1, accepted(large));
			assertFalse(accepted(sth));
			// The next 3 fill the large line to 4, and the now complete transfer is accepted.
			receive(3, sth, -1, false);
			assertEquals(4, accepted(large));
			assertTrue(accepted(sth));
			return null;
		});
	}

	@Test
	void receiptBeyondTheOutstandingQuantityIsRefused() throws Exception {
		StockTransferLine stl = TestServer.inTransaction(null, () -> {
			StockTransferLine created = line(transfer(), 2, false);
			// The setup is committed so the line survives the failing transaction below.
			Transaction.commit();
			return created;
		});
		StockTransferHeader sth = stl.getStockTransferHeader();
		ServerArchipelException larger = assertThrows(ServerArchipelException.class, () -> TestServer.inTransaction(null, () -> receive(3, sth, -1, false)));
		// Receiving 3 against an outstanding 2 is refused with this message, and nothing is
		// accepted.
		assertEquals("Larger quantity 2", larger.getMessage());
		TestServer.inTransaction(null, () -> {
			assertEquals(0, accepted(stl));
			receive(2, sth, -1, false);
			assertEquals(2, accepted(stl));
			// Once the 2 are received, any further unit is refused as already received.
			assertEquals("Already received", assertThrows(ServerArchipelException.class, () -> receive(1, sth, -1, false)).getMessage());
			return null;
		});
	}

	@Test
	void customerOwnedStockIsAcceptedOnlyForBillToCustomerReceipts() throws Exception {
		TestServer.inTransaction(null, () -> {
			StockTransferHeader sth = transfer();
			StockTransferLine owned = line(sth, 2, true);
			// Without bill to customer the call returns true but accepts nothing on the
			// customer-owned line.
			assertTrue(receive(2, sth, CUSTOMER, false));
			assertEquals(0, accepted(owned));
			// With bill to customer the same 2 are accepted on the owned line.
			assertTrue(receive(2, sth, CUSTOMER, true));
			assertEquals(2, accepted(owned));
			return null;
		});
	}

	@Test
	void aScannedUniqueItemIsAcceptedOnce() throws Exception {
		TestServer.inTransaction(null, () -> {
			StockTransferHeader sth = transfer();
			StockTransferLine stl = line(sth, 1, false);
			StockTransferUniqueItem item = new StockTransferUniqueItem();
			item.setStockTransferHeader(sth);
			item.setStockTransferLine(stl);
			// The primary id is built from the header id, so it differs for each transfer.
			item.setPrimaryID("STH" + sth.getID());
			Main.getBean(IPDStockTransferUniqueItem.class).create(item);
			StockTransferHelper helper = Main.getBean(StockTransferHelper.class);
			// The first scan of the item returns true and accepts 1.
			assertTrue(helper.updateTransferStock(1, -1, PRODUCT, SIZE, GRADE, sth.getID(), item.getPrimaryID(), true, false, false, true));
			assertEquals(1, accepted(stl));
			// Scanning the same item again returns false.
			assertFalse(helper.updateTransferStock(1, -1, PRODUCT, SIZE, GRADE, sth.getID(), item.getPrimaryID(), true, false, false, true));
			return null;
		});
	}
}
