/*
 * Sets up a plant, a business unit, invoice line types, statuses and invoice frequencies once.
 * Helpers then write customers, wash prices, delivery points and processed packing notes straight
 * into the database with SQL. Other helpers run the direct or periodical generator inside a
 * session transaction and read the results back as strings. Every ID the helpers insert comes from
 * one shared counter, so their rows get distinct IDs within a run. The test here invoices two
 * notes directly and checks the line, the header total and the note links.
 */
package obvatia.bl.invgen;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.ServerMgr;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.invgen.cust.CustomerInvoiceGeneratorPeriodical;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.Transaction;
import obvatia.dal.delivery.IPDPackingNote;
import obvatia.dal.delivery.IPDPackingNoteLine;
import obvatia.dto.invgen.InvoiceParametersForGlobalUseDTO;

/**
 * Invoice runs end to end: delivered notes of a customer become one direct invoice with a wash
 * line per product, and a periodical invoice split per cost center of the delivery points.
 */
class InvoiceRunTest {

	/**
	 * IDs start above 8,000,000,000, offset by the current millisecond; for example, a clock
	 * ending in 123456 gives 8,123,456,000, so the first incrementAndGet returns 8,123,456,001.
	 */
	static final AtomicLong NEXT = new AtomicLong(System.currentTimeMillis() % 1_000_000L * 1000 + 8_000_000_000L);

	/**
	 * Set last in plant(); a non-null value marks the setup as done, and it is the session every
	 * generator run uses.
	 */
	static Session session;

	static BusinessUnit bu;

	/**
	 * IDs of the single product, size and finishing used by every product list and note line, and
	 * of the frequency-4 row given to every customer.
	 */
	static long product, size, finishing, periodical;

	@BeforeAll
	static void plant() throws Exception {
		// Both this class and InvoiceRunRulesTest call plant(), and the static fields persist in
		// the JVM, so the second call inserts nothing.
		if (session != null) {
			return;
		}
		TestServer.start();
		long language = NEXT.incrementAndGet(), plant = NEXT.incrementAndGet();
		bu = new BusinessUnit(NEXT.incrementAndGet());
		bu.setPlant(new Plant(plant));
		sql("insert into LANGUAGES (LANGUAGE_ID, CODE) values (?, 'en')", language);
		sql("insert into PLANT (PLANT_ID, CODE, NAME, LANGUAGE_ID) values (?, ?, 'Invoicing', ?)", plant, "IV" + plant % 100_000_000L, language);
		// Codes take the ID modulo 100,000,000, so at most eight digits follow the prefix.
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", bu.getID(), "IV" + bu.getID() % 100_000_000L, plant);
		// Creates line types with TYPE 1 and 2, each registered for the plant with its type as
		// sequence number; the lines the tests read back report TYPE 2.
		for (int type : new int[] { 1, 2 }) {
			long lineType = NEXT.incrementAndGet();
			sql("insert into INVOICELINETYPE (INVOICELINETYPE_ID, CODE, TYPE, TAXTYPE) values (?, ?, ?, 0)", lineType, "T" + lineType % 1_000_000L, type);
			sql("insert into PLANTINVOICELINETYPE (PLANT_ID, INVOICELINETYPE_ID, SEQUENCENUMBER) values (?, ?, ?)", plant, lineType, type);
		}
		for (String[] status : new String[][] { { "IN", "1" }, { "IN", "2" }, { "PN", "10" }, { "PN", "20" }, { "PN", "30" } }) {
			// The not-exists guard inserts a status only if no row with that type and code exists,
			// so a reused database keeps one row per pair; delivered() finds PN 30 by type and
			// code, not by ID.
			sql("insert into STATUS (STATUS_ID, STATUSTYPE, CODE) select ?, ?, ? from DUAL where not exists"
					+ " (select 1 from STATUS where STATUSTYPE = ? and CODE = ?)", NEXT.incrementAndGet(), status[0], status[1], status[0], status[1]);
		}
		// The same guard applies to frequency number 0, while the frequency-4 row is inserted on
		// every setup with a fresh ID.
		sql("insert into INVOICEFREQUENCY (INVOICEFREQUENCY_ID, INVOICEFREQUENCYNUMBER) select ?, 0 from DUAL where not exists"
				+ " (select 1 from INVOICEFREQUENCY where INVOICEFREQUENCYNUMBER = 0)", NEXT.incrementAndGet());
		periodical = NEXT.incrementAndGet();
		sql("insert into INVOICEFREQUENCY (INVOICEFREQUENCY_ID, INVOICEFREQUENCYNUMBER) values (?, 4)", periodical);
		// Runs after the language, plant, line types, statuses and frequencies are inserted, and
		// before the product rows and the session.
		Main.getBean(ServerMgr.class).loadAppServerCache();
		product = NEXT.incrementAndGet();
		size = NEXT.incrementAndGet();
		finishing = NEXT.incrementAndGet();
		sql("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE) values (?, ?, 1)", product, "P" + product % 1_000_000L);
		sql("insert into SIZEDEFINITION (SIZEDEFINITION_ID, CODE) values (?, 'M')", size);
		sql("insert into FINISHINGMETHOD (FINISHINGMETHOD_ID, CODE) values (?, 'F')", finishing);
		// The dummy session is bound to the plant, then given the business unit and an English
		// language whose ID customer() stores on each customer.
		session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		Language english = new Language(language);
		english.setCode("en");
		session.updateCurrentLanguage(english);
	}

	/**
	 * Runs the query in its own transaction with no session and binds the values as 1-based
	 * parameters in order; each row becomes its columns' String.valueOf joined by single spaces,
	 * so an SQL null reads "null".
	 */
	static List<String> rows(String query, Object... values) throws Exception {
		return TestServer.inTransaction(null, () -> {
			try (PreparedStatement stmt = Transaction.getConnection().prepareStatement(query)) {
				for (int i = 0; i < values.length; i++) {
					stmt.setObject(i + 1, values[i]);
				}
				List<String> result = new ArrayList<>();
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						List<String> row = new ArrayList<>();
						for (int c = 1; c <= rs.getMetaData().getColumnCount(); c++) {
							row.add(String.valueOf(rs.getObject(c)));
						}
						result.add(String.join(" ", row));
					}
				}
				return result;
			}
		});
	}

	/** A customer invoiced in euros with the product on its list from 2026 on; splitInvoices 1 splits per cost center. */
	static long customer(int splitInvoices) throws Exception {
		// The customer number equals the customer ID; each customer uses the periodical frequency
		// and has DIRECTINVDELIVERIES set to 'Y'.
		long customer = NEXT.incrementAndGet(), currency = NEXT.incrementAndGet(), plpc = NEXT.incrementAndGet();
		sql("insert into CURRENCY (CURRENCY_ID, CODE, INVOICEAMOUNTDECIMALS) values (?, ?, 2)", currency, "C" + currency % 100_000_000L);
		sql("insert into CUSTOMER (CUSTOMER_ID, CUSTOMERNUMBER, NAME, CURRENCY_ID, LANGUAGE_ID, INVOICEFREQUENCY_ID, SPLITINVOICES, DIRECTINVDELIVERIES)"
				+ " values (?, ?, 'Invoiced', ?, ?, ?, ?, 'Y')", customer, customer, currency, session.getCurrentLanguage().getID(), periodical, splitInvoices);
		// The product list and the price list are both active from 2026-01-01 to 2099-12-31.
		sql("insert into PRODUCTLISTPERCUSTOMER (PRODUCTLISTPERCUSTOMER_ID, CUSTOMER_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DATEACTIVE, DATEINACTIVE)"
				+ " values (?, ?, ?, ?, ?, ?, ?)", plpc, customer, product, size, finishing, Date.valueOf("2026-01-01"), Date.valueOf("2099-12-31"));
		sql("insert into PRICELISTPERCUSTOMER (PRICELISTPERCUSTOMER_ID, CUSTOMER_ID, PRICETYPE, PRIORITY, DATEACTIVE, DATEINACTIVE) values (?, ?, 1, 1, ?, ?)",
				NEXT.incrementAndGet(), customer, Date.valueOf("2026-01-01"), Date.valueOf("2099-12-31"));
		// Every customer starts at wash price 1.5; a later washPrice call adds a price with a
		// later start date.
		washPrice(customer, "2026-01-01", 1.5);
		return customer;
	}

	static void washPrice(long customer, String start, double price) throws Exception {
		// Inserts one price per product list row of the customer through an insert-select; with no
		// such row it inserts nothing, so it must follow customer().
		sql("insert into CUSTOMERWASHPRICE (CUSTOMERWASHPRICE_ID, PRODUCTLISTPERCUSTOMER_ID, PRICETYPE, STARTDATE, PRICE)"
				+ " select ?, PRODUCTLISTPERCUSTOMER_ID, 1, ?, ? from PRODUCTLISTPERCUSTOMER where CUSTOMER_ID = ?", NEXT.incrementAndGet(), Date.valueOf(start),
				price, customer);
	}

	/** A delivery point of the customer booked on a new cost center of the code. */
	static long deliveryPoint(long customer, String costCenterCode) throws Exception {
		// Each call makes a new cost center, department and point, so two points given the same
		// code still have distinct cost centers.
		long costCenter = NEXT.incrementAndGet(), department = NEXT.incrementAndGet(), point = NEXT.incrementAndGet();
		sql("insert into COSTCENTER (COSTCENTER_ID, CUSTOMER_ID, CODE) values (?, ?, ?)", costCenter, customer, costCenterCode);
		sql("insert into DEPARTMENT (DEPARTMENT_ID, CUSTOMER_ID, DEPARTMENTNUMBER) values (?, ?, ?)", department, customer, department);
		sql("insert into DISTRIBUTIONPOINT (DISTRIBUTIONPOINT_ID, DEPARTMENT_ID, DISTRIBUTIONPOINTNUMBER, COSTCENTER_ID) values (?, ?, ?, ?)", point, department,
				point % 1_000_000L, costCenter);
		return point;
	}

	/** A processed note delivering the quantity of the product to the point on the date. */
	static long delivered(long customer, long point, String date, int quantity) throws Exception {
		long note = NEXT.incrementAndGet();
		// The status is found by type PN and code 30; the note number equals the note ID, and the
		// test business unit both invoices and processes the note.
		sql("insert into PACKINGNOTE (PACKINGNOTE_ID, NOTENUMBER, STATUS_ID, CUSTOMER_ID, DISTRIBUTIONPOINT_ID, DELIVERYDATE, INVOICEBUSINESSUNIT_ID, PROCESSBUSINESSUNIT_ID)"
				+ " values (?, ?, (select STATUS_ID from STATUS where STATUSTYPE = 'PN' and CODE = '30'), ?, ?, ?, ?, ?)", note, note, customer, point,
				Date.valueOf(date), bu.getID(), bu.getID());
		sql("insert into PACKINGNOTELINE (PACKINGNOTELINE_ID, PACKINGNOTE_ID, PRODUCT_ID, SIZEDEFINITION_ID, FINISHINGMETHOD_ID, DELIVEREDAMOUNT) values (?, ?, ?, ?, ?, ?)",
				NEXT.incrementAndGet(), note, product, size, finishing, quantity);
		return note;
	}

	static PackingNote note(long id) throws Exception {
		// Loads the header info and all lines in a session transaction; each note loads in its own
		// transaction before the invoice run.
		return TestServer.inTransaction(session, () -> {
			PackingNote note = new PackingNote(id);
			Main.getBean(IPDPackingNote.class).loadInfo(note);
			note.setAllPackingNoteLines(Main.getBean(IPDPackingNoteLine.class).loadAll(id));
			return note;
		});
	}

	/** Runs the direct invoicing of the notes (one invoice for all) on the date. */
	static void invoiceDirect(String date, long... notes) throws Exception {
		ArrayList<PackingNote> deliveryNotes = new ArrayList<>();
		for (long id : notes) {
			deliveryNotes.add(note(id));
		}
		// Requests one invoice for all notes; the generator gets a copy of the list, while param
		// keeps the original.
		InvoiceParametersForDirectInvoiceEUDTO param = new InvoiceParametersForDirectInvoiceEUDTO();
		param.setInvoiceDate(Date.valueOf(date));
		param.setInvoiceBU(bu);
		param.setDeliveryNotes(deliveryNotes);
		param.setOneInvoiceForAll(true);
		param.setDialogcode("TEST");
		TestServer.inTransaction(session, () -> {
			AbstractInvoiceGenerator.create(InvoiceGeneratorDeliveryNoteEU.class).generate(new ArrayList<>(deliveryNotes), param);
			return null;
		});
	}

	/** Runs the periodical invoice of the customer over the period with the generator. */
	static InvoiceHeader invoicePeriod(Class<? extends CustomerInvoiceGeneratorPeriodical> generator, long customer, String start, String end)
			throws Exception {
		InvoiceParametersForGlobalUseDTO global = new InvoiceParametersForGlobalUseDTO();
		// The global invoice date is the period's end date.
		global.setInvoiceDate(Date.valueOf(end));
		InvoiceParametersForCustomerDTO param = new InvoiceParametersForCustomerDTO();
		param.setCustomer(new Customer(customer));
		param.setInvoiceBU(bu);
		param.setStartDate(Date.valueOf(start));
		param.setEndDate(Date.valueOf(end));
		return TestServer.inTransaction(session, () -> {
			// The generator is fetched by the given class; setGlobalParam is called before
			// doGenerate.
			CustomerInvoiceGeneratorPeriodical cig = Main.getBean(generator);
			cig.setGlobalParam(global);
			return cig.doGenerate(new Customer(customer), new InvoiceEntities(), param);
		});
	}

	/** The invoice lines of the customer as "type quantity price amount", by price. */
	static List<String> lines(long customer) throws Exception {
		// Ordered by price, so with two prices the lower comes first; lines of every header of the
		// customer are included.
		return rows("select ILT.TYPE, IL.BILLEDQTY, IL.PRICE, IL.AMOUNT from INVOICELINE IL join INVOICEHEADER IH on IH.INVOICEHEADER_ID = IL.INVOICEHEADER_ID"
				+ " join INVOICELINETYPE ILT on ILT.INVOICELINETYPE_ID = IL.INVOICELINETYPE_ID where IH.DELTOCUSTOMER_LINK_ID = ? order by IL.PRICE", customer);
	}

	@Test
	void deliveredNotesBecomeOneDirectInvoiceWithTheWashOfTheirPieces() throws Exception {
		long customer = customer(0);
		long point = deliveryPoint(customer, "MAIN");
		long first = delivered(customer, point, "2026-03-02", 4);
		long second = delivered(customer, point, "2026-03-04", 6);

		// Both notes are priced at 1.5, so 4 + 6 = 10 pieces give one line of 10 × 1.5 = 15.0,
		// which matches the header total excluding VAT; both note lines point to that header.
		invoiceDirect("2026-03-06", first, second);

		assertEquals(List.of("2 10.0 1.5 15.0"), lines(customer));
		assertEquals(List.of("15.0"), rows("select TOTALAMOUNTEXCLVAT from INVOICEHEADER where DELTOCUSTOMER_LINK_ID = ?", customer));
		assertEquals(2, rows("select 1 from PACKINGNOTELINE PNL join INVOICEHEADER IH on IH.INVOICEHEADER_ID = PNL.INVOICEHEADER_ID"
				+ " where IH.DELTOCUSTOMER_LINK_ID = ?", customer).size());
	}
}
