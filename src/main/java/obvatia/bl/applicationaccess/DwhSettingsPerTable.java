package obvatia.bl.applicationaccess;

import obvatia.bl.IPOChild;
import obvatia.bl.PersistentObject;

/**
 * Whether a table of the data warehouse is loaded, keyed by its name, with whether it is a fact
 * table and the source system it comes from.
 */
public class DwhSettingsPerTable extends PersistentObject implements IPOChild {

	private static final long serialVersionUID = 1L;

	private String tableName;

	private boolean isFactYN;

	private boolean loadYN;

	/**
	 * 0 until set, like both flags, which start as false.
	 */
	private int sourceSystem;

	/**
	 * There is no ID constructor. The table name is the key.
	 */
	public DwhSettingsPerTable() {
		super();
		fillDefaultValues();
	}

	@Override
	public void fillDefaultValues() {
		tableName = null;
		isFactYN = false;
		loadYN = false;
		sourceSystem = 0;
	}

	public String getTableName() {
		return tableName;
	}

	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	/**
	 * Named isIsFactYN because the field itself is isFactYN.
	 */
	public boolean isIsFactYN() {
		return isFactYN;
	}

	public void setIsFactYN(boolean isFactYN) {
		this.isFactYN = isFactYN;
	}

	public boolean isLoadYN() {
		return loadYN;
	}

	public void setLoadYN(boolean loadYN) {
		this.loadYN = loadYN;
	}

	public int getSourceSystem() {
		return sourceSystem;
	}

	public void setSourceSystem(int sourceSystem) {
		this.sourceSystem = sourceSystem;
	}
}
