/*
 * Holds one data warehouse text as a persistent object: the dimension table and column it fills,
 * its factory description and its maximum length. Both constructors call fillDefaultValues, which
 * Dwh_StringDesc overrides to clear its own fields as well. A translation object is therefore
 * reset fully through this constructor path.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.PersistentObject;

/**
 * A text of a dimension column of the data warehouse: the column it fills, its factory
 * description and its maximum length; its translations are Dwh_StringDesc rows.
 */
public class DwhString extends PersistentObject {

	private static final long serialVersionUID = 1L;

	private String factorydescription;

	/**
	 * An int that resets to 0, and nothing in this class cuts a description down to this length.
	 */
	private int maxstringlength;

	private String dimension_table;

	private String dimension_column;

	public DwhString() {
		super();
		fillDefaultValues();
	}

	public DwhString(long ID) {
		super(ID);
		fillDefaultValues();
	}

	/**
	 * Dwh_StringDesc calls this method before clearing its own fields, so any field added here is
	 * also reset for every translation.
	 */
	@Override
	public void fillDefaultValues() {
		factorydescription = null;
		maxstringlength = 0;
		dimension_table = null;
		dimension_column = null;
	}

	public String getFactorydescription() {
		return factorydescription;
	}

	public void setFactorydescription(String factorydescription) {
		this.factorydescription = factorydescription;
	}

	public int getMaxstringlength() {
		return maxstringlength;
	}

	public void setMaxstringlength(int maxstringlength) {
		this.maxstringlength = maxstringlength;
	}

	public String getDimension_table() {
		return dimension_table;
	}

	public void setDimension_table(String dimension_table) {
		this.dimension_table = dimension_table;
	}

	public String getDimension_column() {
		return dimension_column;
	}

	public void setDimension_column(String dimension_column) {
		this.dimension_column = dimension_column;
	}
}
