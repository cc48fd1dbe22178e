package org.elbetor.commons.auditlog.type;

/**
 * Operaciones sobre las entidades que se registran en el log de auditoría. Cada una tiene asociada una clave (la que
 * se guarda y se configura) y una descripción (para visualización).
 */
public enum OperationType {

    INSERT("I", "Alta"),

    UPDATE("U", "Modificación"),

    DELETE("D", "Borrado"),

    LOAD("L", "Consulta");

    private final String key;

    private final String description;

    private OperationType(String key, String description) {
        this.key = key;
        this.description = description;
    }

    /**
     * @return la clave de la operación
     */
    public String getKey() {
        return key;
    }

    /**
     * @return la descripción de la operación
     */
    public String getDescription() {
        return description;
    }

    /**
     * @see Object#toString()
     */
    @Override
    public String toString() {
        // Returns the key, not the constant name, so concatenation and logging show "I", "U", "D"
        // or "L".
        return key;
    }

    /**
     * Obtiene una operación a partir de su clave. Se producirá una {@code IllegalArgumentException} si la clave no es
     * conocida.
     *
     * @param key la clave de la operación a buscar.
     * @return la operación
     */
    public static OperationType getOperationTypeByKey(String key) {
        // Null is rejected with NullPointerException and an unknown key with
        // IllegalArgumentException; matching is exact and case sensitive.
        if (key == null) {
            throw new NullPointerException("key is null");
        }
        for (OperationType value : OperationType.values()) {
            if (value.key.equals(key)) {
                return value;
            }
        }
        throw new IllegalArgumentException("No enum const " + OperationType.class.getSimpleName() + '.' + key);
    }

}
