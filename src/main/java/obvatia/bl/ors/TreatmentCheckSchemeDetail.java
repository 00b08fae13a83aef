/*
 * One line of a check scheme. It holds its scheme, a scheme type number, the wash counts (a single
 * count, a from/to range and a repeat interval), a check percentage, a flag and a treatment type.
 * The setters store values as given. Nothing here makes fromWashes at most toWashes, keeps the
 * percentage within 0 to 100, or limits which wash fields a scheme type fills. Both constructors
 * reset every field to 0 or null through fillDefaultValues.
 */
package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.garment.Flag;
import obvatia.bl.product.TreatmentType;

/**
 * A line of a treatment check scheme: after which washes (a number, a range or every so many) a
 * percentage of the items is checked, flagged with a flag and given a treatment.
 */
public class TreatmentCheckSchemeDetail extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private TreatmentCheckScheme treatmentCheckScheme;

	/**
	 * A raw int with no constants defined here. It is 0 after fillDefaultValues.
	 */
	private int schemeType;

	private int washes;

	private int fromWashes;

	private int toWashes;

	private int repeatWashes;

	/**
	 * A whole percent stored as an int, so a fraction such as 2.5 cannot be held. It is 0 by
	 * default.
	 */
	private int checkPercentage;

	private Flag flag;

	private TreatmentType treatmentType;

	public TreatmentCheckSchemeDetail() {
		super();
		fillDefaultValues();
	}

	public TreatmentCheckSchemeDetail(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		treatmentCheckScheme = null;
		schemeType = 0;
		washes = 0;
		fromWashes = 0;
		toWashes = 0;
		repeatWashes = 0;
		checkPercentage = 0;
		flag = null;
		treatmentType = null;
	}

	public TreatmentCheckScheme getTreatmentCheckScheme() {
		return treatmentCheckScheme;
	}

	public void setTreatmentCheckScheme(TreatmentCheckScheme treatmentCheckScheme) {
		this.treatmentCheckScheme = treatmentCheckScheme;
	}

	public int getSchemeType() {
		return schemeType;
	}

	public void setSchemeType(int schemeType) {
		this.schemeType = schemeType;
	}

	public int getWashes() {
		return washes;
	}

	public void setWashes(int washes) {
		this.washes = washes;
	}

	public int getFromWashes() {
		return fromWashes;
	}

	public void setFromWashes(int fromWashes) {
		this.fromWashes = fromWashes;
	}

	public int getToWashes() {
		return toWashes;
	}

	public void setToWashes(int toWashes) {
		this.toWashes = toWashes;
	}

	public int getRepeatWashes() {
		return repeatWashes;
	}

	public void setRepeatWashes(int repeatWashes) {
		this.repeatWashes = repeatWashes;
	}

	public int getCheckPercentage() {
		return checkPercentage;
	}

	public void setCheckPercentage(int checkPercentage) {
		this.checkPercentage = checkPercentage;
	}

	public Flag getFlag() {
		return flag;
	}

	public void setFlag(Flag flag) {
		this.flag = flag;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}
}
