/*
 * Dispatches single-argument callbacks by a fixed integer index. Each instance holds caseIndex,
 * and invoke casts its argument to the type that case expects. It then forwards to a helper,
 * configures a JsonBuilder, fills a list row's view binding, or renders a type projection. Row
 * cases read both the model and the binding from a BindingAdapter view holder and return Unit. An
 * argument of the wrong type for the chosen index fails with ClassCastException at the cast.
 */
package unnamed

import android.content.Context
import android.view.View

import coil3.svg.SvgDecoder

import com.drake.brv.BindingAdapter
import com.hy.stvideo.R
import com.dorvetor.qyty.data.NbaTeamProfileStore
import com.dorvetor.qyty.data.PlayerRankItem
import com.dorvetor.qyty.data.PrivateChatLocalMessageStore
import com.dorvetor.qyty.data.SquadCoachItem
import com.dorvetor.qyty.data.SquadPlayer
import com.dorvetor.qyty.data.SquadPositionHeader
import com.dorvetor.qyty.data.SquadSectionTitle
import com.dorvetor.qyty.data.TeamRankItem
import com.dorvetor.qyty.databinding.ItemPlayerRankBinding
import com.dorvetor.qyty.databinding.ItemSquadCoachBinding
import com.dorvetor.qyty.databinding.ItemSquadPositionHeaderBinding
import com.dorvetor.qyty.databinding.ItemSquadSectionTitleBinding
import com.dorvetor.qyty.databinding.ItemTeamRankBinding
import com.dorvetor.qyty.databinding.ItemTeamSquadPlayerBinding
import com.dorvetor.tybase.base.ShyBaseActivity
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.converter.SerializationConverter
import com.dorvetor.tybase.im.RongChatRoomManager
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.showToast
import com.dorvetor.tybase.utils.visible

import java.math.BigDecimal
import java.math.BigInteger
import java.math.RoundingMode

import kotlin.jvm.internal.TypeReference
import kotlin.reflect.KClass
import kotlin.reflect.KTypeProjection
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.serializerOrNull

import java.util.zip.ZipEntry

// One-argument callbacks of several screens and helpers, selected by caseIndex.
class BindingDispatcher(@JvmField val caseIndex: Int) : OneArgCallback {

    /**
     * Accepts and discards a second argument, so both constructors build the same dispatcher.
     */
    constructor(caseIndex: Int, ignored: Any?) : this(caseIndex)

    /**
     * Any index without its own branch, including a negative one, goes to the final else branch.
     */
    @OptIn(InternalSerializationApi::class)
    override fun invoke(p1: Any?): Any? = when (caseIndex) {
        0 -> NbaTeamProfileStore.configureJson(p1 as JsonBuilder)
        1 -> {
            // Fills one player-ranking row; the player image is loaded as a circle and the team
            // logo as is.
            val holder = p1 as BindingAdapter.BindingViewHolder
            val model = holder.getModel<PlayerRankItem>()
            val binding = holder.getBinding<ItemPlayerRankBinding>()
            binding.tvRank.text = model.rank.toString()
            binding.tvPlayerName.text = model.playerName
            binding.ivPlayerLogo.loadImg(model.playerLogo, isCircle = true)
            binding.ivTeamLogo.loadImg(model.teamLogo)
            binding.tvValue.text = model.displayValue
            Unit
        }
        2 -> PrivateChatLocalMessageStore.configureJson(p1 as JsonBuilder)
        3 -> {
            // Null or blank messages are dropped without a toast; case 26 behaves the same way.
            val message = p1 as String?
            if (!message.isNullOrBlank()) {
                showToast(message)
            }
            Unit
        }
        4 -> !(p1 as ZipEntry).name.endsWith(".class", ignoreCase = true)
        5 -> RongChatRoomManager.onResult(p1 as Boolean)
        6 -> (p1 as Sequence<*>).iterator()
        7 -> (p1 as ValueHolder).value
        // Returns true only for a null argument, while case 9 returns the argument unchanged.
        8 -> p1 == null
        9 -> p1
        // The default descriptor builder block: nothing to add.
        10, 11 -> {
            p1 as ClassSerialDescriptorBuilder
            Unit
        }
        12 -> SerializationConverter.configureJson(p1 as JsonBuilder)
        13 -> (p1 as KClass<*>).serializerOrNull()
        14 -> (p1 as KClass<*>).serializerOrNull()?.nullable
        15 -> ShyBaseActivity.onMessage(p1 as String)
        16 -> ShyBaseFragment.onMessage(p1 as String)
        // Both SVG density providers give the display's density.
        17, 18 -> SvgDecoder.PLATFORM_DENSITY(p1 as Context)
        19 -> {
            val holder = p1 as BindingAdapter.BindingViewHolder
            val model = holder.getModel<TeamRankItem>()
            val binding = holder.getBinding<ItemTeamRankBinding>()
            binding.tvRank.text = model.rank.toString()
            binding.tvTeamName.text = model.teamName
            binding.ivTeamLogo.loadImg(model.teamLogo)
            binding.tvAvgValue.text = model.avgValue
            // Rank and value are numbers converted to text, while avgValue is set as given.
            binding.tvValue.text = model.value.toString()
            Unit
        }
        20 -> {
            val holder = p1 as BindingAdapter.BindingViewHolder
            // In the mixed squad list, the model's runtime type picks the binding; a model of any
            // other type leaves the row untouched.
            val model = holder.getModel<Any?>()
            val placeholder = "-"
            when (model) {
                is SquadCoachItem -> {
                    val binding = holder.getBinding<ItemSquadCoachBinding>()
                    val name = model.name
                    // A blank coach name shows a dash instead.
                    binding.tvName.text = if (!name.isBlank()) name else placeholder
                    if (!model.logo.isBlank()) {
                        binding.ivAvatar.loadImg(model.logo, isCircle = true)
                    } else {
                        binding.ivAvatar.setImageResource(R.drawable.ic_avatar_person)
                    }
                }
                is SquadSectionTitle -> {
                    val binding = holder.getBinding<ItemSquadSectionTitleBinding>()
                    binding.tvTitle.text = model.title
                }
                is SquadPositionHeader -> {
                    val binding = holder.getBinding<ItemSquadPositionHeaderBinding>()
                    binding.tvPosition.text = model.position
                }
                is SquadPlayer -> {
                    val binding = holder.getBinding<ItemTeamSquadPlayerBinding>()
                    // Shirt numbers of zero or below show a dash.
                    binding.tvShirtNumber.text =
                        if (model.shirtNumber > 0) model.shirtNumber.toString() else placeholder
                    binding.tvName.text = model.displayName
                    var marketValueText = ""
                    // The market value text stays empty when the raw value is blank or exactly
                    // "0".
                    if (!model.marketValue.isBlank() && model.marketValue != "0") {
                        val currency = model.marketValueCurrency
                        var unit = "\u4e07\u6b27"
                        // A euro-like currency keeps the default unit and a dollar-like one
                        // switches to the second unit string. Any other non-blank currency is used
                        // verbatim, and a blank currency keeps the default.
                        if (!currency.contains("EUR", ignoreCase = true) && !currency.contains("\u6b27")
                            && !currency.contains("\u20ac")
                        ) {
                            if (!currency.contains("USD", ignoreCase = true) && !currency.contains("\u7f8e\u5143")) {
                                if (!currency.isBlank()) {
                                    unit = currency
                                }
                            } else {
                                unit = "\u4e07\u7f8e\u5143"
                            }
                        }
                        var value = model.marketValue
                        // Commas are removed before parsing. Text that still isn't a number, or a
                        // number of zero or below, is shown as given with the unit appended.
                        var amount = value.replace(",", "").trim().toBigDecimalOrNull()
                        // Positive amounts of 10000 or more are shown in units of ten thousand, one decimal place.
                        if (amount != null && amount > BigDecimal.ZERO) {
                            if (amount >= BigDecimal(10000)) {
                                amount = amount.divide(BigDecimal(10000), 1, RoundingMode.HALF_UP)
                            }
                            // toPlainString stops stripTrailingZeros from producing exponent text:
                            // "1,250,000" becomes 1250000, then 125.0, then 1.25E+2, and prints as
                            // "125". "8500" stays under the threshold and prints as "8500".
                            value = (if (amount.signum() == 0) BigDecimal(BigInteger.ZERO, 0)
                            else amount.stripTrailingZeros()).toPlainString()
                        }
                        marketValueText = value + unit
                    }
                    binding.tvMarketValue.text = marketValueText
                    // The nationality row is hidden only when both the name and the flag are
                    // blank; each part is then shown or hidden on its own.
                    binding.layoutNationality.visibility =
                        if (model.nationality.isBlank() && model.nationalityLogo.isBlank()) View.GONE else View.VISIBLE
                    binding.tvNationality.text = model.nationality
                    binding.tvNationality.visibility = if (model.nationality.isBlank()) View.GONE else View.VISIBLE
                    if (!model.nationalityLogo.isBlank()) {
                        binding.ivNationality.visible()
                        binding.ivNationality.loadImg(model.nationalityLogo)
                    } else {
                        binding.ivNationality.gone()
                    }
                    if (!model.logo.isBlank()) {
                        binding.ivAvatar.loadImg(model.logo, isCircle = true)
                    } else {
                        // A missing avatar falls back to the bundled person drawable, as it does
                        // for coaches.
                        binding.ivAvatar.setImageResource(R.drawable.ic_avatar_person)
                    }
                }
            }
            Unit
        }
        21 -> {
            val builder = p1 as JsonBuilder
            // Tolerates unknown JSON keys on decode and writes properties that hold default
            // values.
            builder.ignoreUnknownKeys = true
            builder.encodeDefaults = true
            Unit
        }
        22 -> {
            val builder = p1 as JsonBuilder
            // Only default-valued properties change here, so unknown keys still make decoding
            // fail.
            builder.encodeDefaults = true
            Unit
        }
        23 -> {
            val projection = p1 as KTypeProjection
            val variance = projection.variance
            // A null variance marks a star projection and renders as "*". Otherwise ordinals 0, 1
            // and 2 render the type plain, with "in", or with "out".
            if (variance == null) {
                "*"
            } else {
                val type = projection.type
                // TypeReference types render through render(true), and all others use
                // toString.
                val typeText = if (type is TypeReference) type.render(true) else type.toString()
                when (variance.ordinal) {
                    0 -> typeText
                    1 -> "in $typeText"
                    2 -> "out $typeText"
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
        24 -> UserCache.mapStackFrame(p1 as StackTraceElement)
        25 -> {
            val builder = p1 as JsonBuilder
            builder.ignoreUnknownKeys = true
            // With explicitNulls off, null properties are left out when encoding, and missing
            // nullable ones decode as null.
            builder.explicitNulls = false
            Unit
        }
        26 -> {
            val message = p1 as String?
            if (!message.isNullOrBlank()) {
                showToast(message)
            }
            Unit
        }
        27 -> {
            p1 as Exception
            Unit
        }
        else -> {
            p1 as ZipEntry
            true
        }
    }
}
