// Stand-in for kotlin-reflect's JavaAnnotation (obfuscated package k9).
package k9

interface e
