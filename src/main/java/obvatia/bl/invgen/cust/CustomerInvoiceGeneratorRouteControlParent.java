/*
 * Shared base for route-stop invoice generators that gathers a customer's uninvoiced packing notes
 * and finds the distinct chargeable delivery dates among them.
 */
package obvatia.bl.invgen.cust;

import obvatia.bl.Main;
import obvatia.bl.billing.RouteControl;
import obvatia.bl.customer.Customer;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.RouteStop;
import obvatia.bl.delivery.Status;
import obvatia.bl.invgen.InvoiceParametersForCustomerDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public abstract class CustomerInvoiceGeneratorRouteControlParent extends AbstractCustomerInvoiceGenerator<RouteStop> {

	
	/**
	 * Loads the customer's uninvoiced packing notes for the current business unit and the route
	 * control in the parameters, accepting every packing-note status held in the invoice entities.
	 * It fills their lines, then prepares those lines against a copy of the customer's PLPC
	 * initial collection, which must not be null.
	 */
	@SuppressWarnings("unchecked")
	protected List<?> getDeliveryNotes(InvoiceParametersForCustomerDTO param, Customer customer, Date invoiceDate) throws ServerArchipelException {
		RouteControl routeControl = param.getRouteControl();

		CustomerInvoice_UtillityBean utility = Main.getBean(CustomerInvoice_UtillityBean.class);

		List<Status> allowedStatuses = new ArrayList<>(getInvoiceEntities().getStatusPackingNote().values());
		
		ArrayList<PackingNote> deliveryNotes = pdPackingNote.getNotInvoicedNotesAlsoFromOtherRC(
				customer.getID(), allowedStatuses, session.getCurrentBusinessUnit().getID(),
				routeControl.getID(), invoiceDate, false, false, true, false);

		pdPackingNoteLine.fillLinesToInvoice(deliveryNotes);

		ArrayList<ProductListPerCustomer> plpcLines = new ArrayList<>();

		plpcLines.addAll((Collection<? extends ProductListPerCustomer>) getInitialCollection(CustomerCollection.PLPC));
		
		utility.prepareDeliveryNoteLines(this, plpcLines, deliveryNotes, false);

		return deliveryNotes;
	}

	/**
	 * Returns null, not an empty set, when the list is null or empty or when every note has a
	 * free-of-charge reason; example: notes dated A, A and B, where the B note is free, give {A}.
	 */
	protected HashSet<Date> getDistinctDeliveryDates(ArrayList<?> deliveryNotes) {
		HashSet<Date> deliveryDates = null;
		if (deliveryNotes != null && deliveryNotes.size() >= 1) {
			Iterator<?> itDNotes = deliveryNotes.iterator();
			while (itDNotes.hasNext()) {
				PackingNote pn = (PackingNote) itDNotes.next();
				if (pn.getFreeOfChargeReason() == null) {
					if (deliveryDates == null) {
						deliveryDates = new HashSet<>();
					}
					deliveryDates.add(pn.getDeliveryDate());
				}
				
			}
		}
		
		return deliveryDates;
	}


}
