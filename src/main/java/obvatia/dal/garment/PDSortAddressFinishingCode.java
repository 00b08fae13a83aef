/*
 * Binds the shared address logic to sortaddressperfinishingcode, keyed by plant and finishing
 * code. The generic create, loadInfo and store hooks do nothing, so reads go through
 * getSortAddress and writes go through storeSortAddress with a single parent ID.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressFinishingCode<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressFinishingCode()
	{
		super(SORTADDRESS_FINISHINGCODE);

		CREATE = "insert into sortaddressperfinishingcode (plant_id, finishingcode_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		STORE = "update sortaddressperfinishingcode set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and finishingcode_id=? ";

		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperfinishingcode where plant_id=? and finishingcode_id=? ";

	}

	/**
	 * Returns -1 and binds nothing, because inserts are done by storeSortAddress with the CREATE
	 * text set above.
	 */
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
