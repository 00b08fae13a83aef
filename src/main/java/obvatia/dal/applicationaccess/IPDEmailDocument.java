/*
 * Persistence delegate contract for email documents. Its one added query takes a plant process id,
 * returns a List of EmailDocument and reports failure as ServerArchipelException.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.EmailDocument;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDEmailDocument extends IPersistenceDelegate
{
	public List<EmailDocument> getProcessDataCollection(long plantProcessId) throws ServerArchipelException;
}
