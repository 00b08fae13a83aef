/*
 * Persistence delegate for LabelPrinter. It adds lookups by printer id, with or without a plant
 * id. It adds a yes/no check driven by SelectionCriteria and list queries for the current
 * workstation or for a plant.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.LabelPrinter;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDLabelPrinter extends IPersistenceDelegate<LabelPrinter>
{
	/**
	 * Takes a plant id in addition to the printer id; the lookup below takes the printer id alone.
	 */
	public LabelPrinter getConfiguredLabelPrinter(long labelPrinterId, long plantID) throws ServerArchipelException;
	/**
	 * Answers only existence for the given SelectionCriteria and returns no printers.
	 */
	public boolean isAnyLabelPrinterDefined(SelectionCriteria selCriteria) throws ServerArchipelException;
	public LabelPrinter getCurrentLabelPrinter(long labelPrinterId) throws ServerArchipelException;
	/**
	 * Takes no workstation argument, so which workstation counts as current comes from state
	 * outside the call.
	 */
	public List<LabelPrinter> getAllLabelPrintersFromCurrentWS() throws ServerArchipelException;
	/**
	 * Returns a raw ArrayList, so callers must cast the elements themselves.
	 */
	public ArrayList getAllLabelPrintersForPlant(long plantId) throws ServerArchipelException;
}
