package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;

/**
 * The value of a flex field (a characteristic of a dialog) for one record of the dialog, such as a
 * customer; when it comes from the ERP import, the transfer row it came from and any error found.
 */
public class DialogFlexFields extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Dialogs dialog;

	/**
	 * The ID of the record the value belongs to, -1 until set. Which table it is in follows from
	 * the dialog.
	 */
	private long entityID;

	private Characteristic characteristic;

	/**
	 * The value itself, null until set.
	 */
	private FlexObject flexObject;

	/**
	 * -1 until set, as for a value that came from no transfer row. errMessage starts as null.
	 */
	private long transferId;

	private String errMessage;

	public DialogFlexFields() {
		super();
		fillDefaultValues();
	}

	public DialogFlexFields(long ID) {
		super(ID);
		// Both constructors reset every field here, so the dialog and characteristic are null
		// until set.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		dialog = null;
		entityID = -1;
		characteristic = null;
		flexObject = null;
		transferId = -1;
		errMessage = null;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public long getEntityID() {
		return entityID;
	}

	public void setEntityID(long entityID) {
		this.entityID = entityID;
	}

	public Characteristic getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(Characteristic characteristic) {
		this.characteristic = characteristic;
	}

	public FlexObject getFlexObject() {
		return flexObject;
	}

	public void setFlexObject(FlexObject flexObject) {
		this.flexObject = flexObject;
	}

	public long getTransferId() {
		return transferId;
	}

	public void setTransferId(long transferId) {
		this.transferId = transferId;
	}

	public String getErrMessage() {
		return errMessage;
	}

	public void setErrMessage(String errMessage) {
		this.errMessage = errMessage;
	}
}
