/*
 * Binds the shared address logic to sortaddressperfinishingmeth, keyed by plant and finishing
 * method. The generic create, loadInfo and store hooks do nothing, so all reads and writes go
 * through the one-key getSortAddress and storeSortAddress methods.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressFinishingMethod<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressFinishingMethod()
	{
		super(SORTADDRESS_FINISHINGMETHOD);

		CREATE = "insert into sortaddressperfinishingmeth (plant_id, finishingmethod_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		STORE = "update sortaddressperfinishingmeth set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and finishingmethod_id=? ";

		// getSortAddress reads only the first selected column, the address; the user and time
		// columns are not taken from the result.
		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperfinishingmeth where plant_id=? and finishingmethod_id=? ";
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
