package obvatia.dal.customer;

import obvatia.bl.customer.Cluster;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for Cluster business objects, with lookups by plant and by customer.
 */
public interface IPDCluster extends IPersistenceDelegate<Cluster> {

    /**
     * Returns an untyped list, so callers must cast its elements themselves.
     */
    public abstract ArrayList getClustersForPlant(long plantId)
            throws ServerArchipelException;

    /**
     * Returns the start of the financial year for the cluster of the given customer and invoice
     * frequency, as an int.
     */
    public abstract int getClusterFinancialYearStart(long customerId,
            long invoiceFrequencyID) throws ServerArchipelException;

    /**
     * Finds the cluster of a customer for one invoice frequency.
     */
    public Cluster getClusterPerCustomerAndInvoiceFrequency(long customerId,
            long invoiceFrequencyID) throws ServerArchipelException;
}
