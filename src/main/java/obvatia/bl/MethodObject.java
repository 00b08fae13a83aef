package obvatia.bl;

import obvatia.spring.IABSInjectable;

/**
 * Marks a bean that carries out one task of the program (a process, an import, an export); its
 * injectable fields are filled by DependencyInjector.
 */
public interface MethodObject extends IABSInjectable {
}
