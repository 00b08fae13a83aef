/*
 * Summarizes the open work order lines of one product, size, finishing method and quality grade
 * for the issue work orders in batch screen. It also records how many lines there are, the
 * quantity still open and the quantity the user chooses to issue. Every field is a plain bean
 * property with no checks; ints and longs start at 0 and strings at null.
 */
package obvatia.dto.issueworkordersinbatch;

import java.io.Serializable;

/**
 * A product with open work order lines on the issue work orders in batch screen: the product, size,
 * finishing method and quality grade of the lines, the quantity still open and the quantity to issue.
 */
public class DTOIssueWorkOrdersInBatch implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The product, size definition, finishing method and quality grade are each held twice, as an
	 * ID and as a code, and the product also as a description. Setting one half leaves the other
	 * unchanged, so both must be set to keep them matching.
	 */
	private long productID;

	private String productCode;

	private String productDescription;

	private long sizeDefinitionID;

	private String sizeCode;

	private long finishingMethodID;

	private String finishingMethodCode;

	private long qualityGradeID;

	private String qualityGradeCode;

	private boolean personalizedGarment;

	/**
	 * A count of lines, kept apart from quantityOpen and quantityToIssue, which hold quantities.
	 */
	private int numberOfWorkOrderLines;

	private int quantityOpen;

	/**
	 * Nothing bounds this by quantityOpen or by zero: for example, an open quantity of 5 and a
	 * quantity to issue of 8 are both stored as given, so any limit has to be applied by the code
	 * that sets the value.
	 */
	private int quantityToIssue;

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public String getProductCode() {
		return productCode;
	}

	public void setProductCode(String productCode) {
		this.productCode = productCode;
	}

	public String getProductDescription() {
		return productDescription;
	}

	public void setProductDescription(String productDescription) {
		this.productDescription = productDescription;
	}

	public long getSizeDefinitionID() {
		return sizeDefinitionID;
	}

	public void setSizeDefinitionID(long sizeDefinitionID) {
		this.sizeDefinitionID = sizeDefinitionID;
	}

	public String getSizeCode() {
		return sizeCode;
	}

	public void setSizeCode(String sizeCode) {
		this.sizeCode = sizeCode;
	}

	public long getFinishingMethodID() {
		return finishingMethodID;
	}

	public void setFinishingMethodID(long finishingMethodID) {
		this.finishingMethodID = finishingMethodID;
	}

	public String getFinishingMethodCode() {
		return finishingMethodCode;
	}

	public void setFinishingMethodCode(String finishingMethodCode) {
		this.finishingMethodCode = finishingMethodCode;
	}

	public long getQualityGradeID() {
		return qualityGradeID;
	}

	public void setQualityGradeID(long qualityGradeID) {
		this.qualityGradeID = qualityGradeID;
	}

	public String getQualityGradeCode() {
		return qualityGradeCode;
	}

	public void setQualityGradeCode(String qualityGradeCode) {
		this.qualityGradeCode = qualityGradeCode;
	}

	public boolean isPersonalizedGarment() {
		return personalizedGarment;
	}

	public void setPersonalizedGarment(boolean personalizedGarment) {
		this.personalizedGarment = personalizedGarment;
	}

	public int getNumberOfWorkOrderLines() {
		return numberOfWorkOrderLines;
	}

	public void setNumberOfWorkOrderLines(int numberOfWorkOrderLines) {
		this.numberOfWorkOrderLines = numberOfWorkOrderLines;
	}

	public int getQuantityOpen() {
		return quantityOpen;
	}

	public void setQuantityOpen(int quantityOpen) {
		this.quantityOpen = quantityOpen;
	}

	public int getQuantityToIssue() {
		return quantityToIssue;
	}

	public void setQuantityToIssue(int quantityToIssue) {
		this.quantityToIssue = quantityToIssue;
	}
}
