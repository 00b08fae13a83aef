/*
 * Plain value holder with no logic; it is Serializable but not a persistent object, and every
 * field stays at 0 or null until set.
 */
package obvatia.dto.product;

import java.io.Serializable;
import java.sql.Date;

/**
 * The result of a product conversion for a product and size: the destination product and size, the
 * start date and the emblem template.
 */
public class DTOProductConversion implements Serializable {

	private static final long serialVersionUID = 1L;

	private long productID;

	private long sizeID;

	/**
	 * A java.sql.Date, which is mutable; the getter and setter pass the same instance, so changing
	 * a returned date changes this object.
	 */
	private Date startDate;

	/**
	 * The emblem template comes as an ID, a code and a description, set separately, so a caller
	 * must keep them in step.
	 */
	private long emblemTemplateID;

	private String emblemTemplateCode;

	private String emblemTemplateDescription;

	public long getProductID() {
		return productID;
	}

	public void setProductID(long productID) {
		this.productID = productID;
	}

	public long getSizeID() {
		return sizeID;
	}

	public void setSizeID(long sizeID) {
		this.sizeID = sizeID;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public long getEmblemTemplateID() {
		return emblemTemplateID;
	}

	public void setEmblemTemplateID(long emblemTemplateID) {
		this.emblemTemplateID = emblemTemplateID;
	}

	public String getEmblemTemplateCode() {
		return emblemTemplateCode;
	}

	public void setEmblemTemplateCode(String emblemTemplateCode) {
		this.emblemTemplateCode = emblemTemplateCode;
	}

	public String getEmblemTemplateDescription() {
		return emblemTemplateDescription;
	}

	public void setEmblemTemplateDescription(String emblemTemplateDescription) {
		this.emblemTemplateDescription = emblemTemplateDescription;
	}
}
