/*
 * Base for serializable events whose source is returned with a caller-chosen type.
 */
package org.elbetor.commons.cqrs.event;

import java.io.Serializable;

public interface ApplicationEvent extends Serializable {

    <T> T getSource();

}
