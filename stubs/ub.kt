// Stand-in for kotlinx.serialization's SerialDescriptor (obfuscated package ub).
package ub

interface g_2
