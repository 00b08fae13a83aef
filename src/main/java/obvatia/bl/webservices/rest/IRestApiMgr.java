package obvatia.bl.webservices.rest;

import obvatia.spring.IABSInjectable;

/**
 * Common type of the REST API managers, injected by the DependencyInjector.
 */
public interface IRestApiMgr extends IABSInjectable {
}
