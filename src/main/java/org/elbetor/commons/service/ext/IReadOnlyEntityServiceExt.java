package org.elbetor.commons.service.ext;

import es.ralranor.service.dto.IEntityDTO;

import java.util.List;

import org.elbetor.commons.type.QueryDef;

/**
 * Read-only query part of IEntityServiceExt.
 */
public interface IReadOnlyEntityServiceExt<T extends IEntityDTO> {

	<K extends Enum<K>, S extends Enum<S>> int countByQueryDef(QueryDef<K, S> queryDef);

	<K extends Enum<K>, S extends Enum<S>> List<T> findByQueryDef(QueryDef<K, S> queryDef);

	<K extends Enum<K>, S extends Enum<S>> List<T>
	findByQueryDef(QueryDef<K, S> queryDef, int firstResultIndex, int maxResults);

}
