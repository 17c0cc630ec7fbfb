/*
 * The contract AppInitializer follows: it runs the listed Initializer classes first, then calls
 * create for the component.
 */
package app.startup;

import android.content.Context;

import java.util.List;

/** A component that AppInitializer makes once at app start, after its dependencies. */
public interface Initializer {
    /** The Initializer classes that must run first. */
    List dependencies();

    Object create(Context context);
}
