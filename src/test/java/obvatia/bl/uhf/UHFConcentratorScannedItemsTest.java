/*
 * Integration test of UHFConcentratorMgr.registerScannedItems. It creates a multi-read scan batch
 * and stores one unique item whose primary ID equals one tag. It then sends a JSON report for
 * sub-batch 2 that repeats an item tag and a container tag. Finally it reads back the rows written
 * to both batch contents tables.
 */
package obvatia.bl.uhf;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.fasterxml.jackson.databind.ObjectMapper;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.MultiReadScanBatch;
import obvatia.dal.Transaction;
import obvatia.dto.uhfconcentrator.ScannedItemsDTO;

/**
 * Tags a UHF concentrator reports for a sub-batch: a tag read twice is registered once, container
 * tags go to the container contents, and an item tag is linked to the unique item of its code.
 */
class UHFConcentratorScannedItemsTest {

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
	}

	/**
	 * The batch ID is the query's only parameter. Each row comes back as its first column, or as
	 * first=second when the query has two columns; a null column appears as the text null, as in
	 * B=null.
	 */
	private static List<String> select(String query, long batchID) throws Exception {
		return TestServer.inTransaction(null, () -> {
			List<String> rows = new ArrayList<>();
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(query)) {
				stmt.setLong(1, batchID);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getString(1) + (rs.getMetaData().getColumnCount() > 1 ? "=" + rs.getString(2) : ""));
					}
				}
			}
			return rows;
		});
	}

	@Test
	void eachTagOfASubBatchIsRegisteredOnceWhereItsKindBelongs() throws Exception {
		UHFConcentratorMgr mgr = Main.getBean(UHFConcentratorMgr.class);
		long batchID = TestServer.inTransaction(null, () -> mgr.createMultiReadScanBatch(new MultiReadScanBatch()).getMultiReadScanBatchID());
		// Tags are unique to the run through the clock, with suffixes A, B and K marking the three
		// distinct codes.
		String tag = "E2" + System.nanoTime();
		// Item ID of six billion plus a clock part below one billion.
		long itemID = 6_000_000_000L + System.nanoTime() % 1_000_000_000L;
		sql("insert into UNIQUEITEM (UNIQUEITEM_ID, PRIMARYID) values (?, ?)", itemID, tag + "A");

		// The report holds A twice, B once and container tag K twice.
		ScannedItemsDTO scanned = Main.getBean(ObjectMapper.class).readValue("{\"batchID\":" + batchID + ",\"subBatchNr\":2,\"itemsScanned\":["
				+ "{\"idCode\":\"" + tag + "A\"},{\"idCode\":\"" + tag + "B\"},{\"idCode\":\"" + tag + "A\"},"
				+ "{\"idCode\":\"" + tag + "K\",\"containerTag\":true},{\"idCode\":\"" + tag + "K\",\"containerTag\":true}]}", ScannedItemsDTO.class);
		TestServer.inTransaction(null, () -> {
			mgr.registerScannedItems(scanned);
			return null;
		});

		// A is linked to the stored item, and B has no item, so its UNIQUEITEM_ID is null. Each
		// code appears once despite the repeats, and ordering by BARCODE puts A before B.
		assertEquals(List.of(tag + "A=" + itemID, tag + "B=null"), select("select BARCODE, UNIQUEITEM_ID from MULTIREADSCANBATCHCONTENTS"
				+ " where MULTIREADSCANBATCH_ID = ? and SUBBATCHNR = 2 order by BARCODE", batchID));
		// K appears only in the container table, and only once.
		assertEquals(List.of(tag + "K"), select("select IDCODE from MULTIREADSCANBATCHCONTKNT where MULTIREADSCANBATCH_ID = ? and SUBBATCHNR = 2", batchID));
	}
}
