package obvatia.dal.delivery;

import obvatia.bl.delivery.Container;
import obvatia.bl.delivery.MatCarryUnitContents;
import obvatia.bl.scan.UniqueItem;
import obvatia.bl.scan.UniqueItemLink;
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
import java.util.List;

import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the mats held by the carry units (MATCARRYUNITCONTENTS): the container of the carry unit and the unique item of the mat.
 */
@Repository
public class PDMatCarryUnitContents extends PersistenceDelegate<MatCarryUnitContents> implements IPDMatCarryUnitContents {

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
		po.setID(getTableNextID(Transaction.getConnection(), "MATCARRYUNITCONTENTS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, MatCarryUnitContents po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
	}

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
			int index = 2;
			long id;
			id = rs.getLong(index++);
			po.setContainer(rs.wasNull() ? null : new Container(id));
			id = rs.getLong(index++);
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
		throw new UnsupportedOperationException("removeAllMatsFromCarryUnit");
	}

	@Override
	public List<MatCarryUnitContentDTO> getAllConentsForMatCarryUnitID(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllConentsForMatCarryUnitID");
	}

	@Override
	public void removeMatFromMatCarryUnit(long containerID, long matId) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeMatFromMatCarryUnit");
	}

	@Override
	public void assignUniqueItemToAnotherMatCarryUnit(long uniqueItemID, long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("assignUniqueItemToAnotherMatCarryUnit");
	}

	@Override
	public boolean areBothContainersEmpty(long containerIDFrom, long containerIDTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("areBothContainersEmpty");
	}

	@Override
	public void mergeMatCarryUnitContents(long containerIDFrom, long containerIDTo) throws ServerArchipelException {
		throw new UnsupportedOperationException("mergeMatCarryUnitContents");
	}

	@Override
	public boolean existsContentsForMatCarryUnit(long matCarryUnitID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsContentsForMatCarryUnit");
	}

	@Override
	public Container getMatCarryUnitForUniqueItemID(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitForUniqueItemID");
	}

	@Override
	public List<obvatia.dto.ra.MatCarryUnitContentDTO> getMatCarryUnitContentForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitContentForContainer");
	}

	@Override
	public boolean existsMatCarryUnitContentsForUniqueItemID(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("existsMatCarryUnitContentsForUniqueItemID");
	}

	@Override
	public MslMatCarryUnitContentsResponseDTO getMslMatCarryUnitContents(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMslMatCarryUnitContents");
	}

	@Override
	public List<MatCarryUnitContents> getMatCarryUnitContentsForContainer(long containerID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getMatCarryUnitContentsForContainer");
	}

	@Override
	public UniqueItem getUniqueItemForBPALine(String idCode, long bpaLineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getUniqueItemForBPALine");
	}

	@Override
	public void removeMatFromMatCarryUnitByIDCode(long containerID, String idCode) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeMatFromMatCarryUnitByIDCode");
	}

	@Override
	public List<UniqueItem> getAllUniqueItemsLinked(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllUniqueItemsLinked");
	}

	@Override
	public void removeMatFromExistingMatCarryUnit(long uniqueItemID) throws ServerArchipelException {
		throw new UnsupportedOperationException("removeMatFromExistingMatCarryUnit");
	}
}
