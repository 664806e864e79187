// Stand-in for Cronet's upload FileChannel provider (org.chromium.net.c).
package org.chromium.net

interface c {
    fun i(): java.nio.channels.FileChannel
}
