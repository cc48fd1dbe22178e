/*
 * A non-instantiable helper supplying a merger for attachment collections: each change is merged
 * into its destination, or into a new Attachment when there is none, and that object is returned.
 */
package org.elbetor.commons.domain;

import es.ralranor.utils.CollectionsSync;

public class Attachments {

    private Attachments() {
    }

    public static CollectionsSync.Merger<Attachment, Attachment> merger() {
        return new CollectionsSync.Merger<Attachment, Attachment>() {
            @Override
            public Attachment merge(Attachment change, Attachment destination) {
                if (destination == null) {
                    destination = new Attachment();
                }
                destination.merge(change);
                return destination;
            }
        };
    }

}
