package obvatia.rest.controllers;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * An annotation to indicate that a controller method needs to check if the packing note is allowed to be updated.
 * The packing note ID is taken from a long parameter named packingNoteID, annotated with @PathVariable or @RequestParam.
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface CheckPackingNotePermissionToUpdate {

}
