/*
 * Persistence contract for BatchColor, adding to the generic delegate operations a lookup of the
 * next batch color for given selection criteria.
 */
package obvatia.dal.pwb;

import obvatia.bl.pwb.BatchColor;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

/**
 * Interface for the BatchColor persistence layer
 */
public interface IPDBatchColor extends IPersistenceDelegate<BatchColor> {

    public BatchColor getNextBatchColor(SelectionCriteria selectionCriteria) throws ServerArchipelException;

}
