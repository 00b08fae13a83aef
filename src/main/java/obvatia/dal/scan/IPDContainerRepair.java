package obvatia.dal.scan;

import obvatia.bl.scan.ContainerRepair;
import obvatia.dal.IPersistenceDelegate;

 /**
  * Persistence Delegate for Container Repair object
  */
public interface IPDContainerRepair extends IPersistenceDelegate<ContainerRepair> {

}
