/*
 * Wraps the driver's CallableStatement so that a call to a stored procedure can be traced like a
 * prepared statement. The superclass receives the same driver statement and handles the positional
 * sets and the executions, while this class supplies the methods CallableStatement adds to
 * PreparedStatement. Each method declared here passes its arguments unchanged to that driver
 * statement and returns what it returns. Because both levels act on one statement, OUT parameters
 * registered here apply to the executions run through the superclass, and the values read back are
 * those of the last execution. The public constructors prepare the call on the given connection
 * and differ only in the result set options they pass on.
 */
package obvatia.dal.transactiondebug;

import obvatia.dal.Transaction;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLType;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * CallableStatement handed out while the transaction debug log is on: the positional binds and
 * the executions are logged as in {@link DebuggablePreparedStatement}; OUT parameters, named
 * parameters and the values read back are passed to the statement of the driver.
 */
public class DebuggableCallableStatement extends DebuggablePreparedStatement implements CallableStatement {

	/**
	 * The same object the superclass was given, held with its CallableStatement type so the
	 * methods of that interface can reach it; being final, it is never replaced.
	 */
	private final CallableStatement cs;

	public DebuggableCallableStatement(Transaction trx, Connection con, String sqlStatement, SqlFormatter formatter)
			throws SQLException {
		// prepareCall runs before the wrapper is built, so a driver failure throws before any
		// wrapper exists.
		this(trx, con, con.prepareCall(sqlStatement), sqlStatement, formatter);
	}

	public DebuggableCallableStatement(Transaction trx, Connection con, String sqlStatement, int resultSetType,
			int resultSetConcurrency, SqlFormatter formatter) throws SQLException {
		// The result set type and concurrency go to the driver's prepareCall, so result sets of
		// this call follow them.
		this(trx, con, con.prepareCall(sqlStatement, resultSetType, resultSetConcurrency), sqlStatement, formatter);
	}

	public DebuggableCallableStatement(Transaction trx, Connection con, String sqlStatement, int resultSetType,
			int resultSetConcurrency, int resultSetHoldability, SqlFormatter formatter) throws SQLException {
		// Adds the holdability, which decides whether result sets stay open across a commit.
		this(trx, con, con.prepareCall(sqlStatement, resultSetType, resultSetConcurrency, resultSetHoldability),
				sqlStatement, formatter);
	}

	private DebuggableCallableStatement(Transaction trx, Connection con, CallableStatement cs, String sqlStatement,
			SqlFormatter formatter) {
		// Giving the superclass this same statement is what ties its executions to the
		// registrations and reads below; a second statement would execute without them.
		super(trx, con, cs, sqlStatement, formatter);
		this.cs = cs;
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType) throws SQLException {
		// Registration goes to the driver statement and must come before the execution; the index
		// counts the same placeholders as the positional sets of the superclass.
		cs.registerOutParameter(parameterIndex, sqlType);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, int scale) throws SQLException {
		// The scale gives the digits after the decimal point for NUMERIC or DECIMAL results.
		cs.registerOutParameter(parameterIndex, sqlType, scale);
	}

	@Override
	public boolean wasNull() throws SQLException {
		// Reports on the last OUT value read from the driver statement; every getter here reads
		// from it, so call this right after the getter in question.
		return cs.wasNull();
	}

	@Override
	public String getString(int parameterIndex) throws SQLException {
		// OUT values are read from the driver after execution and returned as they come.
		return cs.getString(parameterIndex);
	}

	@Override
	public boolean getBoolean(int parameterIndex) throws SQLException {
		// An SQL NULL reads as false; wasNull tells it from a real false.
		return cs.getBoolean(parameterIndex);
	}

	@Override
	public byte getByte(int parameterIndex) throws SQLException {
		return cs.getByte(parameterIndex);
	}

	@Override
	public short getShort(int parameterIndex) throws SQLException {
		return cs.getShort(parameterIndex);
	}

	@Override
	public int getInt(int parameterIndex) throws SQLException {
		// The numeric getters return 0 for an SQL NULL, so wasNull is needed to tell it from a
		// real 0.
		return cs.getInt(parameterIndex);
	}

	@Override
	public long getLong(int parameterIndex) throws SQLException {
		return cs.getLong(parameterIndex);
	}

	@Override
	public float getFloat(int parameterIndex) throws SQLException {
		return cs.getFloat(parameterIndex);
	}

	@Override
	public double getDouble(int parameterIndex) throws SQLException {
		return cs.getDouble(parameterIndex);
	}

	@Override
	@Deprecated
	public BigDecimal getBigDecimal(int parameterIndex, int scale) throws SQLException {
		// Implemented because the interface still declares it; @Deprecated matches its deprecation
		// in CallableStatement.
		return cs.getBigDecimal(parameterIndex, scale);
	}

	@Override
	public byte[] getBytes(int parameterIndex) throws SQLException {
		return cs.getBytes(parameterIndex);
	}

	@Override
	public Date getDate(int parameterIndex) throws SQLException {
		return cs.getDate(parameterIndex);
	}

	@Override
	public Time getTime(int parameterIndex) throws SQLException {
		return cs.getTime(parameterIndex);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex) throws SQLException {
		return cs.getTimestamp(parameterIndex);
	}

	@Override
	public Object getObject(int parameterIndex) throws SQLException {
		return cs.getObject(parameterIndex);
	}

	@Override
	public BigDecimal getBigDecimal(int parameterIndex) throws SQLException {
		return cs.getBigDecimal(parameterIndex);
	}

	@Override
	public Object getObject(int parameterIndex, Map<String, Class<?>> map) throws SQLException {
		// The map names the classes for user-defined SQL types; it is passed on as given, so the
		// driver does the mapping.
		return cs.getObject(parameterIndex, map);
	}

	@Override
	public Ref getRef(int parameterIndex) throws SQLException {
		return cs.getRef(parameterIndex);
	}

	@Override
	public Blob getBlob(int parameterIndex) throws SQLException {
		return cs.getBlob(parameterIndex);
	}

	@Override
	public Clob getClob(int parameterIndex) throws SQLException {
		return cs.getClob(parameterIndex);
	}

	@Override
	public Array getArray(int parameterIndex) throws SQLException {
		return cs.getArray(parameterIndex);
	}

	@Override
	public Date getDate(int parameterIndex, Calendar cal) throws SQLException {
		return cs.getDate(parameterIndex, cal);
	}

	@Override
	public Time getTime(int parameterIndex, Calendar cal) throws SQLException {
		return cs.getTime(parameterIndex, cal);
	}

	@Override
	public Timestamp getTimestamp(int parameterIndex, Calendar cal) throws SQLException {
		return cs.getTimestamp(parameterIndex, cal);
	}

	@Override
	public void registerOutParameter(int parameterIndex, int sqlType, String typeName) throws SQLException {
		// The type name is for parameters of user-defined or REF types.
		cs.registerOutParameter(parameterIndex, sqlType, typeName);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType) throws SQLException {
		// The named forms address a parameter by its name in the procedure instead of its
		// position.
		cs.registerOutParameter(parameterName, sqlType);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, int scale) throws SQLException {
		cs.registerOutParameter(parameterName, sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, int sqlType, String typeName) throws SQLException {
		cs.registerOutParameter(parameterName, sqlType, typeName);
	}

	@Override
	public URL getURL(int parameterIndex) throws SQLException {
		return cs.getURL(parameterIndex);
	}

	@Override
	public void setURL(String parameterName, URL x) throws SQLException {
		cs.setURL(parameterName, x);
	}

	@Override
	public void setNull(String parameterName, int sqlType) throws SQLException {
		// Named setters bind on the driver statement directly and not through the setters of the
		// superclass, so the superclass never sees these values.
		cs.setNull(parameterName, sqlType);
	}

	@Override
	public void setBoolean(String parameterName, boolean x) throws SQLException {
		cs.setBoolean(parameterName, x);
	}

	@Override
	public void setByte(String parameterName, byte x) throws SQLException {
		cs.setByte(parameterName, x);
	}

	@Override
	public void setShort(String parameterName, short x) throws SQLException {
		cs.setShort(parameterName, x);
	}

	@Override
	public void setInt(String parameterName, int x) throws SQLException {
		cs.setInt(parameterName, x);
	}

	@Override
	public void setLong(String parameterName, long x) throws SQLException {
		cs.setLong(parameterName, x);
	}

	@Override
	public void setFloat(String parameterName, float x) throws SQLException {
		cs.setFloat(parameterName, x);
	}

	@Override
	public void setDouble(String parameterName, double x) throws SQLException {
		cs.setDouble(parameterName, x);
	}

	@Override
	public void setBigDecimal(String parameterName, BigDecimal x) throws SQLException {
		cs.setBigDecimal(parameterName, x);
	}

	@Override
	public void setString(String parameterName, String x) throws SQLException {
		cs.setString(parameterName, x);
	}

	@Override
	public void setBytes(String parameterName, byte[] x) throws SQLException {
		cs.setBytes(parameterName, x);
	}

	@Override
	public void setDate(String parameterName, Date x) throws SQLException {
		cs.setDate(parameterName, x);
	}

	@Override
	public void setTime(String parameterName, Time x) throws SQLException {
		cs.setTime(parameterName, x);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x) throws SQLException {
		cs.setTimestamp(parameterName, x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, int length) throws SQLException {
		// The length is passed on as given; the int and long length forms each go to the matching
		// driver method.
		cs.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, int length) throws SQLException {
		cs.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType, int scaleOrLength) throws SQLException {
		// scaleOrLength is passed on as given: digits after the point for numeric types, length
		// for stream or reader values.
		cs.setObject(parameterName, x, targetSqlType, scaleOrLength);
	}

	@Override
	public void setObject(String parameterName, Object x, int targetSqlType) throws SQLException {
		cs.setObject(parameterName, x, targetSqlType);
	}

	@Override
	public void setObject(String parameterName, Object x) throws SQLException {
		cs.setObject(parameterName, x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader x, int length) throws SQLException {
		cs.setCharacterStream(parameterName, x, length);
	}

	@Override
	public void setDate(String parameterName, Date x, Calendar cal) throws SQLException {
		cs.setDate(parameterName, x, cal);
	}

	@Override
	public void setTime(String parameterName, Time x, Calendar cal) throws SQLException {
		cs.setTime(parameterName, x, cal);
	}

	@Override
	public void setTimestamp(String parameterName, Timestamp x, Calendar cal) throws SQLException {
		cs.setTimestamp(parameterName, x, cal);
	}

	@Override
	public void setNull(String parameterName, int sqlType, String typeName) throws SQLException {
		cs.setNull(parameterName, sqlType, typeName);
	}

	@Override
	public String getString(String parameterName) throws SQLException {
		// Named getters read the OUT value registered under that name; wasNull applies after them
		// as after the indexed ones.
		return cs.getString(parameterName);
	}

	@Override
	public boolean getBoolean(String parameterName) throws SQLException {
		return cs.getBoolean(parameterName);
	}

	@Override
	public byte getByte(String parameterName) throws SQLException {
		return cs.getByte(parameterName);
	}

	@Override
	public short getShort(String parameterName) throws SQLException {
		return cs.getShort(parameterName);
	}

	@Override
	public int getInt(String parameterName) throws SQLException {
		return cs.getInt(parameterName);
	}

	@Override
	public long getLong(String parameterName) throws SQLException {
		return cs.getLong(parameterName);
	}

	@Override
	public float getFloat(String parameterName) throws SQLException {
		return cs.getFloat(parameterName);
	}

	@Override
	public double getDouble(String parameterName) throws SQLException {
		return cs.getDouble(parameterName);
	}

	@Override
	public byte[] getBytes(String parameterName) throws SQLException {
		return cs.getBytes(parameterName);
	}

	@Override
	public Date getDate(String parameterName) throws SQLException {
		return cs.getDate(parameterName);
	}

	@Override
	public Time getTime(String parameterName) throws SQLException {
		return cs.getTime(parameterName);
	}

	@Override
	public Timestamp getTimestamp(String parameterName) throws SQLException {
		return cs.getTimestamp(parameterName);
	}

	@Override
	public Object getObject(String parameterName) throws SQLException {
		return cs.getObject(parameterName);
	}

	@Override
	public BigDecimal getBigDecimal(String parameterName) throws SQLException {
		return cs.getBigDecimal(parameterName);
	}

	@Override
	public Object getObject(String parameterName, Map<String, Class<?>> map) throws SQLException {
		return cs.getObject(parameterName, map);
	}

	@Override
	public Ref getRef(String parameterName) throws SQLException {
		return cs.getRef(parameterName);
	}

	@Override
	public Blob getBlob(String parameterName) throws SQLException {
		return cs.getBlob(parameterName);
	}

	@Override
	public Clob getClob(String parameterName) throws SQLException {
		return cs.getClob(parameterName);
	}

	@Override
	public Array getArray(String parameterName) throws SQLException {
		return cs.getArray(parameterName);
	}

	@Override
	public Date getDate(String parameterName, Calendar cal) throws SQLException {
		return cs.getDate(parameterName, cal);
	}

	@Override
	public Time getTime(String parameterName, Calendar cal) throws SQLException {
		return cs.getTime(parameterName, cal);
	}

	@Override
	public Timestamp getTimestamp(String parameterName, Calendar cal) throws SQLException {
		return cs.getTimestamp(parameterName, cal);
	}

	@Override
	public URL getURL(String parameterName) throws SQLException {
		return cs.getURL(parameterName);
	}

	@Override
	public RowId getRowId(int parameterIndex) throws SQLException {
		return cs.getRowId(parameterIndex);
	}

	@Override
	public RowId getRowId(String parameterName) throws SQLException {
		return cs.getRowId(parameterName);
	}

	@Override
	public void setRowId(String parameterName, RowId x) throws SQLException {
		cs.setRowId(parameterName, x);
	}

	@Override
	public void setNString(String parameterName, String x) throws SQLException {
		cs.setNString(parameterName, x);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader x, long length) throws SQLException {
		cs.setNCharacterStream(parameterName, x, length);
	}

	@Override
	public void setNClob(String parameterName, NClob x) throws SQLException {
		cs.setNClob(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Reader x, long length) throws SQLException {
		cs.setClob(parameterName, x, length);
	}

	@Override
	public void setBlob(String parameterName, InputStream x, long length) throws SQLException {
		cs.setBlob(parameterName, x, length);
	}

	@Override
	public void setNClob(String parameterName, Reader x, long length) throws SQLException {
		cs.setNClob(parameterName, x, length);
	}

	@Override
	public NClob getNClob(int parameterIndex) throws SQLException {
		// The NClob, SQLXML and national-character getters return the OUT values as the driver's
		// own objects.
		return cs.getNClob(parameterIndex);
	}

	@Override
	public NClob getNClob(String parameterName) throws SQLException {
		return cs.getNClob(parameterName);
	}

	@Override
	public void setSQLXML(String parameterName, SQLXML x) throws SQLException {
		cs.setSQLXML(parameterName, x);
	}

	@Override
	public SQLXML getSQLXML(int parameterIndex) throws SQLException {
		return cs.getSQLXML(parameterIndex);
	}

	@Override
	public SQLXML getSQLXML(String parameterName) throws SQLException {
		return cs.getSQLXML(parameterName);
	}

	@Override
	public String getNString(int parameterIndex) throws SQLException {
		return cs.getNString(parameterIndex);
	}

	@Override
	public String getNString(String parameterName) throws SQLException {
		return cs.getNString(parameterName);
	}

	@Override
	public Reader getNCharacterStream(int parameterIndex) throws SQLException {
		return cs.getNCharacterStream(parameterIndex);
	}

	@Override
	public Reader getNCharacterStream(String parameterName) throws SQLException {
		return cs.getNCharacterStream(parameterName);
	}

	@Override
	public Reader getCharacterStream(int parameterIndex) throws SQLException {
		return cs.getCharacterStream(parameterIndex);
	}

	@Override
	public Reader getCharacterStream(String parameterName) throws SQLException {
		return cs.getCharacterStream(parameterName);
	}

	@Override
	public void setBlob(String parameterName, Blob x) throws SQLException {
		cs.setBlob(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Clob x) throws SQLException {
		cs.setClob(parameterName, x);
	}

	@Override
	public void setAsciiStream(String parameterName, InputStream x, long length) throws SQLException {
		cs.setAsciiStream(parameterName, x, length);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x, long length) throws SQLException {
		cs.setBinaryStream(parameterName, x, length);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader x, long length) throws SQLException {
		cs.setCharacterStream(parameterName, x, length);
	}

	/**
	 * The setters without a length leave it to the driver to read the stream to its end.
	 */
	@Override
	public void setAsciiStream(String parameterName, InputStream x) throws SQLException {
		cs.setAsciiStream(parameterName, x);
	}

	@Override
	public void setBinaryStream(String parameterName, InputStream x) throws SQLException {
		cs.setBinaryStream(parameterName, x);
	}

	@Override
	public void setCharacterStream(String parameterName, Reader x) throws SQLException {
		cs.setCharacterStream(parameterName, x);
	}

	@Override
	public void setNCharacterStream(String parameterName, Reader x) throws SQLException {
		cs.setNCharacterStream(parameterName, x);
	}

	@Override
	public void setClob(String parameterName, Reader x) throws SQLException {
		cs.setClob(parameterName, x);
	}

	@Override
	public void setBlob(String parameterName, InputStream x) throws SQLException {
		cs.setBlob(parameterName, x);
	}

	@Override
	public void setNClob(String parameterName, Reader x) throws SQLException {
		cs.setNClob(parameterName, x);
	}

	@Override
	public <T> T getObject(int parameterIndex, Class<T> type) throws SQLException {
		// The driver converts the OUT value to the requested class, and a conversion it does not
		// support fails there.
		return cs.getObject(parameterIndex, type);
	}

	@Override
	public <T> T getObject(String parameterName, Class<T> type) throws SQLException {
		return cs.getObject(parameterName, type);
	}

	@Override
	public void setObject(String parameterName, Object x, SQLType targetSqlType, int scaleOrLength) throws SQLException {
		// The SQLType forms pass the type object on as given, with no mapping to the int codes of
		// java.sql.Types.
		cs.setObject(parameterName, x, targetSqlType, scaleOrLength);
	}

	@Override
	public void setObject(String parameterName, Object x, SQLType targetSqlType) throws SQLException {
		cs.setObject(parameterName, x, targetSqlType);
	}

	@Override
	public void registerOutParameter(int parameterIndex, SQLType sqlType) throws SQLException {
		// Works as the int-code registrations above do, with the type given as an SQLType object.
		cs.registerOutParameter(parameterIndex, sqlType);
	}

	@Override
	public void registerOutParameter(int parameterIndex, SQLType sqlType, int scale) throws SQLException {
		cs.registerOutParameter(parameterIndex, sqlType, scale);
	}

	@Override
	public void registerOutParameter(int parameterIndex, SQLType sqlType, String typeName) throws SQLException {
		cs.registerOutParameter(parameterIndex, sqlType, typeName);
	}

	@Override
	public void registerOutParameter(String parameterName, SQLType sqlType) throws SQLException {
		cs.registerOutParameter(parameterName, sqlType);
	}

	@Override
	public void registerOutParameter(String parameterName, SQLType sqlType, int scale) throws SQLException {
		cs.registerOutParameter(parameterName, sqlType, scale);
	}

	@Override
	public void registerOutParameter(String parameterName, SQLType sqlType, String typeName) throws SQLException {
		cs.registerOutParameter(parameterName, sqlType, typeName);
	}
}
