package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A field of a dialog whose access can be restricted per access rights list.
 */
public class FieldsPerDialog extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Dialogs dialog;

	/**
	 * The field is held by its name as a String; both it and the dialog start null.
	 */
	private String field;

	public FieldsPerDialog() {
		super();
		fillDefaultValues();
	}

	public FieldsPerDialog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		dialog = null;
		field = null;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}
}
