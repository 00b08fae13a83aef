package obvatia.bl.billing;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The records of an export: the names of the columns and one array of values per record.
 */
public class DTOExportData implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<String> columnNames = new ArrayList<>();

	/**
	 * Each record array holds one value per column name, in the same order; nothing here checks
	 * that.
	 */
	private List<Object[]> records = new ArrayList<>();

	public List<String> getColumnNames() {
		return columnNames;
	}

	public void setColumnNames(List<String> columnNames) {
		this.columnNames = columnNames;
	}

	public List<Object[]> getRecords() {
		return records;
	}

	public void setRecords(List<Object[]> records) {
		this.records = records;
	}
}
