package obvatia.dal.billing;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.DialogFlexFields;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.applicationaccess.IFlexFieldsAwarePO;
import obvatia.dal.applicationaccess.IPDDialogFlexFields;
import obvatia.dal.applicationaccess.IPDDialogs;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * Loads and stores the flex fields of a business object as the values (DIALOGFLEXFIELDS) of the
 * characteristics of a dialog, named by its code in DIALOGS, for the record of the object.
 */
@Repository
public class PDDialogFlexFieldHelper<T extends PersistentObject & IFlexFieldsAwarePO> implements IPDDialogFlexFieldHelper<T> {

	private IPDDialogs pdDialogs;

	private IPDDialogFlexFields pdDialogFlexFields;

	private Dialogs getDialog(String dialogName) throws ServerArchipelException {
		Dialogs dialog = pdDialogs.getDialogForCode(dialogName);
		if (dialog == null) {
			throw new ServerArchipelException("No dialog with the code " + dialogName);
		}
		return dialog;
	}

	/**
	 * Replaces the values of the dialog's characteristics for the object by its flex fields.
	 */
	@Override
	public void storeFlexFields(T po, String dialogName) throws ServerArchipelException {
		Dialogs dialog = getDialog(dialogName);
		// The object's old values for this dialog are removed first, so a null or empty flex field
		// list leaves none stored.
		pdDialogFlexFields.removeAllDialogFlexFields(dialog.getID(), po.getID());
		if (po.getFlexFields() == null) {
			return;
		}
		for (DialogFlexFields flexField : po.getFlexFields()) {
			// The rows were just removed, so each value is reset to ID -1 and bound to this dialog
			// and the object's record before being stored again.
			flexField.setID(-1);
			flexField.setDialog(dialog);
			flexField.setEntityID(po.getID());
		}
		pdDialogFlexFields.storeAll(po.getID(), po.getFlexFields(), false);
	}

	@Override
	public void loadFlexFields(T po, String dialogName) throws ServerArchipelException {
		long dialogID = getDialog(dialogName).getID();
		List<DialogFlexFields> flexFields = new ArrayList<>();
		// loadAll takes only the record ID, so values of other dialogs are filtered out here, and
		// so are values with no dialog.
		for (DialogFlexFields flexField : pdDialogFlexFields.loadAll(po.getID())) {
			if (flexField.getDialog() != null && flexField.getDialog().getID() == dialogID) {
				flexFields.add(flexField);
			}
		}
		po.setFlexFields(flexFields);
	}
}
