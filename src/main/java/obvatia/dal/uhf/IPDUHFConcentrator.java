package obvatia.dal.uhf;

import obvatia.bl.plant.Plant;
import obvatia.bl.uhf.UHFConcentrator;
import obvatia.bl.uhf.WorkstationUHFReader;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

/**
 * Persistence Delegate for the UHFConcentrator objects.
 */
public interface IPDUHFConcentrator extends IPersistenceDelegate<UHFConcentrator> {

    /**
     * Retrieves the list of workstations attached to an UHFConcentrator
     *
     * @param id the concentrator id
     * @return
     * @throws ServerArchipelException
     */
    List<WorkstationUHFReader> getWorkstationsInUseByUHFConcentrator(long id) throws ServerArchipelException;

    /**
     * Retrieves the plant which has the given UHFConcentrator attached
     *
     * @param concentratorCode the UHFConcentrator code
     * @return
     * @throws ServerArchipelException
     */
    Plant getPlantFromUhfConcentratorCode(String concentratorCode) throws ServerArchipelException;

    /**
     * Returns the number of concentrator in a given plant
     *
     * @param plantCode the plant code
     * @return the number of concentrator
     */
    int getNumberOfConcentratorOnPlant(String plantCode) throws ServerArchipelException;

    /**
     * Find UHF Concentrator attached to its first UHF Reader configuration
     *
     * @param id of the UHF Reader configuration
     * @return UHF Concentrator
     */
    UHFConcentrator findConcentratorForUhfReaderConfiguration(long id) throws ServerArchipelException;

    /**
     * Update host and port values for all concentrators with the same code
     *
     * @param code the concentrator code
     * @param host the new host
     * @param port the new port
     * @throws ServerArchipelException
     */
    void updateHostNameAndPort(String code, String host, int port) throws ServerArchipelException;
}
