/*
 * Carries the code, description, category and period of a contract without the rest of Contract.
 * The constructors run PersistentObject's constructor and then fillDefaultValues, which leaves the
 * strings and dates null and the category 0.
 */
package obvatia.bl.contract;

import obvatia.bl.PersistentObject;

import java.sql.Date;

/**
 * The main data of a contract as lists and date updates need it.
 */
public class ContractDTO extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String code;
	private String description;
	/**
	 * An int code, 0 by default. The setter accepts any value.
	 */
	private int category;
	private Date startDate;
	private Date endDate;

	public ContractDTO() {
		super();
		fillDefaultValues();
	}

	public ContractDTO(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Clears every field, so a new DTO has no dates and category 0.
	 */
	@Override
	public void fillDefaultValues() {
		code = null;
		description = null;
		category = 0;
		startDate = null;
		endDate = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getCategory() {
		return category;
	}

	public void setCategory(int category) {
		this.category = category;
	}

	public Date getStartDate() {
		return startDate;
	}

	public void setStartDate(Date startDate) {
		this.startDate = startDate;
	}

	public Date getEndDate() {
		return endDate;
	}

	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
