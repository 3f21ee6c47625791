/*
 * Builds short fan nicknames from star player names by filling {star}, {team} and {sport}
 * placeholders in a fixed template list. Star lists come from a built-in default list, from config
 * JSON ranked by array position, or from stats JSON ranked by goals or points. Both parsers pass
 * names through shortPlayerName, drop blank names, keep the first entry per name, and return an
 * empty result instead of throwing on malformed JSON. randomNicknames picks templates at random,
 * while fallbackRandomNickname derives both star and template from a context string's hash, so the
 * same context always yields the same nickname.
 */
package com.dorvetor.qyty.data

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlin.random.Random

object SportsNicknameData {
    const val SPORT_FOOTBALL = "football"
    const val SPORT_BASKETBALL = "basketball"

    const val FOOTBALL_COMPETITION_ID = 82

    const val BASKETBALL_COMPETITION_ID = 1

    /**
     * Every nickname is cut to this many characters after substitution, so a long star or team
     * name can truncate the template's fixed text.
     */
    private const val MAX_NICKNAME_LENGTH = 16

    /**
     * Substitution order is star, then team, then sport. Some templates contain no {star}, so a
     * nickname need not include the star's name.
     */
    private val nicknameTemplates = listOf(
        "{star}老粉",
        "只看{star}",
        "追随{star}",
        "{star}后援席",
        "{star}高光局",
        "{star}场边席",
        "{star}同款手感",
        "今晚看{star}",
        "{sport}{star}迷",
        "{team}{star}粉",
        "{team}看台",
        "{sport}懂{star}",
        "等{star}开场",
        "为{star}加油",
        "{star}关键局",
        "{sport}{team}席",
    )

    /**
     * Read only by fallbackRandomNickname, whose isEmpty guard returns an empty string if this
     * list is ever emptied.
     */
    private val defaultNicknameStars: List<SportsNicknameStar> = listOf(
        SportsNicknameStar(SPORT_FOOTBALL, "梅西", "阿根廷"),
        SportsNicknameStar(SPORT_FOOTBALL, "C罗", "葡萄牙"),
        SportsNicknameStar(SPORT_FOOTBALL, "哈兰德", "曼城"),
        SportsNicknameStar(SPORT_FOOTBALL, "姆巴佩", "法国"),
        SportsNicknameStar(SPORT_BASKETBALL, "库里", "勇士"),
        SportsNicknameStar(SPORT_BASKETBALL, "詹姆斯", "湖人"),
        SportsNicknameStar(SPORT_BASKETBALL, "杜兰特", "太阳"),
        SportsNicknameStar(SPORT_BASKETBALL, "约基奇", "掘金"),
    )

    /**
     * The star index is hash mod 8 and the template index is (hash / 8) mod 16, so both come from
     * one hash but vary independently. For example, hash 100 gives star 4 and template 12. A blank
     * context takes the random path instead.
     */
    fun fallbackRandomNickname(context: String = ""): String {
        if (defaultNicknameStars.isEmpty()) return ""
        val star = if (context.isBlank()) {
            defaultNicknameStars[Random.nextInt(defaultNicknameStars.size)]
        } else {
            // Masking with Int.MAX_VALUE clears the sign bit, so a negative hashCode still gives a
            // non-negative index; abs would stay negative for Int.MIN_VALUE.
            val index = (context.hashCode() and Int.MAX_VALUE) % defaultNicknameStars.size
            defaultNicknameStars[index]
        }
        if (context.isBlank()) return randomNickname(star).ifBlank { star.name }
        val hash = context.hashCode() and Int.MAX_VALUE
        // The sport label here differs from the one randomNicknames uses, so the two paths can
        // word the same template differently.
        val sportName = if (star.sport == SPORT_BASKETBALL) "篮球" else "足球"
        val teamName = star.teamName.ifBlank { sportName }
        val template = nicknameTemplates[(hash / defaultNicknameStars.size) % nicknameTemplates.size]
        val nickname = template
            .replace("{star}", star.name)
            .replace("{team}", teamName)
            .replace("{sport}", sportName)
            .take(MAX_NICKNAME_LENGTH)
        return nickname.ifBlank { star.name }
    }

    /**
     * Star arrays may sit under nickname_stars or directly at the root. An object root always
     * yields both sport keys, with an empty list for a missing or non-array entry. A
     * nickname_stars value that is not an object throws inside runCatching, which turns it into an
     * empty map.
     */
    fun parseStarsFromConfig(configData: JsonElement?): Map<String, List<SportsNicknameStar>> {
        val data = configData ?: return emptyMap()
        return runCatching {
            val root = data as? JsonObject ?: return emptyMap()
            val starsRoot = root["nickname_stars"]?.jsonObject ?: root
            mapOf(
                SPORT_FOOTBALL to parseConfiguredStarList(SPORT_FOOTBALL, starsRoot[SPORT_FOOTBALL].jsonArrayOrNull()),
                SPORT_BASKETBALL to parseConfiguredStarList(SPORT_BASKETBALL, starsRoot[SPORT_BASKETBALL].jsonArrayOrNull()),
            )
        }.getOrDefault(emptyMap())
    }

    fun parseStarsFromStats(sport: String, statsData: JsonElement?): List<SportsNicknameStar> {
        val data = statsData ?: return emptyList()
        return runCatching {
            val root = data as? JsonObject ?: return emptyList()
            // An optional results wrapper is unwrapped; without it the root itself is searched for
            // the player array.
            val results = root["results"]?.jsonObject ?: root
            val rawItems = sourceArray(sport, results) ?: return emptyList()
            val valueKey = if (sport == SPORT_BASKETBALL) "points" else "goals"
            // A non-object element makes jsonObject throw, which discards the whole list rather
            // than one item. distinctBy runs before sorting, so for duplicate names the first
            // occurrence wins even if a later one has a higher value; the 30 highest are kept.
            rawItems.mapNotNull { element ->
                val item = element.jsonObject
                val player = item["player"]?.jsonObject
                val team = item["team"]?.jsonObject
                // Flat item fields are preferred over the nested player object, and Chinese names
                // over English ones.
                val name = firstNotBlank(
                    item.text("player_name"),
                    item.text("name_zh"),
                    item.text("name_en"),
                    item.text("name"),
                    player?.text("name_zh"),
                    player?.text("name_en"),
                    player?.text("name"),
                ).shortPlayerName()
                if (name.isBlank()) {
                    null
                } else {
                    SportsNicknameStar(
                        sport = sport,
                        name = name,
                        teamName = firstNotBlank(
                            item.text("team_name"),
                            item.text("team_name_zh"),
                            team?.text("name_zh"),
                            team?.text("name_en"),
                            team?.text("name"),
                        ),
                        value = item.intValue(valueKey),
                    )
                }
            }.distinctBy { it.name }.sortedByDescending { it.value }.take(30)
        }.getOrDefault(emptyList())
    }

    /**
     * 从后台配置的球星列表解析昵称池；越靠前的球星权重越高。
     */
    private fun parseConfiguredStarList(sport: String, array: JsonArray?): List<SportsNicknameStar> {
        // Elements may be objects or bare primitives; a JsonNull gives a blank name and is
        // skipped. Skipped entries still use up an index, so values can have gaps, e.g. 10000,
        // 9998.
        return array.orEmpty().mapIndexedNotNull { index, element ->
            val item = element as? JsonObject
            val rawName = if (item == null) {
                (element as? JsonPrimitive)?.contentOrNull.orEmpty()
            } else {
                firstNotBlank(
                    item.text("name"),
                    item.text("name_zh"),
                    item.text("player_name"),
                    item.text("name_en"),
                )
            }
            val name = rawName.shortPlayerName()
            if (name.isBlank()) {
                null
            } else {
                SportsNicknameStar(
                    sport = sport,
                    name = name,
                    teamName = firstNotBlank(item?.text("team_name"), item?.text("teamName"), item?.text("team")),
                    value = 10_000 - index,
                )
            }
        }.distinctBy { it.name }
    }

    /**
     * Returns an empty string when the star's name is blank.
     */
    fun randomNickname(star: SportsNicknameStar): String {
        return randomNicknames(star, count = 1).firstOrNull().orEmpty()
    }

    fun randomNicknames(star: SportsNicknameStar, count: Int = 8): List<String> {
        if (star.name.isBlank()) return emptyList()
        val sportName = if (star.sport == SPORT_BASKETBALL) "篮坛" else "足坛"
        val teamName = star.teamName.ifBlank { sportName }
        // The set removes duplicate nicknames and keeps the order they were generated in. With 16
        // templates, at most 16 distinct results exist, so a larger count returns fewer, and count
        // ≤ 0 returns none.
        val nicknames = LinkedHashSet<String>()
        // 最多尝试 count * 8 次，凑够 count 个不重复昵称即停止。
        var attempt = 0
        while (nicknames.size < count && attempt < count * 8) {
            val template = nicknameTemplates[Random.nextInt(nicknameTemplates.size)]
            val nickname = template
                .replace("{star}", star.name)
                .replace("{team}", teamName)
                .replace("{sport}", sportName)
                .take(MAX_NICKNAME_LENGTH)
            if (nickname.isNotBlank()) nicknames.add(nickname)
            attempt++
        }
        return nicknames.toList()
    }

    /**
     * Basketball stats are read from players_stats then players; football tries shooters first.
     * The first key holding an array wins.
     */
    private fun sourceArray(sport: String, results: JsonObject): JsonArray? {
        return if (sport == SPORT_BASKETBALL) {
            results["players_stats"].jsonArrayOrNull() ?: results["players"].jsonArrayOrNull()
        } else {
            results["shooters"].jsonArrayOrNull()
                ?: results["players_stats"].jsonArrayOrNull()
                ?: results["players"].jsonArrayOrNull()
        }
    }

    /**
     * Accepts a JSON number or a numeric string. Decimals such as 12.5 or "12.5" give 0, as does a
     * missing key. A non-primitive value throws, which the caller's runCatching absorbs.
     */
    private fun JsonObject.intValue(key: String): Int {
        val primitive = this[key]?.jsonPrimitive ?: return 0
        return primitive.intOrNull
            ?: primitive.contentOrNull?.toIntOrNull()
        ?: 0
    }

    /**
     * A JsonNull or missing key gives an empty string; other values are trimmed.
     */
    private fun JsonObject.text(key: String): String {
        val primitive = this[key]?.jsonPrimitive ?: return ""
        return primitive.contentOrNull?.trim().orEmpty()
    }

    private fun JsonElement?.jsonArrayOrNull(): JsonArray? = this as? JsonArray

    /**
     * Exact-match aliases, checked after normalization and before any splitting.
     */
    private val shortNameMap = mapOf(
        "埃尔林·哈兰德" to "哈兰德",
        "埃尔林-哈兰德" to "哈兰德",
        "厄林·哈兰德" to "哈兰德",
        "厄林-哈兰德" to "哈兰德",
        "Erling Haaland" to "哈兰德",
        "Kylian Mbappe" to "姆巴佩",
        "Kylian Mbappe Lottin" to "姆巴佩",
        "Kylian Mbappé" to "姆巴佩",
        "基利安·姆巴佩" to "姆巴佩",
        "基利安-姆巴佩" to "姆巴佩",
        "维尼修斯·儒尼奥尔" to "维尼修斯",
        "维尼修斯-儒尼奥尔" to "维尼修斯",
        "Vinicius Junior" to "维尼修斯",
        "Vinícius Júnior" to "维尼修斯",
        "裘德·贝林厄姆" to "贝林厄姆",
        "裘德-贝林厄姆" to "贝林厄姆",
        "Jude Bellingham" to "贝林厄姆",
        "克里斯蒂亚诺·罗纳尔多" to "C罗",
        "克里斯蒂亚诺-罗纳尔多" to "C罗",
        "Cristiano Ronaldo" to "C罗",
        "Lionel Messi" to "梅西",
        "莱昂内尔·梅西" to "梅西",
        "莱昂内尔-梅西" to "梅西",
        "LeBron James" to "詹姆斯",
        "勒布朗·詹姆斯" to "詹姆斯",
        "勒布朗-詹姆斯" to "詹姆斯",
        "Stephen Curry" to "库里",
        "斯蒂芬·库里" to "库里",
        "斯蒂芬-库里" to "库里",
        "Kevin Durant" to "杜兰特",
        "凯文·杜兰特" to "杜兰特",
        "凯文-杜兰特" to "杜兰特",
        "Nikola Jokic" to "约基奇",
        "尼古拉·约基奇" to "约基奇",
        "尼古拉-约基奇" to "约基奇",
        "Luka Doncic" to "东契奇",
        "Luka Dončić" to "东契奇",
        "卢卡·东契奇" to "东契奇",
        "卢卡-东契奇" to "东契奇",
    )

    private fun String.shortPlayerName(): String {
        // Converts full-width period and hyphen to their ASCII forms so the split delimiters below
        // match.
        var name = trim().replace("\uff0e", ".").replace("\u00b7", "\u00b7").replace("\uff0d", "-")
        if (name.isBlank()) return ""
        shortNameMap[name]?.let { return it }
        // 含中文的多段名字，优先取最后一段作为简称。
        val dotParts = name.split("·", "-", " ", limit = 6).map { it.trim() }.filter { it.isNotBlank() }
        if (dotParts.size >= 2 && dotParts.any { part -> part.any { it.isChineseCharacter() } }) {
            val shortName = dotParts.last()
            if (shortName.length <= 4) return shortName
        }
        // 纯 ASCII 的英文名：取最后一段并首字母大写。
        val englishParts = name.split(" ", ".", "-", limit = 6).map { it.trim() }.filter { it.isNotBlank() }
        // For example, "john smith" becomes "Smith". A name with any character of code 128 or
        // above keeps its normalized full form.
        if (englishParts.size >= 2 && englishParts.none { part -> part.any { it.code >= 128 } }) {
            name = englishParts.last().replaceFirstChar { it.uppercase() }
        }
        return name
    }

    private fun Char.isChineseCharacter(): Boolean {
        // True for characters in the HAN script.
        return Character.UnicodeScript.of(this.code) == Character.UnicodeScript.HAN
    }

    private fun firstNotBlank(vararg values: String?): String {
        // Skips null and blank values and returns the first remaining one trimmed, or an empty
        // string if none remain.
        return values.firstNotNullOfOrNull { it?.takeIf { value -> value.isNotBlank() }?.trim() }.orEmpty()
    }
}
