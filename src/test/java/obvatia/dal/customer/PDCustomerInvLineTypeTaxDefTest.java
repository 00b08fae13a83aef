/*
 * Checks the DAO for a customer's tax group per invoice line type, with each test running in one
 * transaction. Storing the definition for one line type must change only that line type's row.
 * Loading must read the row of the line type set on the object. definition builds such an object
 * from customer, line type and tax group IDs.
 */
package obvatia.dal.customer;

import static obvatia.dal.applicationaccess.PDSystemSettingTest.id;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import obvatia.TestServer;
import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceLineType;
import obvatia.bl.billing.TaxGroup;
import obvatia.bl.customer.CustomerInvLineTypeTaxDef;
import obvatia.dal.Transaction;

/**
 * The tax group of a customer per invoice line type: storing one line type leaves the customer's
 * other line types as they were, and loading one line type reads that line type's row.
 */
class PDCustomerInvLineTypeTaxDefTest {

	private static IPDCustomerInvLineTypeTaxDef pd;

	@BeforeAll
	static void start() throws Exception {
		TestServer.start();
		pd = Main.getBean(IPDCustomerInvLineTypeTaxDef.class);
	}

	private static CustomerInvLineTypeTaxDef definition(long customer, long lineType, long taxGroup) {
		CustomerInvLineTypeTaxDef def = new CustomerInvLineTypeTaxDef(customer);
		def.setInvoiceLineType(new InvoiceLineType(lineType));
		def.setTaxGroup(new TaxGroup(taxGroup));
		return def;
	}

	@Test
	void storingOneLineTypeKeepsTheOthers() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id(), low = id(), high = id();
			// Both line types start with tax group low. Storing line type 2 with high must then
			// give [low, high] in line-type order, whereas changing every row of the customer
			// would give [high, high].
			pd.create(definition(customer, 1, low));
			pd.create(definition(customer, 2, low));
			pd.store(definition(customer, 2, high));
			List<Long> taxGroups = new ArrayList<>();
			try (PreparedStatement stmt = Transaction.getConnection()
					.prepareStatement("select TAXGROUP_ID from CUSTOMERINVLINETYPETAXDEF where CUSTOMER_ID = ? order by INVOICELINETYPE_ID")) {
				stmt.setLong(1, customer);
				try (ResultSet rs = stmt.executeQuery()) {
					while (rs.next()) {
						taxGroups.add(rs.getLong(1));
					}
				}
			}
			assertEquals(List.of(low, high), taxGroups);
			return null;
		});
	}

	@Test
	void loadingOneLineTypeReadsItsOwnRow() throws Exception {
		TestServer.inTransaction(null, () -> {
			long customer = id(), low = id(), high = id();
			pd.create(definition(customer, 1, low));
			pd.create(definition(customer, 2, high));
			// The object to load holds only the customer and line type 2, so the tax group can
			// come only from that row; line type 1's row would give low instead.
			CustomerInvLineTypeTaxDef loaded = new CustomerInvLineTypeTaxDef(customer);
			loaded.setInvoiceLineType(new InvoiceLineType(2));
			pd.load(loaded);
			assertEquals(List.of(2L, high), List.of(loaded.getInvoiceLineType().getID(), loaded.getTaxGroup().getID()));
			return null;
		});
	}
}
