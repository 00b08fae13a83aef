package obvatia.dal.contract;

import obvatia.bl.contract.Competitor;
import obvatia.dal.IPersistenceDelegate;

/**
 *
 * Interface for PDCompetitor
 */
public interface IPDCompetitor extends IPersistenceDelegate<Competitor> {

}
