/*
 * Links a plant department machine id, a production customer id and a process status as a mutable
 * bean on PersistentResource parameterised with ProductionQueue. The ids are plain longs, not
 * nested resources, so nothing here loads or checks the machine or customer they name.
 */
package obvatia.rest.entities;

import obvatia.bl.applicationaccess.ProductionQueue;

/**
 * {@link ProductionQueue} resource to be used in WebService
 *
 */
public class ProductionQueueResource extends PersistentResource<ProductionQueue>
{
   private long plantDepartmentMachineID;
   private long productionCustomerID;
   /**
    * processStatus is a raw int; the setter accepts any value, and an unset status reads 0.
    */
   private int processStatus;

   public ProductionQueueResource()
   {
   }

   public long getPlantDepartmentMachineID()
   {
      return plantDepartmentMachineID;
   }

   public void setPlantDepartmentMachineID(long plantDepartmentMachineID)
   {
      this.plantDepartmentMachineID = plantDepartmentMachineID;
   }

   public long getProductionCustomerID()
   {
      return productionCustomerID;
   }

   public void setProductionCustomerID(long productionCustomerID)
   {
      this.productionCustomerID = productionCustomerID;
   }

   public int getProcessStatus()
   {
      return processStatus;
   }

   public void setProcessStatus(int processStatus)
   {
      this.processStatus = processStatus;
   }
}
