package obvatia.dal;

/**
 * Maps grid field indexes and property names to database columns for dynamically built SQL.
 */
public interface IDynamicSqlHelper {
	public String getDBColumnNameByIndex (int nFieldNo);
	public String getDBColumnByProperty (String propName);
	/**
	 * Each row lists extra columns to add when rows are numbered through an override.
	 */
	public	Object[][] getAdditionalColumnsByRowNumOverride ();

	/**
	 * Returns existing columns that should be duplicated (computed field, localized field or alike),
	 * if the source column is addressed by property name.
	 * @return array contains {Index of the source column, index of the duplicate - new column, index of the duplicate - sort column}
	 */
	public int[][] getDuplicateColumnsByRowNumOverride ();
	
	/**
	 * Returns the DB column name by index for sorting (if different from the column used for selection).
	 * The default implementation returns the same column as for selection.
	 */
	public default String getDBColumnNameByIndexOrderBy (int index) {
		return getDBColumnNameByIndex (index);
	}
	
}
