package n1;

import java.util.concurrent.ThreadFactory;

/** Makes threads that carry the given name. */
public final class a_2 implements ThreadFactory {
    public final String name;

    public a_2(String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        return new Thread(runnable, name);
    }
}
