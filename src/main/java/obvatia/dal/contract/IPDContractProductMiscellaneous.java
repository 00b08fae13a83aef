package obvatia.dal.contract;

import obvatia.bl.contract.Contract;
import obvatia.bl.contract.ContractProductMiscellaneous;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

/**
 * Persistence contract for the miscellaneous settings of a contract product, including EAN and NAN
 * numbers.
 */
public interface IPDContractProductMiscellaneous extends IPersistenceDelegate<ContractProductMiscellaneous> {
	/**
	 * Sets the lost reason and lost competitor of the contract products ending on or after newTerminationDateLong.
	 */
	public void updateContractProductsMiscForTerminatedContract(Contract theContract,long newTerminationDateLong,long lostReasonCodeID,long lostCompetitorID) throws ServerArchipelException;
	/**
	 * The last argument is the number whose uniqueness is checked; the NAN check also takes the
	 * product.
	 */
	boolean isEANNumberUnique(long contractID, long contractProductID, long eanNumber) throws ServerArchipelException;
	public boolean isNANNumberUnique(long contractID, long productID, long contractProductID, long nanNumber) throws ServerArchipelException; 
	int getMiscellaneousCompliancyRuleForContractProduct(long contractProductID) throws ServerArchipelException;
	ContractProductMiscellaneous getMinimalInfo(long contractProductID) throws ServerArchipelException;
	boolean existsCPMWithEANNumberOfNANNumberNotNull(long contractID) throws ServerArchipelException;
	/**
	 * Sets the BRANDLESS flag of all contract products: "N" when isBrandless is true, else "Y".
	 */
	void updateContractProductsMiscForBrandless(Contract theContract,boolean isBrandless) throws ServerArchipelException;
	public void setEANNumberAndNANNumberToNullForCPM(long contractID) throws ServerArchipelException;  
	void updateContractProductsMiscForReactivatedContract(Contract theContract) throws ServerArchipelException;
}
