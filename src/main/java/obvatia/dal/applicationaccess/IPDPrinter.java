/*
 * Declares persistence for Printer objects, plus one query that combines a SelectionCriteria with
 * a workstation ID and returns an untyped ArrayList.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.Printer;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDPrinter extends IPersistenceDelegate<Printer> {

    public ArrayList getPrintersAndPrinterPerWorkstation(SelectionCriteria pSelectionCriteria, long pWSID) throws ServerArchipelException;
    
}
