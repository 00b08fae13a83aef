/*
 * Types the IPDPOChild delegate to InvoiceLineAdjust and declares no further methods.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineAdjust;
import obvatia.dal.IPDPOChild;

public interface IPDInvoiceLineAdjust extends IPDPOChild<InvoiceLineAdjust> {
}
