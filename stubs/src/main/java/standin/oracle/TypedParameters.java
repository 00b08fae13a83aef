/*
 * Stand-in for the Oracle database (see H2OracleDriver): a prepared statement whose parameters
 * take part in date arithmetic, such as "TRUNC(? - 7)", "? - PL.TIMEZONEHRSDIFF" or
 * "DATE_COLUMN - ?". Oracle types a parameter by the value bound to it: a date parameter minus a
 * number is a date, some days earlier. H2 types it by the other operand when it prepares the
 * statement, as a number, and refuses a date then. So this statement is prepared on H2 when it is
 * executed, with each parameter next to a "+" or "-" cast to the type of its value (a date or time
 * to TIMESTAMP, a number to DECFLOAT, a text to VARCHAR); the parameters and settings given before
 * are handed on. A statement in which H2 cannot type a parameter at all ("Unknown data type", as in
 * "COALESCE(null, ?)") is prepared the same way with every parameter so cast. A WITH query with
 * parameters is prepared with their values written in as literals: H2 2.1 loses or mixes up the
 * parameters of a named query that another named query reads.
 */
package standin.oracle;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class TypedParameters implements InvocationHandler {

	private static final Pattern MARKER = Pattern.compile("(?s)'(?:[^']|'')*'|\"[^\"]*\"|--[^\\n]*|/\\*.*?\\*/|\\?");

	private static final Pattern WITH = Pattern.compile("(?is)^\\s*with\\b.*");

	private static final int UNKNOWN_DATA_TYPE = 50004;

	private final Connection connection;

	private final Method prepare;

	private final Object[] prepareArgs;

	private final String sql;

	/**
	 * The offsets in the text of the parameters, by their index less one; -1 for a parameter
	 * that takes no part in arithmetic.
	 */
	private final int[] arithmetic;

	/**
	 * The offsets of all the parameters, cast when typeAll is set.
	 */
	private final int[] all;

	private boolean typeAll;

	private final boolean literals;

	/**
	 * The set calls of the parameters by their index, and those of the statement's settings.
	 */
	private final Map<Integer, Object[]> parameters = new TreeMap<>();

	private final List<Object[]> settings = new ArrayList<>();

	private PreparedStatement statement;

	private String prepared;

	private boolean batched;

	private boolean closed;

	private TypedParameters(Connection connection, Method prepare, Object[] prepareArgs, int[] arithmetic, int[] all, boolean typeAll) {
		this.connection = connection;
		this.prepare = prepare;
		this.prepareArgs = prepareArgs;
		this.sql = (String) prepareArgs[0];
		this.arithmetic = arithmetic;
		this.all = all;
		this.typeAll = typeAll;
		this.literals = all.length > 0 && WITH.matcher(sql).matches();
	}

	/**
	 * The statement prepared as H2 takes it: as a TypedParameters when one of its parameters is an
	 * operand of a "+" or "-", when H2 cannot type one or when it is a WITH query with parameters,
	 * else at once on H2.
	 */
	static Object prepare(Connection connection, Method prepare, Object[] args) throws Exception {
		String sql = (String) args[0];
		List<Integer> arithmetic = new ArrayList<>();
		List<Integer> all = new ArrayList<>();
		boolean any = false;
		Matcher marker = MARKER.matcher(sql);
		while (marker.find()) {
			if (marker.group().equals("?")) {
				boolean operand = isOperator(sql, marker.start(), -1) || isOperator(sql, marker.end(), 1);
				arithmetic.add(operand ? marker.start() : -1);
				all.add(marker.start());
				any |= operand;
			}
		}
		if (!any && (all.isEmpty() || !WITH.matcher(sql).matches())) {
			try {
				return prepare.invoke(connection, args);
			} catch (InvocationTargetException ex) {
				if (!(ex.getCause() instanceof SQLException) || ((SQLException) ex.getCause()).getErrorCode() != UNKNOWN_DATA_TYPE) {
					throw ex;
				}
			}
		}
		TypedParameters handler = new TypedParameters(connection, prepare, args.clone(), arithmetic.stream().mapToInt(Integer::intValue).toArray(),
				all.stream().mapToInt(Integer::intValue).toArray(), !any);
		return java.lang.reflect.Proxy.newProxyInstance(TypedParameters.class.getClassLoader(), new Class<?>[] { PreparedStatement.class }, handler);
	}

	/**
	 * Whether the first character before (step -1) or from (step 1) the offset that is not a
	 * blank is a "+" or a "-" that is not part of a comment or of "||".
	 */
	private static boolean isOperator(String sql, int offset, int step) {
		int i = step < 0 ? offset - 1 : offset;
		while (i >= 0 && i < sql.length() && Character.isWhitespace(sql.charAt(i))) {
			i += step;
		}
		if (i < 0 || i >= sql.length() || (sql.charAt(i) != '+' && sql.charAt(i) != '-')) {
			return false;
		}
		int next = i + step;
		return next < 0 || next >= sql.length() || sql.charAt(next) != '-';
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
		String name = method.getName();
		try {
			// A set call with a parameter index is only recorded, even on a closed statement or
			// for an index with no marker. A JDBC PreparedStatement throws an SQLException at that
			// call instead.
			if (name.startsWith("set") && args != null && args.length >= 2 && args[0] instanceof Integer) {
				parameters.put((Integer) args[0], new Object[] { method, args });
				return null;
			} else if (name.startsWith("set")) {
				settings.add(new Object[] { method, args });
			} else if (name.equals("clearParameters")) {
				parameters.clear();
			} else if (name.equals("close")) {
				closed = true;
			} else if (name.equals("isClosed")) {
				return closed;
			} else if (name.endsWith("Batch") && !name.equals("addBatch")) {
				Object result = method.invoke(statement != null ? statement : statement(false), args);
				batched = false;
				return result;
			} else if (args == null && (name.startsWith("execute") || name.equals("addBatch"))) {
				PreparedStatement stmt = statement(true);
				batched = name.equals("addBatch");
				return method.invoke(stmt, args);
			}
			if (statement == null && (name.startsWith("set") || name.equals("clearParameters") || name.equals("close"))) {
				return null;
			}
			return method.invoke(statement(false), args);
		} catch (InvocationTargetException ex) {
			throw ex.getCause();
		}
	}

	/**
	 * The statement on H2 for the types of the parameters bound now, with the parameters bound
	 * when asked.
	 */
	private PreparedStatement statement(boolean bind) throws Exception {
		if (!batched) {
			String text = typed(typeAll ? all : arithmetic);
			if (!text.equals(prepared)) {
				if (statement != null) {
					statement.close();
					statement = null;
				}
				Object[] args = prepareArgs.clone();
				args[0] = text;
				try {
					statement = (PreparedStatement) prepare.invoke(connection, args);
				} catch (InvocationTargetException ex) {
					if (typeAll || !(ex.getCause() instanceof SQLException) || ((SQLException) ex.getCause()).getErrorCode() != UNKNOWN_DATA_TYPE) {
						throw ex;
					}
					typeAll = true;
					return statement(bind);
				}
				prepared = text;
				for (Object[] setting : settings) {
					((Method) setting[0]).invoke(statement, (Object[]) setting[1]);
				}
			}
		}
		if (bind && !literals) {
			for (Object[] parameter : parameters.values()) {
				((Method) parameter[0]).invoke(statement, (Object[]) parameter[1]);
			}
		}
		return statement;
	}

	/**
	 * The text with each parameter at an offset (not -1) cast to the type of its value, or with
	 * every parameter's value written in as a literal.
	 */
	private String typed(int[] offsets) {
		StringBuilder text = new StringBuilder(sql);
		for (int index = offsets.length; index >= 1; index--) {
			int offset = literals ? all[index - 1] : offsets[index - 1];
			String type = offset < 0 ? null : type(parameters.get(index));
			type = "VARCHAR".equals(type) && !typeAll ? null : type;
			if (literals) {
				text.replace(offset, offset + 1, literal(parameters.get(index), type));
			} else if (type != null) {
				text.replace(offset, offset + 1, "CAST(? AS " + type + ")");
			}
		}
		return text.toString();
	}

	/**
	 * TIMESTAMP for a date or time, DECFLOAT for a number, VARCHAR for a text, null for any other
	 * value.
	 */
	private static String type(Object[] parameter) {
		if (parameter == null) {
			return null;
		}
		String name = ((Method) parameter[0]).getName();
		Object[] args = (Object[]) parameter[1];
		if (name.equals("setNull")) {
			int sqlType = (Integer) args[1];
			return Arrays.asList(Types.DATE, Types.TIME, Types.TIMESTAMP).contains(sqlType) ? "TIMESTAMP"
					: Arrays.asList(Types.INTEGER, Types.BIGINT, Types.SMALLINT, Types.TINYINT, Types.NUMERIC, Types.DECIMAL, Types.DOUBLE, Types.FLOAT, Types.REAL)
							.contains(sqlType) ? "DECFLOAT" : Arrays.asList(Types.VARCHAR, Types.CHAR).contains(sqlType) ? "VARCHAR" : null;
		}
		Object value = args[1];
		if (value instanceof java.util.Date || value instanceof java.time.temporal.Temporal) {
			return "TIMESTAMP";
		}
		return value instanceof Number ? "DECFLOAT" : value instanceof String ? "VARCHAR" : null;
	}

	/**
	 * The value of the parameter as an SQL literal.
	 */
	private static String literal(Object[] parameter, String type) {
		Object value = parameter == null || ((Method) parameter[0]).getName().equals("setNull") ? null : ((Object[]) parameter[1])[1];
		if (value == null) {
			return type == null ? "NULL" : "CAST(NULL AS " + type + ")";
		} else if (value instanceof java.sql.Date || value instanceof java.time.LocalDate) {
			return "DATE '" + value + "'";
		} else if (value instanceof java.time.LocalDateTime) {
			return "TIMESTAMP '" + java.sql.Timestamp.valueOf((java.time.LocalDateTime) value) + "'";
		} else if (value instanceof java.util.Date) {
			return "TIMESTAMP '" + new java.sql.Timestamp(((java.util.Date) value).getTime()) + "'";
		} else if (value instanceof java.math.BigDecimal) {
			return ((java.math.BigDecimal) value).toPlainString();
		} else if (value instanceof Number || value instanceof Boolean) {
			return value.toString();
		}
		return "'" + value.toString().replace("'", "''") + "'";
	}
}
