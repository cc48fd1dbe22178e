/* Stand-in for the maker's library es.ralranor.utils (not the original): written from its callers in this project. */
package es.ralranor.utils;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

public class Exceptions {

    /**
     * @return the innermost cause of the throwable (the throwable itself if it has no cause; null for null)
     */
    public static Throwable getRootCause(Throwable throwable) {
        Set<Throwable> seen = Collections.newSetFromMap(new IdentityHashMap<>());
        Throwable root = throwable;
        while (root != null && root.getCause() != null && seen.add(root)) {
            root = root.getCause();
        }
        return root;
    }
}
