/*
 * Sets up a plant with a language, invoice line types 2 and 15, the needed IN and PN statuses, and
 * a customer with SPLITINVOICES set to 1. The customer has two cost centers, each with one
 * miscellaneous charge in the invoice period. The periodical customer invoice generator runs once
 * for that customer. In the same transaction each charge's cost center is compared with that of
 * the invoice header it was linked to.
 */
package obvatia.bl.invgen.cust;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;

/**
 * Saving an invoice split per cost center: each invoice is linked to what it charged.
 */
class InvoiceHeaderAndLinesCreatorTest {

	@Test
	void eachSplitInvoiceIsLinkedToTheChargesOfItsCostCenter() throws Exception {
		TestServer.start();
		// Each id() call gives a separate key, and the business unit takes one more.
		long language = id(), plant = id(), customer = id(), currency = id(), first = id(), second = id();
		BusinessUnit bu = new BusinessUnit(id());
		bu.setPlant(new Plant(plant));
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'en')", language);
		sql("insert into PLANT (PLANT_ID, CODE, NAME, LANGUAGE_ID) values (?, ?, 'Split', ?)", plant, "SP" + plant % 100_000_000L, language);
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu.getID(), "SP" + bu.getID() % 100_000_000L, plant);
		// Each line type gets a fresh key and a short code, and is added to the plant with its
		// type number as its sequence number.
		for (int type : new int[] { 2, 15 }) {
			long lineType = id();
			sql("insert into INVOICELINETYPE (INVOICELINETYPE_ID, CODE, TYPE, TAXTYPE) values (?, ?, ?, 0)", lineType, "T" + lineType % 1_000_000L, type);
			sql("insert into PLANTINVOICELINETYPE (PLANT_ID, INVOICELINETYPE_ID, SEQUENCENUMBER) values (?, ?, ?)", plant, lineType, type);
		}
		// Statuses IN 1, IN 2, PN 10, PN 20 and PN 30 are inserted only when missing. The cache
		// reload after them gives the generator a cache that includes them.
		for (String[] status : new String[][] { { "IN", "1" }, { "IN", "2" }, { "PN", "10" }, { "PN", "20" }, { "PN", "30" } }) {
			sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, ?, ? from DUAL where not exists"
					+ " (select 1 from STATUS where STATUSTYPE = ? and CODE = ?)", id(), status[0], status[1], status[0], status[1]);
		}
		Main.getBean(ServerMgr.class).loadAppServerCache();
		sql("insert into CURRENCY (CURRENCY_ID, CODE, INVOICEAMOUNTDECIMALS) values (?, ?, 2)", currency, "C" + currency % 100_000_000L);
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, CURRENCY_ID, LANGUAGE_ID, SPLITINVOICES) values (?, ?, 'Split', ?, ?, 1)", customer, customer,
				currency, language);
		// Two cost centers, A and B, are created for the customer in one multi-row insert.
		sql("insert into COSTCENTER (COSTCENTER_ID, CUSTOMER_ID, CODE) values (?, ?, 'A'), (?, ?, 'B')", first, customer, second, customer);
		// There are two charges of 5 and 7, one per cost center. Their creation dates differ so
		// that the query below returns the first cost center's charge first.
		sql("insert into MISCELLANEOUSCHARGE (MISCELLANEOUSCHARGE_ID, CUSTOMER_ID, DESCRIPTION, QUANTITY, PRICE, AMOUNT, BUSINESSUNIT_ID, COSTCENTER_ID, CREATIONDATE)"
				+ " values (?, ?, 'Bags', 1, 5, 5, ?, ?, ?), (?, ?, 'Bags', 1, 7, 7, ?, ?, ?)", id(), customer, bu.getID(), first, Date.valueOf("2026-05-05"), id(),
				customer, bu.getID(), second, Date.valueOf("2026-05-12"));
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		Language english = new Language(language);
		english.setCode("en");
		session.updateCurrentLanguage(english);
		InvoiceParametersForGlobalUseDTO global = new InvoiceParametersForGlobalUseDTO();
		global.setInvoiceDate(Date.valueOf("2026-05-17"));
		InvoiceParametersForCustomerDTO param = new InvoiceParametersForCustomerDTO();
		param.setCustomer(new Customer(customer));
		param.setInvoiceBU(bu);
		// The period starts before and ends after both charge dates, so both charges fall inside
		// it.
		param.setStartDate(Date.valueOf("2026-05-04"));
		param.setEndDate(Date.valueOf("2026-05-17"));

		// Generation and the check share one transaction, so the query sees the headers and charge
		// links written by doGenerate.
		List<String> linked = TestServer.inTransaction(session, () -> {
			CustomerInvoiceGeneratorPeriodical cig = Main.getBean(CustomerInvoiceGeneratorPeriodical.class);
			// The global parameters carry the invoice date and are set on the generator before
			// doGenerate runs.
			cig.setGlobalParam(global);
			cig.doGenerate(new Customer(customer), new InvoiceEntities(), param);
			List<String> rows = new ArrayList<>();
			// The join keeps only charges that carry an INVOICEHEADER_ID. Each row pairs the
			// charge's cost center with its invoice's, so a charge on the wrong invoice shows two
			// different ids, and an uninvoiced charge drops out of the list.
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement("select MC.COSTCENTER_ID, IH.COSTCENTER_ID from MISCELLANEOUSCHARGE MC"
					+ " join INVOICEHEADER IH on IH.INVOICEHEADER_ID = MC.INVOICEHEADER_ID where MC.CUSTOMER_ID = ? order by MC.CREATIONDATE")) {
				stmt.setLong(1, customer);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						rows.add(rs.getLong(1) + " " + rs.getLong(2));
					}
				}
			}
			return rows;
		});

		// Rows come in creation-date order: the charge of cost center first, then second, each on
		// an invoice with the same cost center.
		assertEquals(List.of(first + " " + first, second + " " + second), linked);
	}
}
