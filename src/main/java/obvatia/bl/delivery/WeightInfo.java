/*
 * Holds one weighed net weight as a plain persistent bean, tied to its weighing ticket line by ID.
 * Both constructors reset the fields through fillDefaultValues.
 */
package obvatia.bl.delivery;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * A weight weighed for an exchange cart: the weighing ticket line, when it was weighed and the net
 * weight.
 */
public class WeightInfo extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private long weighingTicketLineID;
	private Timestamp weighingTimestamp;
	private double netWeight;

	public WeightInfo() {
		// Delegates with ID -1, so both constructors leave the same defaults.
		this(-1L);
	}

	public WeightInfo(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		// -1 means no ticket line has been set yet; the timestamp stays null and the net weight
		// stays 0 until they are set.
		weighingTicketLineID = -1;
		weighingTimestamp = null;
		netWeight = 0;
	}

	public long getWeighingTicketLineID() {
		return weighingTicketLineID;
	}

	public void setWeighingTicketLineID(long weighingTicketLineID) {
		this.weighingTicketLineID = weighingTicketLineID;
	}

	public Timestamp getWeighingTimestamp() {
		return weighingTimestamp;
	}

	public void setWeighingTimestamp(Timestamp weighingTimestamp) {
		this.weighingTimestamp = weighingTimestamp;
	}

	public double getNetWeight() {
		return netWeight;
	}

	public void setNetWeight(double netWeight) {
		this.netWeight = netWeight;
	}
}
