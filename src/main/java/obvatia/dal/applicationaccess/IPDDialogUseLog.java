package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.DialogUseLog;
import obvatia.dal.IPersistenceDelegate;

/**
 * @see DialogUseLog
 * This interface is used as base interface for DialogUseLog
 * persistence delegate
 */
public interface IPDDialogUseLog extends IPersistenceDelegate<DialogUseLog> {
}
