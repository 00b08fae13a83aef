package obvatia.bl.billing;

import obvatia.bl.PersistentObjectDesc;

import java.util.ArrayList;

/**
 * A type of invoice line (INVOICELINETYPE, descriptions in INVOICELINETYPE_DESC): the number the
 * invoice generators know it by, its tax type and turnover group, whether its lines count for the
 * minimum invoice amount or are checked against a purchase order, and whether special charges are
 * defined on it. While invoices are generated it also carries its special charges and the subtypes
 * a generator picked.
 */
public class InvoiceLineType extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private String factoryDescription;

	/**
	 * InvoiceManualMaintenance finds a plant's tax line type by this number: the first type with
	 * 18.
	 */
	private int type;

	/**
	 * Copied onto the various lines that InvoiceManualMaintenance fills or creates for this type.
	 */
	private int taxType;

	private TurnoverGroup turnoverGroup;

	private boolean defineSpecialCharge;

	private boolean includeInMinimumCalc;

	private boolean includePOCheck;

	/**
	 * The text InvoiceManualMaintenance copies as the description of a manual various line of this
	 * type.
	 */
	private String description;

	/**
	 * Both lists are null by default and are filled only while invoices are generated. Anything
	 * reading them must allow for null.
	 */
	private ArrayList specialCharges;

	private ArrayList<InvoiceLineSubType> subType;

	public InvoiceLineType() {
		super();
		fillDefaultValues();
	}

	public InvoiceLineType(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		factoryDescription = null;
		type = 0;
		taxType = 0;
		turnoverGroup = null;
		defineSpecialCharge = false;
		includeInMinimumCalc = false;
		includePOCheck = false;
		description = null;
		specialCharges = null;
		subType = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getFactoryDescription() {
		return factoryDescription;
	}

	public void setFactoryDescription(String factoryDescription) {
		this.factoryDescription = factoryDescription;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getTaxType() {
		return taxType;
	}

	public void setTaxType(int taxType) {
		this.taxType = taxType;
	}

	public TurnoverGroup getTurnoverGroup() {
		return turnoverGroup;
	}

	public void setTurnoverGroup(TurnoverGroup turnoverGroup) {
		this.turnoverGroup = turnoverGroup;
	}

	public boolean isDefineSpecialCharge() {
		return defineSpecialCharge;
	}

	public void setDefineSpecialCharge(boolean defineSpecialCharge) {
		this.defineSpecialCharge = defineSpecialCharge;
	}

	public boolean isIncludeInMinimumCalc() {
		return includeInMinimumCalc;
	}

	public void setIncludeInMinimumCalc(boolean includeInMinimumCalc) {
		this.includeInMinimumCalc = includeInMinimumCalc;
	}

	public boolean isIncludePOCheck() {
		return includePOCheck;
	}

	public void setIncludePOCheck(boolean includePOCheck) {
		this.includePOCheck = includePOCheck;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public ArrayList getSpecialCharges() {
		return specialCharges;
	}

	public void setSpecialCharges(ArrayList specialCharges) {
		this.specialCharges = specialCharges;
	}

	public ArrayList<InvoiceLineSubType> getSubType() {
		return subType;
	}

	public void setSubType(ArrayList<InvoiceLineSubType> subType) {
		this.subType = subType;
	}
}
