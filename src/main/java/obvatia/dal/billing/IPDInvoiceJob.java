/*
 * Extends IPersistenceDelegate for InvoiceJob with combo-list loading, a schedule lookup for a
 * java.sql.Date and two long lookups keyed by cluster id; failures surface as
 * ServerArchipelException.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceJob;
import obvatia.bl.billing.InvoiceJobSchedule;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;

public interface IPDInvoiceJob extends IPersistenceDelegate<InvoiceJob> {

    /**
     * Returns a raw ArrayList, so callers must cast its elements themselves.
     */
    public ArrayList getCollectionForCombo(SelectionCriteria oCriteria) throws ServerArchipelException;

    public ArrayList<InvoiceJobSchedule> getInvoiceJobScheduleForProcess(Date date) throws ServerArchipelException;

    long getInvoiceFrequencyFromCluster(long clusterId) throws ServerArchipelException;

    long getInvoiceFrequencyID(long clusterId) throws ServerArchipelException;
}
