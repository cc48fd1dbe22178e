/*
 * Joins the base entity repository with query-definition search, paging and counting in one type.
 */
package org.elbetor.commons.repository.ext;

import es.ralranor.domain.IEntity;
import es.ralranor.repository.IEntityRepository;

public interface IEntityRepositoryExt<T extends IEntity> extends
		IEntityRepository<T>, IReadOnlyEntityRepositoryExt<T> {

}
