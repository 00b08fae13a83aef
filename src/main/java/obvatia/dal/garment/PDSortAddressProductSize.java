/*
 * Binds the shared address logic to sortaddressperproductsize, keyed by plant, size definition and
 * product. parentID is the size definition and parent2ID the product, following the key order in
 * all three statements; the generic hooks do nothing.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressProductSize<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressProductSize()
	{
		super(SORTADDRESS_PRODUCTSIZE);

		// Six values are bound here: plant, size definition, product, address, user and time. This
		// happens only when parent2ID is positive.
		CREATE = "insert into sortaddressperproductsize (plant_id, SIZEDEFINITION_ID, product_id, sortaddress, systemuser_id, timestamp) values ("
				+ getParams(6) + ")";

		STORE = "update sortaddressperproductsize set sortaddress=?, systemuser_id=?, timestamp=? where plant_id = ? and SIZEDEFINITION_ID = ? and product_id=? ";

		LOAD = "select sortaddress, systemuser_id, timestamp from sortaddressperproductsize where plant_id=? AND SIZEDEFINITION_ID = ? and product_id=? ";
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
