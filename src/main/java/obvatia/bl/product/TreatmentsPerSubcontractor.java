/*
 * Links a subcontractor, a plant and a treatment type in one persistent record whose fields start
 * null and are filled by setters. toString reads the treatment type's code and the plant's ID and
 * still works while either reference is null.
 */
package obvatia.bl.product;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;

/**
 * A treatment type that a subcontractor does for a plant; child of the subcontractor.
 */
public class TreatmentsPerSubcontractor extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private Subcontractor subcontractor;

	private Plant plant;

	private TreatmentType treatmentType;

	public TreatmentsPerSubcontractor() {
		this(-1L);
	}

	public TreatmentsPerSubcontractor(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		subcontractor = null;
		plant = null;
		treatmentType = null;
	}

	public Subcontractor getSubcontractor() {
		return subcontractor;
	}

	public void setSubcontractor(Subcontractor subcontractor) {
		this.subcontractor = subcontractor;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}

	@Override
	public String toString() {
		// A missing treatment type prints as an empty code and a missing plant as -1, so a record
		// with neither set prints "TreatmentsPerSubcontractor  (plant -1)".
		return "TreatmentsPerSubcontractor " + (treatmentType != null ? treatmentType.getCode() : "") + " (plant " + (plant != null ? plant.getID() : -1) + ")";
	}
}
