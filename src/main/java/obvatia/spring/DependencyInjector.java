/*
 * Fills dependency fields of Spring beans before they initialize: for every field in the bean's
 * class hierarchy whose declared type is assignable to IABSInjectable, it looks up the context's
 * bean of that type and sets it by reflection. A static stack of types whose lookup is in progress
 * spots cycles, since getBean may create the dependency and run this post-processor on it in turn.
 * Cyclic fields are collected in a shared set instead, and postInjectCyclicDependencies must be
 * called once the beans exist to set them. The static context, set through setApplicationContext,
 * serves both phases and printInjectedBeans.
 */
package obvatia.spring;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.beans.factory.config.BeanPostProcessor;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.context.annotation.Configuration;

@Configuration
public class DependencyInjector implements BeanPostProcessor, ApplicationContextAware {

    /**
     * Types pushed before their getBean call and popped after the field is set. It is static so
     * nested injections for other beans see it. Example: A's field of type B pushes B, creating B
     * reaches a field of type C and pushes C, and creating C finds a field of type B already on
     * the stack, so that field is deferred.
     */
    private static final Stack<Class<?>> currentInjections = new Stack<Class<?>>();

    private static ApplicationContext context;

    /**
     * Deferred injection points from every bean this instance processed, consumed by
     * postInjectCyclicDependencies.
     */
    private Set<InjectionPointABS> allCyclicDependencies = new HashSet<>();

    @Override
    public Object postProcessBeforeInitialization(Object bean, String beanName) {
        // The same bean instance is returned, so Spring continues initializing the object whose
        // fields were just set.
        List<InjectionPointABS> cyclicDependencies = injectDependencies(bean,
                DependencyInjector.context);
        allCyclicDependencies.addAll(cyclicDependencies);
        return bean;
    }

    @Override
    public Object postProcessAfterInitialization(Object bean, String name) {
        return bean;
    }

    @Override
    public void setApplicationContext(ApplicationContext actx) {
        context = actx;
    }

    /**
     * Resolves each deferred field by its declared type now that the beans exist and writes it
     * into the owning bean. Any failure is rethrown with the "SimpleClass.field" name for
     * diagnosis.
     */
    public void postInjectCyclicDependencies() {
        log();
        // now go back and add all the cyclic dependencies
        for (InjectionPointABS dependency : allCyclicDependencies) {
            String dependencyName = dependency.bean.getClass().getSimpleName() + "."
                    + dependency.field.getName();
            log();
            try {
                dependency.field.set(dependency.bean, context.getBean(dependency.field.getType()));
            } catch (BeansException | IllegalArgumentException | IllegalAccessException ex) {
                throw new RuntimeException("Could not post-inject dependency: " + dependencyName,
                        ex);
            }
        }
        log();
    }

    /**
     * Called before bean initialization. It finds the fields of the bean's class hierarchy whose type implements
     * IABSInjectable and forces injection. Fields that would form a cycle are returned for later injection.
     *
     * @param bean the bean to inject into
     * @param context the application context providing the dependencies
     * @return the injection points deferred because of cyclic dependencies
     */
    private synchronized static List<InjectionPointABS> injectDependencies(Object bean,
            ApplicationContext context) {
        // Synchronized on the class, so only one thread injects at a time, while nested calls made
        // by getBean on the same thread re-enter the lock.
        List<Field> fields = new ArrayList<Field>();

        Class<?> beanClass = bean.getClass();
        // Walks from the runtime class up to Object, so private fields declared in superclasses
        // are included.
        while (!beanClass.equals(Object.class)) {
            for (Field field : beanClass.getDeclaredFields()) {
                Class<?> dependencyType = field.getType();
                // A field declared as a subinterface such as IABSServerConfigurationManager also
                // qualifies. Fields whose names contain "$" are skipped.
                if (IABSInjectable.class.isAssignableFrom(dependencyType)
                        && !field.getName().contains("$")) {
                    fields.add(field);
                    log();
                }
            }
            beanClass = beanClass.getSuperclass();
        }

        List<InjectionPointABS> list = new ArrayList<InjectionPointABS>();

        if (!fields.isEmpty()) {
            log();
            for (Field field : fields) {
                // Needed before set, because the fields are usually private.
                field.setAccessible(true);

                // A type already on the stack is deferred only when its canonical name starts with
                // "obvatia"; other types are always resolved immediately.
                if (currentInjections.contains(field.getType())
                        && field.getType().getCanonicalName().startsWith("obvatia")) {
                    log();
                    list.add(new InjectionPointABS(field, bean));
                } else {
                    // Pushed before getBean so that any injection nested in creating the
                    // dependency sees this type as in progress.
                    currentInjections.push(field.getType());
                    log();
                    Object dependency = context.getBean(field.getType());
                    if (dependency == null) {
                        throw new NoSuchBeanDefinitionException(field.getType(),
                                "Dependency required by " + bean.getClass());
                    }
                    try {
                        log();
                        field.set(bean, dependency);
                        currentInjections.pop();
                    } catch (IllegalArgumentException | IllegalAccessException used) {
                        throw new RuntimeException(used);
                    }
                }
            }
        }

        return list;
    }

    /**
     * Maps each class to its simple name, keeping the collection's iteration order.
     */
    private static List<String> toSimpleClassNames(Collection<Class<?>> classes) {
        List<String> list = new ArrayList<String>();
        for (Class<?> c : classes) {
            list.add(c.getSimpleName());
        }
        return list;
    }

    /**
     * Maps each field to its name, in list order.
     */
    private static List<String> getFieldsNames(List<Field> fields) {
        List<String> list = new ArrayList<String>();
        for (Field f : fields) {
            list.add(f.getName());
        }
        return list;
    }

    private static void log() {
    }

    /**
     * Writes the bean definition count and then each bean's name and runtime class to standard
     * output. It needs the context to be set, and getBean may create beans not yet instantiated.
     */
    public static void printInjectedBeans() {
        System.out.println("Spring beans: " + context.getBeanDefinitionCount());
        String[] beanNames = context.getBeanDefinitionNames();
        for (String beanName : beanNames) {
            System.out.println(beanName + " : " + context.getBean(beanName).getClass().toString());
        }
    }
}
