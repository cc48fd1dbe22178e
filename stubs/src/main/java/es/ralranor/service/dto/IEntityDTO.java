/* Stand-in for the maker's library es.ralranor.service (not the original): written from its callers in this project. */
package es.ralranor.service.dto;

import java.io.Serializable;

/**
 * Data of an entity handed out by a service, with the entity's id.
 */
public interface IEntityDTO extends Serializable {

    Integer getIdEntity();

    void setIdEntity(Integer idEntity);
}
