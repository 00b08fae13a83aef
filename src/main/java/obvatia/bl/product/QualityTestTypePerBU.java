/*
 * Links one business unit to one quality test type by holding both as object references, which
 * start null and change only through the setters.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.BusinessUnit;

/**
 * A quality test type that a business unit uses (QUALITYTESTTYPEPERBU).
 */
public class QualityTestTypePerBU extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private BusinessUnit businessUnit;

	private QualityTestType qualityTestType;

	public QualityTestTypePerBU() {
		this(-1L);
	}

	public QualityTestTypePerBU(long ID) {
		super(ID);
		// Defaults are filled after super(ID), so both references are null on every new object,
		// whichever constructor built it.
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		businessUnit = null;
		qualityTestType = null;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}

	public void setBusinessUnit(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public QualityTestType getQualityTestType() {
		return qualityTestType;
	}

	public void setQualityTestType(QualityTestType qualityTestType) {
		this.qualityTestType = qualityTestType;
	}
}
