/*
 * Holds one visit record linking a distribution point link and a stop with the barcode, a scanned
 * flag and a timestamp; both constructors clear these through fillDefaultValues.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.billing.Stop;
import obvatia.bl.customer.DistributionPointLink;

import java.sql.Timestamp;

/**
 * The proof that the driver visited a consumption point on a stop: the barcode found there, whether it
 * was scanned, and when (PROOFOFVISITHISTORY).
 */
public class ProofOfVisitHistory extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private DistributionPointLink distributionPointLink;

	private Timestamp visitDateTime;

	/**
	 * Stored separately from scanned, so a barcode can be present while scanned stays false.
	 */
	private String barcode;

	private boolean scanned;

	private Stop stop;

	public ProofOfVisitHistory() {
		super();
		fillDefaultValues();
	}

	public ProofOfVisitHistory(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Sets scanned to false and every reference to null, so a record used before any setter reads
	 * as not scanned, with no barcode, stop or time.
	 */
	@Override
	public void fillDefaultValues() {
		distributionPointLink = null;
		visitDateTime = null;
		barcode = null;
		scanned = false;
		stop = null;
	}

	public DistributionPointLink getDistributionPointLink() {
		return distributionPointLink;
	}

	public void setDistributionPointLink(DistributionPointLink distributionPointLink) {
		this.distributionPointLink = distributionPointLink;
	}

	public Timestamp getVisitDateTime() {
		return visitDateTime;
	}

	public void setVisitDateTime(Timestamp visitDateTime) {
		this.visitDateTime = visitDateTime;
	}

	public String getBarcode() {
		return barcode;
	}

	public void setBarcode(String barcode) {
		this.barcode = barcode;
	}

	public boolean isScanned() {
		return scanned;
	}

	public void setScanned(boolean scanned) {
		this.scanned = scanned;
	}

	public Stop getStop() {
		return stop;
	}

	public void setStop(Stop stop) {
		this.stop = stop;
	}
}
