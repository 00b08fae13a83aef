/*
 * A persistent child record of an amendment that holds full references to its Contract and its
 * ContractAmendmentType, a validity span and two document strings.
 */
package obvatia.bl.contract;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * An amendment of a contract: its type, the period it is active and the document that records it.
 */
public class ContractAmendment extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	/**
	 * Unlike ContractBrand, which keeps only a contract ID, this holds the whole Contract object,
	 * which starts as null.
	 */
	private Contract contract;
	private ContractAmendmentType amendmentType;
	private String description;
	/**
	 * Both dates start as null and no order between them is checked here, so an inactive date
	 * before the active one is accepted.
	 */
	private Date dateActive;
	private Date dateInactive;
	/**
	 * The document name and its URL are separate strings that are set independently; neither
	 * setter derives one from the other.
	 */
	private String document;
	private String documentURL;

	public ContractAmendment() {
		super();
		fillDefaultValues();
	}

	public ContractAmendment(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		contract = null;
		amendmentType = null;
		description = null;
		dateActive = null;
		dateInactive = null;
		document = null;
		documentURL = null;
	}

	public Contract getContract() {
		return contract;
	}

	public void setContract(Contract contract) {
		this.contract = contract;
	}

	public ContractAmendmentType getAmendmentType() {
		return amendmentType;
	}

	public void setAmendmentType(ContractAmendmentType amendmentType) {
		this.amendmentType = amendmentType;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Date getDateActive() {
		return dateActive;
	}

	public void setDateActive(Date dateActive) {
		this.dateActive = dateActive;
	}

	public Date getDateInactive() {
		return dateInactive;
	}

	public void setDateInactive(Date dateInactive) {
		this.dateInactive = dateInactive;
	}

	public String getDocument() {
		return document;
	}

	public void setDocument(String document) {
		this.document = document;
	}

	public String getDocumentURL() {
		return documentURL;
	}

	public void setDocumentURL(String documentURL) {
		this.documentURL = documentURL;
	}
}
