/*
 * Declares the persistence delegate for ResValSchemeDefinition child records and adds one bulk
 * delete keyed by the parent ResidualValueScheme.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.ResValSchemeDefinition;
import obvatia.bl.customer.ResidualValueScheme;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

public interface IPDResValSchemeDefinition extends
                                           IPDPOChild<ResValSchemeDefinition>
{
	public void deleteAllForResidualValueScheme(ResidualValueScheme resValSch)
		throws ServerArchipelException;
}
