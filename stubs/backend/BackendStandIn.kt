/*
 * Stand-in for the SDK's three back-end servers (the SDK server, the ad API server and the report
 * server), which can't be had here. One OkHttp MockWebServer on 127.0.0.1 answers every path, from
 * the data file backend-data.json beside this file and from what each request carries:
 *   POST /sdkapi/v1/initsdk      a known appId/appKey gets a new token and the three domains (this
 *                                server); an unknown pair gets code 401
 *   GET  /sdkapi/v1/getappkey    the appKeyList of the Authorization token's app; a missing or
 *                                unknown token gets 400, an app without a list 404
 *   GET  /sdkapi/v1/getplacement the placement's ad codes; an unknown placement an empty list
 *   GET  /report/..              report URLs: success; POST /api/adreport/reporturls: success
 *   GET  /track/..               tracking URLs: 200
 *   POST /api/v12/ads/get        rc 1000 with the materials of appkey and adplace_id; an unknown
 *                                appkey rc 1003, an unknown place rc 1004
 * Any other path gets 404. Every request is kept in `received`.
 */
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.InetAddress
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest

class BackendStandIn {

    /** A request as it reached the stand-in. */
    data class Received(val method: String, val path: String, val headers: Map<String, String>, val body: String)

    val received = CopyOnWriteArrayList<Received>()

    private val gson = Gson()
    private val data: JsonObject = javaClass.getResourceAsStream("/backend-data.json")!!
        .reader().use { JsonParser.parseReader(it).asJsonObject }
    private val appsByToken = ConcurrentHashMap<String, JsonObject>()
    private val server = MockWebServer()

    /** The base URL of the stand-in, e.g. http://127.0.0.1:port/ */
    val url: String get() = server.url("/").toString()

    fun start(): BackendStandIn {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse = answer(request)
        }
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        return this
    }

    fun shutdown() = server.shutdown()

    /** Paths (with query) of the requests received with this path prefix. */
    fun paths(prefix: String): List<String> = received.map { it.path }.filter { it.startsWith(prefix) }

    private fun answer(request: RecordedRequest): MockResponse {
        val body = request.body.readUtf8()
        val path = request.path ?: "/"
        received += Received(request.method ?: "", path, request.headers.toMap(), body)
        val requestUrl = request.requestUrl!!
        return when ("${request.method} ${requestUrl.encodedPath}") {
            "POST /sdkapi/v1/initsdk" -> initSdk(JsonParser.parseString(body).asJsonObject)
            "GET /sdkapi/v1/getappkey" -> appKeys(request.getHeader("Authorization"))
            "GET /sdkapi/v1/getplacement" ->
                sdk(200, "ok", data["placements"].asJsonObject[requestUrl.queryParameter("placementId") ?: ""]
                    .let { JsonObject().apply { add("adCodeList", it ?: JsonArray()) } })
            "POST /api/adreport/reporturls" -> sdk(200, "ok", report())
            "POST /api/v12/ads/get" -> ads(JsonParser.parseString(body).asJsonObject)
            else -> when {
                request.method == "GET" && requestUrl.encodedPath.startsWith("/report/") -> sdk(200, "ok", report())
                request.method == "GET" && requestUrl.encodedPath.startsWith("/track/") -> MockResponse()
                else -> MockResponse().setResponseCode(404)
            }
        }
    }

    private fun initSdk(req: JsonObject): MockResponse {
        val app = apps().firstOrNull {
            it["appId"].asInt == req["appId"]?.asInt && it["appKey"].asString == req["appKey"]?.asString
        } ?: return sdk(401, "appId or appKey refused", null)
        val token = UUID.randomUUID().toString()
        appsByToken[token] = app
        return sdk(200, "ok", JsonObject().apply {
            add("tokenBody", JsonObject().apply {
                addProperty("token", token)
                addProperty("scheme", "Bearer")
                addProperty("appId", app["appId"].asInt)
            })
            add("baseUrl", JsonObject().apply {
                addProperty("clientUrl", url)
                addProperty("apiUrl", url)
                addProperty("reportUrl", url)
            })
            addProperty("isSuccess", true)
        })
    }

    private fun appKeys(authorization: String?): MockResponse {
        val app = authorization?.split(" ")?.getOrNull(1)?.let { appsByToken[it] }
            ?: return sdk(400, "token missing or unknown", null)
        val list = app["appKeyList"] ?: return sdk(404, "no app key list", null)
        return sdk(200, "ok", JsonObject().apply {
            add("appKeyList", list)
            addProperty("appId", app["appId"].asInt)
        })
    }

    private fun ads(req: JsonObject): MockResponse {
        val places = data["materials"].asJsonObject[req["appkey"]?.asString ?: ""]?.asJsonObject
        val placeId = req["adplace"]?.asJsonObject?.get("adplaces")?.asJsonArray
            ?.firstOrNull()?.asJsonObject?.get("adplace_id")?.asString ?: ""
        val materials = places?.get(placeId)?.asJsonArray
        val response = JsonObject().apply {
            when {
                places == null -> addProperty("rc", 1003)
                materials == null -> addProperty("rc", 1004)
                else -> {
                    addProperty("rc", 1000)
                    addProperty("batch_cnt", materials.size())
                    add("batch_ma", materials)
                }
            }
        }
        return json(JsonObject().apply { add("response", response) })
    }

    private fun apps() = data["apps"].asJsonArray.map { it.asJsonObject }

    private fun report() = JsonObject().apply { addProperty("isSuccess", true) }

    private fun sdk(code: Int, message: String, payload: JsonElement?) = json(JsonObject().apply {
        add("header", JsonObject().apply { addProperty("unixTime", System.currentTimeMillis() / 1000) })
        addProperty("code", code)
        addProperty("message", message)
        add("data", payload)
    })

    private fun json(body: JsonObject) =
        MockResponse().setHeader("Content-Type", "application/json").setBody(gson.toJson(body))
}
