/*
 * Maps rows of MATCARRYUNITCONTENTS, each tying a mat's unique item to the container of a carry
 * unit, and runs the reads that list mats and the writes that move them between carry units. The
 * constructor fills the inherited CREATE, STORE, REMOVE, LOAD and lock statements, which create,
 * store and loadInfo bind and read, with create and store sharing bind for one column order. The
 * remaining methods go through the private query and update helpers on the current transaction's
 * connection, and several combine them: the move and merge methods run a check or delete before
 * their insert or update in a set order. Mats are linked by container ID, not by carry unit ID.
 */
package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatCarryUnitContents;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemLink;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.msl.reponse.MslMatCarryUnitContentsResponseDTO;
import obvatia.dto.pal.MatCarryUnitContentDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the mats held by the carry units (MATCARRYUNITCONTENTS): the container of the carry unit and the unique item of the mat.
 */
@Repository
public class PDMatCarryUnitContents extends PersistenceDelegate<MatCarryUnitContents> implements IPDMatCarryUnitContents {

	/**
	 * Column order in CREATE and STORE must match bind, and LOAD must match loadInfo.
	 */
	public PDMatCarryUnitContents() {
		CREATE = "insert into MATCARRYUNITCONTENTS (MATCARRYUNITCONTENTS_ID, CONTAINER_ID, UNIQUEITEM_LINK_ID, SYSTEMUSER_ID, TIMESTAMP)"
				+ " values (" + getParams(5) + ")";
		STORE = "update MATCARRYUNITCONTENTS set CONTAINER_ID = ?, UNIQUEITEM_LINK_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ?"
				+ " where MATCARRYUNITCONTENTS_ID = ?";
		REMOVE = "delete from MATCARRYUNITCONTENTS where MATCARRYUNITCONTENTS_ID = ?";
		LOAD = "select MATCARRYUNITCONTENTS_ID, CONTAINER_ID, UNIQUEITEM_LINK_ID, SYSTEMUSER_ID, TIMESTAMP"
				+ " from MATCARRYUNITCONTENTS where MATCARRYUNITCONTENTS_ID = ?";
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from MATCARRYUNITCONTENTS where MATCARRYUNITCONTENTS_ID = ? for update";
	}

	/**
	 * Any property not listed, including the ID, system user and timestamp, raises
	 * IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "container":
			return "CONTAINER_ID";
		case "uniqueItem":
			return "UNIQUEITEM_LINK_ID";
		default:
			throw new IllegalArgumentException("Wrong property : " + property);
		}
	}

	@Override
	public long create(PreparedStatement stmt, MatCarryUnitContents po, long sysUserID) throws Exception {
		// The next ID is set on po before binding, so po carries it even if the insert fails; bind
		// then fills positions 2 to 5.
		po.setID(getTableNextID(Transaction.getConnection(), "MATCARRYUNITCONTENTS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MatCarryUnitContents po, long sysUserID) throws Exception {
		// Bind fills positions 1 to 4 and returns 5, the placeholder of the where-clause ID.
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means the ID no longer exists; raised as an SQLException with the
		// NO_DATA_FOUND code.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

	/**
	 * Binds container, unique item, system user and current time from index on, returning the next
	 * free index: from 2 it returns 6, from 1 it returns 5. A missing container or unique item
	 * becomes SQL NULL.
	 */
	private static int bind(PreparedStatement stmt, int index, MatCarryUnitContents po, long sysUserID) throws SQLException {
		if (po.getContainer() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getContainer().getID());
		}
		if (po.getUniqueItem() == null) {
			stmt.setNull(index++, Types.NUMERIC);
		} else {
			stmt.setLong(index++, po.getUniqueItem().getID());
		}
		stmt.setLong(index++, sysUserID);
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, MatCarryUnitContents po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			// Column 1 is the ID already on po, so reading starts at 2.
			int index = 2;
			long id;
			id = rs.getLong(index++);
			po.setContainer(rs.wasNull() ? null : new Container(id));
			id = rs.getLong(index++);
			// Only a UniqueItemLink holding the ID is built; wasNull after each getLong separates
			// NULL from ID 0.
			po.setUniqueItem(rs.wasNull() ? null : new UniqueItemLink(id));
			po.setSystemUserID(rs.getLong(index++));
			po.setTimestamp(rs.getTimestamp(index++));
		}
	}

	@Override
	public MatCarryUnitContents getMatCarryUnitContentsForUniqueItemID(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitContentsForUniqueItemID");
	}

	@Override
	public void removeAllMatsFromCarryUnit(long longValue) throws ServerArchipelException {
		// The value is matched against CONTAINER_ID; a container with no mats deletes nothing and
		// raises no error.
		update("delete from MATCARRYUNITCONTENTS where CONTAINER_ID = ?", longValue);
	}

	/**
	 * The mats on the carry unit of the container, by ID code, with their product and size; their usage is that of the
	 * carry unit.
	 */
	@Override
	public List<MatCarryUnitContentDTO> getAllConentsForMatCarryUnitID(long containerID) throws ServerArchipelException {
		// The inner join on UNIQUEITEM drops contents whose link matches no unique item; the left
		// joins keep mats with no product, no description in the session language or no size,
		// leaving those fields null. A container without a carry unit gives usage 0, as getInt
		// reads NULL as 0.
		return query("select UI.UNIQUEITEM_ID, UI.PRIMARYID, P.CODE, PD.DESCRIPTION, SD.CODE, U.USAGE from MATCARRYUNITCONTENTS MC"
				+ " join UNIQUEITEM UI on UI.UNIQUEITEM_ID = MC.UNIQUEITEM_LINK_ID left join PRODUCT P on P.PRODUCT_ID = UI.PRODUCT_ID"
				+ " left join PRODUCT_DESC PD on PD.PRODUCT_ID = UI.PRODUCT_ID and PD.LANGUAGE_ID = ?"
				+ " left join SIZEDEFINITION SD on SD.SIZEDEFINITION_ID = UI.SIZEDEFINITION_ID left join MATCARRYUNIT U on U.CONTAINER_ID = MC.CONTAINER_ID"
				+ " where MC.CONTAINER_ID = ? order by UI.PRIMARYID", rs -> {
					MatCarryUnitContentDTO mat = new MatCarryUnitContentDTO();
					mat.setUniqueItemId(rs.getLong(1));
					mat.setIdCode(rs.getString(2));
					mat.setProductCode(rs.getString(3));
					mat.setProductDescription(rs.getString(4));
					mat.setSize(rs.getString(5));
					mat.setUsage(rs.getInt(6));
					return mat;
				}, getSession().getCurrentLanguage().getID(), containerID);
	}

	@Override
	public void removeMatFromMatCarryUnit(long containerID, long matId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeMatFromMatCarryUnit");
	}

	/**
	 * Puts the mat on the carry unit of the container, taking it off the unit that held it.
	 */
	@Override
	public void assignUniqueItemToAnotherMatCarryUnit(long uniqueItemID, long containerID) throws ServerArchipelException {
		// Deleting every link of the mat first, whatever container it is on, keeps the mat from
		// ending up on two carry units once the new link is created.
		removeMatFromExistingMatCarryUnit(uniqueItemID);
		MatCarryUnitContents contents = new MatCarryUnitContents();
		contents.setContainer(new Container(containerID));
		contents.setUniqueItem(new UniqueItemLink(uniqueItemID));
		// Saved through the inherited create, so the row gets its ID, user and time as any other
		// new contents row.
		create(contents);
	}

	@Override
	public boolean areBothContainersEmpty(long containerIDFrom, long containerIDTo) throws ServerArchipelException {
		// True only when neither container has any contents row; passing the same ID twice checks
		// just that container.
		return query("select 1 from MATCARRYUNITCONTENTS where CONTAINER_ID in (?, ?)", rs -> Boolean.TRUE, containerIDFrom, containerIDTo).isEmpty();
	}

	/**
	 * Moves all mats of the first carry unit onto the second; an empty second unit takes the usage of the first.
	 */
	@Override
	public void mergeMatCarryUnitContents(long containerIDFrom, long containerIDTo) throws ServerArchipelException {
		// The emptiness check must run before the move, since afterwards the target holds the
		// moved mats and would never take the source usage.
		if (!hasContents(containerIDTo)) {
			// The exists condition keeps the subquery from writing NULL into USAGE when the source
			// container has no carry unit.
			update("update MATCARRYUNIT set USAGE = (select F.USAGE from MATCARRYUNIT F where F.CONTAINER_ID = ?) where CONTAINER_ID = ?"
					+ " and exists (select 1 from MATCARRYUNIT F where F.CONTAINER_ID = ?)", containerIDFrom, containerIDTo, containerIDFrom);
		}
		// Re-points every mat of the source to the target. Example: source A with usage 1 and
		// three mats, empty target B with usage 2: B first gets usage 1, then the three rows move
		// to B; a source without mats changes no rows.
		update("update MATCARRYUNITCONTENTS set CONTAINER_ID = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where CONTAINER_ID = ?", containerIDTo, getSysUserID(),
				new Timestamp(System.currentTimeMillis()), containerIDFrom);
	}

	/**
	 * Whether the carry unit with the ID (MATCARRYUNIT_ID) holds mats.
	 */
	@Override
	public boolean existsContentsForMatCarryUnit(long matCarryUnitID) throws ServerArchipelException {
		// Joins through the container, since contents store the container ID rather than the carry
		// unit ID.
		return !query("select 1 from MATCARRYUNITCONTENTS C join MATCARRYUNIT U on U.CONTAINER_ID = C.CONTAINER_ID where U.MATCARRYUNIT_ID = ?",
				rs -> Boolean.TRUE, matCarryUnitID).isEmpty();
	}

	/**
	 * The container (ID and primary ID) of the carry unit that holds the mat, or null.
	 */
	@Override
	public Container getMatCarryUnitForUniqueItemID(long uniqueItemID) throws ServerArchipelException {
		// Ordered by contents ID descending, so when the mat is linked more than once the row with
		// the highest ID wins; the Container has only its ID and primary ID set.
		List<Container> containers = query("select C.CONTAINER_ID, C.PRIMARYID from MATCARRYUNITCONTENTS MC join CONTAINER C on C.CONTAINER_ID = MC.CONTAINER_ID"
				+ " where MC.UNIQUEITEM_LINK_ID = ? order by MC.MATCARRYUNITCONTENTS_ID desc", rs -> {
					Container container = new Container(rs.getLong(1));
					container.setPrimaryID(rs.getString(2));
					return container;
				}, uniqueItemID);
		return containers.isEmpty() ? null : containers.get(0);
	}

	@Override
	public List<obvatia.dto.ra.MatCarryUnitContentDTO> getMatCarryUnitContentForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitContentForContainer");
	}

	@Override
	public boolean existsMatCarryUnitContentsForUniqueItemID(long uniqueItemID) throws ServerArchipelException {
		// True as soon as one contents row links the unique item, on any container.
		return !query("select 1 from MATCARRYUNITCONTENTS where UNIQUEITEM_LINK_ID = ?", rs -> Boolean.TRUE, uniqueItemID).isEmpty();
	}

	/**
	 * The container with the mats on its carry unit; an error code when there is no such container.
	 */
	@Override
	public MslMatCarryUnitContentsResponseDTO getMslMatCarryUnitContents(long containerID) throws ServerArchipelException {
		MslMatCarryUnitContentsResponseDTO response = new MslMatCarryUnitContentsResponseDTO();
		// Checks only that the container exists, not that it has a carry unit or mats; one without
		// mats gets an empty list.
		List<String> idCodes = query("select PRIMARYID from CONTAINER where CONTAINER_ID = ?", rs -> rs.getString(1), containerID);
		if (idCodes.isEmpty()) {
			// On this error path the container ID, ID code and mats stay unset.
			response.setErrorCode("ERR_MSL_003");
			return response;
		}
		response.setContainerId(containerID);
		response.setIdCode(idCodes.get(0));
		response.setMats(getAllConentsForMatCarryUnitID(containerID));
		return response;
	}

	@Override
	public List<MatCarryUnitContents> getMatCarryUnitContentsForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitContentsForContainer");
	}

	@Override
	public UniqueItem getUniqueItemForBPALine(String idCode, long bpaLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemForBPALine");
	}

	/**
	 * Takes the mat with the primary or secondary ID code off the carry unit of the container.
	 */
	@Override
	public void removeMatFromMatCarryUnitByIDCode(long containerID, String idCode) throws ServerArchipelException {
		// The code matches a unique item by its primary ID or by a secondary ID, and the union
		// merges an item found both ways; only rows of the given container are deleted, and no
		// match raises no error.
		update("delete from MATCARRYUNITCONTENTS where CONTAINER_ID = ? and UNIQUEITEM_LINK_ID in (select UNIQUEITEM_ID from UNIQUEITEM where PRIMARYID = ?"
				+ " union select UNIQUEITEM_ID from SECONDARYUNIQUEITEM where SECONDARYID = ?)", containerID, idCode, idCode);
	}

	@Override
	public List<UniqueItem> getAllUniqueItemsLinked(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllUniqueItemsLinked");
	}

	@Override
	public void removeMatFromExistingMatCarryUnit(long uniqueItemID) throws ServerArchipelException {
		// Removes the mat from every container that holds it.
		update("delete from MATCARRYUNITCONTENTS where UNIQUEITEM_LINK_ID = ?", uniqueItemID);
	}

	/**
	 * True when the container holds at least one mat; used by the merge to decide whether the
	 * target takes the source usage.
	 */
	private boolean hasContents(long containerID) throws ServerArchipelException {
		return !query("select 1 from MATCARRYUNITCONTENTS where CONTAINER_ID = ?", rs -> Boolean.TRUE, containerID).isEmpty();
	}

	@FunctionalInterface
	private interface RowReader<R> {
		/**
		 * Lets the row lambdas throw SQLException, which java.util.function.Function does not
		 * allow.
		 */
		R read(ResultSet rs) throws SQLException;
	}

	/**
	 * The rows the statement selects with the values bound, each read by the reader.
	 */
	private static <R> List<R> query(String sql, RowReader<R> reader, Object... values) throws ServerArchipelException {
		List<R> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				// setObject lets the driver take the SQL type from each Java value, binding them
				// in placeholder order.
				stmt.setObject(i + 1, values[i]);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				result.add(reader.read(rs));
			}
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			// Closes the result set and statement in both the success and the failure path.
			DbUtils.close(rs, stmt);
		}
		return result;
	}

	/**
	 * The row count is discarded, so callers cannot tell whether any row matched.
	 */
	private static void update(String sql, Object... values) throws ServerArchipelException {
		PreparedStatement stmt = null;
		try {
			stmt = Transaction.getConnection().prepareStatement(sql);
			for (int i = 0; i < values.length; i++) {
				stmt.setObject(i + 1, values[i]);
			}
			stmt.executeUpdate();
		} catch (SQLException ex) {
			ExceptionHandlerServer.handle(ex);
		} finally {
			DbUtils.close(stmt);
		}
	}
}
