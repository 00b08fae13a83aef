/*
 * Extends IPersistenceDelegate for InvoiceJobSchedule with status and post-generation updates, a
 * filtered list query and a cut-off date lookup over clusters; all dates here are java.sql.Date.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceJobSchedule;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

public interface IPDInvoiceJobSchedule extends IPersistenceDelegate<InvoiceJobSchedule> {

    public void updateStatus(long jobId, long statusId) throws ServerArchipelException;

    public void updateAfterGeneratingProcess(InvoiceJobSchedule oInvoiceJobSchedule) throws ServerArchipelException;

    /**
     * Returns a raw ArrayList, so element types are unchecked; filterDate and showAll are passed
     * alongside the criteria.
     */
    public ArrayList getInvoiceJobSchedules(SelectionCriteria oCriteria, Date filterDate, boolean showAll) throws ServerArchipelException;

    /**
     * The clusters argument is a raw List, so the compiler does not check what its elements are.
     */
    public Date getMostRecentCutOffDateFromClusters(List clusters) throws ServerArchipelException;
}
