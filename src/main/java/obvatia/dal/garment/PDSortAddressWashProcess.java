/*
 * Binds the shared address logic to sortaddressperwashprocess, keyed by plant and washing process.
 * The generic create, loadInfo and store hooks do nothing, so reads and writes go through the
 * one-key getSortAddress and storeSortAddress methods.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressWashProcess<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressWashProcess()
	{
		super(SORTADDRESS_WASHPROCESS);

		// Column order matches createOrStore: plant, washing process, address, user and time.
		CREATE = "insert into sortaddressperwashprocess (plant_id, washingprocess_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		STORE = "update sortaddressperwashprocess set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and washingprocess_id=? ";

		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperwashprocess where plant_id=? and washingprocess_id =? ";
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
