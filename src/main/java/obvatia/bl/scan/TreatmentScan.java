/*
 * Keeps a treatment scan as a persistent object: the scan it belongs to, the treatment type, date,
 * notes and the list of measured characteristics. Both constructors call fillDefaultValues, which
 * nulls the single values and gives an empty characteristics list.
 */
package obvatia.bl.scan;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.TreatmentType;

import java.sql.Date;
import java.util.ArrayList;
import java.util.List;

/**
 * The treatment (e.g. sterilization) recorded on a scan, with its date, notes and the measured
 * characteristics (TREATMENTSCAN).
 */
public class TreatmentScan extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private Scan scan;

	private TreatmentType treatmentType;

	private Date treatmentDate;

	private String notes;

	/**
	 * Each entry takes this treatment scan's ID as its own ID. When an entry's link is unset, it
	 * rebuilds a TreatmentScan from that ID. Setting this list does not fill those links.
	 */
	private ArrayList<TreatmentScanCharacteristic> allTreatmentScanCharacteristics;

	public TreatmentScan() {
		super();
		fillDefaultValues();
	}

	public TreatmentScan(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		scan = null;
		treatmentType = null;
		treatmentDate = null;
		notes = null;
		allTreatmentScanCharacteristics = new ArrayList<>();
	}

	public Scan getScan() {
		return scan;
	}

	public void setScan(Scan scan) {
		this.scan = scan;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}

	public Date getTreatmentDate() {
		return treatmentDate;
	}

	public void setTreatmentDate(Date treatmentDate) {
		this.treatmentDate = treatmentDate;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public ArrayList<TreatmentScanCharacteristic> getAllTreatmentScanCharacteristics() {
		return allTreatmentScanCharacteristics;
	}

	public void setAllTreatmentScanCharacteristics(List<TreatmentScanCharacteristic> characteristics) {
		// A null argument gives an empty list and any other list is copied, so the stored list is
		// never null.
		this.allTreatmentScanCharacteristics = characteristics != null ? new ArrayList<>(characteristics) : new ArrayList<>();
	}
}
