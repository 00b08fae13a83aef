/*
 * Holds one delivery proof as plain fields tied to its stop object; both constructors start it
 * empty, with no stop, barcode, person or time and scannedYN false.
 */
package obvatia.bl.billing;

import obvatia.bl.PersistentObject;

import java.sql.Timestamp;

/**
 * The proof of a delivery at a stop: the signed (or scanned) barcode, the identification of the
 * person who signed and when.
 */
public class DeliverySignature extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The stop is held as an object reference, null until setStop is called.
	 */
	private Stop stop;

	private String personIdentification;

	private String barcode;

	/**
	 * A stored flag only; setScannedYN and setScanTimestamp are independent, so the class does not
	 * keep the flag and the time in step.
	 */
	private boolean scannedYN;

	private Timestamp scanTimestamp;

	public DeliverySignature() {
		super();
		fillDefaultValues();
	}

	public DeliverySignature(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		stop = null;
		personIdentification = null;
		barcode = null;
		scannedYN = false;
		scanTimestamp = null;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}

	public String getPersonIdentification() {
		return personIdentification;
	}

	public void setPersonIdentification(String personIdentification) {
		this.personIdentification = personIdentification;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public boolean isScannedYN() {
		return scannedYN;
	}

	public void setScannedYN(boolean scannedYN) {
		this.scannedYN = scannedYN;
	}

	public Timestamp getScanTimestamp() {
		return scanTimestamp;
	}

	public void setScanTimestamp(Timestamp scanTimestamp) {
		this.scanTimestamp = scanTimestamp;
	}
}
