/*
 * Declares persistence operations for service event charges on the plain IPersistenceDelegate
 * contract. They delete charges linked to a rental quantity adjustment or check for charged ones,
 * mark charges invoiced from invoice DTO lists, and reset them for invoice headers. Further
 * cleanup steps are tied to restored delivery variations, old final invoices and test invoices.
 */
package obvatia.dal.customer.serviceevent;

import obvatia.bl.billing.InvoiceHeader;
import obvatia.bl.customer.serviceevent.ServiceEventCharge;
import obvatia.bl.invgen.line.serviceevent.SECRentalQtyAdjustmentForInvoiceDTO;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDServiceEventCharge extends IPersistenceDelegate<ServiceEventCharge> {

    void deleteServiceEventChargeForRQA(long rentalQuantityAdjustmentID)  throws ServerArchipelException;

    boolean existsServiceEventChargeWithStatusChargedForRQA(long rentalQuantityAdjustmentID)  throws ServerArchipelException;
    
    void setServiceEventChargeToInvoiced(List<SECRentalQtyAdjustmentForInvoiceDTO> secRentalQtyAdjustmentForInvoiceDTOs)  throws ServerArchipelException;

    void resetServiceEventCharges(List<InvoiceHeader> invoiceHeaders)  throws ServerArchipelException;

    void deleteServiceEventChargeWhenRestoreDeliveryVariations(long invoiceheaderID)  throws ServerArchipelException;

    void deleteServiceEventChargeAfterCleanUpOldFinalInvoices() throws ServerArchipelException;

    void updateServiceEventChargesAfterCleanUpTestInvoices() throws ServerArchipelException;
}
