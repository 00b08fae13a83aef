package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;

/**
 * What a dialog does with a flag: whether it shows the flag, removes it when the garment passes,
 * lets the user select it, asks the user to confirm it, or asks the user to accept it.
 */
public class FlagOptions extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Flag flag;

	/**
	 * Each option set pairs one flag with one dialog.
	 */
	private Dialogs dialog;

	private boolean show;

	private boolean remove;

	private boolean selectable;

	private boolean confirm;

	private boolean askAccept;

	public FlagOptions() {
		this(-1L);
	}

	public FlagOptions(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		flag = null;
		dialog = null;
		show = false;
		remove = false;
		selectable = false;
		confirm = false;
		askAccept = false;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public boolean isShow() {
		return show;
	}

	public void setShow(boolean show) {
		this.show = show;
	}

	public boolean isRemove() {
		return remove;
	}

	public void setRemove(boolean remove) {
		this.remove = remove;
	}

	public boolean isSelectable() {
		return selectable;
	}

	public void setSelectable(boolean selectable) {
		this.selectable = selectable;
	}

	public boolean isConfirm() {
		return confirm;
	}

	public void setConfirm(boolean confirm) {
		this.confirm = confirm;
	}

	public boolean isAskAccept() {
		return askAccept;
	}

	public void setAskAccept(boolean askAccept) {
		this.askAccept = askAccept;
	}
}
