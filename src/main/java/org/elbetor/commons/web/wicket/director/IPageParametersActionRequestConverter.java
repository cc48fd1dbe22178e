package org.elbetor.commons.web.wicket.director;

import es.ralranor.web.wicket.pageparameters.IPageParametersConverter;

/**
 * Permite implementar conversores para transmitir datos de una peticion a través de la URL.
 */
public interface IPageParametersActionRequestConverter<T extends IActionRequest> extends IPageParametersConverter<T> {
}
