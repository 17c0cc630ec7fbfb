// Stand-in for Flutter's MethodCall (the Flutter engine is not on this machine): a method name and its arguments.
package io.flutter.plugin.common;

import bridge.TaskArgs;

import java.util.Map;

public final class MethodCall implements TaskArgs {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    /** The named argument of a Map of arguments; null when there are no arguments. */
    public Object argument(String key) {
        // Flutter's version also reads JSONObject arguments; here they throw ClassCastException.
        return arguments == null ? null : ((Map) arguments).get(key);
    }

    @Override
    public Object get(String key) {
        return argument(key);
    }
}
