// Stand-in for Flutter's MethodCall (the Flutter engine is not on this machine): a method name and its arguments.
package a5;

import bridge.TaskArgs;

import java.util.Map;

public final class a_2 implements TaskArgs {
    public final String Q;
    public final Object arguments;

    public a_2(String method, Object arguments) {
        this.Q = method;
        this.arguments = arguments;
    }

    /** The named argument of a Map of arguments; null when there are no arguments. */
    public Object B(String key) {
        return arguments == null ? null : ((Map) arguments).get(key);
    }

    @Override
    public Object get(String key) {
        return B(key);
    }
}
