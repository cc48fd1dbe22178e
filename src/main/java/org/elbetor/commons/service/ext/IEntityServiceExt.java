package org.elbetor.commons.service.ext;

import es.ralranor.service.IEntityService;
import es.ralranor.service.dto.IEntityDTO;

/**
 * Simplifies and removes boilerplate code of most common update use cases.
 */
public interface IEntityServiceExt<T extends IEntityDTO> extends
		IEntityService<T>, IReadOnlyEntityServiceExt<T> {}
