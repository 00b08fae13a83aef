package obvatia.bl.plant;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * The settings of a plant (whose ID it has) for sending invoices to the tax authority: login,
 * password hash, tax number, the keys for signing and for the exchange token, the address of the
 * service and the sequence number of its requests.
 */
public class PlantTaxExportSettings extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * The last sequence number used. It is -1 on a new object, so the first getRequestID call
	 * yields 0.
	 */
	private long requestSequenceNR;

	private String loginName;

	private String passwordHash;

	private String taxNumber;

	private String signatureKey;

	private String replacementKey;

	private String environment;

	public PlantTaxExportSettings() {
		super();
		fillDefaultValues();
	}

	public PlantTaxExportSettings(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		requestSequenceNR = -1;
		loginName = null;
		passwordHash = null;
		taxNumber = null;
		signatureKey = null;
		replacementKey = null;
		environment = null;
	}

	public long getRequestSequenceNR() {
		return requestSequenceNR;
	}

	public void setRequestSequenceNR(long requestSequenceNR) {
		this.requestSequenceNR = requestSequenceNR;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPasswordHash() {
		return passwordHash;
	}

	public void setPasswordHash(String passwordHash) {
		this.passwordHash = passwordHash;
	}

	public String getTaxNumber() {
		return taxNumber;
	}

	public void setTaxNumber(String taxNumber) {
		this.taxNumber = taxNumber;
	}

	public String getSignatureKey() {
		return signatureKey;
	}

	public void setSignatureKey(String signatureKey) {
		this.signatureKey = signatureKey;
	}

	public String getReplacementKey() {
		return replacementKey;
	}

	public void setReplacementKey(String replacementKey) {
		this.replacementKey = replacementKey;
	}

	public String getEnvironment() {
		return environment;
	}

	public void setEnvironment(String environment) {
		this.environment = environment;
	}

	/**
	 * @return the ID of a new request to the tax authority, unique per plant: the plant and the next
	 *         request sequence number
	 */
	public String getRequestID() {
		// Increments before building the ID, so each call uses up a number even if the ID is never
		// sent. For example, with ID 7 and number -1, calls give P7R0, then P7R1. The new number
		// lives only in this object, so two copies holding the same number would hand out the same
		// IDs.
		requestSequenceNR++;
		return "P" + getID() + "R" + requestSequenceNR;
	}
}
