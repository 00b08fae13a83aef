package obvatia.bl.contract;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.Color;

/**
 * A colour of the embroidery of an emblem template line of a contract; the sequence number orders
 * the colours of the line.
 */
public class ContractEmbroideryColor extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private ContractEmbTempLine contractEmbTempLine;

	/**
	 * Orders the colours of one line; it starts at 0, and the setter does not check for duplicates
	 * within the line.
	 */
	private int sequenceNumber;

	private Color color;

	public ContractEmbroideryColor() {
		this(-1L);
	}

	public ContractEmbroideryColor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contractEmbTempLine = null;
		sequenceNumber = 0;
		color = null;
	}

	public ContractEmbTempLine getContractEmbTempLine() {
		return contractEmbTempLine;
	}

	public void setContractEmbTempLine(ContractEmbTempLine contractEmbTempLine) {
		this.contractEmbTempLine = contractEmbTempLine;
	}

	public int getSequenceNumber() {
		return sequenceNumber;
	}

	public void setSequenceNumber(int sequenceNumber) {
		this.sequenceNumber = sequenceNumber;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}
}
