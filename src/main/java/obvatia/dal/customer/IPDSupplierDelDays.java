package obvatia.dal.customer;

import obvatia.bl.customer.SupplierDelDays;
import obvatia.dal.IPDPOChild;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

/**
 * Child delegate for a supplier's delivery days, keyed by supplier.
 */
public interface IPDSupplierDelDays extends IPDPOChild<SupplierDelDays> {
	public ArrayList<SupplierDelDays> loadAllForSupplier(long supplierID) throws ServerArchipelException;
	/**
	 * Creates the default delivery-day set for a supplier.
	 */
	public void createDefaultSupplierDelDays(long supplierID) throws ServerArchipelException;
}
