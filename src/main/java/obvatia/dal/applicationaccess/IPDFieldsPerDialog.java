/*
 * Persistence delegate for FieldsPerDialog. Its added operation returns nothing, so any result it
 * gives reaches the caller through the passed Map of FieldsPerDialog keyed by Long, or through
 * stored state.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.FieldsPerDialog;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.Map;

public interface IPDFieldsPerDialog extends IPersistenceDelegate<FieldsPerDialog>
{
	void loadInfoMultiple(Map<Long, FieldsPerDialog> fieldsPerDialogs) throws ServerArchipelException;
}
