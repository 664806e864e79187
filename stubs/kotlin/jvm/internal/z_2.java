// Stand-in for the decompiler's mutable long (like Ref.LongRef) that VpnManager hands to SpeedTimerTask.
package kotlin.jvm.internal;

public class z_2 {
    public long element;
}
