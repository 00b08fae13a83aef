/*
 * Extends the IPDPOChild contract for InvoiceHeaderCurrency with one query that returns all
 * currencies matching a SelectionCriteria.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceHeaderCurrency;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDInvoiceHeaderCurrency extends IPDPOChild<InvoiceHeaderCurrency> {

    ArrayList<InvoiceHeaderCurrency> getInvoiceHeaderCurrencies(SelectionCriteria criteria) throws ServerArchipelException;
}
