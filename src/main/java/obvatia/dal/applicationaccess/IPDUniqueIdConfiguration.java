/*
 * Declares persistence for UniqueIdConfiguration objects. It adds range-overlap checks, lookups by
 * an int generate ID with or without a business unit, and existence checks per business unit,
 * package type or contract. Range bounds and ID codes are passed as Strings, while generate IDs,
 * package types and modes are plain ints, so these signatures do not fix their valid values.
 */
package obvatia.dal.applicationaccess;

import obvatia.bl.applicationaccess.UniqueIdConfiguration;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.UniqueIdConfigurationDTO;
import obvatia.exceptions.ServerArchipelException;
import obvatia.util.SelectionCriteria;

import java.util.ArrayList;
import java.util.List;

public interface IPDUniqueIdConfiguration extends IPersistenceDelegate<UniqueIdConfiguration> {
    
    /**
     * Range bounds are strings; returns the configurations of the business unit and type whose
     * ranges overlap the given range.
     */
    public ArrayList checkOverlapMinMaxRanges(long uniqueIdConfigurationID, long businessUnitID, String pRangeFrom, String pRangeTo, int type) throws ServerArchipelException;
    
    public boolean isSecondaryIdCodeConfigured(int pGenerateId, SelectionCriteria pCriteria)throws ServerArchipelException;
    
    /**
     * Three lookups share the int generate ID: this one, getGenerateConfigurationBU, which adds a
     * business unit ID, and getGenerateConfigurationForDatabase.
     */
    public UniqueIdConfiguration getGenerateConfiguration(int pGenerateId) throws ServerArchipelException;
    
    /**
     * Returns an untyped-free ArrayList of boxed Integer values for one plant ID and int type.
     */
    public ArrayList<Integer> getAllDistinctIDLengths(long plantID, int type) throws ServerArchipelException;
    
    /**
     * Finds the configuration whose range matches idCode for the business unit and package type.
     */
    public UniqueIdConfiguration getMatchedConfigurationForIDCode (long businessUnitID, int packageType, String idCode) throws ServerArchipelException;
    
    /**
     * Returns true when the given lookup range overlaps another configuration of the given
     * type.
     */
    public boolean existsRangesOverlapForType(long pUniqueIdConfigId, String rangeFrom, String rangeTo, int type) throws ServerArchipelException;
    
    public UniqueIdConfiguration getGenerateConfigurationBU(int pGenerateId, long pBusinessUnitID) throws ServerArchipelException;
    
    /**
     * Returns a plain int mode for a business unit and package type; the signature does not limit
     * its values.
     */
    public int getModeForAssignChipScan(long businessUnitID, int packageType) throws ServerArchipelException;
    
    public UniqueIdConfiguration getGenerateConfigurationForDatabase(int pGenerateId) throws ServerArchipelException;
    
    public List<UniqueIdConfigurationDTO> getConfigurationsForPlantAndPackType(int pPackageType) throws ServerArchipelException;
    
    public boolean existsConfigurationForContainers() throws ServerArchipelException;
    
    /**
     * This check and hasMatchingNonGenerateIDCodeRangeConfigurationExternalPO share one shape, a
     * String value plus a boolean flag; they differ in which value is passed, a primary ID or an
     * external PO.
     */
    public boolean hasMatchingNonGenerateIDCodeRangeConfiguration(String primaryId, boolean check) throws ServerArchipelException;
    
    public int getSecondaryIdCodeGeneratePropertyForCurrentBU(int nonGeneratedIdCode) throws ServerArchipelException;
    
    public boolean existConfigurationForBusinessUnitAndPackageType(long businessUnitID, int packageTypeID) throws ServerArchipelException;
    
    public boolean existsGeneratePrimaryIdConfigurationBU(int pGenerateId, long pBusinessUnitID) throws ServerArchipelException;
    
    /**
     * Takes a contract ID, two int codes and a boolean, and returns only whether a matching
     * configuration exists.
     */
    public boolean existConfigurationForPrimaryIdChipCode(long contractID, int generateIdCode, int nonGeneratedIdCode, boolean isPrimaryIdCode) throws ServerArchipelException;
    
    public boolean hasMatchingNonGenerateIDCodeRangeConfigurationExternalPO(String pExternalPO, boolean check) throws ServerArchipelException;
}
