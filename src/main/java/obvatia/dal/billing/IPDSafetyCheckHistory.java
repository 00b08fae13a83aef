package obvatia.dal.billing;

import obvatia.bl.billing.SafetyCheckHistory;
import obvatia.dal.IPersistenceDelegate;

/**
 * A persistence delegate interface for SafetyCheckHistory
 */
public interface IPDSafetyCheckHistory extends IPersistenceDelegate<SafetyCheckHistory> {
	

}
