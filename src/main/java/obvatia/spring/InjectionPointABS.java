package obvatia.spring;

import java.lang.reflect.Field;

/**
 * A field of a bean whose injection DependencyInjector puts off until all beans exist, because
 * injecting it at once would close a cycle. Two points are equal when they name the same field of
 * the same bean instance.
 */
public class InjectionPointABS {

    final Field field;

    final Object bean;

    public InjectionPointABS(Field field, Object bean) {
        this.field = field;
        this.bean = bean;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof InjectionPointABS)) {
            return false;
        }
        InjectionPointABS other = (InjectionPointABS) obj;
        // Beans are compared by identity, not by equals, so two distinct beans that are equal by
        // equals still give two points. hashCode follows the same rule.
        return field.equals(other.field) && bean == other.bean;
    }

    @Override
    public int hashCode() {
        // identityHashCode matches the == test in equals, and the bean's own hashCode is never
        // called.
        return 31 * field.hashCode() + System.identityHashCode(bean);
    }
}
