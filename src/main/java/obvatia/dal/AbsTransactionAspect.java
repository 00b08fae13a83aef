/*
 * Wraps every method of a class marked AbsTransactional or AbsServerTransactional, and every
 * method marked directly, in a database transaction handled through ServerSessionMgr and
 * TransactionManager. Both advices read propagation, doCommit and throwToCaller from the method's
 * annotation or else the class's, then share one path. SUPPORTS calls, and REQUIRED or NESTED
 * calls made while a transaction is open, run inside that transaction; the rest get a new
 * transaction pushed onto the session's nesting count for the call. invokeInNestedTransaction runs
 * the method, sets a savepoint for NESTED, and commits or rolls back only when doCommit is set.
 * Most exceptions are rethrown after optional handling; a NestedTransactionProcessException under
 * a savepoint is rolled back to it and swallowed.
 */
package obvatia.dal;

import obvatia.bl.session.ServerSessionMgr;
import obvatia.bl.session.Session;
import obvatia.exceptions.ExceptionHandlerServer;
import obvatia.exceptions.NestedTransactionProcessException;
import obvatia.exceptions.TransactionShouldNotBeCommittedException;
import obvatia.util.ProcessCancelledException;

import java.lang.reflect.Method;
import java.sql.Savepoint;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.core.Ordered;
import org.springframework.core.annotation.AnnotationUtils;
import org.springframework.core.annotation.Order;
import org.springframework.stereotype.Component;

// Runs around the other aspects of a controller, whose checks read the database in its
// transaction; only the check that the server is started runs before it.
@Aspect
@Component
@Order(Ordered.LOWEST_PRECEDENCE - 1)
public class AbsTransactionAspect {
    private static final Logger log = LogManager.getLogger();
    private CommitValidator commitValidator;

    /**
     * Matches any type annotated AbsTransactional; combined with the any-execution pointcut below,
     * it selects every method executed in such a type.
     */
    @Pointcut(value = "within(@obvatia.dal.AbsTransactional *)")
    public void beanWithAbsTransactionalAnnotation() {
    }

    @Pointcut(value = "execution(* *(..))")
    public void transactionalMethod() {
    }

    @Pointcut(value = "transactionalMethod() && beanWithAbsTransactionalAnnotation()")
    public void methodInsideBeanWithTransAnnotation() {
    }

    /**
     * Same selection as above, for types annotated AbsServerTransactional.
     */
    @Pointcut(value = "within(@obvatia.dal.AbsServerTransactional *)")
    public void beanWithAbsServerTransactionalAnnotation() {
    }

    @Pointcut(value = "transactionalMethod() && beanWithAbsServerTransactionalAnnotation()")
    public void methodInsideBeanWithServerTransAnnotation() {
    }

    @Around("methodInsideBeanWithTransAnnotation() || @annotation(obvatia.dal.AbsTransactional)")
    public Object adviceAroundTransactional(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();

        // Computed but not used; the annotation is looked up from the method first, then from the
        // target class or the nearest of its superclasses that has it.
        boolean annotationIsPresentOnBean =
                proceedingJoinPoint.getClass().isAnnotationPresent(AbsTransactional.class);
        // A method-level annotation wins over the class one, so a single method can override the
        // propagation or doCommit of its class.
        AbsTransactional absTransAnnotation =
                method.getAnnotation(AbsTransactional.class) != null ? method.getAnnotation(AbsTransactional.class) : AnnotationUtils
                        .findAnnotation(proceedingJoinPoint.getTarget().getClass(), AbsTransactional.class);

        boolean doCommit = absTransAnnotation.doCommit();
        Class<? extends Exception>[] throwToCaller = absTransAnnotation.throwToCaller();

        // false marks a session-bound transaction, so the shared path takes the current session.
        return adviceAroundAnyTransactional(proceedingJoinPoint, false, doCommit,
                absTransAnnotation.propagation(), throwToCaller);
    }

    @Around("methodInsideBeanWithServerTransAnnotation() || @annotation(obvatia.dal.AbsServerTransactional)")
    public Object adviceAroundServerTransactional(ProceedingJoinPoint proceedingJoinPoint) throws Throwable {
        MethodSignature signature = (MethodSignature) proceedingJoinPoint.getSignature();
        Method method = signature.getMethod();

        // Unlike the AbsTransactional advice, the class fallback reads only the annotation on the
        // target's own class, not on its superclasses.
        AbsServerTransactional absTransAnnotation =
                method.getAnnotation(AbsServerTransactional.class) != null ? method.getAnnotation(AbsServerTransactional.class) : proceedingJoinPoint
                        .getTarget().getClass().getAnnotation(AbsServerTransactional.class);
        boolean doCommit = absTransAnnotation.doCommit();
        // exceptions which should be thrown to caller without being handled here
        Class<? extends Exception>[] throwTocaller = absTransAnnotation.throwToCaller();

        // true keeps the session null, so TransactionManager hands out a server transaction.
        return adviceAroundAnyTransactional(proceedingJoinPoint, true, doCommit,
                absTransAnnotation.propagation(), throwTocaller);
    }

    private Object adviceAroundAnyTransactional(ProceedingJoinPoint proceedingJoinPoint, boolean serverTransaction,
                                                boolean doCommit, AbsPropagation propagation, Class<? extends Exception>[] throwToCaller) throws Throwable {
        //    > around advice :  "Allows some processing to be done both before and after a method is executed"
        String className = proceedingJoinPoint.getTarget().getClass().getName();
        String simpleClassName = proceedingJoinPoint.getTarget().getClass().getSimpleName();
        String methodName = proceedingJoinPoint.getSignature().getName();

        /**
         * 1. before invocation
         */
        log.debug("Before invoking method:" + className + "." + methodName + " (doCommit=" + doCommit
                + ", propagation=" + propagation + ") with PARAMS: " + Arrays.asList(proceedingJoinPoint.getArgs()));

        try {
            Object o;

            // server transactions are not bound to the current session
            Session session = null;
            if (!serverTransaction) {
                session = ServerSessionMgr.getCurrentSession();
            }

            if (propagation != null) {
                // SUPPORTS -> execute without transaction
                if (propagation == AbsPropagation.SUPPORTS) {
                    // SUPPORTS runs the method in whatever transaction state the caller left, with
                    // no savepoint, and doCommit forced to false means no commit and no rollback.
                    return invokeInNestedTransaction(propagation, proceedingJoinPoint, false);
                } else if ((propagation == AbsPropagation.REQUIRED || propagation == AbsPropagation.NESTED) &&
                        ServerSessionMgr.getTransactionsNumber() > 0) {
                    // Joining passes doCommit false, so only the outermost call that opened the
                    // transaction commits or rolls back; NESTED still sets a savepoint. E.g. a
                    // REQUIRED method with doCommit set, called at depth 1, neither commits nor
                    // rolls back the caller's work.
                    return invokeInNestedTransaction(propagation, proceedingJoinPoint, false);
                }
                // REQUIRES_NEW, or REQUIRED/NESTED without an existing transaction -> execute within a new transaction
            }

            Transaction trans = null;
            try {
                TransactionManager manager = TransactionManager.getInstance();
                // The session is null for server transactions, or when no session is current; both
                // get a server transaction.
                if (session != null) {
                    trans = manager.getTransaction(session, simpleClassName, methodName);
                } else {
                    trans = manager.getServerTransaction(simpleClassName, methodName);
                }

                // Only REQUIRES_NEW reaches here with other transactions open, since joined calls
                // returned above; the count read here excludes trans, which is pushed below, so
                // this fires when three or more are already open.
                if (shouldLogExtraDatabaseTransactions(className, methodName)) {
                    String message = "Transactions already exist (number of already existing trans is "
                            + ServerSessionMgr.getTransactionsNumber() + "). Current transaction: (Transaction@" +
                            trans.getUniqueID() + ") from " + className + "." + methodName + " with PARAMS: "
                            + Arrays.asList(proceedingJoinPoint.getArgs());
                    log.fatal(message);
                    ExceptionHandlerServer.addToLogOnly(message, 5);
                }

                try {
                    // The push and the pop in the finally keep ServerSessionMgr's count equal to
                    // the open calls even when the method throws, which the joining check above
                    // relies on.
                    ServerSessionMgr.startNestedTransaction(trans);
                    //proceed execution
                    o = invokeInNestedTransaction(propagation, proceedingJoinPoint, doCommit);

                } finally {
                    //end nested transaction
                    ServerSessionMgr.endNestedTransaction();
                }
            } finally {
                // Release runs even if the push or the call fails; trans is null only when
                // obtaining it threw.
                if (trans != null) {
                    TransactionManager.getInstance().releaseTransaction(trans);
                }
            }

            return o;
        } catch (ProcessCancelledException | TransactionShouldNotBeCommittedException e) {
            throw e;
        } catch (Exception e) {
            // Both branches rethrow; the list only decides whether the server handler sees the
            // exception first.
            boolean shouldThrowExceptionToCaller = shouldThrowExceptionToCaller(throwToCaller, e);
            if (!shouldThrowExceptionToCaller) {// exceptions meant for the caller are not handled here
                // By now endNestedTransaction has run, or no transaction was pushed, so the count
                // is back to its level before this call, and handling needs three or more outer
                // transactions.
                if (shouldLogExtraDatabaseTransactions(className, methodName)) {
                    ExceptionHandlerServer.handle(e);
                }
            }
            throw e;
        }
    }

    /**
     * Determines if the invocation of the method within an already deeply nested transaction should be logged
     *
     * @param className
     * @param methodName
     * @return
     */
    public boolean shouldLogExtraDatabaseTransactions(String className, String methodName) {
        // True only at nesting depth 3 or more, and never for the listed report-parameter method,
        // classes under obvatia.bl.invgen., or LogProcessJob.
        return ServerSessionMgr.getTransactionsNumber() > 2
                && !(("obvatia.dal.applicationaccess.PDReportParam".equals(className)
                && "createReportParams".equals(methodName)))
                && !className.startsWith("obvatia.bl.invgen.")
                && !"obvatia.bl.applicationaccess.LogProcessJob".equals(className);
    }

    /**
     * Runs the join point under the given propagation. For NESTED it first sets a savepoint on the
     * current connection, so that a NestedTransactionProcessException can undo only this call's
     * work; commit and rollback of the whole transaction happen only when doCommit is set.
     */
    private Object invokeInNestedTransaction(AbsPropagation propagation, ProceedingJoinPoint proceedingJoinPoint,
                                             boolean doCommit) throws Throwable {
        Object returnObject = null;
        Savepoint sv = null;
        try {
            //start nested transaction
            if (propagation.equals(AbsPropagation.NESTED)) {
                sv = Transaction.getConnection().setSavepoint();
            }
            //proceed execution normally
            returnObject = proceedingJoinPoint.proceed();
            if (doCommit) {
                // check the user's access rights on the current dialog before committing
                commitValidator.checkUserAccessRightsOnCurrentDialog(proceedingJoinPoint.getTarget(),
                        proceedingJoinPoint.getSignature(), proceedingJoinPoint.getArgs());
                // The commit comes after the access check, so a failing check lands in the catch
                // below and rolls back instead of committing.
                Transaction.commit();
            }
        } catch (NestedTransactionProcessException ntpe) {
            //rollback nested transaction on catching nested transacion exception
            if (propagation.equals(AbsPropagation.NESTED) && sv != null) {
                // With a savepoint, the work since it is undone and the exception swallowed;
                // returnObject stays null because proceed never returned, so the caller receives
                // null.
                Transaction.getConnection().rollback(sv);
                //then print message saying it is nested transaction information message
                if (ntpe.isAddToLog()) {
                    ExceptionHandlerServer.handleWithLogOnly(ntpe, "");
                }
            } else {
                // Without a savepoint the exception propagates, and the whole transaction is
                // rolled back only if this call owns the commit.
                if (doCommit) {
                    Transaction.rollback();
                }
                throw ntpe;
            }
        } catch (Exception e) {
            if (doCommit) {
                Transaction.rollback();
            }
            throw e;
        }
        return returnObject;
    }

    /**
     * True when e is an instance of any listed class or a subclass of it; e.g. listing
     * SQLException matches any subclass of SQLException. A null or empty list gives false.
     */
    private boolean shouldThrowExceptionToCaller(Class<? extends Exception>[] throwToCaller, Exception e) {
        if (throwToCaller == null || e == null) {
            return false;
        }
        for (Class<? extends Exception> c : throwToCaller) {
            if (c.isAssignableFrom(e.getClass())) {
                return true;
            }
        }
        return false;
    }

}
