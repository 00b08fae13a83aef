package obvatia.dal.billing;

import obvatia.bl.billing.SafetyCheck;
import obvatia.dal.IPersistenceDelegate;

/**
 * A persistence delegate interface for SafetyCheck
 */
public interface IPDSafetyCheck extends IPersistenceDelegate<SafetyCheck> {
	

}
