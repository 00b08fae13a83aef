/*
 * Declares data-access operations for ProductSizeTransportArticle on top of the generic
 * persistence delegate, adding a bulk save and a per-size existence check.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductSizeTransportArticle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDProductSizeTransportArticle extends IPersistenceDelegate<ProductSizeTransportArticle> {
	/**
	 * The parameter is a raw ArrayList, so nothing at compile time restricts what elements a
	 * caller puts in it.
	 */
	public void saveTransportArticlesPerProductSize(ArrayList transportArticles)throws ServerArchipelException;
	public boolean existsMaxCartTransportArticlesPerProductSize(long productId, long sizeDefID) throws ServerArchipelException;
}
