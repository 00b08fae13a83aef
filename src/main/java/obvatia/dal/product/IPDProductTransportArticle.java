/*
 * Declares data-access operations for ProductTransportArticle, read per product or per product and
 * size, saved in bulk, and checked for existence per product.
 */
package obvatia.dal.product;

import obvatia.bl.product.ProductTransportArticle;
import obvatia.dal.IPersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;

import java.util.ArrayList;

public interface IPDProductTransportArticle extends IPersistenceDelegate<ProductTransportArticle> {
	/**
	 * Returns a raw ArrayList. getTransportArticlesPerProductSize does the same, so callers must
	 * cast each element they read.
	 */
	public ArrayList getTransportArticlesPerProduct(long productId)throws ServerArchipelException;
	public ArrayList getTransportArticlesPerProductSize(long productId, long productSizeId)throws ServerArchipelException;
	public void saveTransportArticlesPerProduct(ArrayList transportArticles)throws ServerArchipelException;
	public boolean existsMaxCartTransportArticlesPerProduct(long productId) throws ServerArchipelException;
}
