/*
 * Binds the shared address logic to sortaddresspersize, keyed by plant and size definition. The
 * generic create, loadInfo and store hooks do nothing, so reads and writes go through the one-key
 * getSortAddress and storeSortAddress methods.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressSize<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressSize()
	{
		super(SORTADDRESS_SIZE);

		CREATE = "insert into sortaddresspersize (plant_id, sizedefinition_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		STORE = "update sortaddresspersize set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and sizedefinition_id=? ";

		// The size definition ID is the parentID passed to getSortAddress, and the plant comes
		// from the session.
		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddresspersize where plant_id=? and sizedefinition_id =? ";
	}

	@Override
	@Deprecated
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
