package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;

/**
 * A group of the sales journal (SALESJOURNALGROUP) that turnover groups are reported under, with
 * its descriptions per language.
 */
public class SalesJournalGroup extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	/**
	 * The code stays null until set.
	 */
	private String code;

	private boolean active;

	public SalesJournalGroup() {
		super();
		fillDefaultValues();
	}

	public SalesJournalGroup(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		// A new group is inactive until setActive(true) is called.
		active = false;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
