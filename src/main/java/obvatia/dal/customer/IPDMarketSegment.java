/*
 * Declares the persistence delegate for MarketSegment, adding a criteria-based combo collection
 * returned as raw ArrayList and a long id lookup.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.MarketSegment;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;

public interface IPDMarketSegment extends IPersistenceDelegate<MarketSegment> {

    public ArrayList getCollectionForCombo(SelectionCriteria sc)
            throws ServerArchipelException;

    public long getDefaultMarketSegmentForInternalPO()
            throws ServerArchipelException;
}
