package obvatia.bl.webservices.rest;

/**
 * Printing API of the REST web services.
 */
public interface IPrintingApiMgr extends IRestApiMgr {
}
