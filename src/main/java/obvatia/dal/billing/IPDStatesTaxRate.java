package obvatia.dal.billing;

import obvatia.bl.billing.StatesTaxRate;

/**
 * A persistence delegate interface for StatesTaxRate
 */
public interface IPDStatesTaxRate extends IPDTaxRate<StatesTaxRate> {
	

}
