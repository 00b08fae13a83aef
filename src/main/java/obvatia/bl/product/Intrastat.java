package obvatia.bl.product;

import obvatia.bl.PersistentObject;

/**
 * An Intrastat goods code (the number products are declared under in the trade statistics of the
 * EU) with its description.
 */
public class Intrastat extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * Held as a long, so a code's leading zeros are not kept (01234 is stored as 1234). It is 0
	 * until set.
	 */
	private long intrastatNumber;

	private String description;

	public Intrastat() {
		this(-1L);
	}

	public Intrastat(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		intrastatNumber = 0;
		description = null;
	}

	public long getIntrastatNumber() {
		return intrastatNumber;
	}

	public void setIntrastatNumber(long intrastatNumber) {
		this.intrastatNumber = intrastatNumber;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
