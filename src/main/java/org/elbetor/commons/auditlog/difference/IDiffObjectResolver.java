package org.elbetor.commons.auditlog.difference;

import java.util.List;

import org.hibernate.event.spi.PostUpdateEvent;

/**
 * Obtiene las diferencias, propiedad a propiedad, entre el estado anterior y el nuevo de una entidad. Las propiedades
 * que no cambian no dan diferencia.
 */
public interface IDiffObjectResolver {

	/**
	 * @param oldObject estado anterior, o null si no lo hay (alta)
	 * @param newObject estado nuevo, o null si no lo hay (borrado o consulta)
	 * @return las diferencias
	 */
	List<PropertyDifference> resolveDifferences(Object oldObject, Object newObject);

	/**
	 * @param event evento de modificación de Hibernate, con el estado anterior y el nuevo
	 * @return las diferencias
	 */
	List<PropertyDifference> resolveDifferences(PostUpdateEvent event);
}
