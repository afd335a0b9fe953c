// Stand-in for the app's backend, the lock service's server and the analytics server: each path
// answers its object in `data` (else HTTP 500); analytics flushes are decoded, printed and kept.
package standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.zip.GZIPInputStream

class StandInServer(port: Int, val data: JSONObject = JSONObject(File("stubs/server/standin/data.json").readText())) {
    /** Each request as "path body". */
    val requests = CopyOnWriteArrayList<String>()
    val events = CopyOnWriteArrayList<JSONObject>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        server.createContext("/") { exchange ->
            val path = exchange.requestURI.path.trim('/')
            val body = exchange.requestBody.readBytes().decodeToString()
            requests += "$path $body"
            val answer = if (path == "sa") receive(body) else data.optJSONObject(path)?.toString()
            if (path != "sa") println("$path -> ${answer ?: "HTTP 500"}")
            val bytes = (answer ?: "").toByteArray()
            exchange.sendResponseHeaders(if (answer == null) 500 else 200, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
    }

    private fun receive(form: String): String {
        val fields = form.split("&").associate { it.substringBefore("=") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val gzipped = Base64.getMimeDecoder().decode(fields["data_list"])
        val list = JSONArray(GZIPInputStream(gzipped.inputStream()).reader().readText())
        for (i in 0 until list.length()) {
            val event = list.getJSONObject(i)
            println("event ${event.optString("event")} ${event.optJSONObject("properties")}")
            events += event
        }
        return ""
    }
}
