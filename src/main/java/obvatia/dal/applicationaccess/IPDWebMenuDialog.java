/*
 * Persistence delegate for web menu dialogs. It stores sequences for a batch, marks dialogs
 * inactive, synchronizes descriptions and tests existence by id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.WebMenuDialog;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDWebMenuDialog extends IPDPOChild<WebMenuDialog>
{
	/**
	 * This takes a raw ArrayList and declares plain Exception, so callers must catch broadly.
	 */
	public void updateAllWebMenuDialogsSequences(ArrayList webMenuDialogs) throws Exception;

	public int setInactiveWebMenuDialogs() throws ServerArchipelException;

	public void synchronizeWebMenuDialogDescriptions() throws ServerArchipelException;

	public boolean existsWebMenuDialog(long webMenuDialogId) throws ServerArchipelException;
}
