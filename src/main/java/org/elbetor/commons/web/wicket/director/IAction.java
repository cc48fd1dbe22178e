/*
 * Declares an empty interface with no members, so implementing it only marks a type.
 */
package org.elbetor.commons.web.wicket.director;

public interface IAction {
}
