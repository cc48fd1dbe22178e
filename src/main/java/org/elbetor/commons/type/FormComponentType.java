package org.elbetor.commons.type;

/**
 * Tipo de componente de formulario con el que se pinta un campo: texto libre o lista desplegable.
 */
public enum FormComponentType {
    TEXTFIELD,
    DROPDOWN
}
