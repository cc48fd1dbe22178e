package org.elbetor.commons.web.event;

/**
 * Marca de interfaz para indicar un evento de la capa Web.
 */
public interface UIEvent {

}
