package obvatia.dal.contract;

import obvatia.bl.contract.EDI_O_Invoice;
import obvatia.dal.IPersistenceDelegate;

/**
 * The Interface IPDEDI_O_Invoice.
 */
public interface IPDEDI_O_Invoice extends
		IPersistenceDelegate<EDI_O_Invoice> {

	
}
