/*
 * Gives the plant a new language, a transaction type with a factory description and a description
 * in that language, and a workstation shown at the UHF monitor with that type as its unattended
 * scan type. It then asks the UHF manager for the plant's workstations per transaction type, with
 * 0 as the second argument. The only key must be described in the plant's language.
 */
package obvatia.bl.uhf;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.plant;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.scan.TransactionType;

/**
 * The transaction types of the UHF monitor of a plant: without a language asked for, described in
 * the language of the plant.
 */
class UhfMgrTest {

	@Test
	void withoutALanguageTheTypesAreInThePlantsLanguage() throws Exception {
		TestServer.start();
		long plant = plant();
		long language = NEXT.incrementAndGet();
		// The modulo keeps the code short: 1234567 gives U34567.
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, ?)", language, "U" + language % 100_000L);
		// This overwrites the language of the plant returned by PDSystemSettingTest.plant(), so
		// the change persists for later users of that plant.
		sql("update PLANT set LANGUAGE_ID = ? where PLANT_ID = ?", language, plant);
		long type = NEXT.incrementAndGet();
		sql("insert into TRANSACTIONTYPE (TRANSACTIONTYPE_ID, FACTORYDESCRIPTION) values (?, 'Factory')", type);
		sql("insert into TRANSACTIONTYPE_DESC (TRANSACTIONTYPE_ID, LANGUAGE_ID, DESCRIPTION) values (?, ?, 'Plant language')", type, language);
		long workstation = NEXT.incrementAndGet();
		sql("insert into WORKSTATION (WORKSTATION_ID, CODE, PLANT_ID, UHFCONCENTRATOR_ID, SHOWATUHFMONITOR, UNATTENDEDSCANTRANSACTTYPE_ID)"
				+ " values (?, ?, ?, 1, 'Y', ?)", workstation, "UHF" + workstation, plant, type);

		// Only the map's keys, the transaction types, are read. The assertion expects exactly one,
		// so another monitored workstation of this plant with a different type would break it.
		List<String> descriptions = Main.getBean(IUhfMgr.class).getWorkstationsForTransactionTypes(plant, 0).keySet().stream()
				.map(TransactionType::getDescription).collect(Collectors.toList());

		assertEquals(List.of("Plant language"), descriptions);
	}
}
