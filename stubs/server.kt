// Stand-in for the app's config API and its ping target: an HTTP server on 127.0.0.1 that serves the config file
// it is given (with ${server} replaced by its own address) at /api and answers at /ping.
package server

import com.sun.net.httpserver.HttpServer
import java.io.Closeable
import java.io.File
import java.net.InetSocketAddress

class LocalApiServer(private val configFile: File) : Closeable {
    private val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    val url = "http://127.0.0.1:${http.address.port}"

    /** The body of the latest config request. */
    @Volatile
    var lastRequest = ""

    init {
        http.createContext("/api") { exchange ->
            lastRequest = exchange.requestBody.bufferedReader().readText()
            val body = configFile.readText().replace("\${server}", url).toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        http.createContext("/ping") { exchange ->
            exchange.sendResponseHeaders(204, -1)
            exchange.close()
        }
        http.start()
    }

    override fun close() = http.stop(0)
}
