/*
 * Computes the changed properties between two states of an entity, taken either from two objects
 * read through their JavaBean getters or from the old and new state arrays of a Hibernate update
 * event. Both paths pass each property's pair of values to one filter, which ignores the property
 * unless both values are simple, turns each into text and records a difference only when the two
 * texts differ. A change is therefore judged on the text form: dates by a millisecond pattern,
 * enums by constant name, related entities by id.
 */
package org.elbetor.commons.auditlog.difference.impl;

import es.ralranor.domain.IEntity;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.temporal.Temporal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import org.hibernate.Hibernate;
import org.hibernate.event.spi.PostUpdateEvent;
import org.elbetor.commons.auditlog.difference.IDiffObjectResolver;
import org.elbetor.commons.auditlog.difference.PropertyDifference;

/**
 * Compara propiedad a propiedad los valores simples (textos, números, lógicos, fechas, enumerados y el id de las
 * entidades relacionadas) del estado anterior y el nuevo; las colecciones y demás valores compuestos no se comparan.
 * Los objetos se leen por sus propiedades JavaBean; en una modificación, por el estado que da Hibernate.
 */
public class DefaultDiffObjectResolver implements IDiffObjectResolver {

	private static final String DATE_PATTERN = "yyyy-MM-dd HH:mm:ss.SSS";

	@Override
	public List<PropertyDifference> resolveDifferences(Object oldObject, Object newObject) {
		List<PropertyDifference> differences = new ArrayList<>();
		// The class comes from whichever object is present, the old one first; with both null
		// there is nothing to compare and the list is empty. The getters of that class are then
		// called on both objects, and read gives null for an absent one, so an insert reports
		// every non-null simple property with a null old value.
		Object object = oldObject != null ? oldObject : newObject;
		if (object == null) {
			return differences;
		}
		for (PropertyDescriptor property : readableProperties(Hibernate.getClass(object))) {
			Method getter = property.getReadMethod();
			addDifference(differences, property.getName(), read(getter, oldObject), read(getter, newObject));
		}
		return differences;
	}

	@Override
	public List<PropertyDifference> resolveDifferences(PostUpdateEvent event) {
		List<PropertyDifference> differences = new ArrayList<>();
		// Hibernate gives the names and both state arrays in the same property order, so index i
		// pairs the name, old value and new value of one property; a null old state makes every
		// old value null.
		String[] propertyNames = event.getPersister().getPropertyNames();
		Object[] oldState = event.getOldState();
		Object[] state = event.getState();
		for (int i = 0; i < propertyNames.length; i++) {
			Object oldValue = oldState == null ? null : oldState[i];
			addDifference(differences, propertyNames[i], oldValue, state[i]);
		}
		return differences;
	}

	private void addDifference(List<PropertyDifference> differences, String propertyName, Object oldValue, Object newValue) {
		// A non-simple value on either side drops the property even when the other side is null:
		// null to a list gives isSimple(null) true, isSimple(list) false, so nothing is recorded.
		if (!isSimple(oldValue) || !isSimple(newValue)) {
			return;
		}
		String oldText = asText(oldValue);
		String newText = asText(newValue);
		// Comparing texts means values that print alike count as unchanged, so two related
		// entities with the same id, or two dates equal to the millisecond, give no difference.
		if (!Objects.equals(oldText, newText)) {
			differences.add(new PropertyDifference(propertyName, oldText, newText));
		}
	}

	private static boolean isSimple(Object value) {
		return value == null || isSimpleType(value.getClass());
	}

	private static String asText(Object value) {
		if (value == null) {
			return null;
		}
		if (value instanceof Date) {
			// A new formatter per call avoids sharing one SimpleDateFormat, which is not
			// thread-safe; it formats in the default time zone, from year down to milliseconds.
			return new SimpleDateFormat(DATE_PATTERN).format((Date) value);
		}
		if (value instanceof Enum) {
			// name() rather than toString, so an enum that overrides toString, as OperationType
			// does with its key, is still recorded by its constant name.
			return ((Enum<?>) value).name();
		}
		if (value instanceof IEntity) {
			// A related entity is recorded by its id text, so pointing the property at another
			// entity shows as an id change; an entity with a null id gives null.
			return Objects.toString(((IEntity) value).getIdEntity(), null);
		}
		return value.toString();
	}

	private static boolean isSimpleType(Class<?> type) {
		// The primitive check serves the declared getter return types in readableProperties;
		// actual values arrive boxed and are caught by Number, Boolean and Character.
		return type.isPrimitive() || CharSequence.class.isAssignableFrom(type) || Number.class.isAssignableFrom(type)
				|| Boolean.class == type || Character.class == type || Date.class.isAssignableFrom(type)
				|| Temporal.class.isAssignableFrom(type) || Enum.class.isAssignableFrom(type) || IEntity.class.isAssignableFrom(type);
	}

	/**
	 * @return las propiedades con getter de un tipo simple (los demás getters no se llaman)
	 */
	private static List<PropertyDescriptor> readableProperties(Class<?> type) {
		try {
			List<PropertyDescriptor> properties = new ArrayList<>();
			// Object.class as the stop class leaves out getClass. The check uses the declared
			// return type, so a getter declared as a non-simple type is never invoked, even if it
			// would return a simple value.
			for (PropertyDescriptor property : Introspector.getBeanInfo(type, Object.class).getPropertyDescriptors()) {
				Method getter = property.getReadMethod();
				if (getter != null && isSimpleType(getter.getReturnType())) {
					properties.add(property);
				}
			}
			return properties;
		} catch (IntrospectionException e) {
			throw new IllegalStateException("Cannot read the properties of " + type.getName(), e);
		}
	}

	private static Object read(Method getter, Object object) {
		if (object == null) {
			return null;
		}
		try {
			// Reflection failures are rethrown unchecked; when the getter itself throws, its own
			// exception is passed as the cause instead of the InvocationTargetException wrapping
			// it.
			return getter.invoke(object);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException("Cannot read " + getter.getName() + " of " + object.getClass().getName(), e);
		} catch (InvocationTargetException e) {
			throw new IllegalStateException("Cannot read " + getter.getName() + " of " + object.getClass().getName(),
					e.getCause());
		}
	}
}
