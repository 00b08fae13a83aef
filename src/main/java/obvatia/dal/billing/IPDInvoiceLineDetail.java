/*
 * Extends the InvoiceLineDetail delegate with one parameterless query whose raw ArrayList result
 * callers must cast.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceLineDetail;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDInvoiceLineDetail extends IPersistenceDelegate<InvoiceLineDetail> {

    public abstract ArrayList getInvLineDetailForCreateInvLine()
            throws ServerArchipelException;

}
