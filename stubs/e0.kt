// Stand-in for the obfuscated annotated-declaration interface e0.e (kotlin-reflect).
package e0

interface e : f9.a_2
