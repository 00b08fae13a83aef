/*
 * Checks how the cleanroom manager turns a scanned code into a batch and its packing instructions.
 * Setup writes one batch for one customer holding one item of the shirt product. It also writes
 * three instruction categories linked through product list rows: A active on shirt, B active on
 * trousers, and C inactive on shirt. Each test scans a batch number, an item UID or another string
 * for the business unit, then checks the result ID, the batch number and the instruction codes.
 */
package obvatia.bl.ors;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.cleanroom.CleanroomPackInstruction;
import obvatia.dto.ors.DTOCleanroomBatchPacking;

/**
 * Packing instructions of a scanned cleanroom batch: by batch number those of the active categories
 * of all products of the batch's customers, by an item's UID only those of the item's product; a
 * UID in no batch and an unknown batch number are told apart by the result.
 */
class CleanroomBatchPackingTest {

	/**
	 * Also serves as the row ID of the batch, its customer link, the item, the content row and the
	 * unique ID configuration.
	 */
	private static long bu;

	private static long batchNumber;

	private static String itemInBatch;

	@BeforeAll
	static void batch() throws Exception {
		TestServer.start();
		long id = System.nanoTime();
		bu = id;
		// Taking the ID modulo 1,000,000,000 keeps the batch number below that value, and the
		// unknown-number check adds exactly that amount.
		batchNumber = id % 1_000_000_000L;
		itemInBatch = uid(id);
		long customer = id + 1;
		long shirt = id + 2;
		long trousers = id + 3;
		// The format is two letters and eight digits, length 10, the same shape uid() produces.
		sql("insert into UNIQUEIDCONFIGURATION (UNIQUEIDCONFIGURATION_ID, BUSINESSUNIT_ID, PACKAGETYPE, IDLENGTH, FORMAT) values (?, ?, 1, 10, 'AA99999999')",
				id, bu);
		sql("insert into CLEANROOMBATCH (CLEANROOMBATCH_ID, BUSINESSUNIT_ID, CLEANROOMBATCHNUMBER, CREATIONDATE) values (?, ?, ?, ?)", id, bu, batchNumber,
				new Timestamp(System.currentTimeMillis()));
		sql("insert into CLEANROOMBATCHCUSTOMER (CLEANROOMBATCHCUSTOMER_ID, CLEANROOMBATCH_ID, CUSTOMER_LINK_ID) values (?, ?, ?)", id, id, customer);
		sql("insert into UNIQUEITEM (UNIQUEITEM_ID, PRIMARYID, PRODUCT_ID) values (?, ?, ?)", id, itemInBatch, shirt);
		sql("insert into CLEANROOMBATCHCONTENT (CLEANROOMBATCHCONTENT_ID, CLEANROOMBATCH_ID, UNIQUEITEM_ID) values (?, ?, ?)", id, id, id);
		category(id + 10, customer, shirt, "A", "Y");
		category(id + 20, customer, trousers, "B", "Y");
		category(id + 30, customer, shirt, "C", "N");
	}

	private static String uid(long id) {
		// "CR" plus the ID modulo 100,000,000, zero-padded to eight digits, giving ten characters
		// in all.
		return "CR" + String.format("%08d", id % 100_000_000L);
	}

	private static void category(long id, long customer, long product, String code, String active) throws Exception {
		// The category code has the ID appended to keep it distinct, while the instruction keeps
		// the bare code the tests compare; the category, product list row, link and instruction
		// share one ID.
		sql("insert into CLEANROOMPACKINSTRCAT (CLEANROOMPACKINSTRCAT_ID, CODE, ACTIVE) values (?, ?, ?)", id, code + id, active);
		sql("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE,"
				+ " DATEINACTIVE) values (?, ?, ?, 1, 1, ?, ?)", id, customer, product, Date.valueOf("2020-01-01"), Date.valueOf("2099-12-31"));
		sql("insert into PLPCCLEANROOMPACKINSTRCAT (CLEANROOMPACKINSTRCAT_ID, PRODUCTLISTPERCUSTOMER_ID) values (?, ?)", id, id);
		sql("insert into CLEANROOMPACKINSTRUCTION (CLEANROOMPACKINSTRUCTION_ID, CLEANROOMPACKINSTRCAT_ID, CODE) values (?, ?, ?)", id, id, code);
	}

	private static DTOCleanroomBatchPacking scan(String code) throws Exception {
		// Runs the lookup in a transaction without a session, for the test business unit.
		return TestServer.inTransaction(null, () -> Main.getBean(CleanroomMgr.class).getCleanroomBatchPackingInstructions(code, bu));
	}

	private static List<String> codes(DTOCleanroomBatchPacking packing) {
		return packing.getBatchPackingList().stream().map(CleanroomPackInstruction::getCode).collect(Collectors.toList());
	}

	@Test
	void batchNumberGivesTheActiveCategoriesOfAllProductsOfTheBatchCustomers() throws Exception {
		DTOCleanroomBatchPacking packing = scan(String.valueOf(batchNumber));
		assertEquals(1, packing.getResultID());
		assertEquals(String.valueOf(batchNumber), packing.getCleanroomBatchNo());
		// C is left out as inactive, and B is included although the batch holds no trousers item.
		assertEquals(List.of("A", "B"), codes(packing));
	}

	@Test
	void uidOfAnItemInTheBatchGivesOnlyTheCategoriesOfItsProduct() throws Exception {
		DTOCleanroomBatchPacking packing = scan(itemInBatch);
		assertEquals(1, packing.getResultID());
		assertEquals(String.valueOf(batchNumber), packing.getCleanroomBatchNo());
		// Only the shirt's active category is returned, and the batch number is still reported.
		assertEquals(List.of("A"), codes(packing));
	}

	@Test
	void uidInNoBatchAndUnknownBatchNumberAreToldApart() throws Exception {
		// A UID of the right shape with no item row written here gives 3, and a number with no
		// batch gives 2.
		assertEquals(3, scan(uid(System.nanoTime())).getResultID());
		assertEquals(2, scan(String.valueOf(batchNumber + 1_000_000_000L)).getResultID());
	}

	@Test
	void codeThatIsNeitherUidNorNumberGivesNoBatch() throws Exception {
		// A string that is neither in the UID format nor a number gives 2, the same result as an
		// unknown batch number.
		assertEquals(2, scan("BATCH").getResultID());
	}
}
