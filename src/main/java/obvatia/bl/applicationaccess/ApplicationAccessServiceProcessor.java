/*
 * Updates the status of one invoice job schedule in a new transaction that commits on its own,
 * apart from any caller's transaction. Any failure goes to the server exception handler.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.MethodObject;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.billing.IPDInvoiceJobSchedule;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import org.springframework.stereotype.Service;

@Service
public class ApplicationAccessServiceProcessor implements MethodObject {
	
	private IPDInvoiceJobSchedule pdInvoiceJobSchedule;

	@AbsTransactional(doCommit = true, propagation = AbsPropagation.REQUIRES_NEW)
	public void updateStatusInvoiceJobSchedule(long status, long invoiceJobScheduleID) throws ServerArchipelException {
		try {
			// The arguments go in the order (id, status), which is the reverse of this method's
			// own parameters.
			pdInvoiceJobSchedule.updateStatus(invoiceJobScheduleID, status);
		} catch (Exception e) {
			// Checked and unchecked exceptions alike go to ExceptionHandlerServer.handle instead
			// of propagating directly. Whether the caller sees an exception depends on that
			// handler.
			ExceptionHandlerServer.handle(e);
		}
	}

}
