/*
 * Maps EMAILSETTING rows to EmailSetting objects. The constructor fills the CREATE, STORE, LOAD
 * and REMOVE statements. loadInfo, create and store receive a statement prepared from those
 * strings and bind or read columns in exactly the order the strings list them. create and store
 * share createOrStore, which differs only in where the key is bound: first for insert, last for
 * update. getCollection runs its own join with BUSINESSUNIT plus a filter built from
 * SelectionCriteria, and loadDetails fills in the business unit that loadInfo left as a bare ID.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.PersistentObject;
import obvatia.bl.applicationaccess.EmailSetting;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;
import obvatia.dal.DbUtils;
import obvatia.dal.PersistenceDelegate;
import obvatia.dal.Transaction;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;

import org.springframework.stereotype.Repository;

@Repository
public final class PDEmailSetting extends PersistenceDelegate<EmailSetting> implements IPDEmailSetting
{
	public PDEmailSetting()
	{
		// Thirteen columns take thirteen values, and createOrStore binds emailsetting_id first to
		// match this column list.
		CREATE = "insert into EMAILSETTING (emailsetting_id, documenttype, fromaccount, tocc, tobcc, subject, body, "
				+ "plant_id, systemuser_id, timestamp, toaccount, delay, businessunit_id) "
				+ "values (" + this.getParams(13) + ")";

		// The key is the thirteenth and last placeholder here, so createOrStore binds it after
		// businessunit_id when updating.
		STORE = "update EMAILSETTING set "
				+ "documenttype = ?, "
				+ "fromaccount = ?, "
				+ "tocc = ?, "
				+ "tobcc = ?,  "
				+ "subject = ?, "
				+ "body = ?, "
				+ "plant_id = ?, "
				+ "systemuser_id = ?, "
				+ "timestamp = ?, "
				+ "toaccount = ?, "
				+ "delay = ?, "
				+ "businessunit_id = ?   "
				+ "where emailsetting_id = ? ";

		// This column order is the read order in loadInfo, which starts at column 2 because column
		// 1 is the key the object already holds.
		LOAD = "select ES.EMAILSETTING_ID,\r\n" +
			   "       ES.DOCUMENTTYPE,\r\n" +
			   "       ES.FROMACCOUNT,\r\n" +
			   "       ES.TOCC,\r\n" +
			   "       ES.TOBCC,\r\n" +
			   "       ES.SUBJECT,\r\n" +
			   "       ES.BODY,\r\n" +
			   "       ES.PLANT_ID,\r\n" +
			   "       ES.SYSTEMUSER_ID,\r\n" +
			   "       ES.TIMESTAMP,\r\n" +
			   "       ES.TOACCOUNT,\r\n" +
			   "       ES.DELAY,\r\n" +
			   "       ES.BUSINESSUNIT_ID\r\n" +
			   "  from EMAILSETTING ES\r\n" +
			   " where EMAILSETTING_ID = ?";

		REMOVE = "delete from EMAILSETTING where emailsetting_id = ? ";
	}

	@Override
	public ArrayList<EmailSetting> getCollection(SelectionCriteria sc) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;
		ArrayList<EmailSetting> al = null;

		try
		{
			// The condition 0=0 is always true, so any criteria can be appended with a leading AND
			// without checking whether a filter came first.
			String sqlStatement = "select ES.EMAILSETTING_ID,\r\n" +
								  "       ES.DOCUMENTTYPE,\r\n" +
								  "       ES.FROMACCOUNT,\r\n" +
								  "       ES.TOCC,\r\n" +
								  "       ES.TOBCC,\r\n" +
								  "       ES.SUBJECT,\r\n" +
								  "       ES.BODY,\r\n" +
								  "       ES.SYSTEMUSER_ID,\r\n" +
								  "       ES.TIMESTAMP,\r\n" +
								  "       ES.TOACCOUNT,\r\n" +
								  "       ES.DELAY,\r\n" +
								  "       ES.BUSINESSUNIT_ID,\r\n" +
								  "       BU.DESCRIPTION,\r\n" +
								  "       BU.CODE\r\n" +
								  "  from EMAILSETTING ES\r\n" +
								  "  left outer join BUSINESSUNIT BU\r\n" +
								  "    on ES.BUSINESSUNIT_ID = BU.BUSINESSUNIT_ID" +
								  "   where 0=0 ";

			String sqlWhere = getSQLWhere(sc);

			if (sqlWhere != null)
				sqlStatement = sqlStatement.concat(" AND " + sqlWhere);

			stmt = con.prepareStatement(sqlStatement);

			// Binding happens only when a where clause was built, which keeps the bound values in
			// step with the SQL; with no criteria the statement has no placeholders.
			if (sqlWhere != null)
				doBindVariables(stmt, sc);

			rs = stmt.executeQuery();

			// The fetch size only sets the starting capacity; the list grows as rows are added,
			// and an empty result gives an empty list rather than null.
			al = new ArrayList<EmailSetting>(rs.getFetchSize());

		    EmailSetting emailsetting = null;

			while (rs.next())
			{
				int index = 1;
				// Column 1 is the key passed to the constructor, and the increment below moves the
				// index to DOCUMENTTYPE at column 2.
				long id = rs.getLong(index);

				emailsetting = new EmailSetting(id);

				index++;

				emailsetting.setDocumentType(rs.getInt(index++));

				emailsetting.setFromAccount(rs.getString(index++));

				emailsetting.setToCC(rs.getString(index++));

				emailsetting.setToBCC(rs.getString(index++));

				emailsetting.setSubject(rs.getString(index++));

				emailsetting.setBody(rs.getString(index++));

				emailsetting.setSystemUserID(rs.getLong(index++));

				emailsetting.setTimestamp(rs.getTimestamp(index++));

				emailsetting.setToAccount(rs.getString(index++));

				emailsetting.setDelay(rs.getInt(index++));

				// getLong returns 0 for SQL NULL, so wasNull decides whether a unit exists. A
				// non-null ID such as 7 yields a BusinessUnit whose description and code come from
				// columns 13 and 14.
				long businessUnitID = rs.getLong(index++);

				if (!rs.wasNull())
				{
					BusinessUnit bu = new BusinessUnit(businessUnitID);

					bu.setDescription(rs.getString(index++));

					// There is no increment here because CODE is the last column, 14.
					bu.setCode(rs.getString(index));

					emailsetting.setBusinessUnit(bu);
				}

				al.add(emailsetting);
			}
		}
		catch (Exception e)
		{
			// If the handler returns instead of throwing, the method returns the rows built so
			// far, or null if the failure came before the list was created.
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}

		return al;
	}

	@Override
	public void loadInfo(PreparedStatement stmt, EmailSetting po) throws Exception
	{
		int index = 1;
		EmailSetting emailsetting = po;

		// The key is the only placeholder in LOAD.
		stmt.setLong(1, emailsetting.getID());

		index++;

		ResultSet rs = null;
		try
		{
			rs = stmt.executeQuery();

			// A missing row is reported as an SQLException whose vendor code is NO_DATA_FOUND.
			if (!rs.next())
				throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);

			// Reading starts at column 2, since the key in column 1 is already the object's ID.
			index = 2;

			emailsetting.setDocumentType(rs.getInt(index++));

			emailsetting.setFromAccount(rs.getString(index++));

			emailsetting.setToCC(rs.getString(index++));

			emailsetting.setToBCC(rs.getString(index++));

			emailsetting.setSubject(rs.getString(index++));

			emailsetting.setBody(rs.getString(index++));

			// The plant is created from its ID alone; no plant details are read here.
			emailsetting.setPlant(new Plant(rs.getLong(index++)));

			emailsetting.setSystemUserID(rs.getLong(index++));

			emailsetting.setTimestamp(rs.getTimestamp(index++));

			emailsetting.setToAccount(rs.getString(index++));

			emailsetting.setDelay(rs.getInt(index++));

			long businessUnitID = rs.getLong(index++);

			// As in getCollection, wasNull separates a NULL business unit from a real ID, so a
			// NULL leaves the setting without a unit.
			if (!rs.wasNull())
				emailsetting.setBusinessUnit(new BusinessUnit(businessUnitID));
		}
		finally
		{
			DbUtils.close(rs);
		}
	}

	/**
	 * Loads the full business unit that loadInfo or getCollection left as a bare ID; a setting
	 * with no unit is left unchanged.
	 */
	@Override
	public void loadDetails(EmailSetting po) throws ServerArchipelException
	{
		EmailSetting emailsetting = po;

		if (emailsetting.getBusinessUnit() != null)
			this.genericLoadInfo(emailsetting.getBusinessUnit());
	}

	/**
	 * For create, the key is parameter 1 and the fields follow at 2 to 13. For store, the fields
	 * sit at 1 to 12 and the key at 13, matching the WHERE clause. Returns the new ID on create
	 * and 0 on store.
	 */
	public long createOrStore(PreparedStatement stmt, PersistentObject po, long sysUserID, boolean createOperation) throws Exception
	{
		long id = 0;
		int index = 1;

		EmailSetting emailsetting = (EmailSetting) po;

		if (createOperation)
		{
			// The new key comes from getTableNextID for EMAILSETTING and is written back to the
			// object, so the caller sees the ID that was inserted.
			id = this.getTableNextID(Transaction.getConnection(), "EMAILSETTING");

			stmt.setLong(index++, id);

			po.setID(id);
		}

		stmt.setInt(index++, emailsetting.getDocumentType());

		stmt.setString(index++, emailsetting.getFromAccount());

		stmt.setString(index++, emailsetting.getToCC());

		stmt.setString(index++, emailsetting.getToBCC());

		stmt.setString(index++, emailsetting.getSubject());

		stmt.setString(index++, emailsetting.getBody());

		// A plant must be set on the object, since getPlant() is dereferenced without a null
		// check.
		stmt.setLong(index++, emailsetting.getPlant().getID());

		// The recorded user is the caller's sysUserID, and the timestamp is always the current
		// time, whatever values the object holds.
		stmt.setLong(index++, sysUserID);

		stmt.setTimestamp(index++, new Timestamp(System.currentTimeMillis()));
		
		stmt.setString(index++, emailsetting.getToAccount());
		
		stmt.setInt(index++, emailsetting.getDelay());

		// A missing business unit is written as SQL NULL, which getCollection and loadInfo read
		// back as no unit.
		if (emailsetting.getBusinessUnit() != null)
			stmt.setLong(index++, emailsetting.getBusinessUnit().getID());
		else
			stmt.setNull(index++, Types.NUMERIC);

		if (!createOperation)
			stmt.setLong(index++, po.getID());

		int rows = stmt.executeUpdate();

		// An update that matches no row means the key does not exist; inserts do not check the row
		// count.
		if (!createOperation && rows == 0)
		{
			throw new SQLException("", "", ExceptionHandlerServer.NO_DATA_FOUND);
		}

		return id;
	}

	@Override
	public long create(PreparedStatement stmt, EmailSetting po, long sysUserID) throws Exception
	{
		return this.createOrStore(stmt, po, sysUserID, true);
	}

	@Override
	public void store(PreparedStatement stmt, EmailSetting po, long sysUserID) throws Exception
	{
		this.createOrStore(stmt, po, sysUserID, false);
	}

	/**
	 * Maps SelectionCriteria property names to SQL columns. PLANT_ID and documentType are
	 * qualified with the ES alias used in getCollection's join, and the rest are bare names. Any
	 * other property throws IllegalArgumentException.
	 */
	@Override
	public String getDBColumnByProperty(String property)
	{
		if (property.equals("PLANT_ID"))
			return "ES.PLANT_ID";
		if (property.equals("documentType"))
			return "ES.DOCUMENTTYPE";
		if (property.equals("fromAccount"))
			return "FROMACCOUNT";
		if (property.equals("toCC"))
			return "TOCC";
		if (property.equals("toBCC"))
			return "TOBCC";
		if (property.equals("subject"))
			return "SUBJECT";
		if (property.equals("body"))
			return "BODY";

		throw new IllegalArgumentException("Wrong property : " + property);
	}

	/**
	 * Returns true when at least one setting exists for the given plant and document type; if the
	 * handler returns after a failure, the method returns false.
	 */
	@Override
	public boolean existEmailSettingForDocType(long plantID, int docType) throws ServerArchipelException
	{
		Connection con = Transaction.getConnection();
		PreparedStatement stmt = null;
		ResultSet rs = null;

		try
		{
			String sqlStatement = "select 1\n" +
								  "  from EMAILSETTING ES\n" +
						 		  " where ES.PLANT_ID = ?\n" +
					 			  "   and ES.DOCUMENTTYPE = ? ";

			stmt = con.prepareStatement(sqlStatement);

			stmt.setLong(1, plantID);
			stmt.setInt(2, docType);

			rs = stmt.executeQuery();

			// The finally block still closes the result set and statement after this return.
			return rs.next();
		}
		catch (Exception e)
		{
			ExceptionHandlerServer.handle(e);
		}
		finally
		{
			DbUtils.close(rs, stmt);
		}

		return false;
	}
}
