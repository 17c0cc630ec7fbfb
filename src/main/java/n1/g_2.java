package n1;

import p3.ca;

/** Loads emoji metadata and tells the callback how it went. */
public interface g_2 {
    void a(ca callback);
}
