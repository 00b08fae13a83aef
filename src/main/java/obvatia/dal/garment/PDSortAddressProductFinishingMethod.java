/*
 * Stores a folding program per plant, finishing method and product in foldingprogramdefinition. It
 * uses the two-key form of the base methods, with parentID as the finishing method and parent2ID
 * as the product. Its type code makes createOrStore append a generated foldingprogramdefinition_id
 * as the seventh insert value.
 */
package obvatia.dal.garment;

import obvatia.bl.PersistentObject;

import java.sql.PreparedStatement;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSortAddressProductFinishingMethod<T extends PersistentObject> extends PDSortAddress<T>
{

	public PDSortAddressProductFinishingMethod()
	{
		super(SORTADDRESS_PRODUCTFINISHINGMETHOD);

		CREATE = "insert into foldingprogramdefinition (plant_id, finishingmethod_id, product_id, foldingprogram, systemuser_id, timestamp, foldingprogramdefinition_id) values ("
				+ getParams(7) + ")";

		// The update leaves the generated key untouched, so a fallback after a failed insert keeps
		// the existing row's ID.
		STORE = "update foldingprogramdefinition set foldingprogram=?, systemuser_id=?, timestamp=? where plant_id=? and finishingmethod_id=? and product_id=? ";

		LOAD = "select foldingprogram, systemuser_id, timestamp from foldingprogramdefinition where plant_id=? and finishingmethod_id=? and product_id = ? ";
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
