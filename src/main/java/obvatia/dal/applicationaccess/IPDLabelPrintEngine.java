package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LabelPrintEngine;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

/**
 * Persistence delegate for LabelPrintEngine.
 */
public interface IPDLabelPrintEngine extends IPersistenceDelegate<LabelPrintEngine>
{
	/**
	 * Returns a raw ArrayList; unless hasSpark is true, the Spark engine is left
	 * out.
	 */
	public ArrayList getLabelPrinterEngines(SelectionCriteria selCriteria, boolean hasSpark) throws ServerArchipelException;

	/**
	 * Counts the Spark printer engines of one plant.
	 */
	public int countSparkPrinterEngines(long plantId) throws ServerArchipelException;
}
