/*
 * Persistence delegate for EmailSetting. It adds one yes/no query keyed by a plant id and a
 * numeric document type id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

public interface IPDEmailSetting extends IPersistenceDelegate<EmailSetting>
{
	public boolean existEmailSettingForDocType(long plantId, int docTypeId) throws ServerArchipelException;
}
