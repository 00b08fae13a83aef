/*
 * Binds InvoiceJobBusinessUnit to the IPDPOChild contract and adds nothing else.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceJobBusinessUnit;
import obvatia.dal.IPDPOChild;

public interface IPDInvoiceJobBusinessUnit extends IPDPOChild<InvoiceJobBusinessUnit> {

}
