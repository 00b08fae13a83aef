package obvatia.dal.pwb;

import obvatia.bl.pwb.LTXSortingStationLocation;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for sorting station locations, managed as children of a station.
 */
public interface IPDLTXSortingStationLocation extends IPDPOChild<LTXSortingStationLocation> {

    /**
     * Returns a raw list, so callers must cast each element to whatever type the implementation
     * puts in it.
     */
    public ArrayList getSortingstationLocationForSortDeviceScan(long _sortingstationID) throws ServerArchipelException;
    
    /*
    properties that are NOT fetched:
    - productID (required product name)
    - sizeID (required size definition)
    - finishingMethodID (required finishing method name)
    - printingVariant
    - sortPlan
    - sortingscheme (required sorting scheme name)
    - rowCode and positionCode cannot be used since the itemlabel uses client code for the code when generating a new location
      and the new code is recalculated in the process execution / postprocessing (based on the order of the definitions)
    */
    public ArrayList getAllSortingStationLocationsForDeviceScanInfo(long sortSessionID) throws ServerArchipelException;    
    
}
