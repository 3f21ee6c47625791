/*
 * Shows one category of the anchor live list (all, football, basketball or followed, picked by the
 * tab argument) as a grid whose single full-width header holds the looping banner pager, the
 * reservation module, the category tabs and the empty-state view. Data from AnchorLiveViewModel
 * LiveData, observed in initObserve, is kept in fragment fields such as banners, reservations and
 * showEmptyState. The header is redrawn from those fields both when data arrives and when the
 * header view is first created, because either can happen first. List loads go through loadData.
 * It either asks binding.refreshLayout to refresh, whose onRefresh block calls loadData again with the flag
 * carried in pendingForce, or it requests the first page directly. Banner auto-scroll is one
 * Runnable on the main Handler, rescheduled on every page change and removed on pause and view
 * destruction.
 */
package com.dorvetor.qyty.ui.live

import android.content.res.ColorStateList
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.drake.brv.BindingAdapter
import com.drake.brv.PageRefreshLayout
import com.drake.brv.utils.setup
import com.hy.stvideo.R
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.dorvetor.qyty.data.AnchorLiveHeaderItem
import com.dorvetor.qyty.data.LiveBannerItem
import com.dorvetor.qyty.data.LiveCardItem
import com.dorvetor.qyty.data.LiveItem
import com.dorvetor.qyty.data.LiveReservationItem
import com.dorvetor.qyty.data.MatchFollowStore
import com.dorvetor.qyty.data.MatchItem
import com.dorvetor.qyty.data.MatchSport
import com.dorvetor.qyty.data.WorldCupVisibilityStore
import com.dorvetor.qyty.databinding.FragmentAnchorLiveCategoryBinding
import com.dorvetor.qyty.databinding.ItemAnchorLiveHeaderBinding
import com.dorvetor.qyty.databinding.ItemLiveReservationBinding
import com.dorvetor.tybase.base.ShyBaseFragment
import com.dorvetor.tybase.utils.UrlUtils
import com.dorvetor.tybase.utils.click
import com.dorvetor.tybase.utils.gone
import com.dorvetor.tybase.utils.loadImg
import com.dorvetor.tybase.utils.showToast
import com.dorvetor.tybase.utils.visible
import com.dorvetor.tybase.utils.visibleOrGone
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import unnamed.AnchorLiveViewModel
import unnamed.BannerAdapterDelegate
import unnamed.CategoryTabView
import unnamed.ReservationRequest
import unnamed.ReservationRow
import unnamed.ResultContract
import unnamed.ViewTracker
import unnamed.bindLiveCard
import unnamed.resString

/**
 * 主播直播-分类列表
 */
class AnchorLiveCategoryFragment : ShyBaseFragment<FragmentAnchorLiveCategoryBinding, AnchorLiveViewModel>() {

    companion object {
        private const val ARG_TAB = "arg_tab"

        /**
         * Puts each view back to rest: any running animation is cancelled first, so it cannot keep
         * moving translationX or alpha after they are reset to 0 and 1.
         */
        private fun resetViews(views: List<View>) {
            views.forEach { view ->
                view.animate().cancel()
                view.translationX = 0f
                view.alpha = 1f
            }
        }

        private fun getAdapterModels(view: RecyclerView): List<Any> {
            return (view.adapter as? BindingAdapter)?.models?.filterNotNull() ?: emptyList()
        }

        /** 直播卡片的去重 key：依次取 id / 聊天室 / 主播 uid / 标题 */
        private fun liveCardKey(item: LiveCardItem): String {
            if (item.id > 0) return "id:${item.id}"
            if (item.chatroomId.isNotBlank()) return "room:${item.chatroomId}"
            if (item.anchorUid > 0) return "uid:${item.anchorUid}"
            if (item.title.isNotBlank()) return "title:${item.title}"
            return "empty:${item.hashCode()}"
        }

        /**
         * Fixed order all, football, basketball, follow, with tab numbers 0 to 3 that match
         * tabIndex; tabs whose views are not found are dropped by listOfNotNull.
         */
        private fun collectTabViews(header: ItemAnchorLiveHeaderBinding): List<CategoryTabView> {
            val root = header.rootView
            return listOfNotNull(
                findTabView(root, R.id.tvQkkLiveTabAll, R.id.ivQkkLiveTabAll, R.id.tvQkkLiveTabAllLabel, 0),
                findTabView(root, R.id.tvQkkLiveTabFootball, R.id.ivQkkLiveTabFootball, R.id.tvQkkLiveTabFootballLabel, 1),
                findTabView(root, R.id.tvQkkLiveTabBasketball, R.id.ivQkkLiveTabBasketball, R.id.tvQkkLiveTabBasketballLabel, 2),
                findTabView(root, R.id.tvQkkLiveTabFollow, R.id.ivQkkLiveTabFollow, R.id.tvQkkLiveTabFollowLabel, 3)
            )
        }

        /**
         * Returns null when the root or label view is missing, so that tab is skipped; the icon
         * may be null and is only used through a safe call.
         */
        private fun findTabView(layout: LinearLayout, rootId: Int, iconId: Int, labelId: Int, tab: Int): CategoryTabView? {
            val root = layout.findViewById<View>(rootId) ?: return null
            val icon = layout.findViewById<ImageView>(iconId)
            val label = layout.findViewById<TextView>(labelId) ?: return null
            return CategoryTabView(root, icon, label, tab)
        }
    }

    /** 0=全部 1=足球 2=篮球 3=关注，在 [initView] 从参数解析 */
    private var tabIndex = 0

    /** 足球 Tab 使用的分类 id */
    var firstTabCategoryId = 0

    /** 篮球 Tab 使用的分类 id */
    var secondTabCategoryId = 0

    /** 为 true 时 onResume 不重新拉取列表 */
    private var needsReload = false
    private var refreshPending = false
    private var lottieRunning = false

    private var lastTabIndex = 0

    /** 经由刷新控件触发加载时暂存的 force 标记 */
    private var pendingForce = false
    /**
     * Stays false until the end of the first onResume, so only later resumes reload banners with a
     * true flag, reload reservations and re-request the list.
     */
    private var resumedOnce = false

    /** 最近一次列表请求的参数 */
    private var currentCategoryId = 0
    /**
     * Set only in loadData, to the page it requests; the liveList observer compares it against the
     * start index before showing the empty state.
     */
    private var pageIndex = PageRefreshLayout.startIndex
    private var categoryKey = ""
    /** 预约区数据，供 [updateReservationModule] 展示 */
    private var reservations: List<LiveReservationItem> = emptyList()

    /**
     * Bound to the main looper, so the auto-scroll task touches the pager on the UI thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Advances the pager one page with animation and then queues itself again, which gives a
     * steady loop as long as more than one banner exists.
     */
    private val bannerAutoScrollTask: Runnable = object : Runnable {
        override fun run() {
            val pager = headerBinding?.bannerPager ?: return
            val n = banners.size
            // Stops the loop when there is nothing to rotate or the fragment's view is gone or
            // detached; the task is then not re-posted.
            if (n <= 1 || view == null || !isAdded) return
            pager.setCurrentItem(pager.currentItem + 1, true)
            scheduleBannerAutoScroll()
        }
    }
    /**
     * Set in the header's onCreate and cleared in onDestroyView; every header method returns early
     * while it is null.
     */
    private var headerBinding: ItemAnchorLiveHeaderBinding? = null
    /**
     * Remembers the last requested empty state so a header created later can apply it in onCreate.
     */
    private var showEmptyState = false
    /**
     * Kept only so onDestroyView can unregister pageChangeCallback from the same pager instance.
     */
    private var bannerPager: ViewPager2? = null
    /**
     * True once the pager has been moved into the large looping range; refreshBanners uses it to
     * avoid jumping back to the middle on every banner update.
     */
    private var bannerScrolled = false

    /**
     * Cleared and refilled in place by the bannerList observer, so the delegate's bannerSource
     * lambda always reads this same list instance.
     */
    private val banners = arrayListOf<LiveBannerItem>()
    private val exposedKeys = linkedSetOf<String>()
    /**
     * The delegate receives functions, not copies, so index mapping, tracking tags, kickoff text
     * and clicks always use the fragment's current state.
     */
    private val bannerAdapterDelegate = BannerAdapterDelegate(
        bannerSource = { banners },
        realIndexOf = ::bannerRealIndex,
        trackPropsOf = ::liveBannerTrackProps,
        viewTagFor = ::liveBannerViewTag,
        kickoffReadable = ::formatKickoff,
        onBannerClick = ::handleBannerClick
    )
    /**
     * The single header model added in initView; its layout creation triggers the header wiring in
     * mainAdapter's onCreate.
     */
    private val headerItem = AnchorLiveHeaderItem()

    private val tabGradientColors: List<IntArray> = listOf(
        intArrayOf(0xFFBEC7D8.toInt(), 0xFF838FA8.toInt()),
        intArrayOf(0xFFF9C2D8.toInt(), 0xFFA86D9A.toInt()),
        intArrayOf(0xFF2B2A33.toInt(), 0xFF645239.toInt()),
        intArrayOf(0xFF95BCD9.toInt(), 0xFF5E7FA2.toInt())
    )

    /**
     * Registered during construction, before the fragment reaches its lifecycle; when a result
     * comes back, the reservation module is re-rendered.
     */
    init {
        registerForActivityResult(ResultContract(2)) { updateReservationModule() }
    }

    /**
     * Created on first use, either from the header's onCreate or from updateReservationModule;
     * each row is bound by bindReservation.
     */
    private val reservationAdapter: Lazy<BindingAdapter> = lazy {
        BindingAdapter().apply {
            addType<LiveReservationItem>(R.layout.item_live_reservation)
            onBind {
                bindReservation(getModel(), getBinding())
            }
        }
    }

    /**
     * Lazy so setup on binding.recyclerView runs only when initView first reads value, after the view binding
     * exists.
     */
    private val mainAdapter: Lazy<BindingAdapter> = lazy {
        binding.recyclerView.setup {
            addType<AnchorLiveHeaderItem>(R.layout.item_anchor_live_header)
            addType<LiveItem>(R.layout.item_live_card)
            onBind { if (itemViewType == R.layout.item_live_card) bindLiveCard(getBinding(), getModel()) }
            onCreate { viewType ->
                if (viewType == R.layout.item_anchor_live_header) {
                    val header = getBinding<ItemAnchorLiveHeaderBinding>()
                    headerBinding = header
                    (header.reservationList as? RecyclerView)?.adapter = reservationAdapter.value
                    header.bannerPager.adapter = bannerAdapterDelegate
                    header.bannerPager.registerOnPageChangeCallback(pageChangeCallback)
                    bannerPager = header.bannerPager
                    updateCategoryTabs(header)
                    setEmptyState(showEmptyState)
                    updateReservationModule()
                    // Passes the current wrapped pager position, so the same real banner stays
                    // selected when the header is rebuilt.
                    refreshBanners(currentBannerPosition())
                }
            }
        }
    }

    /**
     * Each page change updates the dots using the wrapped real index, logs a view of the newly
     * shown banner, and restarts the 3500 ms timer, so a manual swipe delays the next auto-scroll.
     */
    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            updateBannerDots(wrapBannerIndex(position))
            trackBannerView(position)
            scheduleBannerAutoScroll()
        }
    }

    private fun resetPageState(skeleton: Boolean) {
        if (skeleton) {
            refreshPending = false
        }
        resetViews(collectVisibleViews(true))
        needsReload = false
        if (lottieRunning) {
            lottieRunning = false
            bindingOrNull()?.run { loadingAnim.cancelAnimation(); loadingAnim.gone() }
        }
    }

    /** 重建 Banner 指示点，高亮 [position] 对应的点 */
    private fun updateBannerDots(position: Int) {
        val header = headerBinding ?: return
        header.bannerDots.removeAllViews()
        if (banners.size <= 1) {
            header.bannerDots.gone(); return
        }
        header.bannerDots.visible()
        // Converts 6 dp and 4 dp to pixels; at density 3.0 this gives 18 px dots with 12 px gaps.
        val dotSize = (6 * header.rootView.resources.displayMetrics.density).toInt()
        val dotMargin = (4 * header.rootView.resources.displayMetrics.density).toInt()
        banners.forEachIndexed { i, _ ->
            val dot = ImageView(requireContext())
            // Only dots after the first get a start margin, so the row has no leading gap.
            val lp = LinearLayout.LayoutParams(dotSize, dotSize).apply { if (i > 0) marginStart = dotMargin }
            dot.layoutParams = lp
            dot.setImageResource(if (i == position) R.drawable.bg_live_banner_dot_active else R.drawable.bg_live_banner_dot_inactive)
            header.bannerDots.addView(dot)
        }
    }

    /**
     * 刷新顶部 Banner 的可见性、当前页、指示点与自动轮播。
     */
    private fun refreshBanners(bannerIndex: Int) {
        val header = headerBinding ?: return
        val pager = header.bannerPager
        // Banners show only when data exists and the current tab keeps top modules; otherwise the
        // whole banner block is hidden and auto-scroll stops.
        val hasBanners = banners.isNotEmpty() && showsTopModules()
        header.bannerBlock.visibleOrGone(hasBanners)
        if (hasBanners) {
            pager.isUserInputEnabled = banners.size > 1
            // One banner pins the pager to item 0. If the pager is already in the looping range,
            // its position is kept. Otherwise it jumps to the looping middle for the requested
            // real index.
            when {
                banners.size <= 1 -> {
                    bannerScrolled = false
                    if (pager.currentItem != 0) pager.setCurrentItem(0, false)
                }
                // Keeps the user's current looping position instead of resetting it when banners
                // are refreshed.
                bannerScrolled && pager.currentItem >= banners.size -> Unit
                else -> {
                    // For example, with 3 banners and real index 1, bannerRealIndex gives
                    // 1073741824, which wraps back to 1.
                    pager.setCurrentItem(bannerRealIndex(bannerIndex), false)
                    bannerScrolled = true
                }
            }
            val position = currentBannerPosition()
            hideBannerHeader()
            updateBannerDots(position)
            scheduleBannerAutoScroll()
            // Posted so the tracking lookup runs after the pager has laid out and tagged its
            // current child.
            pager.post {
                trackBannerView(pager.currentItem)
            }
        } else {
            pager.isUserInputEnabled = false
            header.bannerDots.gone()
            hideBannerHeader()
            mainHandler.removeCallbacks(bannerAutoScrollTask)
        }
        // Lets the parent LivePageFragment re-evaluate its status bar whenever banner visibility
        // may have changed.
        val fragment = parentFragment as? LivePageFragment
        fragment?.updateStatusBar(fragment.isResumed)
    }

    private fun setEmptyState(visible: Boolean) {
        // Stored before the null check, so the value survives until onCreate replays it on a newly
        // created header.
        showEmptyState = visible
        val header = headerBinding ?: return
        header.emptyView.visibleOrGone(visible)
        header.emptyText.text = resString(
            if (tabIndex == 3) R.string.live_list_empty_follow else R.string.live_list_empty
        )
    }

    /** 顶部模块（Banner、预约区）是否在所有分类下都保留 */
    private fun hasTopModules(): Boolean =
        resources.getBoolean(R.bool.live_reservation_vertical) ||
            resources.getBoolean(R.bool.live_top_modules_persist_across_categories)

    /**
     * Tab 0 always shows top modules; other tabs show them only when either resource flag is set.
     */
    private fun showsTopModules(): Boolean = tabIndex == 0 || hasTopModules()

    /**
     * 更新预约模块：
     * - 竖排时每 3 条合为一行，高度按条数（最多 3 条）等分；
     * - 不展示时高度置 0 并隐藏标题与列表。
     */
    private fun updateReservationModule() {
        val header = headerBinding ?: return
        val rv = header.reservationList
        val list = reservations
        val show = resources.getBoolean(R.bool.live_show_reservation_module) &&
                list.isNotEmpty() && showsTopModules()
        val adapter = reservationAdapter.value
        val cfgVertical = resources.getBoolean(R.bool.live_reservation_vertical)
        val models = arrayListOf<Any>()
        if (show) {
            if (cfgVertical) {
                // Vertical mode groups items three at a time, so 7 reservations become rows of 3,
                // 3 and 1.
                models.addAll(list.chunked(3).map { ReservationRow(it) })
            } else {
                models.addAll(list)
            }
        }
        adapter.models = models
        var finalH = 0
        if (show) {
            val targetH = resources.getDimensionPixelSize(R.dimen.live_reservation_list_height)
            // The height is divided before it is multiplied: with a target of 301 px and 2 items,
            // 301 / 3 = 100 and 100 × 2 = 200 px. Horizontal mode always uses the full target, and
            // a hidden module gets 0.
            finalH = if (cfgVertical) {
                val fixedCount = list.size.coerceAtMost(3)
                targetH / 3 * fixedCount
            } else {
                targetH
            }
        }
        header.reservationContainer.updateLayoutParams { height = finalH }
        rv.updateLayoutParams { height = finalH }
        header.reservationTitle.visibleOrGone(show)
        rv.visibleOrGone(show)
        header.reservationMore.gone()
    }

    /**
     * 恢复顶栏到原始状态：清空背景图、隐藏标题并重置背景色。
     */
    private fun hideBannerHeader() {
        val header = headerBinding ?: return
        header.bannerHeaderImage.apply {
            setImageDrawable(null)
            background = null
            gone()
        }
        header.bannerTitle.gone()
        header.bannerBlock.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.live_page_header_bg))
    }

    /** 缓存 key：关注 Tab 为空，其余按分类 id 区分 */
    private fun buildCategoryKey(categoryId: Int): String {
        // For example, tab 3 gives an empty key, category 5 gives "live_class_5", and category 0
        // gives "live_home".
        if (tabIndex == 3) return ""
        if (categoryId > 0) return "live_class_$categoryId"
        return "live_home"
    }

    /** 根据 [tabIndex] 返回分类 ID：1=足球→firstTab, 2=篮球→secondTab, 其余→0 */
    private fun resolveCategoryId(): Int = when (tabIndex) {
        1 -> firstTabCategoryId
        2 -> secondTabCategoryId
        else -> 0
    }

    /**
     * Restyles all tabs from tabIndex; it is called once per header creation, because the tab
     * selection is fixed for this fragment.
     */
    private fun updateCategoryTabs(header: ItemAnchorLiveHeaderBinding) {
        val tabs = collectTabViews(header)
        if (tabs.isEmpty()) return
        val selectedColor = ContextCompat.getColor(requireContext(), R.color.live_category_tab_text_selected)
        val normalColor = ContextCompat.getColor(requireContext(), R.color.live_category_tab_text_normal)
        val tabsBelowReservation = resources.getBoolean(R.bool.live_category_tabs_below_reservation)
        for (tab in tabs) {
            val selected = tabIndex == tab.tab
            // A selected tab always gets the selected background. Unselected tabs are transparent
            // when the tabs sit below the reservation module, and use the normal filter background
            // otherwise.
            tab.root.setBackgroundResource(
                if (selected) R.drawable.bg_live_reserve_tab_selected
                else if (tabsBelowReservation) android.R.color.transparent
                else R.drawable.bg_qkk_live_filter_tab_normal
            )
            val textColor = if (selected) selectedColor else normalColor
            tab.label.setTextColor(textColor)
            // Below the reservation module only the selected label is bold; in the other layout
            // every label is bold.
            tab.label.paint.isFakeBoldText = if (tabsBelowReservation) selected else true
            // A null tint keeps the icon's own colors; otherwise the icon follows the label color.
            tab.icon?.imageTintList =
                if (resources.getBoolean(R.bool.live_category_tab_keep_icon_colors)) null
                else ColorStateList.valueOf(textColor)
            tab.label.invalidate()
        }
    }

    override fun initData() {
        // First data request. Banners and reservations are fetched only when this tab shows top
        // modules; all three calls pass false here, while onResume passes true on later visits.
        viewModel.loadCategories(false)
        if (showsTopModules()) {
            viewModel.loadReservations(false)
            viewModel.loadBanners(8, "all", false)
        }
    }

    override fun initView(viewBinding: FragmentAnchorLiveCategoryBinding) {
        // Out-of-range arguments are clamped, so an argument of 7 becomes tab 3 and a missing one
        // becomes tab 0.
        tabIndex = (arguments?.getInt(ARG_TAB, 0) ?: 0).coerceIn(0, 3)
        binding.run {
            recyclerView.setHasFixedSize(true)
            recyclerView.setItemViewCacheSize(8)
            recyclerView.itemAnimator = null
            // 单列或两列
            val singleColumn = resources.getBoolean(R.bool.live_list_single_column)
            val spanCount = if (singleColumn) 1 else 2
            // Header 占满整行
            val gm = GridLayoutManager(requireContext(), spanCount)
            // Header positions fill the whole row and list items take one span, so the list has
            // one or two columns depending on the resource flag.
            gm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val adapter = recyclerView.adapter as? BindingAdapter ?: return spanCount
                    return if (adapter.isHeader(position)) spanCount else 1
                }
            }
            recyclerView.layoutManager = gm
            // Reading value runs setup on binding.recyclerView before the header is added, so the header
            // wiring in onCreate is in place.
            mainAdapter.value.addHeader(headerItem)
            // Every refresh of binding.refreshLayout, whether automatic or via loadData, ends here and issues
            // the direct request with the flag stored in pendingForce.
            val layout = refreshLayout.onRefresh {
                loadData(force = pendingForce, triggerRefresh = false)
            }
            // Tabs 0 and 3 need no category id and load right away; football and basketball must
            // wait for categories first.
            if (tabIndex != 1 && tabIndex != 2) {
                layout.autoRefresh()
                return
            }
            viewModel.loadCategories(false)
        }
    }

    override fun initObserve() {
        viewModel.categories.observe(viewLifecycleOwner) { categories ->
            categories.firstOrNull { it.sport == "football" }?.let { firstTabCategoryId = it.id }
            categories.firstOrNull { it.sport == "basketball" }?.let { secondTabCategoryId = it.id }
            // Once categories arrive, football and basketball tabs load their list, but only if
            // their category id has been set to a positive value.
            if ((tabIndex == 1 || tabIndex == 2) && resolveCategoryId() > 0) {
                loadData(force = false, triggerRefresh = true)
            }
        }
        viewModel.reservationList.observe(viewLifecycleOwner) { res ->
            reservations = res?.filter { it != null }.orEmpty()
            updateReservationModule()
        }
        viewModel.liveList.observe(viewLifecycleOwner) { page ->
            val binding = bindingOrNull() ?: return@observe
            val list = page.orEmpty()
            // The empty state appears only for an empty first page; a later empty page leaves it
            // as it is.
            setEmptyState(list.isEmpty() && pageIndex == PageRefreshLayout.startIndex)
            // More pages are allowed only when the page came back full: 50 items on the follow
            // tab, 10 elsewhere. A follow page of 49 therefore ends loading.
            binding.refreshLayout.addData(list) { list.size >= if (tabIndex == 3) 50 else 10 }
            // Clears the flag carried through the refresh path, so the next pull-to-refresh starts
            // from false.
            pendingForce = false
        }
        viewModel.bannerList.observe(viewLifecycleOwner) { list ->
            banners.clear()
            banners.addAll(list.orEmpty())
            // Passes the current real position, so the same banner stays selected after new data
            // when the index is still in range.
            refreshBanners(bannerIndex = currentBannerPosition())
        }
    }

    // ─── Banner Pager ───────────────────────────────

    /** 将真实位置映射到循环区间中部，便于左右无限滑动 */
    private fun bannerRealIndex(index: Int): Int {
        // With zero or one banner, the result is clamped to 0, so the pager never leaves the first
        // item.
        if (banners.size <= 1) return index.coerceIn(0, banners.lastIndex.coerceAtLeast(0))
        val realIndex = index.coerceIn(0, banners.lastIndex)
        // Starts near half of Int.MAX_VALUE on a multiple of the banner count. With 5 banners,
        // 1073741823 % 5 = 3, so the base is 1073741820 and real index 2 maps to 1073741822, which
        // wraps back to 2.
        return 1073741823 - (1073741823 % banners.size) + realIndex
    }

    private fun wrapBannerIndex(position: Int): Int {
        val n = banners.size
        if (n <= 0) return 0
        // Adding n before the second modulo keeps negative positions in range; for example, -1
        // with 3 banners gives 2.
        return ((position % n) + n) % n
    }

    private fun scheduleBannerAutoScroll() {
        // Any pending post is removed first, so at most one auto-scroll task is queued no matter
        // how often this is called.
        mainHandler.removeCallbacks(bannerAutoScrollTask)
        if (headerBinding?.bannerPager == null || banners.size <= 1 || view == null || !isAdded) return
        mainHandler.postDelayed(bannerAutoScrollTask, 3500L)
    }

    private fun trackBannerView(position: Int) {
        // Maps the looping position to a real banner and returns silently when the list has
        // changed and the index no longer exists.
        val item = banners.getOrNull(wrapBannerIndex(position)) ?: return
        val tag = liveBannerViewTag(item)
        val pager = headerBinding?.bannerPager ?: return
        // Finds the page by the tag from liveBannerViewTag, the same function given to the
        // delegate as viewTagFor; an off-screen page is simply not tracked.
        pager.findViewWithTag<View>(tag)?.let { child ->
            ViewTracker.trackView(child, liveBannerTrackProps(item))
        }
    }

    private fun handleBannerClick(item: LiveBannerItem, position: Int) {
        // A banner click only restarts the auto-scroll countdown.
        scheduleBannerAutoScroll()
    }

    private fun liveBannerTrackProps(item: LiveBannerItem): Map<String, String> {
        val match = item.isMatch
        val custom = item.isCustom
        // Match banners use sport and match id, custom banners use id when positive and rank
        // otherwise (id 0 and rank 2 give "custom_banner_2"), and live banners use the resolved
        // live id.
        val messageId = when {
            match -> "match_banner_${item.sport}_${item.matchId}"
            custom -> "custom_banner_${item.id.takeIf { it > 0 } ?: item.resolvedRank}"
            else -> "live_banner_${item.resolvedLiveId}"
        }
        val recScene = item.resolvedRecScene
        // Fields that do not apply to the banner kind are empty strings, rec_scene falls back to
        // "live_banner" when blank, and the title is cut to 80 characters.
        return mapOf(
            "message_id" to messageId,
            "campaign_id" to if (match) "match_recommend_banner" else if (custom) "custom_recommend_banner" else "live_recommend_banner",
            "page_name" to "AnchorLiveFragment",
            "position" to "anchor_live_top_banner",
            "ad_type" to if (match) "operation_match_banner" else if (custom) "operation_custom_banner" else "operation_live_banner",
            "live_id" to if (!match && !custom) item.resolvedLiveId.toString() else "",
            "match_id" to if (match) item.matchId.toString() else "",
            "sport" to item.sport,
            "request_id" to item.resolvedRequestId,
            "rec_scene" to if (recScene.isBlank()) "live_banner" else recScene,
            "rank" to item.resolvedRank.toString(),
            "algorithm_version" to item.resolvedAlgorithmVersion,
            "title" to item.displayTitle().take(80)
        )
    }

    private fun liveBannerViewTag(item: LiveBannerItem): String {
        // Uses the same identity scheme as the tracking message_id, with a "track_" prefix, so
        // each banner page can be found by this tag.
        if (item.isMatch) return "track_match_banner_${item.sport}_${item.matchId}"
        if (item.isCustom) return "track_custom_banner_${item.id.takeIf { it > 0 } ?: item.resolvedRank}"
        return "track_live_banner_${item.resolvedLiveId}"
    }

    /** 开赛时间 MM-dd HH:mm（秒级时间戳），无效时为空 */
    private fun formatKickoff(matchTime: Long): String {
        if (matchTime <= 0L) return ""
        // Input is in seconds and is multiplied by 1000 for Date; zero or negative values return
        // an empty string.
        return SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(java.util.Date(matchTime * 1000L))
    }

    /** 开赛日期：今天 / 明天 / MM-dd，无效时为 -- */
    private fun formatMatchDay(matchTime: Long): String {
        if (matchTime <= 0L) return "--"
        val millis = matchTime * 1000L
        val target = Calendar.getInstance().apply { timeInMillis = millis }
        val today = Calendar.getInstance()
        // Tomorrow is computed by adding a day to today, so 31 December followed by 1 January
        // still matches the year and day-of-year comparison.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_YEAR, 1) }
        if (target.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
            target.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)
        ) {
            return "今天"
        }
        if (target.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) &&
            target.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)
        ) {
            return "明天"
        }
        return SimpleDateFormat("MM-dd", Locale.getDefault()).format(java.util.Date(millis))
    }

    /** 直播排序权重：直播中 > 热门联赛 > 观看人数 > 粉丝数 > 已关注 */
    private fun liveSortScore(item: LiveItem): Long {
        val liveWeight = if (item.isLive) 10_000_000_000L else 0L
        val text = "${item.competitionName} ${item.leagueName} ${item.title}".lowercase(Locale.ROOT)
        val leagueWeight = when {
            text.contains("nba") -> 120
            text.contains("cba") -> 110
            text.contains("英超") -> 100
            text.contains("欧冠") -> 95
            text.contains("西甲") -> 90
            text.contains("意甲") -> 85
            text.contains("德甲") -> 80
            else -> 0
        }
        val viewers = item.viewers.toLong().coerceAtLeast(0L)
        val followers = item.displayFollowersCount.toLong().coerceAtLeast(0L)
        return liveWeight + leagueWeight * 10_000_000L + viewers * 1000L + followers * 10L +
            if (item.isFollow) 500_000L else 0L
    }

    private fun LiveReservationItem.toMatchItem(): MatchItem {
        // Blank avatars and names are skipped and duplicates are removed, so the order of first
        // appearance is kept.
        val avatars = anchors.mapNotNull { anchor -> anchor.anchorAvatar.takeUnless { it.isBlank() } }.distinct()
        val names = anchors.mapNotNull { anchor -> anchor.anchorName.takeUnless { it.isBlank() } }.distinct()
        // A positive anchorCount is used as given; otherwise, anchors are counted by distinct
        // liveId, so three entries over two live ids give 2.
        val count = anchorCount.takeIf { it > 0 } ?: anchors.distinctBy { it.liveId }.size
        return MatchItem(
            competitionName,
            formatKickoff(matchTime),
            "未开赛",
            homeTeamName,
            awayTeamName,
            "-",
            "",
            matchId = matchId.toString(),
            competitionId = competitionId,
            matchTime = matchTime,
            homeTeamLogo = homeTeamLogo,
            awayTeamLogo = awayTeamLogo,
            anchorAvatars = avatars,
            anchorNames = names,
            anchorCount = count,
            sport = sport,
            homeTeamId = homeTeamId,
            awayTeamId = awayTeamId
        )
    }

    private fun bindReservation(item: LiveReservationItem, binding: ItemLiveReservationBinding) {
        // Blank competition and team names fall back to fixed labels, so the row never shows empty
        // text.
        val comp = item.competitionName.ifBlank { if (item.isFootball) "足球赛事" else "篮球赛事" }
        val home = item.homeTeamName.ifBlank { "主队" }
        val away = item.awayTeamName.ifBlank { "客队" }
        // 开赛时刻 HH:mm，缺省为 --
        val statusLabel = (if (item.matchTime > 0)
            SimpleDateFormat("HH:mm", Locale.getDefault()).format(java.util.Date(item.matchTime * 1000L)) else "")
            .ifBlank { "--" }
        val matchItem = item.toMatchItem()
        val sport = if (item.isFootball) MatchSport.FOOTBALL else MatchSport.BASKETBALL
        // Both checks use the MatchItem built from the reservation, so the hide rule and the
        // reserved state share the same match id.
        val shouldHide = WorldCupVisibilityStore.shouldHide(sport, matchItem)
        val reserved = MatchFollowStore.isReserved(sport, matchItem.matchId)
        val tvStatus = binding.awayOrStatus
        val tvDate = binding.homeOrDate
        val tvPlatform = binding.kickoffOrPlatform
        val tvVs = binding.matchDayOrVs
        val badgeDot = binding.leagueDot
        binding.competitionName.text = comp
        // 按联赛名称为标题和圆点着色
        if (resources.getBoolean(R.bool.live_reservation_dynamic_league_style)) {
            // Checks run in order: NBA first, then La Liga and Premier League keywords, then any
            // football match, and everything else uses the NBA color.
            val colorRes = when {
                comp.uppercase(Locale.ROOT).contains("NBA") -> R.color.qkk_live_league_nba
                comp.contains("西甲") || comp.uppercase(Locale.ROOT).contains("LALIGA") ||
                    comp.uppercase(Locale.ROOT).contains("LA LIGA") -> R.color.qkk_live_league_laliga
                comp.contains("英超") || comp.uppercase(Locale.ROOT).contains("PREMIER") -> R.color.qkk_live_league_premier
                item.isFootball -> R.color.qkk_live_orange
                else -> R.color.qkk_live_league_nba
            }
            val accentColor = ContextCompat.getColor(requireContext(), colorRes)
            binding.competitionName.setTextColor(accentColor)
            badgeDot.backgroundTintList = ColorStateList.valueOf(accentColor)
        } else {
            badgeDot.backgroundTintList = null
        }
        // 竖排：主客队合并为一行并高亮 VS；横排：主客队分栏
        if (resources.getBoolean(R.bool.live_reservation_vertical)) {
            // With home "A" and away "B", the text is "A  VS  B" and the color and size spans
            // cover characters 3 to 5.
            val fullText = "$home  VS  $away"
            val vsIdx = fullText.indexOf("VS")
            val sp = SpannableString(fullText)
            if (vsIdx >= 0) {
                val color = ContextCompat.getColor(requireContext(), R.color.qkk_live_orange)
                sp.setSpan(ForegroundColorSpan(color), vsIdx, vsIdx + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                sp.setSpan(RelativeSizeSpan(0.85714287f), vsIdx, vsIdx + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            tvVs.text = sp
            tvPlatform.text = comp
            tvDate.text = "${formatMatchDay(item.matchTime)} $statusLabel"
            tvStatus.gone()
        } else {
            // Horizontal layout puts the home and away names, the match day and the kickoff time
            // in separate fields of the row.
            tvDate.text = home; tvStatus.text = away; tvVs.text = formatMatchDay(item.matchTime); tvPlatform.text = statusLabel
        }
        binding.homeLogo.loadImg(UrlUtils.fullUrl(item.homeTeamLogo), R.mipmap.ic_team_bg)
        binding.awayLogo.loadImg(UrlUtils.fullUrl(item.awayTeamLogo), R.mipmap.ic_team_bg)
        bindReservationStatus(binding, reserved)
        binding.rootView.click { }
        // When the match is not hidden, the reservation is stored and the button redrawn as
        // reserved before it is booked on the server, so a failure that comes back at once is not
        // drawn over; a failed booking puts back the state the tap started from and says so. This
        // handler has no path that cancels a reservation.
        binding.reserveAction.click {
            if (shouldHide) return@click
            val wasReserved = MatchFollowStore.isReserved(sport, matchItem.matchId)
            MatchFollowStore.addReservation(sport, matchItem.matchId)
            bindReservationStatus(binding, true)
            viewModel.launch(false, {
                if (!wasReserved) MatchFollowStore.remove(sport, matchItem.matchId)
                bindReservationStatus(binding, wasReserved)
                showToast(resString(R.string.live_reservation_failed))
            }) { ReservationRequest(true, item.sport, matchItem.matchId, item.matchTime).run { send() } }
        }
    }

    /**
     * Sets text, background and text color from one flag, so the reserved and unreserved looks
     * never mix on a recycled row.
     */
    private fun bindReservationStatus(binding: ItemLiveReservationBinding, reserved: Boolean) {
        val tvAction = binding.reserveAction
        tvAction.text = resString(
            if (reserved) R.string.item_my_reservation_text_1 else R.string.item_live_reservation_text_1
        )
        tvAction.setBackgroundResource(
            if (reserved) R.drawable.bg_live_reservation_status_pill_reserved
            else R.drawable.bg_live_reservation_status_pill
        )
        tvAction.setTextColor(
            ContextCompat.getColor(
                requireContext(),
                if (reserved) R.color.live_reservation_status_reserved_text else android.R.color.white
            )
        )
        // Alpha is forced back to 1 on each bind, so a recycled row never keeps a faded button.
        tvAction.alpha = 1f
    }

    /**
     * Turns any exception from reading binding into null, so observers and lifecycle callbacks can
     * return quietly when the view is gone.
     */
    private fun bindingOrNull(): FragmentAnchorLiveCategoryBinding? = runCatching { binding }.getOrNull()

    /**
     * Stops the timer and animations, then drops the pager callback and header references before
     * super, so nothing holds on to the destroyed view.
     */
    override fun onDestroyView() {
        mainHandler.removeCallbacks(bannerAutoScrollTask)
        if (lottieRunning) { lottieRunning = false; bindingOrNull()?.run { loadingAnim.cancelAnimation(); loadingAnim.gone() } }
        resetViews(collectVisibleViews(true))
        needsReload = false
        bannerPager?.unregisterOnPageChangeCallback(pageChangeCallback)
        bannerPager = null
        headerBinding = null
        super.onDestroyView()
    }

    /**
     * 离开页面时停止 Banner 自动轮播。
     */
    override fun onPause() {
        // Removing the task here keeps the pager from auto-scrolling while the fragment is paused;
        // onResume queues it again.
        mainHandler.removeCallbacks(bannerAutoScrollTask)
        super.onPause()
    }

    /**
     * Auto-scroll restarts on every resume. Banner, reservation and list reloads with the true
     * flag happen only from the second resume onward, because initData and initView cover the
     * first visit.
     */
    override fun onResume() {
        super.onResume()
        // 1. Pager 轮播恢复
        scheduleBannerAutoScroll()
        if (showsTopModules()) {
            viewModel.loadBanners(8, "all", resumedOnce)
            if (resumedOnce) {
                viewModel.loadReservations(true)
            }
        }
        // 2. 再次可见时重新拉取列表；足球/篮球 Tab 尚无分类 id 时改为拉取分类
        if (resumedOnce && view != null && isAdded && !needsReload) {
            // Tabs other than football and basketball, or those two once their id is known, reload
            // the list. Otherwise categories are fetched again, and the categories observer then
            // loads the list.
            if (tabIndex != 1 && tabIndex != 2 || resolveCategoryId() > 0) {
                loadData(force = false, triggerRefresh = true)
            } else {
                viewModel.loadCategories(true)
            }
        }
        // Set last, so the checks above treat the first resume as the initial visit.
        resumedOnce = true
    }

    /**
     * 收集 Header 中的顶部模块视图与列表中所有非 Header 的子视图（去重）。
     * [includeHidden] 为 false 时只收集可见的 Header 视图。
     */
    private fun collectVisibleViews(includeHidden: Boolean): List<View> {
        // Returns an empty list when the view binding is unavailable, so callers such as
        // onDestroyView can always iterate.
        val rv: RecyclerView = bindingOrNull()?.recyclerView ?: return emptyList()
        val result = arrayListOf<View>()
        headerBinding?.let { header ->
            val candidates = arrayListOf<View>(header.emptyView)
            // The empty-state view is always collected, while the banner and reservation blocks
            // are added only when the top modules are not kept across categories.
            if (!hasTopModules()) {
                candidates.add(header.reservationTitle)
                candidates.add(header.bannerBlock)
                candidates.add(header.bannerDots)
            }
            for (view in candidates) {
                // When the flag is false, header views that are not visible are skipped; when it
                // is true, all candidates are kept.
                if (!includeHidden && view.visibility != View.VISIBLE) continue
                result.add(view)
            }
        }
        val adapter = rv.adapter as? BindingAdapter
        for (i in 0 until rv.childCount) {
            val child = rv.getChildAt(i)
            val holder = rv.getChildViewHolder(child)
            val pos = holder?.absoluteAdapterPosition ?: -1
            // Children without an adapter position, such as rows being removed, and the header row
            // itself are skipped, so only list item views are collected.
            if (pos == RecyclerView.NO_POSITION) continue
            if (adapter?.isHeader(pos) == true) continue
            result.add(child)
        }
        // distinct guards against the same view being added twice.
        return result.distinct()
    }

    /** 当前顶部 Banner 真实位置 */
    private fun currentBannerPosition(): Int = wrapBannerIndex(headerBinding?.bannerPager?.currentItem ?: 0)

    /**
     * 加载直播列表数据，重置分页（加载更多时保留下一页）后调用 ViewModel。
     * @param force 为 true 时以非合并方式请求
     * @param triggerRefresh 为 true 且刷新控件空闲时改由刷新控件发起加载
     */
    private fun loadData(force: Boolean, triggerRefresh: Boolean) {
        // Returns without loading when the view is gone; otherwise no-more-data is cleared and,
        // unless a load-more advanced it, paging is reset to the first page before either path runs.
        val binding = bindingOrNull() ?: return
        with(binding.refreshLayout) {
            setNoMoreData(false)
            if (!isLoading) index = PageRefreshLayout.startIndex
            // When the layout is idle, the flag is stored in pendingForce and refresh() is called,
            // so the onRefresh block repeats this call with triggerRefresh false and takes the
            // direct branch.
            if (triggerRefresh && state == RefreshState.None) {
                pendingForce = force; refresh()
            } else {
                pendingForce = false
                val index = this.index
                // The follow tab requests 50 items per page and the other tabs 10, which matches
                // the full-page test in the liveList observer.
                val size = if (tabIndex == 3) 50 else 10
                val categoryId = resolveCategoryId()
                val categoryKey = buildCategoryKey(categoryId)
                currentCategoryId = categoryId
                pageIndex = index
                this@AnchorLiveCategoryFragment.categoryKey = categoryKey
                // Stores the request's category, page and cache key in fields before calling the
                // view model, which receives the negation of force as its last argument.
                viewModel.loadLiveList(categoryId, index, size, categoryKey, !force)
            }
        }
    }
}
