package obvatia.bl.pwb;

import obvatia.bl.IPOChild;
import obvatia.bl.garment.Flag;

import java.sql.Date;

/**
 * A flag put on a unique residential item (row of UNIQUERESIDENTIALITEMFLAG; its ID is the flag's
 * ID), stored with the item: the flag's code, priority and descriptions, the date from which it
 * counts and a free text. An automatic flag is put by the program; autoNotSelectableFlag marks an
 * automatic flag the user may not select.
 */
public class UniqueResidentialItemFlag extends Flag implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the item's ID, not the item itself; -1 until set.
	 */
	private long uniqueResidentialItemID;

	private Date startDate;

	private String freeText;

	private boolean autoFlag;

	private boolean autoNotSelectableFlag;

	public UniqueResidentialItemFlag() {
		// Neither constructor here calls fillDefaultValues; any defaults come from the Flag
		// constructor that is called.
		super();
	}

	public UniqueResidentialItemFlag(long ID) {
		super(ID);
	}

	@Override
	public void fillDefaultValues() {
		// Resets the Flag fields first, then the fields of this class.
		super.fillDefaultValues();
		uniqueResidentialItemID = -1;
		startDate = null;
		freeText = null;
		autoFlag = false;
		autoNotSelectableFlag = false;
	}

	public long getUniqueResidentialItemID() {
		return uniqueResidentialItemID;
	}

	public void setUniqueResidentialItemID(long uniqueResidentialItemID) {
		this.uniqueResidentialItemID = uniqueResidentialItemID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public String getFreeText() {
		return freeText;
	}

	public void setFreeText(String freeText) {
		this.freeText = freeText;
	}

	public boolean isAutoFlag() {
		return autoFlag;
	}

	public void setAutoFlag(boolean autoFlag) {
		this.autoFlag = autoFlag;
	}

	public boolean isAutoNotSelectableFlag() {
		return autoNotSelectableFlag;
	}

	public void setAutoNotSelectableFlag(boolean autoNotSelectableFlag) {
		this.autoNotSelectableFlag = autoNotSelectableFlag;
	}
}
