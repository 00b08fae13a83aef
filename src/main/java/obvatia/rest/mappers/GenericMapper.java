/*
 * Defines the two-way mapping between persistent objects and REST resources. Implementers supply
 * only the field copying in updateResourceFromPO and updatePOFromResource. The default methods
 * handle null input, create the target by reflection, transfer the ID, optionally load the
 * persistent object through its persistence delegate, and wrap failures. The list helpers apply
 * the single-object methods to each element.
 */
package obvatia.rest.mappers;

import obvatia.bl.PersistentObject;
import obvatia.dal.PersistenceDelegate;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.ServerArchipelException;
import obvatia.rest.entities.PersistentResource;
import obvatia.spring.IABSInjectable;
import obvatia.util.ABSStringUtils;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public interface GenericMapper<R extends PersistentResource<P>, P extends PersistentObject> extends IABSInjectable {

    /**
     * Interface fields are implicitly static and final, so every mapper shares this one logger;
     * the list helpers use it.
     */
    Logger logger = LogManager.getLogger();

    default P getPOFromResource(R resource) throws ServerArchipelException {
        // NO_ACTION skips any load.
        return this.getPOFromResource(resource, LoadActions.NO_ACTION);
    }

    /**
     * Creates the persistent object through the no-arg constructor of the resource's generic
     * class, sets its ID from the resource, optionally loads it, then overlays the resource
     * fields. The fields copied from the resource are applied last, so they win over anything the
     * load set.
     */
    default P getPOFromResource(R resource, LoadActions load) throws ServerArchipelException {
        if (resource == null) {
            return null;
        }

        try {

            P persistentObj = resource.getGenericClass().getDeclaredConstructor().newInstance();
            persistentObj.setID(resource.getId());

            // The delegate is looked up by the runtime class of the new object; the cast to the P
            // type is unchecked.
            PersistenceDelegate<P> pd = (PersistenceDelegate<P>) PersistenceDelegate.getPersistenceDelegateByPO(persistentObj.getClass());
            // LOAD calls load, LOAD_INFO calls loadInfo, and NO_ACTION does neither.
            if (load == LoadActions.LOAD) {
                pd.load(persistentObj);
            } else if (load == LoadActions.LOAD_INFO) {
                pd.loadInfo(persistentObj);
            }

            this.updatePOFromResource(persistentObj, resource);

            return persistentObj;

        } catch (Exception e) {
            // Any failure is logged with its stack trace and rethrown as a new
            // ServerArchipelException with the same message. This covers reflection, loading, and
            // exceptions from updatePOFromResource itself.
            ExceptionHandlerServer.addToLog(e + "\n" + ABSStringUtils.getPrintStackTrace(e));
            throw new ServerArchipelException(e.getMessage(), e);
        }
    }

    default R getResourceFromPO(P persistentObj) throws ServerArchipelException {
        return this.getResourceFromPO(persistentObj, LoadActions.NO_ACTION);
    }

    /**
     * Mirrors getPOFromResource. Any load runs on the caller's own object before its fields are
     * copied into a new resource.
     */
    default R getResourceFromPO(P persistentObj, LoadActions load) throws ServerArchipelException {
        if (persistentObj == null) {
            return null;
        }

        try {

            // The resource class is read from the first type argument of the concrete mapper's
            // first directly implemented interface. For BusinessUnitMapper this yields
            // BusinessUnitResource, so a mapper must implement GenericMapper directly, with
            // concrete type arguments, as its first interface.
            Class<R> resourceClass = (Class<R>) ((ParameterizedType) this.getClass().getGenericInterfaces()[0]).getActualTypeArguments()[0];

            R resource = resourceClass.getDeclaredConstructor().newInstance();
            resource.setId(persistentObj.getID());

            PersistenceDelegate<P> pd = (PersistenceDelegate<P>) PersistenceDelegate.getPersistenceDelegateByPO(persistentObj.getClass());
            if (load == LoadActions.LOAD) {
                pd.load(persistentObj);
            } else if (load == LoadActions.LOAD_INFO) {
                pd.loadInfo(persistentObj);
            }

            this.updateResourceFromPO(resource, persistentObj);

            return resource;

        } catch (Exception e) {
            ExceptionHandlerServer.addToLog(e + "\n" + ABSStringUtils.getPrintStackTrace(e));
            throw new ServerArchipelException(e.getMessage(), e);
        }
    }

    void updateResourceFromPO(R resource, P persistentObj) throws ServerArchipelException;

    void updatePOFromResource(P persistentObj, R resource) throws ServerArchipelException;

    /**
     * Returns a new empty list for null or empty input. Otherwise each element is mapped; an
     * element that fails is logged and becomes a null entry, so the result has the same size as
     * the input.
     */
    default List<R> getResourcesFromPersistentObjects(Collection<P> persistentObjs, LoadActions action) {
        if (persistentObjs != null && !persistentObjs.isEmpty()) {
            return persistentObjs.stream().map(t -> {
                try {
                    return this.getResourceFromPO(t, action);
                } catch (ServerArchipelException e) {
                    logger.error("An exception has occured while trying to map from list of persistent objects to persistent resources: " + e + " " + ABSStringUtils.getPrintStackTrace(0, -1));
                    return null;
                }
            }).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }

    /**
     * Mirror of the helper above for the reverse direction, with the same empty-input and
     * null-entry rules.
     */
    default List<P> getPersistentObjectsFromResources(Collection<R> resources, LoadActions action) {
        if (resources != null && !resources.isEmpty()) {
            return resources.stream().map(r -> {
                try {
                    return this.getPOFromResource(r, action);
                } catch (ServerArchipelException e) {
                    logger.error("An exception has occured while trying to map from list of persistent resources to persistent objects: " + e + " " + ABSStringUtils.getPrintStackTrace(0, -1));
                    return null;
                }
            }).collect(Collectors.toList());
        }
        return new ArrayList<>();
    }
}
