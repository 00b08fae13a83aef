package obvatia.dal.billing;

import obvatia.bl.billing.ActivityPerInvoice;
import obvatia.dal.IPersistenceDelegate;

/**
 * This class is single part of the persistence
 * delagation composite pattern
 */
public interface IPDActivityPerInvoice extends IPersistenceDelegate<ActivityPerInvoice> {
}
