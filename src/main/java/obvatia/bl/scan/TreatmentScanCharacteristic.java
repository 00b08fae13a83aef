package obvatia.bl.scan;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Characteristic;

import java.sql.Date;

/**
 * The value of one characteristic measured at a treatment scan (TREATMENTSCANCHARACTERISTIC, keyed by
 * treatment scan and characteristic); the ID is that of the treatment scan. The value is a number, a
 * text or a date, as the characteristic is of.
 */
public class TreatmentScanCharacteristic extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private TreatmentScan treatmentScan;

	private Characteristic characteristic;

	/**
	 * Boxed so that null can mean no number value, apart from 0.
	 */
	private Double numberValue;

	private String stringValue;

	private Date dateValue;

	public TreatmentScanCharacteristic() {
		super();
		fillDefaultValues();
	}

	public TreatmentScanCharacteristic(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		treatmentScan = null;
		characteristic = null;
		numberValue = null;
		stringValue = null;
		dateValue = null;
	}

	public void setTreatmentScan(TreatmentScan treatmentScan) {
		this.treatmentScan = treatmentScan;
	}

	public Characteristic getCharacteristic() {
		return characteristic;
	}

	public void setCharacteristic(Characteristic characteristic) {
		this.characteristic = characteristic;
	}

	public Double getNumberValue() {
		return numberValue;
	}

	public void setNumberValue(Double numberValue) {
		this.numberValue = numberValue;
	}

	public String getStringValue() {
		return stringValue;
	}

	public void setStringValue(String stringValue) {
		this.stringValue = stringValue;
	}

	public Date getDateValue() {
		return dateValue;
	}

	public void setDateValue(Date dateValue) {
		this.dateValue = dateValue;
	}

	public TreatmentScan getTreatmentScan() {
		// The ID of this row is that of its treatment scan, so a scan with only that ID is made;
		// an ID of 0 or below gives null while none is set.
		if (treatmentScan == null && getID() > 0) {
			// Kept in the field, so later calls return this same object.
			treatmentScan = new TreatmentScan(getID());
		}
		return treatmentScan;
	}

	@Override
	public String toString() {
		// -1 stands in the text when no characteristic is set, e.g. "treatment scan characteristic
		// 12/-1".
		return "treatment scan characteristic " + getID() + "/" + (characteristic != null ? characteristic.getID() : -1);
	}
}
