/*
 * Empty interface extending Serializable, adding no methods beyond that marker.
 */
package org.elbetor.commons.web.wicket.director;

import java.io.Serializable;

public interface IActionRequest extends Serializable {

}
