/*
 * Declares the persistence delegate for SeasonType records, adding a check of whether any PLPC
 * refers to a season type.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.SeasonType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDSeasonType extends
									   IPersistenceDelegate<SeasonType>
{
	public boolean existsPLPCForSeasonType(long seasonTypeID)
		throws ServerArchipelException;
}
