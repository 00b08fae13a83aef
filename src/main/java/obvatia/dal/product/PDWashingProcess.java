/*
 * Maps washing processes to and from the WASHINGPROCESS table and keeps their translated
 * descriptions through a description helper bound to WASHINGPROCESS_DESC. The constructor fills
 * the base class's insert, update, load, delete and lock statements. create, store and loadInfo
 * receive statements prepared from them and fill them through bind or read them through read. bind
 * writes its columns in the same order for insert and update, so the index it returns tells store
 * where the ID goes. Descriptions are written after the row and read after it on every load, and
 * the text for the session's language becomes the description.
 */
package obvatia.dal.product;

import obvatia.bl.DescriptionObject;
import obvatia.bl.product.WashingProcess;
import obvatia.dal.DbUtils;
import obvatia.dal.DescriptionObjectPDHelper;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.dto.applicationaccess.abswebportal.WebLanguagesDTO;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * The persistence delegate of the washing processes (WASHINGPROCESS, descriptions in
 * WASHINGPROCESS_DESC).
 */
@Repository
public class PDWashingProcess extends PersistenceDelegate<WashingProcess> implements IPDWashingProcess {

	/**
	 * Column order fixes the indexes used by read and getCollection: 1 is the ID, and 2 to 6 are
	 * CODE, COLOR, WASHINGPROCESSTYPE, SYSTEMUSER_ID and TIMESTAMP.
	 */
	private static final String SELECT = "select WASHINGPROCESS_ID, CODE, COLOR, WASHINGPROCESSTYPE, SYSTEMUSER_ID, TIMESTAMP from WASHINGPROCESS";

	/**
	 * Reads and writes the description rows; postConstruct gives it the table WASHINGPROCESS_DESC,
	 * and Spring runs that after construction and before the bean is used.
	 */
	private final DescriptionObjectPDHelper pdDescriptionObject;

	@Autowired
	public PDWashingProcess(DescriptionObjectPDHelper pdDescriptionObject) {
		this.pdDescriptionObject = pdDescriptionObject;
		// Six values: create binds the new ID at 1, and bind fills 2 to 6 in the same column
		// order.
		CREATE = "insert into WASHINGPROCESS (WASHINGPROCESS_ID, CODE, COLOR, WASHINGPROCESSTYPE, SYSTEMUSER_ID, TIMESTAMP) values (" + getParams(6) + ")";
		// The ID comes last, after the five columns that bind fills at 1 to 5, so store binds it
		// at index 6, the index bind returns.
		STORE = "update WASHINGPROCESS set CODE = ?, COLOR = ?, WASHINGPROCESSTYPE = ?, SYSTEMUSER_ID = ?, TIMESTAMP = ? where WASHINGPROCESS_ID = ?";
		LOAD = SELECT + " where WASHINGPROCESS_ID = ?";
		REMOVE = "delete from WASHINGPROCESS where WASHINGPROCESS_ID = ?";
		// Selects the last modifier and time stamp and locks the row with for update inside the
		// current transaction.
		LOCK_AND_GET_UPD_INFO = "select SYSTEMUSER_ID, TIMESTAMP from WASHINGPROCESS where WASHINGPROCESS_ID = ? for update";
	}

	@PostConstruct
	public void postConstruct() {
		pdDescriptionObject.initialize("WASHINGPROCESS_DESC");
	}

	@Override
	public long create(PreparedStatement stmt, WashingProcess po, long sysUserID) throws Exception {
		// The new ID is set on po before binding, so storeDescriptions and the caller both use the
		// ID of the inserted row.
		po.setID(getTableNextID(Transaction.getConnection(), "WASHINGPROCESS"));
		stmt.setLong(1, po.getID());
		bind(stmt, 2, po, sysUserID);
		stmt.executeUpdate();
		// Descriptions are written after the insert, keyed by the ID just assigned.
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
		return po.getID();
	}

	@Override
	public void store(PreparedStatement stmt, WashingProcess po, long sysUserID) throws Exception {
		stmt.setLong(bind(stmt, 1, po, sysUserID), po.getID());
		// No updated row means no washing process has this ID; the SQLException carries
		// NO_DATA_FOUND as its vendor code, and the descriptions are then not stored.
		if (stmt.executeUpdate() == 0) {
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}
		pdDescriptionObject.storeDescriptions(po.getID(), sysUserID, po.getAllDescriptions());
	}

	private static int bind(PreparedStatement stmt, int index, WashingProcess po, long sysUserID) throws SQLException {
		stmt.setString(index++, po.getCode());
		stmt.setString(index++, po.getColor());
		stmt.setInt(index++, po.getWashingProcessType());
		stmt.setLong(index++, sysUserID);
		// The time stamp written is the current time of this JVM, not the one held by po, and po
		// is not updated with it.
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		return index;
	}

	/**
	 * Column 1, the ID, is not read here; callers build po with it, as getCollection does with
	 * rs.getLong(1).
	 */
	private static WashingProcess read(ResultSet rs, WashingProcess po) throws SQLException {
		po.setCode(rs.getString(2));
		po.setColor(rs.getString(3));
		po.setWashingProcessType(rs.getInt(4));
		po.setSystemUserID(rs.getLong(5));
		po.setTimestamp(rs.getTimestamp(6));
		return po;
	}

	/**
	 * Reads the descriptions of po and takes the one in the language of the session as its
	 * description.
	 */
	private void readDescriptions(WashingProcess po) throws ServerArchipelException {
		po.setAllDescriptions(pdDescriptionObject.loadDescriptions(po.getID()));
		// The session's current language is used, or null when there is no session; when po has no
		// description for that language, its description becomes null.
		DescriptionObject description = po.getDescription(getSession() != null ? getSession().getCurrentLanguage() : null);
		po.setDescription(description != null ? description.getDescription() : null);
	}

	@Override
	public void loadInfo(PreparedStatement stmt, WashingProcess po) throws Exception {
		stmt.setLong(1, po.getID());
		try (ResultSet rs = stmt.executeQuery()) {
			// An empty result means the ID does not exist; otherwise only the first row is read.
			if (!rs.next()) {
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
			}
			read(rs, po);
		}
		readDescriptions(po);
	}

	@Override
	public ArrayList<WashingProcess> getCollection(SelectionCriteria sc) throws ServerArchipelException {
		ArrayList<WashingProcess> result = new ArrayList<>();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		try {
			// A null where clause means sc adds no condition: the query then has no where part and
			// nothing is bound.
			String where = getSQLWhere(sc);
			stmt = Transaction.getConnection().prepareStatement(SELECT + (where != null ? " where " + where : "") + " order by CODE");
			if (where != null) {
				doBindVariables(stmt, sc);
			}
			rs = stmt.executeQuery();
			while (rs.next()) {
				// The ID from column 1 builds the object, and read fills the rest from columns 2
				// to 6.
				result.add(read(rs, new WashingProcess(rs.getLong(1))));
			}
		} catch (Exception e) {
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}
		// Descriptions are loaded only after the statement and result set are closed, with one
		// loadDescriptions call per washing process found.
		for (WashingProcess po : result) {
			readDescriptions(po);
		}
		return result;
	}

	@Override
	public String getDBColumnByProperty(String property) {
		switch (property) {
		case "code":
			return "CODE";
		case "washingProcessType":
			return "WASHINGPROCESSTYPE";
		default:
			// Any other property name is returned unchanged and used as the column name.
			return property;
		}
	}

	@Override
	protected void actionsBeforeRemovePO(long id) throws ServerArchipelException {
		// Deletes the WASHINGPROCESS_DESC rows that carry this ID, so the descriptions of a
		// removed process go with it.
		removeRecords("WASHINGPROCESS_DESC", "WASHINGPROCESS_ID", id);
	}

	@Override
	public WashingProcess getWashingProcesForOutscan(long firstID, long secondID, long thirdID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getWashingProcesForOutscan");
	}

	@Override
	public ArrayList<WashingProcess> getAllWashingProcesses(long firstID, long secondID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWashingProcesses");
	}

	@Override
	public ArrayList<WashingProcess> getAllWashingProcesForWeb(WebLanguagesDTO language, long id) throws ServerArchipelException {
		throw new UnsupportedOperationException("getAllWashingProcesForWeb");
	}

	@Override
	public ArrayList<WashingProcess> getCollectionForMachine(long machineID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForMachine");
	}

	@Override
	public ArrayList<WashingProcess> getCollectionForActiveMachinesOfPlant(long plantID) throws ServerArchipelException {
		throw new UnsupportedOperationException("getCollectionForActiveMachinesOfPlant");
	}

	@Override
	public List<WashingProcess> getWashingProcessInfoForLabels() throws ServerArchipelException {
		throw new UnsupportedOperationException("getWashingProcessInfoForLabels");
	}
}
