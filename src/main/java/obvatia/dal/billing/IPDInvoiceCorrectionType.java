/*
 * Declares child persistence operations for InvoiceCorrectionType. They reorder sequences from a
 * list and build a map from ID to code.
 */
package obvatia.dal.billing;

import obvatia.bl.billing.InvoiceCorrectionType;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.HashMap;

public interface IPDInvoiceCorrectionType extends IPDPOChild<InvoiceCorrectionType>
{
	void swapSequence(ArrayList invoiceCorrTypes) throws ServerArchipelException;

	/**
	 * Returns a raw HashMap, so key and value types are not checked by the compiler.
	 */
	public HashMap allInvoiceCorrectionTypesCodePerID() throws ServerArchipelException;

}
