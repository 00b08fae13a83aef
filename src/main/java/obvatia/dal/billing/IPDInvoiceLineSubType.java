/*
 * Extends the InvoiceLineSubType delegate with description lookups and subtype lists for overuse
 * and ruin cases, keyed by type codes and by processing BU, contract, customer, wearer, product or
 * header ids.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineSubType;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

public interface IPDInvoiceLineSubType extends IPersistenceDelegate<InvoiceLineSubType> {

    /**
     * Overloaded with the four-argument form below. This one takes an int type with long
     * processing BU and contract type ids, while the other inserts an int subtype, so the argument
     * count picks the overload.
     */
    public abstract String getDescription(int _invoiceLineType, long _processingBUId, long _contracType)
            throws ServerArchipelException;

    public abstract ArrayList<InvoiceLineSubType> getDescriptionForInvoiceLineSubtypeBasedOnTypes(int _type1, int _type2, int _type3, long _processingBUId)
            throws ServerArchipelException;

    public abstract List<InvoiceLineSubType> getSubtypesForOveruse(long _contractId, long _customerId, long _wearerId, long _productId, long _invoiceHeaderId)
            throws ServerArchipelException;

    public abstract String getDescription(int _invoiceLineType, int _invoiceLineSubType, long _processingBUId, long _contractType)
            throws ServerArchipelException;

    public abstract List<InvoiceLineSubType> getSubtypesForRuin(long _invoiceHeaderId)
            throws ServerArchipelException;

}
