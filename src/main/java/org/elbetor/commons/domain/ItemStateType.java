package org.elbetor.commons.domain;

/**
 * Los estados de un item propio del entorno archivístico actual. Cada uno de los estados tiene asociado una clave y una descripción
 * (para visualización).
 */
public enum ItemStateType {

	/**
	 * Keys do not always match the constant's initial (DESCRIBED is "P", DELETED is "R"). Resolve
	 * keys with getItemStateTypeByKey, not valueOf.
	 */
	RECEIVED("D", "Remitida"),

	DESCRIBED("P", "Descrita"),

	BORROWED("B", "Prestada"),

	EXPUNGED("E", "Expurgada"),

	NOTRETURNED("N", "No devuelta"),

	TRANSFERRED("T", "Transferida"),

	DELETED("R", "Eliminada");

	private String key;

	private String description;

	private ItemStateType(String key, String description) {
		this.key = key;
		this.description = description;
	}

	/**
	 * @return la clave del estado del item
	 */
	public String getKey() {
		return key;
	}

	/**
	 * @return la descripción del estado del item
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @see Object#toString()
	 */
	@Override
	public String toString() {
		// Returns the key, not the constant name, so valueOf(toString()) does not round-trip.
		return key;
	}

	/**
	 * Obtiene un estado a partir de su clave. Se producirá una {@code IllegalArgumentException} si la clave no es conocida.
	 *
	 * @param key la clave del tipo de estado a buscar.
	 * @return el estado del objeto
	 */
	public static ItemStateType getItemStateTypeByKey(String key) {
		// A null key throws NullPointerException and an unknown key throws
		// IllegalArgumentException. The match is exact and case-sensitive.
		if (key == null) {
			throw new NullPointerException("key is null");
		}
		ItemStateType[] allValues = ItemStateType.values();
		for (ItemStateType value : allValues) {
			if (value.key.equals(key)) {
				return value;
			}
		}
		throw new IllegalArgumentException("No enum const " + ItemStateType.class.getSimpleName() + '.' + key);
	}

}
