/*
 * Marks methods or classes whose transactions the aspect opens without the current session; by
 * default they join an existing transaction and don't commit.
 */
package obvatia.dal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AbsServerTransactional {
    AbsPropagation propagation() default AbsPropagation.REQUIRED;

    boolean doCommit() default false;

    Class<? extends Exception>[] throwToCaller() default {};
}
