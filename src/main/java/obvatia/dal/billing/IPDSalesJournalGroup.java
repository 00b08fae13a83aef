package obvatia.dal.billing;

import obvatia.bl.billing.SalesJournalGroup;
import obvatia.dal.IPersistenceDelegate;

/**
 * The persistence delegate interface for SalesJournalGroup Persistent object
 */

public interface IPDSalesJournalGroup extends IPersistenceDelegate<SalesJournalGroup> {
	
}
