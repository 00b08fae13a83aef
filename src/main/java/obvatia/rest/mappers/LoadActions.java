/*
 * Chooses whether GenericMapper calls load, loadInfo or nothing before copying.
 */
package obvatia.rest.mappers;

public enum LoadActions {
    LOAD, LOAD_INFO, NO_ACTION
}
