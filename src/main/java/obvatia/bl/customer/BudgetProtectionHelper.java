/*
 * Keeps a customer's budget protection in step with the distribution-point and PLPC records
 * derived from it, and with the eight-digit garment insurance code stored on the customer.
 * enforceCustomerBudgetProtection is the main path: it turns a contract component into a
 * CustomerBudgetProtection and picks insert, update or delete. It then runs
 * actionsBeforeStoreCustomer while the old record is still stored, writes the code, and only after
 * that stores the record itself. actionsBeforeStoreProduct passes product maintenance changes on
 * to the linen records, and getDistribPointBGProtectionFromCustomer builds a distribution point's
 * flags from its department's customer record.
 */
package obvatia.bl.customer;

import obvatia.bl.HelperService;
import obvatia.bl.MethodObject;
import obvatia.bl.contract.ContractComponentBgProtection;
import obvatia.bl.product.Product;
import obvatia.dal.customer.IPDCustomer;
import obvatia.dal.customer.IPDCustomerBudgetProtection;
import obvatia.dal.customer.IPDDistribPointBgProtection;
import obvatia.dal.customer.IPDPLPCBudgetProtection;
import obvatia.dal.product.IPDProduct;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;
import java.util.Optional;

import org.springframework.stereotype.Service;

@Service
public class BudgetProtectionHelper implements MethodObject {
	
		/**
		 * Data-access handles used by the methods below; nothing in this class assigns them.
		 */
		IPDDistribPointBgProtection pdDistribPointBgProtection;
		IPDPLPCBudgetProtection pdPLPCBudgetProtection;
		IPDProduct pdProduct;
		IPDCustomerBudgetProtection pdCustomerBudgetProtection;
		IPDCustomer pdCustomer;
	
	
		public void actionsBeforeStoreCustomer(Customer customer) throws ServerArchipelException {
			// Setting read as an int; new PLPC garment and linen records are created only when it
			// is 0, while distribution-point records are created whatever its value.
			int ssBPAUTOSETPLPCFROMCUST = getIntSettingValue("BPAUTOSETPLPCFROMCUST");
			CustomerBudgetProtection customerBGProtection = customer.getCustomerBudgetProtection();
			// A record being deleted gets 11111111, the same code
			// calculateCustomerGarmentInsuranceForBudgetProtection returns when none of its eight
			// options is selected.
			if(customerBGProtection.getDbFlag() == 'D') {
				customer.setGarmentInsurance(11111111);
			}else {
				customer.setGarmentInsurance(calculateCustomerGarmentInsuranceForBudgetProtection(customerBGProtection));
			}
			// Loads the stored version with the same ID so that the store calls below get both the
			// new and the old values, which is why this must run before the customer record itself
			// is written, as enforceCustomerBudgetProtection does.
			CustomerBudgetProtection oldCustomerBGP = pdCustomerBudgetProtection.getCustomerBudgetProtection(customerBGProtection.getID());
			pdDistribPointBgProtection.storeAllDPBudgetProtectionForCustomer(customerBGProtection, oldCustomerBGP);
			pdPLPCBudgetProtection.storeAllPLPCGarmentBudgetProtectionForCustomer(customerBGProtection, oldCustomerBGP);
			pdPLPCBudgetProtection.storeAllPLPCLinenMMPBudgetProtectionForCustomer(customerBGProtection, oldCustomerBGP);
			pdPLPCBudgetProtection.storeAllPLPCLinenMLPBudgetProtectionForCustomer(customerBGProtection, oldCustomerBGP);
			pdDistribPointBgProtection.createAllDPBudgetProtectionForCustomer(customerBGProtection);
			if(ssBPAUTOSETPLPCFROMCUST == 0) {
				pdPLPCBudgetProtection.createAllPLPCGarmentBudgetProtectionForCustomer(customerBGProtection);
				pdPLPCBudgetProtection.createAllPLPCLinenBudgetProtectionForCustomer(customerBGProtection);
			}
		}

		public void actionsBeforeStoreProduct(Product product) throws ServerArchipelException {
			// Reads the values now stored for the product, so this must run before the product is
			// saved; a missing default percentage counts as 0.0.
			int oldProductMMPProtection = (int) HelperService.getObjectByCode("PRODUCT", "MATERIALMAINTENANCEPROTECTION", 1, new String[]{"PRODUCT_ID"}, new Object[]{product.getID()}, Integer.class);
			double oldMMPDefaultPercentage = Optional.ofNullable(HelperService.getObjectByCode("PRODUCT", "MMPDEFAULTPERCENTAGE", 1, new String[]{"PRODUCT_ID"}, new Object[]{product.getID()}, Double.class)).orElse(0.0);		
			// A change to either the protection value or the default percentage triggers one
			// update of the product's PLPC linen records, which gets the new values and the old
			// percentage.
			if(oldProductMMPProtection != product.getMaterialMaintenanceProtection() || oldMMPDefaultPercentage != product.getMMPDefaultPercentage()) {
				pdPLPCBudgetProtection.storeAllPLPCLinenBudgetProtectionForProduct(product.getID(), product.getMaterialMaintenanceProtection(), product.getMMPDefaultPercentage(), oldMMPDefaultPercentage);
			}
		}
		

		public DistribPointBgProtection getDistribPointBGProtectionFromCustomer(DistributionPoint dip) throws ServerArchipelException {
			DistribPointBgProtection distribPointBgProtection = null;
			// Returns null when the department of the distribution point has no customer budget
			// protection. Percentage fields become true only when above zero, so a value of 0
			// means off.
			CustomerBudgetProtection custBGProtection = pdCustomerBudgetProtection.getCustomerBGProtectionForDepartment(dip.getDepartment().getID());
			if (custBGProtection != null) {
				distribPointBgProtection = new DistribPointBgProtection();
				distribPointBgProtection.setMaterialMaintenance(custBGProtection.getMaterialMaintenancePercentage() > 0);
				distribPointBgProtection.setMaterialLoss(custBGProtection.getMaterialLossPercentage() > 0);
				distribPointBgProtection.setGarmentMaintenance(custBGProtection.isGarmentMaintenance());
				distribPointBgProtection.setGarmentSetup(custBGProtection.isGarmentSetup());
				distribPointBgProtection.setGarmentLoss(custBGProtection.isGarmentLoss());
				distribPointBgProtection.setGarmentRepair(custBGProtection.isGarmentRepair());
				distribPointBgProtection.setMBYOProtection(custBGProtection.getMBYOPercentage() > 0);
				distribPointBgProtection.setGarmentEmblem(custBGProtection.isGarmentEmblem());
			}
			return distribPointBgProtection;
		}
		
		public int calculateCustomerGarmentInsuranceForBudgetProtection(CustomerBudgetProtection customerBGProtecton) {
			// Each of eight options becomes one decimal digit, 2 when selected and 1 when not,
			// with the most significant digit first: material maintenance, garment maintenance,
			// setup, loss, repair, MBYO, emblem and material loss. With only garment loss and
			// material loss selected the result is 11121112; the largest possible value, 22222222,
			// fits in an int.
			int selected = 2;
			int unSelected = 1;
			ArrayList<Integer> resultList = new ArrayList<Integer>(8);
			resultList.add(0, customerBGProtecton.getMaterialMaintenancePercentage() > 0 ? selected : unSelected);
			resultList.add(1, customerBGProtecton.isGarmentMaintenance() ? selected : unSelected);
			resultList.add(2, customerBGProtecton.isGarmentSetup() ? selected : unSelected);
			resultList.add(3, customerBGProtecton.isGarmentLoss() ? selected : unSelected);
			resultList.add(4, customerBGProtecton.isGarmentRepair() ? selected : unSelected);
			resultList.add(5, customerBGProtecton.getMBYOPercentage() > 0 ? selected : unSelected);
			resultList.add(6, customerBGProtecton.isGarmentEmblem() ? selected : unSelected);
			resultList.add(7, customerBGProtecton.getMaterialLossPercentage() > 0 ? selected : unSelected);
			return resultList.get(0) * 10000000 + resultList.get(1) * 1000000 + resultList.get(2) * 100000
					+ resultList.get(3) * 10000 + resultList.get(4) * 1000 + resultList.get(5) * 100
					+ resultList.get(6) * 10 + resultList.get(7);
		}
		
	public CustomerBudgetProtection enforceCustomerBudgetProtection(long customerID, ContractComponentBgProtection contractComponentBgProtection)
			throws ServerArchipelException {
		CustomerBudgetProtection customerBudgetProtection = convertToCustomerBudgetProtection(contractComponentBgProtection);
		// The protection record is keyed by the customer ID.
		customerBudgetProtection.setID(customerID);
		boolean existsCustomerBudgetPRotection = pdCustomerBudgetProtection.existsCustomerBudgetProtection(customerID);
		// An existing record is updated when a component is given and deleted when it is null;
		// with no existing record the flag is always I.
		if (existsCustomerBudgetPRotection) {
			customerBudgetProtection
					.setDbFlag(contractComponentBgProtection != null ? 'U' : 'D');
		} else {
			customerBudgetProtection.setDbFlag('I');
		}
		Customer customer = new Customer(customerID);
		customer.setCustomerBudgetProtection(customerBudgetProtection);
		// Sets the garment insurance code and updates the derived records while the stored record
		// still holds the old values; the switch below writes the new record afterwards.
		actionsBeforeStoreCustomer(customer);
		pdCustomer.updateColumn("CUSTOMER", "GARMENTINSURANCE", customerID, Integer.valueOf(customer.getGarmentInsurance()));
		switch (customerBudgetProtection.getDbFlag()) {
			case 'U' :
				pdCustomerBudgetProtection.storeInfo(customerBudgetProtection);
				break;
			case 'D':
				pdCustomerBudgetProtection.remove(customerID);
				break;
			case 'I':
				pdCustomerBudgetProtection.create(customerBudgetProtection);
				break;
		}
		// Callers get null whenever no component was given.
		if (contractComponentBgProtection == null)
			return null;
		else
			return customerBudgetProtection;
	}

	private CustomerBudgetProtection convertToCustomerBudgetProtection(ContractComponentBgProtection contractComponentBgProtection) {
		CustomerBudgetProtection customerBudgetProtection = new CustomerBudgetProtection();
		// With a null component the result keeps the values its constructor gives it.
		if(contractComponentBgProtection != null) {			
			customerBudgetProtection.setMaterialMaintenancePercentage(contractComponentBgProtection.getMaterialMaintenancePercentage());
			customerBudgetProtection.setMaterialLossPercentage(contractComponentBgProtection.getMaterialLossPercentage());
			customerBudgetProtection.setGarmentMaintenance(contractComponentBgProtection.isGarmentMaintenance());
			customerBudgetProtection.setGarmentLoss(contractComponentBgProtection.isGarmentLoss());
			customerBudgetProtection.setGarmentLossPercentage(contractComponentBgProtection.getGarmentLossPercentage());
			customerBudgetProtection.setGarmentRepair(contractComponentBgProtection.isGarmentRepair());
			customerBudgetProtection.setGarmentSetup(contractComponentBgProtection.isGarmentSetup());
			customerBudgetProtection.setMBYOPercentage(contractComponentBgProtection.getMBYOPercentage());
			customerBudgetProtection.setGarmentEmblem(contractComponentBgProtection.isGarmentEmblem());
		}
		return customerBudgetProtection;
}

}
