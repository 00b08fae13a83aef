package obvatia.rest.controllers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to indicate that a controller method that receives a PersistentObject as argument
 * needs to check the timestamp when updating the PersistentObject based on an existing object.
 *
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckPOTimestamp {

}
