package obvatia.dal.product;

import obvatia.bl.product.ProductUniqueItemService;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dto.ra.UISItemDTO;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;
import java.util.List;

/**
 * Delegate for unique item services on products.
 */
public interface IPDProductUniqueItemService extends IPersistenceDelegate<ProductUniqueItemService>{
	/**
	 * routeDrivingDate and routeControlId limit the result beyond the product and customer id lists.
	 */
	public  List<UISItemDTO> loadAllUniqueItemServiceForRA(List<Long> productIdList,List<Long> customerIdList,Date routeDrivingDate,long routeControlId)throws ServerArchipelException ;

}
