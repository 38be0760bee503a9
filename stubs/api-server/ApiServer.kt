// Stand-in for the portal's REST API server, which is not available here: a small working
// replacement, on the JDK's HTTP server and Gson, that serves the app's calls from the JSON data
// file that it is given (users, surveys, respondents). It checks passwords, issues and ends
// tokens, and records edit requests in memory; the file itself is never written.
// Start: ApiServer(file, port).start(), or its main with the arguments <port> <data file>.
package apiserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

class User(val id: Int, val name: String, val email: String, val password: String,
           val avatar: String?, val remember_token: String?)

class Survey(val id: Int, val user_id: Int, val client_id: Int?, val client_name: String?, val title: String,
             val description: String?, val url: String, val target: Int, val type: Int?, val published: Int?,
             val created_at: String?, val updated_at: String?)

class Respondent(val id: Int, val survey_id: Int, val name: String, val entity_name: String?, var request_edit: Int)

class ApiData(val users: List<User>, val surveys: List<Survey>, val respondents: List<Respondent>)

class ApiServer(dataFile: File, port: Int) {
    private val gson = Gson()
    private val data = gson.fromJson(dataFile.readText(), ApiData::class.java)
    private val tokens = ConcurrentHashMap<String, User>()
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    /** The base URL that the app's API setting takes. */
    val url: String get() = "http://127.0.0.1:${server.address.port}/api/"

    fun start(): ApiServer {
        server.createContext("/api/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                reply(exchange, 500, mapOf("message" to e.toString()))
            }
        }
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun route(exchange: HttpExchange) {
        val path = exchange.requestURI.path.removePrefix("/api/")
        val post = exchange.requestMethod == "POST"
        if (post && path == "login") return login(exchange)
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
        val user = token?.let { tokens[it] }
            ?: return reply(exchange, 401, mapOf("message" to "Unauthenticated."))
        val surveys = data.surveys.filter { it.user_id == user.id }
        val respondents = data.respondents.filter { r -> surveys.any { it.id == r.survey_id } }
        val respondentsOf = Regex("survey/(\\d+)/respondent").matchEntire(path)
        val requestEdit = Regex("respondent/(\\d+)/request-edit").matchEntire(path)
        when {
            !post && path == "profile" -> reply(exchange, 200, mapOf("name" to user.name, "email" to user.email,
                "avatar" to user.avatar, "remember_token" to user.remember_token))
            !post && path == "homepage" -> reply(exchange, 200, mapOf("status" to "success", "message" to "",
                "data" to mapOf("survey_count" to respondents.size, "target" to surveys.sumOf { it.target })))
            !post && path == "survey" -> reply(exchange, 200, mapOf("status" to "success", "message" to "",
                "data" to surveys.map { survey -> surveyItem(survey, respondents.count { it.survey_id == survey.id }) }))
            !post && respondentsOf != null -> {
                val surveyId = respondentsOf.groupValues[1].toInt()
                reply(exchange, 200, mapOf("data" to respondents.filter { it.survey_id == surveyId }))
            }
            post && requestEdit != null -> {
                val respondent = respondents.find { it.id == requestEdit.groupValues[1].toInt() }
                    ?: return reply(exchange, 404, mapOf("message" to "Responden tidak ditemukan"))
                if (respondent.request_edit != 0) {
                    return reply(exchange, 200, mapOf("message" to "Permintaan edit sudah dikirim"))
                }
                respondent.request_edit = 1
                reply(exchange, 200, mapOf("message" to "Permintaan edit jawaban ${respondent.name} terkirim"))
            }
            post && path == "logout" -> {
                tokens.remove(token)
                reply(exchange, 200, mapOf("success" to true, "message" to "Berhasil keluar"))
            }
            else -> reply(exchange, 404, mapOf("message" to "Not found"))
        }
    }

    private fun login(exchange: HttpExchange) {
        val form = exchange.requestBody.readBytes().toString(Charsets.UTF_8).split("&").filter { it.contains("=") }
            .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }
        val user = data.users.find { it.email == form["email"] && it.password == form["password"] }
            ?: return reply(exchange, 200, mapOf("status" to "failed", "message" to "Email atau password salah"))
        val token = UUID.randomUUID().toString()
        tokens[token] = user
        reply(exchange, 200, mapOf("status" to "success", "message" to "Login berhasil", "data" to mapOf("token" to token)))
    }

    /** A survey as the app's list shows it, with its count of respondents and its progress to target. */
    private fun surveyItem(survey: Survey, dataMasuk: Int): JsonObject {
        val item = gson.toJsonTree(survey).asJsonObject
        item.addProperty("data_masuk", dataMasuk)
        item.addProperty("_progress", if (survey.target > 0) dataMasuk * 100.0 / survey.target else 0.0)
        return item
    }

    private fun reply(exchange: HttpExchange, status: Int, body: Any) {
        val bytes = gson.toJson(body).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ApiServer(File(args[1]), args[0].toInt()).start()
            println("API stand-in at ${server.url}")
        }
    }
}
