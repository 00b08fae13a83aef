package obvatia.dal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface AbsTransactional {
    AbsPropagation propagation() default AbsPropagation.REQUIRED;

    boolean doCommit() default false;

    // Not read by the transaction aspect.
    boolean batchMode() default false;

    //  exceptions which should be thrown to caller without being handled by the transaction aspect
    Class<? extends Exception>[] throwToCaller() default {};
}
