/*
 * Persistence-delegate contract for BenchmarkCategory with no operations of its own.
 */
package obvatia.dal.customer;

import obvatia.bl.customer.BenchmarkCategory;
import obvatia.dal.IPersistenceDelegate;

public interface IPDBenchmarkCategory extends IPersistenceDelegate<BenchmarkCategory> {

}
