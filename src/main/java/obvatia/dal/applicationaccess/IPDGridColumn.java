/*
 * Child-object persistence delegate for GridColumn, built on IPDPOChild, with lookups scoped to a
 * grid id.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.GridColumn;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDGridColumn extends IPDPOChild<GridColumn>
{
	/**
	 * Returns the concrete ArrayList type, so callers may rely on ArrayList methods.
	 */
	public ArrayList<GridColumn> getGridColumnsForGrid(long gridId) throws ServerArchipelException;
	/**
	 * Column names are looked up within one grid, so the same name may exist under other grid ids.
	 */
	public GridColumn getGridColumnByName(String columnName, long gridId) throws ServerArchipelException;
}
