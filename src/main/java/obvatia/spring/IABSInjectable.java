package obvatia.spring;

/**
 * Marks types whose fields are injected by DependencyInjector.
 *
 */
public interface IABSInjectable {

}
