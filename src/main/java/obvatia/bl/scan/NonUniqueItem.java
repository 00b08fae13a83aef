package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.garment.WearerInventory;

import java.sql.Date;

/**
 * A garment of a wearer inventory that is not identified by its own barcode: its sequence within the
 * inventory, the date it was issued and the flag it carries (null for none).
 */
public class NonUniqueItem extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private WearerInventory wearerInventory;

	/**
	 * Position within the wearer inventory; 0 until set.
	 */
	private int sequence;

	private Date issueDate;

	/**
	 * Null means the garment carries no flag.
	 */
	private Flag flag;

	public NonUniqueItem() {
		super();
		fillDefaultValues();
	}

	public NonUniqueItem(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// The inventory, date and flag start null and the sequence at 0.
		wearerInventory = null;
		sequence = 0;
		issueDate = null;
		flag = null;
	}

	public WearerInventory getWearerInventory() {
		return wearerInventory;
	}

	public void setWearerInventory(WearerInventory wearerInventory) {
		this.wearerInventory = wearerInventory;
	}

	public int getSequence() {
		return sequence;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date issueDate) {
		this.issueDate = issueDate;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}
}
