/*
 * Collects the injected extension points once at construction and groups them by the class each
 * returns from id(). Each group is served as a read-only list sorted by implementing class name.
 */
package org.elbetor.commons.web.extension;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
class WebExtensionPointRegistryImpl implements WebExtensionPointRegistry {
    /**
     * The key is the value of id(), and each list holds the implementations that share that id.
     */
    private final Map<Class<? extends WebExtensionPoint<?>>, List<WebExtensionPoint<?>>> registry;

    public WebExtensionPointRegistryImpl(@Autowired(required = false) List<WebExtensionPoint<?>> extensionPoints) {
        this.registry = new HashMap<>();
        // A null list leaves the registry empty, so every lookup then returns an empty list.
        if (extensionPoints != null) {
            for (WebExtensionPoint<?> extensionPoint : extensionPoints) {
                addExtensionPointToRegistry(extensionPoint);
            }
        }
    }


    private void addExtensionPointToRegistry(WebExtensionPoint<?> extensionPoint) {
        Class<? extends WebExtensionPoint<?>> extensionPointClass = extensionPoint.id();
        // Re-sorting after each add uses compareTo, which orders by implementing class name. For
        // example, a.A comes before a.B whatever order Spring injects them in.
        registry.computeIfAbsent(extensionPointClass, k -> new ArrayList<>()).add(extensionPoint);
        // Keep the extension points of each id sorted ascending.
        registry.get(extensionPointClass).sort(null);
    }

    @Override
    public <T extends WebExtensionPoint<T>> List<T> getExtensionPointsFor(Class<T> webExtensionPoint) {
        @SuppressWarnings("unchecked")
        List<T> extensionPoints = (List<T>) registry.getOrDefault(webExtensionPoint, Collections.emptyList());
        // The result is a read-only view, so callers cannot change the registry through it.
        return Collections.unmodifiableList(extensionPoints);
    }

}
