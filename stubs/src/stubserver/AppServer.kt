/*
 * Stand-in for the app's server, which can't be had here: a small working replacement that keeps
 * everything in memory (a restart is empty but for the catalogue in stubs/catalogue.json) and
 * answers the app's calls at $SITE_URL/mobile_api/android_api.php?action=... and /img/....
 * Run on its own: AppServer.main (port from -Dstub.port, 8089 by default; host from -Dstub.host,
 * 127.0.0.1 by default; the newest app version from -Dstub.app_version, 1 by default).
 *
 * Answers are JSON; "ok/error" is {"result":"ok"} or {"result":"error","action":"<message>"}.
 * Form = urlencoded POST, JSON = JSON body, multipart = multipart/form-data.
 *
 * | action | sent | answer |
 * |---|---|---|
 * | registration | JSON: email, password, firstname, lastname, secondname, city, tel, birthday (dd.MM.yyyy), nick, sex | ok/error (e-mail taken) |
 * | login | JSON: email, password | {"result":"ok","id"} or error (wrong e-mail or password) |
 * | country; region&country_id; city&region_id; cats | GET | [{"id","name"}] |
 * | orders | GET: user_id, page, page_size, optional jobtitle, city, category, priceFrom, priceTo, notifications | open orders of others, newest first, one page |
 * | set_filter_order | form: user_id, jobtitle, city, category, priceFrom, priceTo, is_enable | ok with action text |
 * | del_filter_order | form: user_id | ok with action text |
 * | addfavorite, delfavorite | JSON: user_id, order_id | ok/error |
 * | orders_favorite | GET: user_id | as orders |
 * | add_order | multipart: user_id, title, text, price, dateStart, dateEnd, address, category, city, optional file photo | ok/error with action text |
 * | orders_my | GET: user_id | own orders with istake (responses) and state: 3 new, 1 has responses, 2 in work, 4 done |
 * | otclick_my | GET: user_id | a row per own response, in orders_my's shape |
 * | otclick_my_order | form: user_id (the owner), order_id | the order's responses |
 * | add_otclick | multipart (id_user in the query): user_id, order_id, price, text, portfolio, optional file photo | ok/error; opens the chat of the order's owner and the worker |
 * | set_otkclick | form: otclick_id, user_id (the order's owner) | ok/error; the order goes in work |
 * | delete_otkclick | form: otclick_id, user_id (owner rejects, or author withdraws) | ok/error |
 * | update_product | form: order_id, title, text, price, date1, date2 (yyyy-MM-dd) | ok, or error with "message" |
 * | delete_my_order | form: user_id, order_id | ok, or error with "message" |
 * | upload_product_image | multipart: user_id, product_id, file image | {"result":"ok","filename"}, or error with "message" |
 * | worker_data&id_order | GET | [{"tel"}] of the order's worker |
 * | order_is_complete | form: user_id, order_id | ok/error with action text |
 * | my_info&id | GET | [the user's profile] |
 * | edit_my_info&id | form: id, f, i, o, nick, city, tel, about, sex, dr | [{"result":"ok"}] or [{"result":"error","action"}] |
 * | editphotouser | multipart: a part user_id, file photo | ok/error |
 * | otziv&id | JSON: title, name, mail, text | ok/error with action text |
 * | chats&user_id | GET | [{"id","title" (the order's title — the other member's name),"text" (last message),"img" (the order's photo)}] |
 * | delete_chat | form: user_id, chat_id | ok/error |
 * | getmessage&id&chat_id | GET | [{"id","title" (sent at),"text","img","isMe"}] |
 * | newmessage | form: user_id, chat_id, text | ok/error |
 * | get_notifications&user_id | GET | {"sound","new_job","new_enter","service","cheer"}: "1" or "0" |
 * | set_notifications | form: user_id, sound, new_job, new_enter, service, cheer | ok with action text |
 * | app_version | GET | {"version"}: the newest versionCode |
 * | images | GET /img/job/F, /img/otclic/F, /img/portfolio/F, /img/users/F | the uploaded bytes |
 */
package stubserver

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.json.JSONArray
import org.json.JSONObject

class AppServer(
    port: Int = 0,
    host: String = "127.0.0.1",
    catalogue: File = File("stubs/catalogue.json"),
    var appVersion: Long = 1
) {
    private class User(val id: Int, val email: String, val password: String, val profile: MutableMap<String, String>) {
        val notifications = mutableMapOf("sound" to "1", "new_job" to "1", "new_enter" to "1", "service" to "1", "cheer" to "1")
    }

    private class Order(val id: Int, val ownerId: Int, val fields: MutableMap<String, String>) {
        var workerId: Int? = null
        var done = false
    }

    private class Response(val id: Int, val orderId: Int, val userId: Int, val fields: Map<String, String>)

    private class Message(val id: Int, val userId: Int, val text: String, val sentAt: String)

    private class Chat(val id: Int, val orderId: Int, val memberIds: Set<Int>) {
        val messages = mutableListOf<Message>()
    }

    private class Part(val fileName: String, val bytes: ByteArray)

    private val catalogue = JSONObject(catalogue.readText())
    private val server = HttpServer.create(InetSocketAddress(host, port), 0)
    private var nextId = 1
    private val users = mutableListOf<User>()
    private val orders = mutableListOf<Order>()
    private val responses = mutableListOf<Response>()
    private val favourites = mutableSetOf<Pair<Int, Int>>()
    private val chats = mutableListOf<Chat>()
    private val images = mutableMapOf<String, ByteArray>()
    val filters = mutableMapOf<Int, Map<String, String>>()
    val feedback = mutableListOf<Map<String, String>>()

    val url: String get() = "http://${server.address.hostString}:${server.address.port}"

    init {
        server.createContext("/mobile_api/android_api.php") { exchange -> handle(exchange) }
        server.createContext("/img/") { exchange ->
            val bytes = synchronized(this) { images[exchange.requestURI.path.removePrefix("/img/")] }
            if (bytes == null) send(exchange, 404, "text/plain", "not found".toByteArray())
            else send(exchange, 200, "image/jpeg", bytes)
        }
    }

    fun start(): AppServer = apply { server.start() }

    fun stop() = server.stop(0)

    private fun send(exchange: HttpExchange, status: Int, type: String, body: ByteArray) {
        exchange.responseHeaders.add("Content-Type", type)
        exchange.sendResponseHeaders(status, body.size.toLong())
        exchange.responseBody.use { it.write(body) }
    }

    private fun handle(exchange: HttpExchange) {
        val query = decodeForm(exchange.requestURI.rawQuery ?: "")
        val body = exchange.requestBody.readBytes()
        val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val files = mutableMapOf<String, Part>()
        val params = query + when {
            type.startsWith("multipart/form-data") -> parseMultipart(body, type.substringAfter("boundary="), files)
            type.startsWith("application/json") -> JSONObject(String(body)).let { json ->
                json.keys().asSequence().associateWith { json.get(it).toString() }
            }
            else -> decodeForm(String(body))
        }
        val answer = try {
            synchronized(this) { dispatch(query["action"] ?: "", params, files) }
        } catch (e: Exception) {
            error("Ошибка сервера: ${e.message}")
        }
        send(exchange, 200, "application/json; charset=utf-8", answer.toString().toByteArray())
    }

    private fun decodeForm(text: String): Map<String, String> = text.split("&").filter { it.contains("=") }
        .associate { URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8") }

    /** Every part is kept as text; parts with a file name are kept as files too. */
    private fun parseMultipart(body: ByteArray, boundary: String, files: MutableMap<String, Part>): Map<String, String> {
        val fields = mutableMapOf<String, String>()
        val text = String(body, Charsets.ISO_8859_1)
        for (chunk in text.split("--${boundary.trim('"')}")) {
            val headerEnd = chunk.indexOf("\r\n\r\n")
            if (headerEnd < 0) continue
            val headers = chunk.substring(0, headerEnd)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: continue
            val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
            fields[name] = String(content, Charsets.UTF_8)
            Regex("filename=\"([^\"]*)\"").find(headers)?.let { files[name] = Part(it.groupValues[1], content) }
        }
        return fields
    }

    private fun ok(action: String? = null) = JSONObject().put("result", "ok").apply { if (action != null) put("action", action) }

    private fun error(action: String, key: String = "action") = JSONObject().put("result", "error").put(key, action)

    private fun array(rows: List<Map<String, Any?>>) = JSONArray(rows.map { JSONObject(it) })

    private fun user(id: String?) = users.firstOrNull { it.id.toString() == id }

    private fun order(id: String?) = orders.firstOrNull { it.id.toString() == id }

    private fun state(order: Order) = when {
        order.done -> 4
        order.workerId != null -> 2
        responses.any { it.orderId == order.id } -> 1
        else -> 3
    }

    private fun fullName(user: User?) = user?.profile?.let { "${it["f"]} ${it["i"]}".trim() } ?: ""

    /** Keeps an upload under each of the given image folders and gives its file name. */
    private fun store(part: Part?, vararg folders: String): String {
        if (part == null || part.bytes.isEmpty()) return ""
        val name = "${nextId++}_${part.fileName.substringAfterLast('/').ifEmpty { "photo.jpg" }}"
        folders.forEach { images["$it/$name"] = part.bytes }
        return name
    }

    private fun convertDate(date: String?, from: String, to: String): String = try {
        SimpleDateFormat(to, Locale.US).format(SimpleDateFormat(from, Locale.US).parse(date ?: "")!!)
    } catch (e: Exception) {
        ""
    }

    private fun feedRow(order: Order, userId: Int?) = mapOf(
        "id" to order.id.toString(), "urlimg" to order.fields["urlimg"], "title" to order.fields["title"],
        "text" to order.fields["text"], "date" to order.fields["date"], "price" to order.fields["price"],
        "favorite" to if (userId to order.id in favourites) "1" else "0",
        "date1" to order.fields["date1"], "date2" to order.fields["date2"], "city" to order.fields["city"]
    )

    private fun cabinetRow(order: Order, id: Int, imageUrl: String?, description: String?, price: String?,
                           city: String?, executorName: String) = mapOf(
        "id" to id.toString(), "imageUrl" to imageUrl, "title" to order.fields["title"], "description" to description,
        "date" to order.fields["date"], "price" to price, "isFavorite" to "0", "startDate" to order.fields["date1"],
        "endDate" to order.fields["date2"], "city" to city, "istake" to responses.count { it.orderId == order.id },
        "state" to state(order), "executorName" to executorName
    )

    private fun dispatch(action: String, p: Map<String, String>, files: Map<String, Part>): Any = when (action) {
        "registration" -> when {
            p["email"].isNullOrBlank() || p["password"].isNullOrEmpty() -> error("Укажите email и пароль")
            users.any { it.email.equals(p["email"], ignoreCase = true) } -> error("Пользователь с таким email уже зарегистрирован")
            else -> {
                val id = nextId++
                users.add(User(id, p.getValue("email"), p.getValue("password"), mutableMapOf(
                    "i" to (p["firstname"] ?: ""), "f" to (p["lastname"] ?: ""), "o" to (p["secondname"] ?: ""),
                    "city" to (p["city"] ?: ""), "tel" to (p["tel"] ?: ""), "nick" to (p["nick"] ?: ""),
                    "sex" to (p["sex"] ?: "0"), "dr" to convertDate(p["birthday"], "dd.MM.yyyy", "yyyy-MM-dd"),
                    "about" to "", "urlimg" to "", "workerenable" to "0", "timezone" to "", "cat" to "",
                    "lastsession" to ""
                )))
                ok("Регистрация успешна")
            }
        }
        "login" -> users.firstOrNull { it.email.equals(p["email"], ignoreCase = true) && it.password == p["password"] }
            ?.let { ok().put("id", it.id.toString()).also { _ -> it.profile["lastsession"] = now() } }
            ?: error("Неверный email или пароль")
        "country" -> array(catalogue.getJSONArray("countries").let { c ->
            (0 until c.length()).map { mapOf("id" to c.getJSONObject(it).getString("id"), "name" to c.getJSONObject(it).getString("name")) }
        })
        "region" -> array(regions().filter { it.first == p["country_id"] }.map { mapOf("id" to it.second.getString("id"), "name" to it.second.getString("name")) })
        "city" -> array(regions().filter { it.second.getString("id") == p["region_id"] }.flatMap { (_, region) ->
            val cities = region.getJSONArray("cities")
            (0 until cities.length()).map { mapOf("id" to "${region.getString("id")}$it", "name" to cities.getString(it)) }
        })
        "cats" -> array(catalogue.getJSONArray("categories").let { c ->
            (0 until c.length()).map { mapOf("id" to (it + 1).toString(), "name" to c.getString(it)) }
        })
        "orders" -> {
            val userId = p["user_id"]?.toIntOrNull()
            val page = p["page"]?.toIntOrNull() ?: 1
            val size = p["page_size"]?.toIntOrNull() ?: 10
            val matching = orders.reversed().filter { o ->
                val price = o.fields["price"]?.toIntOrNull() ?: 0
                o.ownerId != userId && state(o) != 2 && state(o) != 4 &&
                    (p["jobtitle"].isNullOrEmpty() || o.fields["title"]!!.contains(p["jobtitle"]!!, ignoreCase = true)) &&
                    (p["city"].isNullOrEmpty() || o.fields["city"].equals(p["city"], ignoreCase = true)) &&
                    (p["category"].isNullOrEmpty() || o.fields["category"].equals(p["category"], ignoreCase = true)) &&
                    (p["priceFrom"]?.toIntOrNull()?.let { price >= it } ?: true) &&
                    (p["priceTo"]?.toIntOrNull()?.let { price <= it } ?: true)
            }
            array(matching.drop((page - 1) * size).take(size).map { feedRow(it, userId) })
        }
        "set_filter_order" -> {
            filters[p["user_id"]!!.toInt()] = p - "action"
            ok("Фильтр сохранён")
        }
        "del_filter_order" -> {
            filters.remove(p["user_id"]!!.toInt())
            ok("Фильтр удалён")
        }
        "addfavorite", "delfavorite" -> {
            val key = p["user_id"]!!.toInt() to p["order_id"]!!.toInt()
            when {
                order(p["order_id"]) == null -> error("Работа не найдена")
                action == "addfavorite" -> ok().also { favourites.add(key) }
                else -> ok().also { favourites.remove(key) }
            }
        }
        "orders_favorite" -> {
            val userId = p["user_id"]!!.toInt()
            array(orders.reversed().filter { userId to it.id in favourites }.map { feedRow(it, userId) })
        }
        "add_order" -> {
            val owner = user(p["user_id"])
            val required = listOf("title", "text", "price", "dateStart", "dateEnd", "category")
            when {
                owner == null -> error("Пользователь не найден")
                required.any { p[it].isNullOrBlank() } || p["price"]?.toIntOrNull() == null -> error("Заполните все поля")
                else -> {
                    orders.add(Order(nextId++, owner.id, mutableMapOf(
                        "title" to p.getValue("title"), "text" to p.getValue("text"), "price" to p.getValue("price"),
                        "date" to SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date()),
                        "date1" to p.getValue("dateStart"), "date2" to p.getValue("dateEnd"),
                        "address" to (p["address"] ?: ""), "category" to p.getValue("category"), "city" to (p["city"] ?: ""),
                        "urlimg" to store(files["photo"], "job")
                    )))
                    ok("Работа опубликована")
                }
            }
        }
        "orders_my" -> array(orders.filter { it.ownerId.toString() == p["user_id"] }.reversed().map {
            cabinetRow(it, it.id, it.fields["urlimg"], it.fields["text"], it.fields["price"], it.fields["city"], fullName(user(it.workerId.toString())))
        })
        "otclick_my" -> array(responses.filter { it.userId.toString() == p["user_id"] }.reversed().mapNotNull { r ->
            order(r.orderId.toString())?.let {
                cabinetRow(it, r.id, r.fields["urlimg"], r.fields["text"], r.fields["price"], it.fields["price"], r.fields["portfolio"] ?: "")
            }
        })
        "otclick_my_order" -> {
            val order = order(p["order_id"])
            if (order == null || order.ownerId.toString() != p["user_id"]) array(emptyList())
            else array(responses.filter { it.orderId == order.id }.map { r ->
                mapOf("id" to r.id.toString(), "title" to order.fields["title"], "text" to r.fields["text"],
                    "portfolio" to r.fields["portfolio"], "urlimg" to r.fields["urlimg"], "price" to r.fields["price"],
                    "id_user" to r.userId.toString(), "user_id" to r.userId.toString(), "fio" to fullName(user(r.userId.toString())))
            })
        }
        "add_otclick" -> {
            val worker = user(p["user_id"])
            val order = order(p["order_id"])
            when {
                worker == null || order == null -> error("Работа не найдена")
                order.ownerId == worker.id -> error("Нельзя откликнуться на свою работу")
                state(order) == 2 || state(order) == 4 -> error("Исполнитель уже выбран")
                responses.any { it.orderId == order.id && it.userId == worker.id } -> error("Вы уже откликнулись на эту работу")
                p["price"]?.toIntOrNull() == null || p["text"].isNullOrBlank() -> error("Заполните все поля")
                else -> {
                    responses.add(Response(nextId++, order.id, worker.id, mapOf(
                        "price" to p.getValue("price"), "text" to p.getValue("text"), "portfolio" to (p["portfolio"] ?: ""),
                        "urlimg" to store(files["photo"], "otclic", "portfolio")
                    )))
                    if (chats.none { it.orderId == order.id && worker.id in it.memberIds }) {
                        chats.add(Chat(nextId++, order.id, setOf(order.ownerId, worker.id)))
                    }
                    ok("Отклик отправлен")
                }
            }
        }
        "set_otkclick" -> {
            val response = responses.firstOrNull { it.id.toString() == p["otclick_id"] }
            val order = response?.let { order(it.orderId.toString()) }
            when {
                order == null -> error("Отклик не найден")
                order.ownerId.toString() != p["user_id"] -> error("Это не ваша работа")
                order.workerId != null -> error("Исполнитель уже выбран")
                else -> ok("Исполнитель выбран").also { order.workerId = response.userId }
            }
        }
        "delete_otkclick" -> {
            val response = responses.firstOrNull { it.id.toString() == p["otclick_id"] }
            val ownerId = response?.let { order(it.orderId.toString())?.ownerId }
            when {
                response == null -> error("Отклик не найден")
                p["user_id"] != response.userId.toString() && p["user_id"] != ownerId.toString() -> error("Нет доступа к отклику")
                else -> ok("Отклик удален").also {
                    responses.remove(response)
                    order(response.orderId.toString())?.takeIf { o -> o.workerId == response.userId && !o.done }?.workerId = null
                }
            }
        }
        "update_product" -> {
            val order = order(p["order_id"])
            when {
                order == null -> error("Работа не найдена", "message")
                p["title"].isNullOrBlank() || p["price"]?.toIntOrNull() == null -> error("Заполните все поля", "message")
                else -> ok().also {
                    order.fields["title"] = p.getValue("title")
                    order.fields["text"] = p["text"] ?: ""
                    order.fields["price"] = p.getValue("price")
                    order.fields["date1"] = convertDate(p["date1"], "yyyy-MM-dd", "dd.MM.yyyy")
                    order.fields["date2"] = convertDate(p["date2"], "yyyy-MM-dd", "dd.MM.yyyy")
                }
            }
        }
        "delete_my_order" -> {
            val order = order(p["order_id"])
            when {
                order == null || order.ownerId.toString() != p["user_id"] -> error("Работа не найдена", "message")
                else -> ok().also {
                    orders.remove(order)
                    responses.removeAll { it.orderId == order.id }
                    favourites.removeAll { it.second == order.id }
                    chats.removeAll { it.orderId == order.id }
                }
            }
        }
        "upload_product_image" -> {
            val order = order(p["product_id"])
            when {
                order == null || order.ownerId.toString() != p["user_id"] -> error("Работа не найдена", "message")
                files["image"] == null -> error("Нет файла", "message")
                else -> store(files["image"], "job").let { ok().put("filename", it).also { _ -> order.fields["urlimg"] = it } }
            }
        }
        "worker_data" -> array(listOfNotNull(user(order(p["id_order"])?.workerId.toString())).map { mapOf("tel" to it.profile["tel"]) })
        "order_is_complete" -> {
            val order = order(p["order_id"])
            when {
                order == null || order.ownerId.toString() != p["user_id"] -> error("Работа не найдена")
                state(order) != 2 -> error("Работа не в работе")
                else -> ok("Работа завершена").also { order.done = true }
            }
        }
        "my_info" -> array(listOfNotNull(user(p["id"])).map { it.profile + mapOf("id" to it.id.toString(), "email" to it.email) })
        "edit_my_info" -> {
            val user = user(p["id"])
            when {
                user == null -> JSONArray().put(error("Пользователь не найден"))
                p["f"].isNullOrBlank() || p["i"].isNullOrBlank() -> JSONArray().put(error("Заполните обязательные поля"))
                else -> {
                    listOf("f", "i", "o", "nick", "city", "tel", "about", "sex", "dr").forEach { key -> p[key]?.let { user.profile[key] = it } }
                    JSONArray().put(ok())
                }
            }
        }
        "editphotouser" -> {
            val user = user(p["user_id"])
            when {
                user == null -> error("Пользователь не найден")
                files["photo"] == null -> error("Нет файла")
                else -> ok("Фото обновлено").also { user.profile["urlimg"] = store(files["photo"], "users") }
            }
        }
        "otziv" -> if (listOf("title", "name", "mail", "text").any { p[it].isNullOrBlank() }) error("Заполните все поля")
            else ok("Спасибо за отзыв").also { feedback.add(p) }
        "chats" -> array(chats.filter { c -> p["user_id"]?.toIntOrNull() in c.memberIds }.map { c ->
            val order = order(c.orderId.toString())
            val other = user((c.memberIds - p.getValue("user_id").toInt()).firstOrNull().toString())
            mapOf("id" to c.id.toString(), "title" to "${order?.fields?.get("title")} — ${fullName(other)}", "text" to (c.messages.lastOrNull()?.text ?: ""),
                "img" to (order?.fields?.get("urlimg") ?: ""))
        })
        "delete_chat" -> chat(p["chat_id"], p["user_id"])?.let { ok().also { _ -> chats.remove(it) } } ?: error("Чат не найден")
        "getmessage" -> chat(p["chat_id"], p["id"])?.let { c ->
            array(c.messages.map { m ->
                mapOf("id" to m.id.toString(), "title" to m.sentAt, "text" to m.text, "img" to "", "isMe" to if (m.userId.toString() == p["id"]) "1" else "0")
            })
        } ?: array(emptyList())
        "newmessage" -> {
            val chat = chat(p["chat_id"], p["user_id"])
            when {
                chat == null -> error("Чат не найден")
                p["text"].isNullOrBlank() -> error("Не указано сообщение")
                else -> ok().also { chat.messages.add(Message(nextId++, p["user_id"]!!.toInt(), p.getValue("text"), now())) }
            }
        }
        "get_notifications" -> user(p["user_id"])?.let { JSONObject(it.notifications as Map<*, *>) } ?: error("Пользователь не найден")
        "set_notifications" -> user(p["user_id"])?.let { user ->
            user.notifications.keys.forEach { key -> p[key]?.let { user.notifications[key] = it } }
            ok("Настройки сохранены")
        } ?: error("Пользователь не найден")
        "app_version" -> JSONObject().put("version", appVersion)
        else -> error("Неизвестное действие: $action")
    }

    private fun chat(chatId: String?, userId: String?) =
        chats.firstOrNull { it.id.toString() == chatId && userId?.toIntOrNull() in it.memberIds }

    private fun regions() = catalogue.getJSONArray("countries").let { countries ->
        (0 until countries.length()).flatMap { i ->
            val country = countries.getJSONObject(i)
            val regions = country.getJSONArray("regions")
            (0 until regions.length()).map { country.getString("id") to regions.getJSONObject(it) }
        }
    }

    private fun now() = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(Date())

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val server = AppServer(
                System.getProperty("stub.port", "8089").toInt(),
                System.getProperty("stub.host", "127.0.0.1"),
                appVersion = System.getProperty("stub.app_version", "1").toLong()
            ).start()
            println("App server stub at ${server.url}")
        }
    }
}
