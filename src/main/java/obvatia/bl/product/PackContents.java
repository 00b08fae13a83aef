/*
 * Describes one line of a pack: which product, in which size and finishing method, how many, where
 * in the pack, and a sequence number and remark. The pack is itself a Product, the same type as
 * the content, and a pack Product lists these lines in its allPackContents.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * A line of the contents of a pack (row of PACKCONTENTS, child of the pack product): an amount of a
 * product in a size and finishing method, at a location in the pack.
 */
public class PackContents extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The owning pack product; the content product below is a separate reference of the same type.
	 */
	private Product pack;
	private int sequenceNumber;
	private Product product;
	private SizeDefinition sizeDefinition;
	private FinishingMethod finishingMethod;
	private String location;
	private int amount;
	private String remark;

	public PackContents() {
		this(-1L);
	}

	public PackContents(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		pack = null;
		// The sequence number and amount start at 0, and the references and texts at null.
		sequenceNumber = 0;
		product = null;
		sizeDefinition = null;
		finishingMethod = null;
		location = null;
		amount = 0;
		remark = null;
	}

	public Product getPack() {
		return pack;
	}

	public void setPack(Product pack) {
		this.pack = pack;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Product getProduct() {
		return product;
	}

	public void setProduct(Product product) {
		this.product = product;
	}

	public SizeDefinition getSizeDefinition() {
		return sizeDefinition;
	}

	public void setSizeDefinition(SizeDefinition sizeDefinition) {
		this.sizeDefinition = sizeDefinition;
	}

	public FinishingMethod getFinishingMethod() {
		return finishingMethod;
	}

	public void setFinishingMethod(FinishingMethod finishingMethod) {
		this.finishingMethod = finishingMethod;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getAmount() {
		return amount;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
