/*
 * Checks that EmblemTemplateAnniversaryPriceUpdater.getIdByCode finds the ID of a price row
 * already stored for the same emblem template and start date. The row is inserted by plain SQL,
 * and the lookup runs in the same transaction.
 */
package obvatia.dal.plant;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.execute;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.garment.EmblemTemplate;
import obvatia.bl.garment.EmblemTemplatePrice;

/**
 * The price of an emblem template that already exists for a start date is found by template and
 * date.
 */
class EmblemTemplateAnniversaryPriceUpdaterTest {

	@Test
	void theExistingPriceOfTheTemplateIsFound() throws Exception {
		TestServer.inTransaction(null, () -> {
			long template = id(), existing = id();
			Date start = Date.valueOf("2024-03-01");
			execute("insert into EMBLEMTEMPLATEPRICE (EMBLEMTEMPLATEPRICE_ID, EMBLEMTEMPLATE_ID, PRICE, STARTDATE) values (?, ?, 1, ?)", existing, template, start);
			// The search price has no ID and carries only the template and the start date, so any
			// match must come from those two fields. The inserted PRICE of 1 plays no part in the
			// assert.
			EmblemTemplatePrice price = new EmblemTemplatePrice();
			price.setEmblemTemplate(new EmblemTemplate(template));
			price.setStartDate(start);
			assertEquals(existing, Main.getBean(EmblemTemplateAnniversaryPriceUpdater.class).getIdByCode(price));
			return null;
		});
	}
}
