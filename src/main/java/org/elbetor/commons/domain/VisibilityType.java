package org.elbetor.commons.domain;

/**
 * Visibilidad de un item: privada (solo dentro del archivo, la de por defecto) o pública (también en la consulta
 * pública).
 */
public enum VisibilityType {

    /**
     * Item's constructor gives every new item this value.
     */
    PRIVATE,

    PUBLIC

}
