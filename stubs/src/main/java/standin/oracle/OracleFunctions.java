/*
 * Stand-in for the Oracle database (see H2OracleDriver): the Oracle functions that the given SQL
 * uses and H2 lacks, as H2 functions.
 */
package standin.oracle;

public final class OracleFunctions {

	private OracleFunctions() {
	}

	/**
	 * EMPTY_BLOB(): a BLOB of no bytes, to be filled afterwards.
	 */
	public static byte[] emptyBlob() {
		return new byte[0];
	}
}
