package org.elbetor.commons.repository.ext;

import es.ralranor.domain.IEntity;

import java.util.List;

import org.elbetor.commons.type.QueryDef;

/**
 * Read-only lookups driven by a QueryDef. Its type arguments are wildcards, so no method here ties
 * the definition's types to T. Listing, paged listing and counting all take the same definition.
 */
public interface IReadOnlyEntityRepositoryExt<T extends IEntity> {

	
	/**
	 * Busca entidad dada una definición de consulta 
	 * 
	 * @param queryDef definición de consulta
	 * @return entidades encontradas
	 */
	List<T> findByQueryDef(QueryDef<?, ?> queryDef);
	
	
	/**
	 * Busca entidad dada una definición de consulta y su paginado
	 * 
	 * @param queryDef definición de consulta
	 * @param firstResult primer resultado
	 * @param maxResults número máximo de resultados
	 * @return entidades encontradas
	 */
	List<T> findByQueryDef(QueryDef<?, ?> queryDef, int firstResult, int maxResults);
	
	
	/**
	 * Obtiene el número de registros de un QueryDef
	 * 
	 * @param queryDef definición de consulta
	 * @return número de registros
	 */
	int countByQueryDef(QueryDef<?, ?> queryDef);

	
	
}
