/*
 * Holds a catalogue as plain fields: its code, its type and its start and end dates, with
 * descriptions kept by the inherited PersistentObjectDesc. Both constructors end in
 * fillDefaultValues, which leaves all four fields null.
 */
package obvatia.bl.product;

import obvatia.bl.PersistentObjectDesc;

import java.sql.Date;

/**
 * A catalogue of products of a catalogue type, valid from its start to its end date, with its
 * descriptions per language.
 */
public class Catalogue extends PersistentObjectDesc {

	private static final long serialVersionUID = 1L;

	private String code;

	private CatalogueType catalogueType;

	/**
	 * java.sql.Date values that start as null; nothing here checks that the start date lies before
	 * the end date.
	 */
	private Date startDate;

	private Date endDate;

	public Catalogue() {
		this(-1L);
	}

	public Catalogue(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		code = null;
		catalogueType = null;
		startDate = null;
		endDate = null;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public CatalogueType getCatalogueType() {
		return catalogueType;
	}

	public void setCatalogueType(CatalogueType catalogueType) {
		this.catalogueType = catalogueType;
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
