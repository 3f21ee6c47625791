package unnamed

/** What the end-of-live review offers next: the anchor's next reservable live, if any. */
data class ReviewData(
    val reservable: Boolean = false,
    val reservableTitle: String = "",
    val totalCount: Int = 0,
    val nextLiveTime: String = "",
    val sportType: String = "",
)

/** Handed the review's data when its button is tapped. */
fun interface ReviewCallback {
    fun invoke(data: ReviewData?)
}

/** The review panel's three layouts. */
enum class ReviewState { SUMMARY, FORM, SUCCESS }
