/*
 * Generic child persistence contract for tax rates; adds no methods.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.TaxRate;
import obvatia.dal.IPDPOChild;

public interface IPDTaxRate<T extends TaxRate> extends IPDPOChild<T>
{
}
