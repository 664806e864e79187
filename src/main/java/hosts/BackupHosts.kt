package hosts

object BackupHosts {
    /** Tried in order when the API url fails; a placeholder host, as the API url's default is. */
    val urls = arrayOf("https://backup.app.example/api")
}
