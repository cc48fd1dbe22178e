/*
 * Looks up the extension points registered under a given id class.
 */
package org.elbetor.commons.web.extension;

import java.util.List;

public interface WebExtensionPointRegistry {

    <T extends WebExtensionPoint<T>> List<T> getExtensionPointsFor(Class<T> webExtensionPoint);

}
