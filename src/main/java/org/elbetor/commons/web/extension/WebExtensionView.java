/*
 * Adds one child component for each extension point registered under the given id, in registry
 * order, using the caller's builder to create each child. The whole view is hidden when no built
 * child would show.
 */
package org.elbetor.commons.web.extension;

import java.util.List;
import java.util.Optional;
import java.util.function.BiFunction;

import org.apache.wicket.Component;
import org.apache.wicket.markup.repeater.RepeatingView;
import org.apache.wicket.spring.injection.annot.SpringBean;

public class WebExtensionView<T extends WebExtensionPoint<T>> extends RepeatingView {

    @SpringBean
    private WebExtensionPointRegistry webExtensionPointRegistry;

    public WebExtensionView(String id , Class<T> webExtensionPoint , BiFunction<T, String, Optional<? extends Component>> componentBuilder) {
        super(id);
        // The injected registry is only read here, after super(id) has returned.
        List<T> extensionPoints = webExtensionPointRegistry.getExtensionPointsFor(webExtensionPoint);
        boolean parentVisible = false;

        for (T extensionPoint : extensionPoints) {
            //Calcular componente.
            String wicketId = this.newChildId();
            // The builder may return empty to skip an extension, in which case the child id it
            // received goes unused.
            Optional<? extends Component> builtComponent = componentBuilder.apply(extensionPoint,wicketId);
            if (builtComponent.isPresent()) {
                Component component = builtComponent.get();
                this.add(component);
                parentVisible |= (component.isRenderAllowed() && component.isVisible());
            }
        }
        // If the builder returns empty for one extension and an invisible component for another,
        // parentVisible stays false and nothing renders.
        this.setVisible(parentVisible);
    }
}
