/*
 * Stand-in for the movie database's v3 web API, which can't be reached from here. It serves, on a
 * free loopback port in this JVM, only the paths that the app's APIHandler calls, computed from the
 * small data file movies.json beside it: top rated, popular, upcoming and search lists with paging,
 * a movie's details, new guest sessions, and ratings kept per guest session. Errors carry an HTTP
 * error status and a status_message. Poster requests get a 404.
 */
package stubs

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer

import java.io.InputStreamReader
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.UUID

object ApiStandIn {
    /**
     * Five rows a page here, whereas the real service pages its lists by twenty. The tests'
     * expected counts follow from five.
     */
    private const val PAGE_SIZE = 5
    private val DETAIL_ONLY = listOf("genres", "production_companies", "production_countries", "budget", "revenue", "runtime", "status")

    private val movies: List<JsonObject> = ApiStandIn::class.java.getResourceAsStream("/movies.json")!!.use { stream ->
        JsonParser().parse(InputStreamReader(stream, Charsets.UTF_8)).asJsonArray.map { it.asJsonObject }
    }
    /** Guest session id to its ratings, movie id to value, in the order they were given. */
    private val sessions = mutableMapOf<String, LinkedHashMap<Int, Float>>()
    private var server: HttpServer? = null

    private class ApiError(val httpStatus: Int, val statusCode: Int, message: String) : Exception(message)

    /**
     * Starts once on a free loopback port and points the app's settings (mymovies.api.url,
     * mymovies.img.url and, when unset, mymovies.api.key) at it.
     */
    @Synchronized
    fun start() {
        if (server != null) return
        val httpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
        /**
         * Only paths under /3/ are served. Poster addresses under /t/p/w500 fall through to this
         * server's own 404, whereas the real image host returns the picture.
         */
        httpServer.createContext("/3/") { handle(it) }
        httpServer.start()
        server = httpServer
        val base = "http://127.0.0.1:${httpServer.address.port}"
        System.setProperty("mymovies.api.url", "$base/3/")
        System.setProperty("mymovies.img.url", "$base/t/p/w500")
        if (System.getProperty("mymovies.api.key").isNullOrEmpty()) System.setProperty("mymovies.api.key", "stand-in")
    }

    private fun handle(exchange: HttpExchange) {
        val (status, body) = try {
            synchronized(this) { answer(exchange) }
        } catch (error: ApiError) {
            error.httpStatus to JsonObject().apply {
                addProperty("success", false)
                addProperty("status_code", error.statusCode)
                addProperty("status_message", error.message)
            }
        }
        val bytes = Gson().toJson(body).toByteArray(Charsets.UTF_8)
        exchange.responseHeaders.add("Content-Type", "application/json;charset=utf-8")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun answer(exchange: HttpExchange): Pair<Int, JsonObject> {
        val path = exchange.requestURI.path.removePrefix("/3/").trim('/').split('/')
        val query = (exchange.requestURI.rawQuery ?: "").split('&').filter { it.contains('=') }
                .associate { URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        // Any non-empty key is accepted here. The real service also refuses keys it does not know,
        // with this same 401 answer.
        if (query["api_key"].isNullOrEmpty()) throw ApiError(401, 7, "Invalid API key: You must be granted a valid key.")
        val get = exchange.requestMethod == "GET"

        return when {
            get && path == listOf("movie", "top_rated") ->
                200 to page(movies.sortedByDescending { it["vote_average"].asDouble }, query)
            get && path == listOf("movie", "popular") ->
                200 to page(movies.sortedByDescending { it["popularity"].asDouble }, query)
            get && path == listOf("movie", "upcoming") -> {
                val today = LocalDate.now().toString()
                200 to page(movies.filter { it["release_date"].asString > today }.sortedBy { it["release_date"].asString }, query)
            }
            get && path == listOf("search", "movie") -> {
                val text = query["query"]?.trim() ?: ""
                200 to page(if (text.isEmpty()) emptyList() else movies.filter { it["title"].asString.contains(text, ignoreCase = true) }, query)
            }
            get && path == listOf("authentication", "guest_session", "new") -> {
                val id = UUID.randomUUID().toString().replace("-", "")
                sessions[id] = LinkedHashMap()
                200 to JsonObject().apply {
                    addProperty("success", true)
                    addProperty("guest_session_id", id)
                    addProperty("expires_at", LocalDateTime.now(ZoneOffset.UTC).plusDays(1)
                            .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss 'UTC'")))
                }
            }
            get && path.size == 4 && path[0] == "guest_session" && path[2] == "rated" && path[3] == "movies" -> {
                val ratings = session(path[1])
                200 to page(ratings.map { (id, value) -> listRow(movie(id.toString())).apply { addProperty("rating", value) } }, query)
            }
            get && path.size == 2 && path[0] == "movie" -> 200 to movie(path[1])
            exchange.requestMethod == "POST" && path.size == 3 && path[0] == "movie" && path[2] == "rating" -> {
                val ratings = session(query["guest_session_id"])
                val id = movie(path[1])["id"].asInt
                // A body without a readable value counts as too low, as NaN fails the check below.
                val value = try {
                    JsonParser().parse(InputStreamReader(exchange.requestBody, Charsets.UTF_8)).asJsonObject["value"].asFloat
                } catch (e: Exception) {
                    Float.NaN
                }
                // Only the range is checked here. The real service also refuses values that are
                // not a multiple of 0.5, so a value such as 7.3 passes here but not there.
                if (!(value >= 0.5f)) throw ApiError(400, 18, "Value too low: Value must be greater than 0.0.")
                if (value > 10f) throw ApiError(400, 18, "Value too high: Value must be less than, or equal to 10.0.")
                val updated = ratings.put(id, value) != null
                201 to JsonObject().apply {
                    addProperty("success", true)
                    addProperty("status_code", if (updated) 12 else 1)
                    addProperty("status_message", if (updated) "The item/record was updated successfully." else "Success.")
                }
            }
            else -> throw notFound()
        }
    }

    private fun movie(id: String): JsonObject =
            movies.firstOrNull { it["id"].asString == id } ?: throw notFound()

    private fun notFound() = ApiError(404, 34, "The resource you requested could not be found.")

    private fun session(id: String?): LinkedHashMap<Int, Float> =
            sessions[id] ?: throw ApiError(401, 3, "Authentication failed: You do not have permissions to access the service.")

    private fun listRow(movie: JsonObject) = JsonObject().also { row ->
        movie.entrySet().filter { it.key !in DETAIL_ONLY }.forEach { row.add(it.key, it.value) }
    }

    /** One page of rows, as lists are answered: without the fields that only details carry. */
    private fun page(rows: List<JsonObject>, query: Map<String, String>): JsonObject {
        val page = query["page"]?.toIntOrNull() ?: if (query.containsKey("page")) 0 else 1
        if (page < 1 || page > 500) throw ApiError(400, 22, "Invalid page: Pages start at 1 and max at 500. They are expected to be an integer.")
        val results = JsonArray()
        rows.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { results.add(listRow(it)) }
        return JsonObject().apply {
            addProperty("page", page)
            add("results", results)
            addProperty("total_pages", (rows.size + PAGE_SIZE - 1) / PAGE_SIZE)
            addProperty("total_results", rows.size)
        }
    }
}
