/*
 * Declares one query beyond the IPDPOChild contract, returning rental quantity adjustment rows
 * prepared for invoicing for a customer, a date range and an int type flag.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.customer.serviceevent.SECRentalQtyAdjustment;
import obvatia.bl.invgen.line.serviceevent.SECRentalQtyAdjustmentForInvoiceDTO;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

public interface IPDSECRentalQtyAdjustment extends IPDPOChild<SECRentalQtyAdjustment> {

    List<SECRentalQtyAdjustmentForInvoiceDTO> getServiceEventChargeRQAForInvoice(
            long customerID, Date startDate, Date endDate, int typeWeb) throws ServerArchipelException;
}
