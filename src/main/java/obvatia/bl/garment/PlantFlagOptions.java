package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.Dialogs;
import obvatia.bl.plant.Plant;

/**
 * What a dialog does with a flag in one plant, overriding the options of the flag for the dialog
 * (FlagOptions): whether it shows the flag, removes it when the garment passes, lets the user select
 * it, asks the user to confirm it, or asks the user to accept it.
 */
public class PlantFlagOptions extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * These values replace the FlagOptions of the flag for the dialog, and only in this plant.
	 */
	private Plant plant;

	private Flag flag;

	/**
	 * A record is held per plant, flag and dialog, so one flag can have a different record for
	 * each dialog in the same plant.
	 */
	private Dialogs dialog;

	/**
	 * All five options default to false. A record with none set shows, removes, offers and asks
	 * nothing.
	 */
	private boolean show;

	private boolean remove;

	private boolean selectable;

	private boolean confirm;

	private boolean askAccept;

	public PlantFlagOptions() {
		this(-1L);
	}

	public PlantFlagOptions(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		plant = null;
		flag = null;
		dialog = null;
		show = false;
		remove = false;
		selectable = false;
		confirm = false;
		askAccept = false;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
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
