package org.elbetor.commons.user.preferences.service;

import es.ralranor.utils.converters.JsonConverter;
import es.ralranor.utils.converters.JsonConverterException;

import java.util.Optional;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Servicio que gestiona la persistencia de las preferencias.
 */
public interface IUserPreferencesPersist {


	/**
	 * Carga de un repositorio del usuario la preferencia 
	 *
	 * @param preference
	 * @param defaultValue
	 * @return el valor de la preferencia o el valor defecto si no existe dicha
	 * preferencia
	 */
	String loadPref(String preference, String defaultValue);
	
	/**
	 * Carga de un repositorio del usuario, deserializando la preferencia. Es
	 * responsabilidad de la persona que la utilice saber el formato y decidir
	 * el defecto a utilizar
	 * 
	 * @param preference
	 * @param defaultValue
	 * @param clazz
	 * @return la deserialización del preferencia o en el caso de fallo de
	 *         deserialización o de no existir la preferencia, el valor por
	 *         defecto
	 */
	
	default <T> T loadPref(String preference, T defaultValue, Class<T> clazz) {
		try {
			// A missing preference and a stored value that fails to deserialize both give
			// defaultValue. Exceptions other than JsonConverterException propagate.
			return Optional.ofNullable(loadPref(preference,null))
				.map(serializedPreference -> JsonConverter.fromJson(loadPref(preference,null), clazz))
				.orElse(defaultValue);

		}catch(JsonConverterException e) {
			return defaultValue;
		}		
	}
	
	/**
	 * Graba en el repositorio del usuario la preferencia especificada
	 * 
	 * 
	 * @param preference
	 * @param value
	 */
	void savePref(String preference, String value);
	
	/**
	 * Graba en un repositorio del usuario la preferencia especificada, serializando el valor.
	 * 
	 * 
	 * @param preference
	 * @param value
	 */
	@Transactional(propagation = Propagation.REQUIRED)
	default <T> void savePref(String preference, T value) {
		
		// A String argument binds to savePref(String, String) instead, so strings are stored as
		// is, not as JSON. The typed loadPref then expects JSON when reading them back.
		savePref(preference, JsonConverter.toJson(value));
	}
	
	void deletePref(String preference);
}
