/*
 * Binds the shared address logic to sortaddressperproduct, keyed by plant and product. The generic
 * create, loadInfo and store hooks do nothing, so reads and writes use the one-key getSortAddress
 * and storeSortAddress methods.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressProduct<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressProduct()
	{
		super(SORTADDRESS_PRODUCT);

		CREATE = "insert into sortaddressperproduct (plant_id, product_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(5) + ")";

		STORE = "update sortaddressperproduct set sortaddress=?, systemuser_id=?, timestamp=? where plant_id=? and product_id=? ";

		// The plant comes from the session, and the product is the parentID passed to
		// getSortAddress.
		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperproduct where plant_id=? and product_id=? ";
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
