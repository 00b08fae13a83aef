/*
 * Picks and prepares the emblem line price helper for the current plant. The integer plant setting
 * LABELLAYOUTPRICE selects the class: 1 gives the separate helper, 2 gives the specific one, and
 * every other value, 0 and 3 included, gives the base helper. The chosen helper is fetched through
 * Main.getBean. Its prices are loaded from the database for the given generator and invoice before
 * it is returned, so callers can price lines at once.
 */
package obvatia.bl.invgen.line;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.invgen.cust.AbstractCustomerInvoiceGenerator;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.exceptions.ServerArchipelException;
import obvatia.server.SystemSettingsAndModulesMgr;

public final class InvoiceLineEmblemSubtypeLinePriceHelperFactory {
	private InvoiceLineEmblemSubtypeLinePriceHelperFactory() {
		//utility class
	}

	public static final InvoiceLineEmblemSubtypeLinePriceHelper getHelper(
			final AbstractCustomerInvoiceGenerator<?> custInvGen,
			final InvoiceHeader invoiceHeader) throws ServerArchipelException {
		int systemSettingLabelLayoutPrice = Main
				.getBean(SystemSettingsAndModulesMgr.class)
				.getIntSettingValue(
						ServerSessionMgr.getCurrentSession()
								.getCurrentBusinessUnit().getPlant(),
						"LABELLAYOUTPRICE");

		switch (systemSettingLabelLayoutPrice) {
		case 1:
			InvoiceLineEmblemSubtypeLinePriceHelper priceHelper = Main
					.getBean(InvoiceLineEmblemSubtypeLinePriceHelperSeparate.class);
			priceHelper.computePricesFromDatabase(custInvGen, invoiceHeader);
			return priceHelper;
		case 2:
			priceHelper = Main
					.getBean(InvoiceLineEmblemSubtypeLinePriceHelperSpecific.class);
			priceHelper.computePricesFromDatabase(custInvGen, invoiceHeader);
			return priceHelper;
		case 3:
		case 0:
		default:
			priceHelper = Main
					.getBean(InvoiceLineEmblemSubtypeLinePriceHelper.class);
			priceHelper.computePricesFromDatabase(custInvGen, invoiceHeader);
			return priceHelper;
		}
	}

}
