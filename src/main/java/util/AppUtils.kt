package util

import app.dto.AppConfig
import common.runAsync
import common.runDelayed
import logging.Logger
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

object AppUtils {

    fun createTag(id: Int) = common.createTag(id)

    fun launch(routine: Runnable) = runAsync(routine)

    /**
     * After the delay the routine goes through runAsync, as launch does.
     */
    fun launchDelayed(delayMs: Long, routine: Runnable) = runDelayed(delayMs) { runAsync(routine) }

    /**
     * One attempt per entry of http.timeoutSec, with that timeout and http.delayMs between attempts; a body
     * makes it a JSON POST. Returns the first successful response's text, or null when every attempt failed.
     */
    fun fetch(url: String, http: AppConfig.Http, body: String?): String? {
        // An empty timeoutSec list makes no attempt and returns null.
        http.timeoutSec.forEachIndexed { attempt, timeoutSec ->
            if (attempt > 0) Thread.sleep(http.delayMs)
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = (timeoutSec * 1000).toInt()
                connection.readTimeout = (timeoutSec * 1000).toInt()
                http.headers.forEach { (name, value) -> connection.setRequestProperty(name, value) }
                if (body != null) {
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "application/json")
                    // Headers must be set before the body is written. Writing the body sends the
                    // request as a POST.
                    connection.outputStream.use { it.write(body.toByteArray()) }
                }
                // A non-2xx answer is not logged; the loop simply moves on to the next attempt.
                if (connection.responseCode in 200..299) {
                    return connection.inputStream.bufferedReader().use { it.readText() }
                }
            } catch (e: IOException) {
                // Only IOException is caught; any other exception ends the whole fetch.
                Logger.error(createTag(7), e)
            }
        }
        return null
    }
}
