// Stand-in for Flutter's MethodChannel.MethodCallHandler (the Flutter engine is not on this machine).
package a5;

public interface n_2 {
    void l(a_2 call, m_2 result);
}
