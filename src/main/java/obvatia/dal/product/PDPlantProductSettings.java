/*
 * Maps per-plant product settings to PLANTPRODUCTSETTINGS rows for the PDPOChild base. The base
 * receives the insert, update and delete statements from the constructor, and create and store
 * fill them through the shared bind helper. All reads go through the private select, which binds
 * any number of IDs in order and builds each row from the SELECT column list. load copies a single
 * row into the caller's object, while getUnique and the two methods built on it narrow to one
 * plant and product.
 */
package obvatia.dal.product;

import obvatia.bl.PersistentObject;
import obvatia.bl.plant.Plant;
import obvatia.bl.product.PlantProductSettings;
import obvatia.bl.product.Product;
import obvatia.dal.DbUtils;
import obvatia.dal.PDPOChild;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the settings of the products per plant (PLANTPRODUCTSETTINGS),
 * children of the plant; a plant has at most one record per product.
 */
@Repository
public class PDPlantProductSettings extends PDPOChild<PlantProductSettings> implements IPDPlantProductSettings {

	/**
	 * select reads these columns by position, so a column added or moved here must also change the
	 * indices in select.
	 */
	private static final String SELECT = "select PLANTPRODUCTSETTINGS_ID, PLANT_ID, PRODUCT_ID, PUTUPTYPE, PACKINGGROUP, SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTSETTINGS";

	/**
	 * The insert has seven placeholders, the ID and then the six from bind; the update has the six
	 * bound columns and then the ID.
	 */
	public PDPlantProductSettings() {
		super("insert into PLANTPRODUCTSETTINGS (PLANTPRODUCTSETTINGS_ID, PLANT_ID, PRODUCT_ID, PUTUPTYPE, PACKINGGROUP, SYSTEMUSER_ID, TIMESTAMP) values ("
				+ getParams(7) + ")",
				"update PLANTPRODUCTSETTINGS set PLANT_ID = ?, PRODUCT_ID = ?, PUTUPTYPE = ?, PACKINGGROUP = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
						+ " where PLANTPRODUCTSETTINGS_ID = ?",
				"delete from PLANTPRODUCTSETTINGS where PLANTPRODUCTSETTINGS_ID = ?");
		// Used by load; the where clause leaves one placeholder, for the settings ID.
		LOAD = SELECT + " where PLANTPRODUCTSETTINGS_ID = ?";
		REMOVE_ALL = "delete from PLANTPRODUCTSETTINGS where PLANT_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from PLANTPRODUCTSETTINGS where PLANTPRODUCTSETTINGS_ID = ? for update";
	}

	@Override
	protected long create(PreparedStatement stmt, long plantID, PlantProductSettings settings, long sysUserID) throws Exception {
		// The new ID is stored on the object before binding, so the caller's object carries it as
		// well as the return value.
		settings.setID(getTableNextID(Transaction.getConnection(), "PLANTPRODUCTSETTINGS"));
		stmt.setLong(1, settings.getID());
		// bind fills indices 2 to 7 and returns 8, matching the seven insert placeholders.
		bind(stmt, 2, plantID, settings, sysUserID);
		stmt.executeUpdate();
		return settings.getID();
	}

	@Override
	protected void store(PreparedStatement stmt, long plantID, PlantProductSettings settings, long sysUserID) throws Exception {
		// bind fills indices 1 to 6 and returns 7, the placeholder of the where clause.
		stmt.setLong(bind(stmt, 1, plantID, settings, sysUserID), settings.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * The product must be set, as its ID is read without a check; the timestamp is taken from the
	 * server clock at bind time.
	 */
	private static int bind(PreparedStatement stmt, int index, long plantID, PlantProductSettings settings, long sysUserID) throws SQLException {
		stmt.setLong(index++, plantID);
		stmt.setLong(index++, settings.getProduct().getID());
		stmt.setInt(index++, settings.getPutUpType());
		stmt.setInt(index++, settings.getPackingGroup());
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void load(PlantProductSettings settings) throws ServerArchipelException {
		// Looks up by the object's own ID and copies the found values into it, so the caller keeps
		// its own instance.
		ArrayList<PlantProductSettings> found = select(LOAD, settings.getID());
		if (found.isEmpty()) {
			// A missing row goes to the handler as NO_DATA_FOUND; if the handler returns, the
			// object is left unchanged.
			ExceptionHandlerServer.handle(new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND));
			return;
		}
		PlantProductSettings row = found.get(0);
		// Plant and product are fresh objects carrying only their IDs, as select builds them.
		settings.setPlant(row.getPlant());
		settings.setProduct(row.getProduct());
		settings.setPutUpType(row.getPutUpType());
		settings.setPackingGroup(row.getPackingGroup());
		settings.setSystemUserID(row.getSystemUserID());
		settings.setTimestamp(row.getTimestamp());
	}

	@Override
	public ArrayList<PlantProductSettings> loadAll(long plantID) throws ServerArchipelException {
		return select(SELECT + " where PLANT_ID = ? order by PRODUCT_ID", plantID);
	}

	/**
	 * The settings of the product in the plant, or null when the plant has none.
	 */
	@Override
	public PlantProductSettings getUnique(long plantID, long productID) throws ServerArchipelException {
		// There is no order by, so if several rows matched, the database decides which one comes
		// first.
		ArrayList<PlantProductSettings> found = select(SELECT + " where PLANT_ID = ? and PRODUCT_ID = ?", plantID, productID);
		return found.isEmpty() ? null : found.get(0);
	}

	@Override
	public PlantProductSettings findPlantProductSettingsForProduct(long plantID, long productID) throws ServerArchipelException {
		// Same result as getUnique, including null when the plant has no settings for the product.
		return getUnique(plantID, productID);
	}

	/**
	 * The packing group of the product in the plant, 0 when the plant sets none.
	 */
	@Override
	public int getPlantProductPackingGroup(long productID, long plantID) throws ServerArchipelException {
		// Arguments arrive as product then plant, but getUnique takes plant then product; product
		// 7 in plant 3 is looked up as getUnique(3, 7).
		PlantProductSettings settings = getUnique(plantID, productID);
		return settings != null ? settings.getPackingGroup() : 0;
	}

	private ArrayList<PlantProductSettings> select(String sql, long... ids) throws ServerArchipelException {
		ArrayList<PlantProductSettings> found = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			// Binds the IDs to 1-based placeholders in order, so two IDs fill placeholders 1 and
			// 2; the count must match the placeholders in sql.
			for (int i = 0; i < ids.length; i++) {
				stmt.setLong(i + 1, ids[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				PlantProductSettings settings = new PlantProductSettings(rs.getLong(1));
				settings.setPlant(new Plant(rs.getLong(2)));
				settings.setProduct(new Product(rs.getLong(3)));
				settings.setPutUpType(rs.getInt(4));
				settings.setPackingGroup(rs.getInt(5));
				settings.setSystemUserID(rs.getLong(6));
				settings.setTimestamp(rs.getTimestamp(7));
				found.add(settings);
			}
		} catch (SQLException ex) {
			// If the handler returns instead of throwing, the rows read before the failure are
			// returned.
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(rs, stmt);
		}
		return found;
	}

	@Override
	protected long getParentID(PersistentObject po) {
		Plant plant = ((PlantProductSettings) po).getPlant();
		// Gives -1 when the settings have no plant set.
		return plant != null ? plant.getID() : -1;
	}

	@Override
	protected String getErrorMessage(PersistentObject po) {
		Product product = ((PlantProductSettings) po).getProduct();
		// Uses the product code for error messages, or the settings ID as text when no product is
		// set.
		return product != null ? product.getCode() : String.valueOf(po.getID());
	}

	/**
	 * This and the three methods below throw UnsupportedOperationException, unchecked, with the
	 * method name as message.
	 */
	@Override
	public ArrayList getAllProductsForPlant(long plantId, SelectionCriteria sc) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllProductsForPlant");
	}

	@Override
	public void saveAllPlantProductSettings(ArrayList plantProductSettingsCollection) throws ServerArchipelException {
		throw new UnsupportedOperationException("saveAllPlantProductSettings");
	}

	@Override
	public void copyPlantProductSettings(long sourcePlantId, long targetPlantId, int overwriteExisting) throws ServerArchipelException {
		throw new UnsupportedOperationException("copyPlantProductSettings");
	}

	@Override
	public void updatePlantProduct(PlantProductSettings e, long newCode1, long contractId, boolean copy, boolean copyOnlyAtPLPCLevel) throws ServerArchipelException {
		throw new UnsupportedOperationException("updatePlantProduct");
	}
}
