/*
 * Binds the shared address logic to the repairaddresspercolor table, keyed by plant and color,
 * with the address held in its repairaddress column. The generic create, loadInfo and store hooks
 * do nothing, so reads and writes go through getSortAddress and storeSortAddress.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressColor<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressColor()
	{
		super(SORTADDRESS_COLOR);

		// Column order matches createOrStore: both keys, then address, user and time.
		CREATE = "insert into repairaddresspercolor (plant_id, color_id, repairaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		STORE = "update repairaddresspercolor set repairaddress=?, systemuser_id=?, timestamp=? where plant_id=? and color_id=? ";

		LOAD = "select repairaddress, systemuser_id, timestamp from repairaddresspercolor where plant_id=? and color_id=? ";
	}

	@Override
	public long create(PreparedStatement stmt, T obj, long sysUserID) throws Exception
	{
		return -1;
	}

	@Override
	@Deprecated
	public void loadInfo(PreparedStatement stmt, T obj) throws Exception
	{
		// Nothing to load (getSortAddress does all)
	}

	@Override
	@Deprecated
	public void store(PreparedStatement stmt, T obj, long sysUserID) throws Exception
	{
	}
}
