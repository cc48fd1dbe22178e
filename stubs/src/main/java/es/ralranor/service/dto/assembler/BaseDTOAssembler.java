/* Stand-in for the maker's library es.ralranor.service (not the original): written from its callers in this project. */
package es.ralranor.service.dto.assembler;

import es.ralranor.service.dto.IEntityDTO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Turns entities into DTOs.
 */
public abstract class BaseDTOAssembler<E, D extends IEntityDTO> {

    public abstract D toDTO(E entity);

    /** @return the DTOs of the entities, in their order */
    public List<D> toDTOList(Collection<E> entities) {
        List<D> dtos = new ArrayList<>(entities.size());
        for (E entity : entities) {
            dtos.add(toDTO(entity));
        }
        return dtos;
    }
}
