package obvatia.bl.garment;

import obvatia.bl.PersistentObject;
import obvatia.bl.customer.DistributionPointLink;

/**
 * A light reference to a wearer employment that records such as scans and invoice lines hold: its
 * ID (that of the employment) with the distribution point and the number, name and search name of
 * the wearer as they were, which remain when the employment itself is gone.
 */
public class WearerEmploymentLink extends PersistentObject {

	private static final long serialVersionUID = 1L;

	/**
	 * The copied fields below hold their own values. They stay readable when this reference to the
	 * employment is null.
	 */
	private WearerEmployment wearerEmployment;

	private DistributionPointLink distributionPoint;

	private String wearerSearchName;

	private String wearerName;

	private long wearerNumber;

	public WearerEmploymentLink() {
		this(-1L);
	}

	public WearerEmploymentLink(long ID) {
		// The ID is that of the employment it refers to.
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		wearerEmployment = null;
		distributionPoint = null;
		wearerSearchName = null;
		wearerName = null;
		// 0 until the number of the wearer is copied in.
		wearerNumber = 0;
	}

	public WearerEmployment getWearerEmployment() {
		return wearerEmployment;
	}

	public void setWearerEmployment(WearerEmployment wearerEmployment) {
		this.wearerEmployment = wearerEmployment;
	}

	public DistributionPointLink getDistributionPoint() {
		return distributionPoint;
	}

	public void setDistributionPoint(DistributionPointLink distributionPoint) {
		this.distributionPoint = distributionPoint;
	}

	public String getWearerSearchName() {
		return wearerSearchName;
	}

	public void setWearerSearchName(String wearerSearchName) {
		this.wearerSearchName = wearerSearchName;
	}

	public String getWearerName() {
		return wearerName;
	}

	public void setWearerName(String wearerName) {
		this.wearerName = wearerName;
	}

	public long getWearerNumber() {
		return wearerNumber;
	}

	public void setWearerNumber(long wearerNumber) {
		this.wearerNumber = wearerNumber;
	}
}
