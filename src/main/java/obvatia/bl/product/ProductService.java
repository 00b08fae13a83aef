package obvatia.bl.product;

import obvatia.bl.GenericService;
import obvatia.dal.customer.IPDAutoSoilQuantity;
import obvatia.exceptions.ServerArchipelException;

import java.sql.Date;

import org.springframework.stereotype.Service;

/**
 * The service of the product data that the managers share.
 */
@Service
public class ProductService extends GenericService {

	private IPDAutoSoilQuantity pdAutoSoilQuantity;

	/**
	 * Recalculates, as of today, the autosoil percentage of the product list per distribution
	 * point after its rental quantity changed.
	 */
	public void updateAutosoilForPLPC(long productListPerDistributionPointID) throws ServerArchipelException {
		// The date comes from the system clock. new Date(millis) keeps the current time of day
		// inside the value; only its string and SQL forms drop it.
		pdAutoSoilQuantity.updateAutosoilByProductListPerDistributionPointID(productListPerDistributionPointID, new Date(System.currentTimeMillis()), false);
	}
}
