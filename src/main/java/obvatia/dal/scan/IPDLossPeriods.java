/*
 * Declares no operations beyond generic IPersistenceDelegate persistence for LossPeriods.
 */
package obvatia.dal.scan;

import obvatia.bl.scan.LossPeriods;
import obvatia.dal.IPersistenceDelegate;

public interface IPDLossPeriods extends IPersistenceDelegate<LossPeriods> {}
