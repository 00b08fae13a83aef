/*
 * Base of the services that read, create and list business objects, each through the persistence
 * delegate registered for the object's class. delegate looks up that delegate and fails with a
 * ServerArchipelException when none exists. The load methods build an empty object with
 * newInstance, set its ID and let the delegate fill it in. The resource bundle follows the locale
 * of the current session.
 */
package obvatia.bl;

import obvatia.bl.billing.BillingService;
import obvatia.bl.contract.ContractService;
import obvatia.bl.delivery.DeliveryService;
import obvatia.bl.delivery.StockCountingService;
import obvatia.bl.garment.StockRoomService;
import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.dal.AbsPropagation;
import obvatia.dal.AbsTransactional;
import obvatia.dal.IPersistenceDelegate;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ServerArchipelException;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSResourceBundle;
import obvatia.util.SelectionCriteria;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Locale;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base of the services: their public methods run in a transaction, and they read, create and list
 * business objects through the persistence delegate of each class.
 */
@AbsTransactional
public abstract class GenericService implements IABSInjectable {

	protected static final String BUNDLE_NAME = "ServerMessages_Res";

	protected final Logger logger = LogManager.getLogger();

	protected BillingService billingService;

	protected ContractService contractService;

	protected DeliveryService deliveryService;

	protected HelperService helperService;

	protected StockCountingService stockCountingService;

	protected StockRoomService stockRoomService;

	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	public Session getSession() {
		return ServerSessionMgr.getCurrentSession();
	}

	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	protected ABSResourceBundle getResourceBundle() {
		return getResourceBundle(BUNDLE_NAME);
	}

	@AbsTransactional(propagation = AbsPropagation.SUPPORTS)
	protected ABSResourceBundle getResourceBundle(String bundleName) {
		// With no current session, the bundle falls back to the JVM's default locale.
		return ABSResourceBundle.getBundle(bundleName, getSession() == null ? Locale.getDefault() : getSession().getLocale());
	}

	public <T extends PersistentObject> long genericCreate(T po) throws ServerArchipelException {
		// The delegate is chosen by the runtime class of po, not by T, so a subclass instance is
		// stored by its own class's delegate.
		return delegate(po.getClass()).create(po);
	}

	/**
	 * Reads the object of poClass with the given ID (without its details).
	 */
	public <T extends PersistentObject> T genericLoadInfo(long id, Class<T> poClass) throws ServerArchipelException {
		// newInstance needs a no-argument constructor; the delegate then reads the record by the
		// ID set on this fresh object.
		T po = newInstance(id, poClass);
		delegate(poClass).loadInfo(po);
		return po;
	}

	/**
	 * Reads the object of poClass with the given ID, with its details.
	 */
	public <T extends PersistentObject> T genericLoad(long id, Class<T> poClass) throws ServerArchipelException {
		T po = newInstance(id, poClass);
		delegate(poClass).load(po);
		return po;
	}

	/**
	 * Reads po, whose ID is set, through the delegate of poClass.
	 */
	public <T extends PersistentObject> T genericLoad(T po, Class<?> poClass) throws ServerArchipelException {
		// poClass picks the delegate, so a caller can load po through the delegate of a class
		// other than po's own.
		IPersistenceDelegate<T> pd = delegate(poClass);
		pd.load(po);
		return po;
	}

	public <T extends PersistentObject> ArrayList<T> genericGetAll(SelectionCriteria sc, Class<T> poClass) throws ServerArchipelException {
		IPersistenceDelegate<T> pd = delegate(poClass);
		return pd.getCollection(sc);
	}

	private static <T extends PersistentObject> IPersistenceDelegate<T> delegate(Class<?> poClass) throws ServerArchipelException {
		IPersistenceDelegate<T> pd = PersistenceDelegate.getPersistenceDelegateByPO(poClass);
		// A class with no registered delegate becomes a ServerArchipelException that names the
		// class, rather than a NullPointerException on the next call.
		if (pd == null) {
			throw new ServerArchipelException("No persistence delegate for " + poClass.getName());
		}
		return pd;
	}

	private static <T extends PersistentObject> T newInstance(long id, Class<T> poClass) throws ServerArchipelException {
		try {
			// getDeclaredConstructor also finds a non-public constructor, but newInstance can
			// still throw IllegalAccessException; any of the four reflection failures is wrapped
			// with the class name.
			T po = poClass.getDeclaredConstructor().newInstance();
			po.setID(id);
			return po;
		} catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException ex) {
			throw new ServerArchipelException("Cannot create a " + poClass.getSimpleName(), ex);
		}
	}
}
