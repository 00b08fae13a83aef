package obvatia.bl.garment;

import obvatia.exceptions.ServerArchipelException;

/**
 * The exports to the automatic garment store (the lean lift, or the shuttle of a Kardex stock
 * handling): the products it stores, at size level.
 */
public interface ILeanLiftProcedures {

	/**
	 * Writes all products to store, one line per size, into the export file of the lean lift, or
	 * of the shuttle when hasKARDEXSHUTTLE.
	 */
	void exportProducts(boolean hasKARDEXSHUTTLE) throws ServerArchipelException;
}
