/*
 * Extends IPDPOChild for InvoiceHeaderTaxExport with two lookups keyed by invoice header id: an
 * int status and a presence check.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeaderTaxExport;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDInvoiceHeaderTaxExport extends IPDPOChild<InvoiceHeaderTaxExport> {

    public int getExportStatus(long invoiceHeaderId) throws ServerArchipelException;

    public boolean existsRecord(long invoiceHeaderId) throws ServerArchipelException;
}
