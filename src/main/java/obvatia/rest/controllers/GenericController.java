package obvatia.rest.controllers;

/**
 * Marker interface implemented by the REST controllers in the REST classes package.
 *
 */
public interface GenericController {

}
