/*
 * Abstract base for business managers that offers generic persistence operations. Each operation
 * looks up the persistence delegate for a persistent-object class and hands create, store, load,
 * remove, column update or a collection query to it. Writing methods carry doCommit = true, while
 * the load and query methods rely only on the class-level annotation. Resource bundles are
 * resolved with the current session's locale, or the JVM default when there is no session.
 */
package obvatia.bl;

import obvatia.bl.applicationaccess.ApplicationAccessService;
import obvatia.bl.applicationaccess.ConfigurationService;
import obvatia.bl.applicationaccess.DatabaseHealthCheckService;
import obvatia.bl.applicationaccess.LicenseService;
import obvatia.bl.billing.BillingService;
import obvatia.bl.billing.bm6.BM6Service;
import obvatia.bl.contract.ContractService;
import obvatia.bl.customer.CustomerService;
import obvatia.bl.delivery.DeliveryService;
import obvatia.bl.delivery.StockCountingService;
import obvatia.bl.garment.GarmentService;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.invgen.streamline.CreditFlowService;
import obvatia.bl.ors.OrsService;
import obvatia.bl.plant.PlantService;
import obvatia.bl.product.ProductService;
import obvatia.bl.pwb.PwbService;
import obvatia.bl.scan.ReturnToStockService;
import obvatia.bl.scan.ScanService;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.bl.uhf.UhfService;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.IPDPOChild;
import obvatia.dal.IPersistenceCollectionHelper;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PDPOChild;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@AbsTransactional
public abstract class GenericManager implements IGenericManager, IABSInjectable {
	protected static final String TAB = "\t";
	protected static final String SPACE = " ";
	protected static final String COMMA = ", ";
	/**
	 * CR LF is used as the line separator regardless of the platform.
	 */
	protected static final String NEWLINE = "\r\n";
	protected static final String SLASH = "/";
	protected static final String BUNDLE_NAME = "ServerMessages_Res";

	/**
	 * None of these service fields is assigned in this class; subclasses or injection must set any
	 * they use.
	 */
	protected ConfigurationService configurationService;
	protected ScanService scanService;
	protected ContractService contractService;
	protected BillingService billingService;
	protected CustomerService customerService;
	protected DeliveryService deliveryService;
	protected OrsService orsService;
	protected StockRoomService stockRoomService;
	protected ApplicationAccessService applicationAccessService;
	protected DatabaseHealthCheckService databaseHealthCheckService;
	protected PwbService pwbService;
	protected StockCountingService stockCountingService;
	protected HelperService helperService;
	protected ProductService productService;
	protected GarmentService garmentService;
	protected PlantService plantService;
	protected UhfService uhfService;
	protected ReturnToStockService returnToStockService;
	protected CreditFlowService creditFlowService;
	protected LicenseService licenseService;
	protected BM6Service bm6Service;

	/**
	 * Instance field, but LogManager.getLogger() without arguments names the logger after the
	 * calling class, which is this base class, not the concrete subclass.
	 */
	protected final Logger logger = LogManager.getLogger();

	@SuppressWarnings({"unchecked"})
	public <T extends GenericManager> T runThroughProxy(T instance) {
		return (T) Main.getBean(instance.getClass());
	}

	public <T> T getBean(Class<T> clazz) {
		return Main.getBean(clazz);
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject> void genericDelete(long id, Class<T> poClass)
			throws ServerArchipelException {
		// The delegate is chosen from the class passed in, not from any object, and the row is
		// removed by primary key alone.
		IPersistenceDelegate<T> pdTable = PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		pdTable.remove(id);
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject & IPOChild> void genericChildDelete(final T obj,
			Class<? extends T> poClass) throws ServerArchipelException {
		// The delegate registered for poClass must implement IPDPOChild; otherwise this cast
		// throws ClassCastException.
		IPDPOChild<T> pdTable = (IPDPOChild<T>) PersistenceDelegate
				.getPersistenceDelegateByPO(poClass);
		pdTable.remove(obj);
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject> POUpdateInfo genericUpdateAndReturnUpdateInfo(final T obj)
			throws ServerArchipelException {
		IPersistenceDelegate<T> pdTable = PersistenceDelegate
				.getPersistenceDelegateByPO(obj.getClass());
		pdTable.store(obj);
		// Update info is read by the object's ID after the store, within the same call.
		return pdTable.getPOUpdateInfo(obj.getID());
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject> void genericUpdate(final T obj)
			throws ServerArchipelException {
		IPersistenceDelegate<T> pdTable = PersistenceDelegate
				.getPersistenceDelegateByPO(obj.getClass());
		pdTable.store(obj);
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject> long genericCreateOrUpdate(final T obj)
			throws ServerArchipelException {
		IPersistenceDelegate<T> pdTable = PersistenceDelegate
				.getPersistenceDelegateByPO(obj.getClass());
		// An ID above zero is treated as an existing row and stored; zero or a negative ID is
		// created. For example, ID 42 stores the row and returns 42. ID 0 creates the row and
		// returns whatever ID the object holds after create.
		if (obj.getID() > 0L) {
			pdTable.store(obj);
		} else {
			pdTable.create(obj);
		}
		return obj.getID();
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject> long genericCreate(final T obj)
			throws ServerArchipelException {
		IPersistenceDelegate<T> pdTable = PersistenceDelegate
				.getPersistenceDelegateByPO(obj.getClass());
		pdTable.create(obj);

		return obj.getID();
	}

	public <T extends PersistentObject> T genericLoad(long id, Class<T> poClass)
			throws ServerArchipelException {
		T po = null;
		try {
			IPersistenceDelegate<T> pdTable = PersistenceDelegate
					.getPersistenceDelegateByPO(poClass);
			// Needs an accessible no-argument constructor; the ID is set before load so the
			// delegate loads by it. Reflection failures go to ExceptionHandlerServer.handle; if
			// that returns, null is returned.
			po = poClass.getDeclaredConstructor().newInstance();
			po.setID(id);
			pdTable.load(po);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return po;
	}

	/**
	 * The delegate comes from the object's runtime class; the object is filled in place and the
	 * same reference is returned.
	 */
	public <T extends PersistentObject> T genericLoad(T po) throws ServerArchipelException {
		try {
			IPersistenceDelegate<T> pdTable = PersistenceDelegate
					.getPersistenceDelegateByPO(po.getClass());
			pdTable.load(po);
		} catch (IllegalArgumentException | SecurityException ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return po;
	}

	public <T extends PersistentObject> T genericLoad(long id, Class<T> poClass,
			boolean logNoDataFound) throws ServerArchipelException {
		T po = null;
		try {
			IPersistenceDelegate<T> pdTable = PersistenceDelegate
					.getPersistenceDelegateByPO(poClass);
			po = poClass.getDeclaredConstructor().newInstance();
			po.setID(id);
			// Same as the two-argument load, except that logNoDataFound is passed through to the
			// delegate.
			pdTable.load(po, logNoDataFound);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return po;
	}

	public <T extends PersistentObject & IPOChild> T genericChildLoad(final T obj,
			Class<T> poClass) throws ServerArchipelException {
		// Casts to the concrete PDPOChild class, so any other delegate type throws
		// ClassCastException; obj is filled in place and returned.
		PDPOChild<T> pdTable = (PDPOChild<T>) PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		pdTable.load(obj);
		return obj;
	}

	@SuppressWarnings("rawtypes")
    public <T extends PersistentObject> List<T> genericGetAll(SelectionCriteria sc,
			Class<T> poClass) throws ServerArchipelException {
		IPersistenceDelegate<T> pdTable = null;
		pdTable = PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		// A null delegate yields a new mutable empty list, whereas the other collection methods
		// return the immutable Collections.emptyList().
		if (pdTable != null) {
			return pdTable.getCollection(sc);
		}
		return new ArrayList<>();
	}

	public <T extends PersistentObject> List genericGetAllForSearchField(SelectionCriteria sc,
			Class<T> poClass) throws ServerArchipelException {
		IPersistenceCollectionHelper pdTable = null;
		// A null result passes the cast and reaches the empty-list branch; a non-null delegate
		// that is not an IPersistenceCollectionHelper throws ClassCastException.
		pdTable = (IPersistenceCollectionHelper) PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		if (pdTable != null) {
			return pdTable.getCollectionForSearchField(sc);
		}
		return Collections.emptyList();
	}
	
	public <T extends PersistentObject> List genericDynamicGetAll(SelectionCriteria sc,
			Class<T> poClass) throws ServerArchipelException {
		IPersistenceCollectionHelper pdTable = null;
		// Same lookup and null handling as genericGetAllForSearchField, but runs
		// dynamicGetCollection.
		pdTable = (IPersistenceCollectionHelper) PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		if (pdTable != null) {
			return pdTable.dynamicGetCollection(sc);
		}
		return Collections.emptyList();
	}


	public <T extends PersistentObject & IPOChild> List<T> genericLoadAll(long parentID,
			Class<T> poClass) throws ServerArchipelException {
		// Forwards to scanService, so that field must be set before this is called or a
		// NullPointerException follows.
		return scanService.genericLoadAll(parentID, poClass);
	}

	@AbsTransactional(doCommit = true)
	public <T extends PersistentObject> void genericUpdateColumn(Class<T> c, String tableName,
			String columnName, String primaryKeyColumnName, long id, Object value)
			throws ServerArchipelException {
		IPersistenceDelegate<T> pdTable = PersistenceDelegate.getPersistenceDelegateByPO(c);

		// Argument order differs from this method's signature: the primary key column and id come
		// before the column name, followed by a fixed final 1.
		pdTable.updateColumn(tableName, primaryKeyColumnName, id, columnName, value, 1);
	}

	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	protected ABSResourceBundle getResourceBundle() {
		return getResourceBundle(BUNDLE_NAME);
	}

	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	protected ABSResourceBundle getResourceBundle(String bundleName) {
		// Falls back to the JVM default locale when there is no current session.
		return ABSResourceBundle.getBundle(bundleName,
				getSession() == null ? Locale.getDefault() : getSession().getLocale());
	}

	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	public Session getSession() {
		// Returns whatever session ServerSessionMgr holds as current, which may be null, as the
		// check in getResourceBundle expects.
		return ServerSessionMgr.getCurrentSession();
	}

	public POUpdateInfo getPOUpdateInfo(String tableName, long id)
			throws ServerArchipelException {
		// A static lookup by table name and id that is not tied to any persistent-object class.
		return PersistenceDelegate.getPOUpdateInfo(tableName, id);
	}

	@Override
	public POUpdateInfo getPOUpdateInfo(String tableName, String primaryKey, long id)
			throws ServerArchipelException {
		return PersistenceDelegate.getPOUpdateInfo(tableName, primaryKey, id);
	}

	@SuppressWarnings("rawtypes")
	public <T extends PersistentObject> List genericGetCollectionForGrid(SelectionCriteria sc,
			Class<T> poClass) throws ServerArchipelException {
		IPersistenceCollectionHelper pdTable = null;
		pdTable = (IPersistenceCollectionHelper) PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		if (pdTable != null) {
			return pdTable.getCollectionForGrid(sc);
		}
		return Collections.emptyList();
	}

	public <T extends PersistentObject> T genericLoadInfo(long id, Class<T> poClass)
			throws ServerArchipelException {
		T po = null;
		try {
			IPersistenceDelegate<T> pdTable = PersistenceDelegate
					.getPersistenceDelegateByPO(poClass);
			po = poClass.getDeclaredConstructor().newInstance();
			po.setID(id);
			// Identical to genericLoad(long, Class), except that the delegate's loadInfo is called
			// instead of load.
			pdTable.loadInfo(po);
		} catch (InstantiationException | IllegalAccessException | IllegalArgumentException
				| InvocationTargetException | NoSuchMethodException | SecurityException ex) {
			ExceptionHandlerServer.handle(ex);
		}
		return po;
	}

	public Object getColumnByProperty(String tableName, String idFieldName, int pairs, 
			String[] fieldNames, Object[] values) throws ServerArchipelException {
		// Forwards to the static HelperService.getObjectByCode, not through the helperService
		// field.
		return HelperService.getObjectByCode(tableName, idFieldName, pairs, fieldNames, values);
	}
}
