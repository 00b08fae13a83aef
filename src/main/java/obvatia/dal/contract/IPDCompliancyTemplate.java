package obvatia.dal.contract;

import obvatia.bl.contract.CompliancyTemplate;
import obvatia.dal.IPersistenceDelegate;

/**
 *
 * Interface for PDCompliancyTemplate
 */
public interface IPDCompliancyTemplate extends IPersistenceDelegate<CompliancyTemplate> {

}
