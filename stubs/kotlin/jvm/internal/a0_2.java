// Stand-in for an obfuscated class (not Kotlin's) that DispatchTask uses.
package kotlin.jvm.internal;

public class a0_2 {}
