/*
 * Describes a purge table as plain strings and one integer: the table name, a description, a
 * remark, a where clause, the names of its date, plant and business unit columns, an optimizer
 * hint and a commit size, each with a getter and a setter. The class only holds these values and
 * builds no SQL from them. Both constructors reset all fields through fillDefaultValues.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A database table the purge may clean: which rows (where clause, date field, plant and business
 * unit fields) and how many of them per commit.
 */
public class PurgeTable extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String tableName;

	private String description;

	private String remark;

	private String whereClause;

	private String dateFieldName;

	/**
	 * The optimizer hint put into the delete statement of the purge.
	 */
	private String hint;

	/**
	 * plantFieldName and businessUnitFieldName hold column names as strings, not plant or business
	 * unit objects, and are null when none is set.
	 */
	private String plantFieldName;

	private String businessUnitFieldName;

	private int commitSize;

	public PurgeTable() {
		super();
		fillDefaultValues();
	}

	public PurgeTable(long ID) {
		super(ID);
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		tableName = null;
		description = null;
		remark = null;
		whereClause = null;
		dateFieldName = null;
		hint = null;
		plantFieldName = null;
		businessUnitFieldName = null;
		// commitSize starts at 0, and every string at null, until the setters fill them.
		commitSize = 0;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getWhereClause() {
		return whereClause;
	}

	public void setWhereClause(String whereClause) {
		this.whereClause = whereClause;
	}

	public String getDateFieldName() {
		return dateFieldName;
	}

	public void setDateFieldName(String dateFieldName) {
		this.dateFieldName = dateFieldName;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getPlantFieldName() {
		return plantFieldName;
	}

	public void setPlantFieldName(String plantFieldName) {
		this.plantFieldName = plantFieldName;
	}

	public String getBusinessUnitFieldName() {
		return businessUnitFieldName;
	}

	public void setBusinessUnitFieldName(String businessUnitFieldName) {
		this.businessUnitFieldName = businessUnitFieldName;
	}

	public int getCommitSize() {
		return commitSize;
	}

	public void setCommitSize(int commitSize) {
		this.commitSize = commitSize;
	}
}
