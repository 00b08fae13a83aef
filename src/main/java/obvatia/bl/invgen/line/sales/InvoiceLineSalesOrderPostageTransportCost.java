package obvatia.bl.invgen.line.sales;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The postage and transport costs of the sales orders of the invoice (line type 16, subtype 2):
 * the special charges of the customer for sales order lines that come to more than 0, calculated
 * as InvoiceLineSalesOrderDiscount calculates them.
 */
@Service
@Scope("prototype")
public class InvoiceLineSalesOrderPostageTransportCost extends InvoiceLineSalesOrderDiscount {

	InvoiceLineSalesOrderPostageTransportCost() {
		super(2);
	}

	@Override
	protected boolean isOfThisKind(double amount) {
		// Positive amounts only. A charge coming to exactly 0 is billed by neither this nor the
		// discount generator.
		return amount > 0;
	}
}
