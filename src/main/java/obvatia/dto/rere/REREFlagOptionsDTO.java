package obvatia.dto.rere;

import java.io.Serializable;

/**
 * What the repair registration app may do with a flag of a residential item: show, remove, select,
 * confirm it, and whether to ask the operator to accept it.
 */
public class REREFlagOptionsDTO implements Serializable {

	/**
	 * Serialization version; change it only on an incompatible change.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * All options default to false, so an options object that was never filled in allows nothing.
	 */
	private boolean show;

	private boolean remove;

	private boolean selectable;

	private boolean confirm;

	/**
	 * Independent of confirm; both may be true at once.
	 */
	private boolean askAccept;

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
