/*
 * Only a business unit and a product row are stored. Everything else is built in memory: a product
 * list entry with source method 5 at 10%, and a packing note with two lines of the same product,
 * size and finishing. One line delivers 20 with a blank flag, the other 30 with flag 'D'. An
 * InvoiceLineAutoReplace bean gets its generator, entities, notes and entries assigned directly,
 * and then builds replacements on a fresh header. The header must end with one product line
 * billing 2. The stub generator does nothing beyond carrying InvoiceEntities that give a line type
 * keyed 8 and a default cost center.
 */
package obvatia.bl.invgen.line;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.NEXT;
import static obvatia.dal.applicationaccess.PDSystemSettingTest.sql;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLineProduct;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.customer.CostCenter;
import obvatia.bl.customer.Currency;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.Language;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.invgen.cust.CustomerCollection;
import obvatia.bl.invgen.cust.InvoiceHeaderCreator;
import obvatia.bl.invgen.cust.ProcessedCustomerCollections;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.FinishingMethod;
import obvatia.bl.product.Product;
import obvatia.bl.product.SizeDefinition;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.applicationaccess.PDSystemSettingTest;

/**
 * Systematic replacement (source method 5): a percentage of the quantity delivered on the notes,
 * leaving out the lines that are deleted.
 */
class InvoiceLineAutoReplaceTest {

	@Test
	void systematicReplacementLeavesTheDeletedLinesOut() throws Exception {
		TestServer.start();
		// The business unit, product, size, finishing method, list entry, note, language, customer
		// and cost center all reuse id, because they are different tables or objects.
		long plant = PDSystemSettingTest.plant(), id = NEXT.addAndGet(100);
		sql("insert into BUSINESSUNIT (BUSINESSUNIT_ID, CODE, PLANT_ID) values (?, ?, ?)", id, "A" + id % 10_000_000L, plant);
		sql("insert into PRODUCT (PRODUCT_ID, CODE, TYPEOFMERCHANDISE) values (?, ?, 1)", id, "P" + id);
		BusinessUnit bu = new BusinessUnit(id);
		bu.setPlant(new Plant(plant));
		Session session = Main.getBean(ServerSessionMgr.class).createDummySession(bu.getPlant());
		session.updateBusinessUnit(bu);
		Language language = new Language(id);
		language.setCode("en");
		session.updateCurrentLanguage(language);

		Product product = new Product(id);
		product.setCode("P" + id);
		SizeDefinition size = new SizeDefinition(id);
		size.setCode("M");
		FinishingMethod finishing = new FinishingMethod(id);
		ProductListPerCustomer plpc = new ProductListPerCustomer(id);
		plpc.setProduct(product);
		plpc.setSizeDefinition(size);
		plpc.setFinishingMethod(finishing);
		plpc.setSrcMethod(5);
		plpc.setSrcPercentageDeliveredQty(10);
		Date delivered = Date.valueOf("2026-05-05");
		PackingNote note = new PackingNote(id);
		note.setDeliveryDate(delivered);
		// Both lines match the entry on product, size and finishing, so only the dbFlag sets them
		// apart. Counting the 'D' line as well would give 10% of 50 = 5 instead of 2.
		note.setAllPackingNoteLines(List.of(line(product, size, finishing, 20, ' '), line(product, size, finishing, 30, 'D')));

		Currency currency = new Currency();
		// The currency is set to round invoice amounts to 2 decimals.
		currency.setInvoiceAmountDecimals(2);
		InvoiceHeader header = new InvoiceHeader();
		header.setCustomer(new Customer(id));
		header.setCurrency(currency);
		// The header's end date lies after the note's delivery date.
		header.setEndDate(Date.valueOf("2026-05-10"));
		header.setInvoiceBusinessUnit(bu);

		TestServer.inTransaction(session, () -> {
			// No generator run fills these fields here, so the test assigns them by hand.
			// invoiceEntities is taken from the stub generator.
			InvoiceLineAutoReplace generator = Main.getBean(InvoiceLineAutoReplace.class);
			generator.custInvGen = customerGenerator(id);
			generator.invoiceEntities = generator.custInvGen.getInvoiceEntities();
			generator.deliveryNotes = new ArrayList<>(List.of(note));
			generator.plpcs = new ArrayList<>(List.of(plpc));
			generator.createSystematicReplacementsForPLPCs(header);
			return null;
		});

		// 10% of the 20 delivered on the line that is not deleted: 2.
		assertEquals(1, header.getInvoiceLines().size());
		assertEquals(2.0, ((InvoiceLineProduct) header.getInvoiceLines().get(0)).getBilledQty());
	}

	/**
	 * Builds a note line with a fresh NEXT key. The given dbFlag is ' ' for a kept line or 'D' for
	 * the line the test treats as deleted.
	 */
	private static PackingNoteLine line(Product product, SizeDefinition size, FinishingMethod finishing, int delivered, char dbFlag) {
		PackingNoteLine line = new PackingNoteLine(NEXT.incrementAndGet());
		line.setProduct(product);
		line.setSizeDefinition(size);
		line.setFinishingMethod(finishing);
		line.setDeliveredAmount(delivered);
		line.setDbFlag(dbFlag);
		return line;
	}

	/** A customer generator whose plant has the auto replacement line type and one cost center. */
	private static AbstractCustomerInvoiceGenerator<Customer> customerGenerator(long id) {
		// The line type has type 8 and is stored in the map under 8. The same map comes back on
		// every getInvoiceLineTypes call.
		InvoiceLineType autoReplace = new InvoiceLineType(id);
		autoReplace.setType(8);
		HashMap<Integer, InvoiceLineType> types = new HashMap<>();
		types.put(8, autoReplace);
		// Only the line types and the default cost center are overridden. Any customer id gets a
		// new CostCenter(id).
		InvoiceEntities entities = new InvoiceEntities() {
			@Override
			public HashMap<Integer, InvoiceLineType> getInvoiceLineTypes() {
				return types;
			}

			@Override
			public CostCenter getDefaultCostCenter(long customerID) {
				return new CostCenter(id);
			}
		};
		// The instance initializer sets the inherited invoiceEntities field, so the generator
		// hands out the stub entities.
		return new AbstractCustomerInvoiceGenerator<Customer>() {
			{
				invoiceEntities = entities;
			}

			// The remaining overrides only satisfy the abstract class: each one returns null or
			// does nothing.
			@Override
			protected InvoiceHeader createInvoiceHeaderObject(InvoiceParametersForCustomerDTO parameters, Customer customer,
					InvoiceHeaderCreator invoiceHeaderCreator) {
				return null;
			}

			@Override
			protected void doGenerateInvoiceLines(Customer po) {
			}

			@Override
			protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters) {
				return null;
			}

			@Override
			protected void updateProcessedCustomerCollection(InvoiceHeader invoiceHeader, ProcessedCustomerCollections processedInvoiceEntities) {
			}

			@Override
			protected void createAnOtherInvoiceHeader_for_CREDIT_LOSS() {
			}

			@Override
			protected void resetInvoiceEntities() {
			}

			@Override
			protected Collection<?> collect(CustomerCollection name) {
				return null;
			}
		};
	}
}
