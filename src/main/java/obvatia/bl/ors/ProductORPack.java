package obvatia.bl.ors;

import obvatia.bl.PersistentObject;
import obvatia.bl.product.TreatmentType;

/**
 * The OR pack settings of a product: its treatment, expiration code, the labels printed per pack and
 * whether it is delivered sterile; the record has the ID of its product.
 */
public class ProductORPack extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private TreatmentType treatmentType;

	private ExpirationCode expirationCode;

	/**
	 * Labels printed per pack. It is 0 for a new record, and the setter takes any int, negatives
	 * included.
	 */
	private int labelsPerORPack;

	private boolean sterile;

	public ProductORPack() {
		super();
		fillDefaultValues();
	}

	public ProductORPack(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * A new record is not sterile and has no treatment or expiration code until both are set.
	 */
	@Override
	public void fillDefaultValues() {
		treatmentType = null;
		expirationCode = null;
		labelsPerORPack = 0;
		sterile = false;
	}

	public TreatmentType getTreatmentType() {
		return treatmentType;
	}

	public void setTreatmentType(TreatmentType treatmentType) {
		this.treatmentType = treatmentType;
	}

	public ExpirationCode getExpirationCode() {
		return expirationCode;
	}

	public void setExpirationCode(ExpirationCode expirationCode) {
		this.expirationCode = expirationCode;
	}

	public int getLabelsPerORPack() {
		return labelsPerORPack;
	}

	public void setLabelsPerORPack(int labelsPerORPack) {
		this.labelsPerORPack = labelsPerORPack;
	}

	public boolean isSterile() {
		return sterile;
	}

	public void setSterile(boolean sterile) {
		this.sterile = sterile;
	}
}
