/*
 * Declares persistence operations for mobile devices: lookups by plant, employee or device index,
 * a check for use by a workstation, a stock count export call and a record lock. Every method may
 * throw ServerArchipelException.
 */
package obvatia.dal.garment;

import obvatia.bl.garment.MobileDevice;
import obvatia.bl.plant.Plant;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Persistence delegate for class MobileDevice
 */
public interface IPDMobileDevice extends IPersistenceDelegate<MobileDevice> {
    ArrayList getMobileDeviceDescriptions(long plant) throws ServerArchipelException;
    ArrayList getAllMobileDevicesForEmployee(long ID_Employee,boolean useServiceType,long serviceType) throws ServerArchipelException;
    boolean isUsedByWS(long mobileID) throws ServerArchipelException;
    /**
     * The current date is passed as a String, not as a date type, together with the employment ID.
     */
    String getWorkstationCodeForMobileDevice(long ID_Employment, String currentDate) throws ServerArchipelException;
    /**
     * ID_Plant is a boxed Long here, while getMobileDeviceDescriptions takes the plant as a
     * primitive long.
     */
    MobileDevice getMobileDevice(String mobileDeviceIndex, Long ID_Plant) throws ServerArchipelException;
    void callExportBGGStockCount(Plant plant, String pcName, String lotCode, long ID_Employee) throws ServerArchipelException;
    MobileDevice getMobileDeviceConfigurationForRA(long pdaID) throws ServerArchipelException;
    void lockMobileDeviceRecord(MobileDevice mobileDevice) throws ServerArchipelException;
}
