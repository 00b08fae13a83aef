/*
 * Binds the shared address logic to sortaddressperreasoncode, keyed by plant and reason code. The
 * generic create, loadInfo and store hooks do nothing, so reads and writes go through the one-key
 * getSortAddress and storeSortAddress methods.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressReasonCode<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressReasonCode()
	{
		super(SORTADDRESS_REASONCODE);

		CREATE = "insert into sortaddressperreasoncode (plant_id, reasoncode_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		// The update binds address, user and time first and the plant and reason code last, as
		// createOrStore expects.
		STORE = "update sortaddressperreasoncode set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and reasoncode_id=? ";

		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperreasoncode where plant_id=? and reasoncode_id=? ";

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
