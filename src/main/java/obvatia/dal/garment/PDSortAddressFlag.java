/*
 * Binds the shared address logic to sortaddressperflag, keyed by plant and flag. The generic
 * create, loadInfo and store hooks do nothing, so reads and writes use the one-key getSortAddress
 * and storeSortAddress methods.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressFlag<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressFlag()
	{
		super(SORTADDRESS_FLAG);

		CREATE = "insert into sortaddressperflag (plant_id, flag_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		// The update binds address, user and time first, then plant and flag, which is the order
		// createOrStore uses when not creating.
		STORE = "update sortaddressperflag set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and flag_id=? ";

		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperflag where plant_id=? and flag_id=? ";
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
	public void store(PreparedStatement stmt, T obj, long sysUserID) throws Exception
	{
	}
}
