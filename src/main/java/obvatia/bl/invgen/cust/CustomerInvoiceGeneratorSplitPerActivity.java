/*
 * Replaces the saving step of the periodical generator. The lines of the built header are grouped
 * by the ID of their processing business unit. Each group is saved unsplit as an invoice of its
 * own that copies the original header's customer, frequency, period, status and cost center. The
 * first invoice created is returned, and the customer is logged as not invoiced when none is
 * created.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.billing.InvoiceLine;
import obvatia.bl.invgen.InvoiceEntities;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.bl.plant.BusinessUnit;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * The periodical invoice of a customer that is split per activity: the lines of each processing
 * business unit (activity) of the customer go on an invoice of their own.
 */
@Service
@Scope("prototype")
public class CustomerInvoiceGeneratorSplitPerActivity extends CustomerInvoiceGeneratorPeriodical {

	@Override
	protected InvoiceHeader saveInvoiceHeaderAndLines(InvoiceEntities invoiceEntities, InvoiceParametersForCustomerDTO parameters)
			throws ServerArchipelException {
		// A header without lines is logged and gives null before any grouping.
		if (invoiceHeader.getInvoiceLines() == null || invoiceHeader.getInvoiceLines().isEmpty()) {
			logNotInvoiced("nothing to invoice");
			return null;
		}
		// LinkedHashMap keeps the groups in the order of their first line, and lines without a
		// business unit share key -1. Example: lines of units 5, 7 and 5 plus one without a unit
		// give invoices for 5 (two lines), then 7, then -1.
		Map<Long, ArrayList<InvoiceLine>> linesPerActivity = new LinkedHashMap<>();
		for (Object o : invoiceHeader.getInvoiceLines()) {
			InvoiceLine line = (InvoiceLine) o;
			BusinessUnit bu = line.getProcessingBusinessUnit();
			linesPerActivity.computeIfAbsent(bu != null ? bu.getID() : -1L, k -> new ArrayList<>()).add(line);
		}
		InvoiceHeaderAndLinesCreator creator = Main.getBean(InvoiceHeaderAndLinesCreator.class);
		InvoiceHeaderCreator headerCreator = Main.getBean(InvoiceHeaderCreator.class);
		InvoiceHeader first = null;
		for (ArrayList<InvoiceLine> lines : linesPerActivity.values()) {
			// A new header is built for each group from the same parameters and frequency, and the
			// lines move to it by resetting each line's header.
			InvoiceHeader activityInvoice = headerCreator.createInvoiceHeaderObject(this, invoiceHeader.getCustomer(), parameters,
					invoiceHeader.getInvoiceFrequency());
			InvoiceHeaderCreator.setPeriod(activityInvoice, invoiceHeader.getStartDate(), invoiceHeader.getEndDate());
			activityInvoice.setStatus(invoiceHeader.getStatus());
			activityInvoice.setCostCenter(invoiceHeader.getCostCenter());
			for (InvoiceLine line : lines) {
				line.setInvoiceHeader(activityInvoice);
			}
			activityInvoice.setInvoiceLines(lines);
			writeDebugMessage(2, "Invoice of activity of business unit " + (lines.get(0).getProcessingBusinessUnit() != null
					? lines.get(0).getProcessingBusinessUnit().getID() : -1));
			InvoiceHeader created = creator.createInvoiceNoSplit(this, parameters, activityInvoice, false);
			// The first non-null result is kept, so a null from an earlier group lets a later
			// invoice become the one returned.
			if (first == null) {
				first = created;
			}
		}
		if (first == null) {
			logNotInvoiced("nothing to invoice");
		}
		return first;
	}
}
