package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObjectDesc;

/**
 * A dialog as an entry of a group of the web menu: the dialog, its place in the group (sequence)
 * and its description in each language of the customer, which WEBMENUDIALOG_DESC holds.
 */
public class WebMenuDialog extends PersistentObjectDesc implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The group is held by ID, not as an object; -1, the default, stands for no group, as with a
	 * group's parent.
	 */
	private long webMenuGroupID;

	private Dialogs dialog;

	/**
	 * The entry's place within its group; starts at 0.
	 */
	private int sequence;

	public WebMenuDialog() {
		super();
		fillDefaultValues();
	}

	public WebMenuDialog(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		webMenuGroupID = -1;
		dialog = null;
		sequence = 0;
	}

	/**
	 * @return the ID of the web menu group the entry belongs to
	 */
	public long getWebMenuGroupID() {
		return webMenuGroupID;
	}

	public void setWebMenuGroupID(long webMenuGroupID) {
		this.webMenuGroupID = webMenuGroupID;
	}

	public Dialogs getDialog() {
		return dialog;
	}

	public void setDialog(Dialogs dialog) {
		this.dialog = dialog;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
