package obvatia.bl.invgen.cust;

import obvatia.bl.MethodObject;
import obvatia.bl.customer.ProductListPerCustomer;
import obvatia.bl.delivery.PackingNote;
import obvatia.bl.delivery.PackingNoteLine;

import java.util.ArrayList;
import java.util.Iterator;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Service;

/**
 * Helpers of the customer generators.
 */
@Service
@Scope("prototype")
public class CustomerInvoice_UtillityBean implements MethodObject {

	/**
	 * Prepares the lines of the delivery notes for invoicing against the product list of the
	 * customer: a line gets the custom code and description of its product list line (of its size,
	 * else of all sizes "*"); a line of a product not on the list is dropped unless
	 * keepLinesNotInProductList.
	 */
	public void prepareDeliveryNoteLines(AbstractCustomerInvoiceGenerator<?> custInvGen, ArrayList<ProductListPerCustomer> plpcLines,
			ArrayList<PackingNote> deliveryNotes, boolean keepLinesNotInProductList) {
		// A null list changes nothing, and a note whose line list is null is skipped.
		if (deliveryNotes == null) {
			return;
		}
		for (PackingNote pn : deliveryNotes) {
			if (pn.getAllPackingNoteLines() == null) {
				continue;
			}
			// The iterator is needed to drop lines while looping over the note.
			for (Iterator<PackingNoteLine> it = pn.getAllPackingNoteLines().iterator(); it.hasNext();) {
				PackingNoteLine line = it.next();
				ProductListPerCustomer plpc = findPLPC(plpcLines, line);
				if (plpc == null) {
					if (!keepLinesNotInProductList) {
						custInvGen.writeDebugMessage(3, "Delivery note " + pn.getNoteNumber() + ": product "
								+ (line.getProduct() != null ? line.getProduct().getCode() : "") + " is not in the product list, not invoiced");
						// Removal changes the note itself, so its dropped lines are absent for
						// every later use of it.
						it.remove();
					}
					continue;
				}
				// A custom code already on the line is kept; only a null or empty one is filled.
				if (line.getCustomCode() == null || line.getCustomCode().isEmpty()) {
					line.setCustomCode(plpc.getCustomCode());
				}
				if (line.getCustomDesc() == null || line.getCustomDesc().isEmpty()) {
					line.setCustomDesc(plpc.getCustomDescription());
				}
			}
		}
	}

	private static ProductListPerCustomer findPLPC(ArrayList<ProductListPerCustomer> plpcLines, PackingNoteLine line) {
		ProductListPerCustomer allSizes = null;
		// A line without a product never matches, so it is dropped unless
		// keepLinesNotInProductList.
		if (plpcLines == null || line.getProduct() == null) {
			return null;
		}
		for (ProductListPerCustomer plpc : plpcLines) {
			// The finishing method is compared only when both the line and the list entry have
			// one.
			if (plpc.getProduct().getID() != line.getProduct().getID()
					|| (line.getFinishingMethod() != null && plpc.getFinishingMethod() != null
							&& plpc.getFinishingMethod().getID() != line.getFinishingMethod().getID())) {
				continue;
			}
			// An exact size match returns at once; an all-sizes "*" entry is only a fallback, and
			// if there are several, the last one wins.
			if (line.getSizeDefinition() != null && plpc.getSizeDefinition().getID() == line.getSizeDefinition().getID()) {
				return plpc;
			}
			if ("*".equals(plpc.getSizeDefinition().getCode())) {
				allSizes = plpc;
			}
		}
		return allSizes;
	}
}
