package obvatia.spring;

/**
 * Marker interface for server configuration managers.
 **/
public interface IABSServerConfigurationManager extends IABSInjectable {

}
