package obvatia.dal.ors;

import obvatia.bl.ors.ExpirationCode;
import obvatia.dal.IPersistenceDelegate;

/**
 * Common interface for persisting ExpirationCode.
 * 
 */

public interface IPDExpirationCode extends IPersistenceDelegate<ExpirationCode>
{
}
