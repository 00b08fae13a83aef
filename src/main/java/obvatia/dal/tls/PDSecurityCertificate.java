/*
 * Maps SecurityCertificate objects to rows of the SECURITYCERTIFICATE table over JDBC, storing the
 * X509 certificate as a Java-serialized byte blob. The constructor hands the inherited persistence
 * base its insert, update, delete, single-row load and lock-for-update SQL. create and store bind
 * values into a statement they are given, both through createOrStore, while getCollection prepares
 * its own statement on the transaction's connection. The column order in each SQL string must
 * match the order in which values are bound or read.
 */
package obvatia.dal.tls;

import obvatia.bl.tls.SecurityCertificate;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.ABSCollectionsUtils;
import obvatia.util.SelectionCriteria;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.security.cert.X509Certificate;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDSecurityCertificate extends PersistenceDelegate<SecurityCertificate> implements IPDSecurityCertificate {

	/**
	 * The SQL strings go into fields inherited from PersistenceDelegate; this class supplies only
	 * their text.
	 */
	public PDSecurityCertificate() {
		CREATE = getSQLInsert();
		STORE = getSQLUpdate();
		REMOVE = getSQLDelete();
		LOAD = getSQLSelectOneRecord();
		LOCK_AND_GET_UPD_INFO = getLockAndGetUpdateInfo();
	}

	/**
	 * Retrieves items with specified search criteria.
	 */
	@Override
	public ArrayList<SecurityCertificate> getCollection(final SelectionCriteria sc) throws ServerArchipelException {
		final Connection con = Transaction.getConnection();

		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<SecurityCertificate> al = null;

		try {
			// The base query ends in "where 0 = 0", so criteria can always be appended with " AND
			// " whether or not other conditions exist.
			String sqlStatement = getSQLSelectAll();
			String sqlWhere = getSQLWhere(sc);
			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);
			// Values are bound only when criteria produced a where clause; with no criteria the
			// statement has no placeholders.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();

			// The fetch size is only a starting capacity; the list grows as rows are added.
			al = new ArrayList<SecurityCertificate>(rs.getFetchSize());
			while (rs.next()) {
				// Columns are read by position in the order of getSQLSelectAll: id, certificate,
				// system user id, timestamp. Reordering the select means reordering these reads.
				int index = 1;

				SecurityCertificate certificate = new SecurityCertificate(rs.getLong(index++));

				byte[] certificateData = rs.getBytes(index++);
				// A null CERTIFICATE column leaves the certificate unset. Otherwise the bytes are
				// read back with Java deserialization, the inverse of createOrStore, so they must
				// have been written by ObjectOutputStream and hold an X509Certificate, or the cast
				// fails.
				if (!rs.wasNull()) {
					ObjectInputStream ois = null;
					ByteArrayInputStream bis = null;
					try {
						bis = new ByteArrayInputStream(certificateData);
						ois = new ObjectInputStream(bis);
						certificate.setCertificate((X509Certificate) ois.readObject());
					} finally {
						ABSCollectionsUtils.closeStream(bis);
						ABSCollectionsUtils.closeStream(ois);
					}
				}

				certificate.setSystemUserID(rs.getLong(index++));
				certificate.setTimestamp(rs.getTimestamp(index++));

				al.add(certificate);
			}

		} catch (final Exception e) {
			// Any failure, SQL or deserialization, goes to the server exception handler; the
			// result set and statement are closed in finally either way.
			ExceptionHandlerServer.handle(e);
		} finally {
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	//----------------------------------------
	// Add / Update
	//----------------------------------------

	@SuppressWarnings("ucd")
	public long createOrStore(final PreparedStatement stmt, final SecurityCertificate certificate, final long sysUserID, boolean createOperation) throws SQLException, IOException {
		// Parameter positions differ by operation. Insert binds id, certificate, user and
		// timestamp as 1 to 4; update binds certificate, user and timestamp, then the id for its
		// where clause. The running index serves both orders from one body.
		int index = 1;
		long id = 0;
		ByteArrayOutputStream bos = null;
		ObjectOutputStream oos = null;
		ByteArrayInputStream bis = null;

		if (createOperation) {
			try {
				// A new id is taken from the table's sequence before the insert, and a failure
				// there is rethrown as SQLException with a localized message. The id is written
				// back into the certificate so the caller sees it.
				id = getTableNextID("SECURITYCERTIFICATE");
			} catch (Exception ex) {
				throw new SQLException(getResourceBundle().getString("msgFail_to_get_nextID"), ex);
			}
			certificate.setID(id);
			stmt.setLong(index++, certificate.getID());
		}

		// certificate
		if (certificate.getCertificate() == null) {
			stmt.setNull(index++, java.sql.Types.BLOB);
		} else {
			try {
				// The certificate is serialized to a byte array and bound as a binary stream of
				// exactly that length.
				bos = new ByteArrayOutputStream();
				oos = new ObjectOutputStream(bos);
				oos.writeObject(certificate.getCertificate());
				oos.flush();
				byte[] data = bos.toByteArray();
				bis = new ByteArrayInputStream(data);
				stmt.setBinaryStream(index++, bis, data.length);
			} finally {
				ABSCollectionsUtils.closeStream(bos);
				ABSCollectionsUtils.closeStream(oos);
				ABSCollectionsUtils.closeStream(bis);
			}
		}

		// systemUserID
		stmt.setLong(index++, sysUserID);

		// timestamp
		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));

		if (!createOperation)
			stmt.setLong(index++, certificate.getID());

		int rows = stmt.executeUpdate();

		// For an update, zero affected rows means no row has this id; this is reported as an
		// SQLException carrying NO_DATA_FOUND as its vendor code.
		if (!createOperation && (rows == 0))
		throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

		// Returns the new id on create and 0 on store.
		return id;
	}

	@SuppressWarnings("ucd")
	@Override
	public void loadInfo(PreparedStatement stmt, SecurityCertificate object) throws Exception { }

	@SuppressWarnings("ucd")
	@Override
	public long create(final PreparedStatement stmt, final SecurityCertificate certificate, long sysUserID) throws SQLException, IOException {
		return createOrStore(stmt, certificate, sysUserID, true);
	}

	@Override
	public void store(final PreparedStatement stmt, final SecurityCertificate certificate, long sysUserID) throws SQLException, IOException {
		createOrStore(stmt, certificate, sysUserID, false);
	}

	//----------------------------------------
	// SQL
	//----------------------------------------

	private static String getSQLSelectAll() {
		return
		" select SECURITYCERTIFICATE_ID, " +
		"CERTIFICATE, " +
		"SYSTEMUSER_ID, " +
		"TIMESTAMP " +
		" from SECURITYCERTIFICATE " +
		" where 0 = 0 ";
	}

	private static String getSQLSelectOneRecord() {
		return
		" select SECURITYCERTIFICATE_ID, " +
		"CERTIFICATE, " +
		"SYSTEMUSER_ID, " +
		"TIMESTAMP " +
		" from SECURITYCERTIFICATE " +
		" where SECURITYCERTIFICATE_ID = ? ";
	}

	private static String getSQLInsert() {
		return
		" insert into SECURITYCERTIFICATE " +
		" (SECURITYCERTIFICATE_ID, CERTIFICATE, SYSTEMUSER_ID, TIMESTAMP ) " +
		" values ( " + getParams(4) + " )";
	}

	private static String getSQLUpdate() {
		return
		" update SECURITYCERTIFICATE " +
		" set " +
		" CERTIFICATE = ?, " +
		"SYSTEMUSER_ID = ?, " +
		"TIMESTAMP = ? " +
		" where SECURITYCERTIFICATE_ID = ? ";
	}

	private static String getSQLDelete() {
		return
		" delete from SECURITYCERTIFICATE where SECURITYCERTIFICATE_ID = ? ";
	}

	/**
	 * Locks the row for the rest of the transaction and reads back which user last wrote it and
	 * when.
	 */
	private static String getLockAndGetUpdateInfo() {
		return
		" select SYSTEMUSER_ID, TIMESTAMP " +
		"from SECURITYCERTIFICATE where SECURITYCERTIFICATE_ID = ? for update ";
	}

}
