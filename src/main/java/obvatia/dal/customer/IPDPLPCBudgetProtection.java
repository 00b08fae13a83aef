/*
 * Declares the persistence delegate for PLPCBudgetProtection. It reads protection per customer or
 * per PLPC, including material percentages and a customer-level double. It creates protection from
 * one CustomerBudgetProtection, stores changes from a new and an old one, and updates linen
 * protection for one product or one route assistant.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.CustomerBudgetProtection;
import obvatia.bl.customer.MmpSpecificPercentage;
import obvatia.bl.customer.PLPCBudgetProtection;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.List;

public interface IPDPLPCBudgetProtection extends IPersistenceDelegate<PLPCBudgetProtection> {
    /**
     * Protected PLPC budget entries of the customer for the protection type.
     */
    public List<PLPCBudgetProtection> getPLPCBudgetProtected(long lCustomerId, int protectionType)
            throws ServerArchipelException;

    /**
     * Returns a single PLPCBudgetProtection for one PLPC id, while the customer-level reader
     * returns a List.
     */
    public PLPCBudgetProtection getPLPCBudgetProtection(long lPLPCId) 
			throws ServerArchipelException;

    public List<MmpSpecificPercentage> getPLPCMaterialProtectionPercentage(long lPLPCId) 
			throws ServerArchipelException;
    
    /**
     * The garment, linen MMP and linen MLP store methods all take the new CustomerBudgetProtection
     * first and the old one second; both have the same type, so swapped arguments still compile.
     */
    public void storeAllPLPCGarmentBudgetProtectionForCustomer(CustomerBudgetProtection newCBP,CustomerBudgetProtection oldCBP) throws ServerArchipelException;
    
    public void storeAllPLPCLinenMMPBudgetProtectionForCustomer(CustomerBudgetProtection newCBP,CustomerBudgetProtection oldCBP) throws ServerArchipelException;

    /**
     * The create methods take a single CustomerBudgetProtection with no old value to compare
     * against, unlike the store methods.
     */
    public void createAllPLPCGarmentBudgetProtectionForCustomer(CustomerBudgetProtection plpcBudgetProtection)   throws ServerArchipelException;
    
    public void createAllPLPCLinenBudgetProtectionForCustomer(CustomerBudgetProtection plpcBudgetProtection)   throws ServerArchipelException;
    
    /**
     * Stores linen protection for one product, from its protection and its new and old default
     * percentage.
     */
    public void storeAllPLPCLinenBudgetProtectionForProduct(long lProductId,int iMaterialMaintenanceProtection,double dNewDefaultPercentage,double dOldDefaultPercentage)    throws ServerArchipelException;
      
    /**
     * Returns a raw double for one customer.
     */
    public double getMBYOPercentage(long lCustomerId) throws ServerArchipelException;
 
	/**
	 * The parameter named customerBudgetProtection is a PLPCBudgetProtection, not the
	 * CustomerBudgetProtection taken by the other methods.
	 */
	public void updatePLPCLinenBudgetProtectionForRouteAssistant(long lRouteAssistantId, PLPCBudgetProtection customerBudgetProtection) throws ServerArchipelException;
	
	public void storeAllPLPCLinenMLPBudgetProtectionForCustomer(CustomerBudgetProtection newCBP, CustomerBudgetProtection oldCBP) throws ServerArchipelException;

}
