// Stand-in for kotlin-reflect's ErrorFunctionDescriptor (obfuscated package wa).
package wa

interface c : e9.u
