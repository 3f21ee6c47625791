/*
 * Sets up the process at start and keeps the consent-dependent SDK setup apart from it. onCreate
 * always prepares storage, the crash handler, hosts, networking and splash state, and it calls
 * initSdks only when the stored agreed version matches the running versionName. initSdks runs its
 * body only on its first call, and its steps are guarded by AtomicBoolean flags here and in
 * SplashHelper. coreInitDone gates both the flow tracker start and the push-state sync.
 * onTerminate resets the flow tracker's jobs and cursors.
 */
package com.dorvetor.qyty

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import com.drake.net.NetConfig
import com.kongzue.dialogx.DialogX
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.dorvetor.qyty.api.HostManager
import com.dorvetor.qyty.data.InstallAttributionStore
import com.dorvetor.qyty.data.InstallReferrerCollector
import com.dorvetor.qyty.data.MatchNotificationHelper
import com.dorvetor.qyty.data.PrivateMessageNotificationHelper
import com.dorvetor.qyty.data.SiteNoticeNotificationHelper
import com.dorvetor.qyty.push.OppoPushManager
import com.dorvetor.tybase.cache.UserCache
import com.dorvetor.tybase.event.FlowEvent
import com.dorvetor.tybase.event.SiteNoticeEvent
import com.dorvetor.tybase.im.RongChatRoomManager
import com.dorvetor.tybase.im.RongGroupManager
import com.dorvetor.tybase.interceptor.GlobalHeaderInterceptor
import com.dorvetor.tybase.utils.CrossDeviceIdProvider
import com.dorvetor.tybase.utils.MMKVUtil
import com.dorvetor.tybase.utils.UrlUtils
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import unnamed.AlarmRescheduleCoroutine
import unnamed.AppLifecycleCallbacks
import unnamed.ChannelConfig
import unnamed.ConnectCallback
import unnamed.DeviceInitCoroutine
import unnamed.FlowTracker
import unnamed.NetworkCallback
import unnamed.PrivateMessageListener
import unnamed.PushInitializer
import unnamed.PushRegistry
import unnamed.BrandSwitchManager
import unnamed.RefreshCreator
import unnamed.SplashHelper
import unnamed.SplashInitBlock
import unnamed.UmengCoroutine
import unnamed.UncaughtHandler
import unnamed.UncaughtHandlerInstaller
import unnamed.UrlJoiner
import unnamed.VivoBehavior
import unnamed.WarmUpCoroutine
import unnamed.hasToken

class TyApplication : Application() {

    companion object {
        /**
         * Assigned first thing in onCreate; the private setter keeps other classes from replacing
         * it.
         */
        var instance: TyApplication? = null
            private set
        private val umengStarted = AtomicBoolean(false)
        /**
         * Only read in this class: while it is false, initSdks does not start the flow tracker and
         * initPush does not sync push state.
         */
        val coreInitDone = AtomicBoolean(false)
        private val networkCallbackRegistered = AtomicBoolean(false)
    }

    /**
     * Set by connectChatRoom before it connects, so a second call while a connect is pending does
     * not start another; nothing in this class clears it.
     */
    val chatConnecting = AtomicBoolean(false)
    /** 隐私初始化是否已完成，防止重复初始化 */
    private val privacyInitDone = AtomicBoolean(false)
    /** Application 级别的协程作用域（SupervisorJob 防止单个子协程失败影响其他协程和作用域自身） */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCreate() {
        super.onCreate()
        // Assigned before any other setup so that code run later in onCreate can reach the
        // application through it.
        instance = this

        // 初始化 MMKV
        MMKVUtil.init(this)
        
        // getProcessName only exists from API 28, so older devices install the handler in every
        // process; newer ones only in the main process, and compareAndSet on installed keeps the
        // previous handler from being wrapped twice.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.P ||
            android.app.Application.getProcessName() == packageName) {
            if (UncaughtHandlerInstaller.installed.compareAndSet(false, true)) {
                val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
                Thread.setDefaultUncaughtExceptionHandler(UncaughtHandler(defaultHandler))
            }
        }

        // 在 IO 线程执行后台初始化
        appScope.launch(Dispatchers.IO, block = DeviceInitCoroutine(this, null))
        // The channel it returns is later passed to ConnectCallback in the networking setup.
        val installChannel = InstallAttributionStore.ensureInstallChannel("official")
        RongGroupManager.setPrivateMessageSource("\u4eca\u65e5\u8d5b\u573a", "official", "com.hy.stvideo", "1.0.0")
        if (ChannelConfig.isImEnabled() || (ChannelConfig.isOverseas() && "YOUR_RONG_APP_KEY".isNotBlank())) {
            RongChatRoomManager.setCurrentAppPackageName("com.hy.stvideo")
        }

        // DialogX 弹窗框架
        DialogX.init(this)

        // 初始化 Host 与 UrlUtils
        HostManager.init()
        // Must follow HostManager.init, since it reads currentHost and allHosts from it.
        UrlUtils.init(HostManager.currentHost, HostManager.allHosts)

        // 下拉刷新/加载更多的默认样式
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(RefreshCreator(this))
        SmartRefreshLayout.setDefaultRefreshFooterCreator(RefreshCreator(this))

        // 网络框架接入
        NetConfig.initialize(
            UrlJoiner.join(HostManager.currentHost, "/api"),
            this,
            ConnectCallback(this, installChannel)
        )

        // Splash 初始化：注入上下文与应用名
        SplashHelper.appContext = applicationContext
        // takeIf falls back to the app's label whenever the literal name is blank.
        SplashHelper.appName = "\u4eca\u65e5\u8d5b\u573a".takeIf { it.isNotBlank() }
            ?: SplashHelper.appContext.applicationInfo.loadLabel(SplashHelper.appContext.packageManager).toString()

        // The initStarted flag lives in SplashHelper, so this block is launched at most once in
        // the process.
        if (SplashHelper.initStarted.compareAndSet(false, true)) {
            SplashHelper.scope.launch(block = SplashInitBlock(2, null))
        }

        registerActivityLifecycleCallbacks(AppLifecycleCallbacks(this))

        // 检查用户是否已同意过当前版本的隐私政策，若是则直接初始化 SDK
        val savedVersion = MMKVUtil.getString("privacy_agreed_version", "") ?: ""
        val currentVersion = try {
            packageManager.getPackageInfo(packageName, 0).versionName ?: ""
        } catch (_: Exception) { "" }
        // Needs a non-blank stored version equal to the running one: stored "2.1.0" with running
        // "2.1.0" calls initSdks here, while a first install with nothing stored waits for consent
        // on the splash screen.
        if (savedVersion.isNotBlank() && savedVersion == currentVersion) {
            initSdks()
        }
    }

    /**
     * 隐私同意后初始化推送、IM、网络监听等 SDK，重复调用只初始化一次。
     */
    fun initSdks() {
        // 幂等保护：只有第一次调用才执行初始化
        if (!privacyInitDone.get() && privacyInitDone.compareAndSet(false, true)) {
            // Channels in the restricted list skip the cross-device id warm-up.
            if ("official".lowercase() !in ChannelConfig.restrictedChannels) {
                CrossDeviceIdProvider.warmUp(this)
            }
            // 标记隐私已同意
            SplashHelper.privacyAgreed.set(true)
            // 注册网络监听，确保只注册一次
            if (SplashHelper.networkRegistered.compareAndSet(false, true)) {
                // networkRegistered is claimed before registering and reset to false when there is
                // no ConnectivityManager or registration throws, so a later call can try again.
                val connectivityManager = SplashHelper.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                if (connectivityManager == null) SplashHelper.networkRegistered.set(false)
                else runCatching {
                    connectivityManager.registerDefaultNetworkCallback(NetworkCallback(0))
                }.onFailure { SplashHelper.networkRegistered.set(false) }
            }
            SplashHelper.updateConsent(true)
            appScope.launch(Dispatchers.IO, block = WarmUpCoroutine(this, null))

            // 隐私同意后初始化 IM、推送等重量级 SDK
            val prefs = MMKVUtil
            VivoBehavior.started.set(true)
            val now = System.currentTimeMillis()
            // Only the first open writes the timestamp; later calls keep the original value.
            if (prefs.getLong("vivo_behavior_first_open_at_v1", 0L) <= 0L) {
                prefs.putLong("vivo_behavior_first_open_at_v1", now)
            }
            HostManager.preferPrimaryOnAppOpen("privacy_init")
            // 采集安装归因
            InstallReferrerCollector.collectIfNeeded(
                context = this,
                channel = GlobalHeaderInterceptor.channel
            )
            MatchNotificationHelper.createChannel(this)
            if (ChannelConfig.isImEnabled()) {
                PrivateMessageNotificationHelper.createChannel(this)
                SiteNoticeNotificationHelper.createChannel(this)
            }
            appScope.launch(Dispatchers.IO, block = AlarmRescheduleCoroutine(this, null))

            // Push is set up for the login state UserCache reports at this moment.
            initPush(UserCache.hasToken)

            if (ChannelConfig.isImEnabled() || (ChannelConfig.isOverseas() && "YOUR_RONG_APP_KEY".isNotBlank())) {
                RongChatRoomManager.init(this, "YOUR_RONG_APP_KEY")
            }
            if (ChannelConfig.isImEnabled()) {
                // With IM enabled, the global listeners are registered before connecting with
                // source "app_start", and site-notice events are observed in appScope.
                RongChatRoomManager.registerGlobalMessageListener()
                RongGroupManager.registerGlobalMessageListener()
                connectChatRoom("app_start")
                RongGroupManager.registerPrivateMessageListener("application_private_notification", PrivateMessageListener(this, 0))
                FlowEvent.observeForever(appScope, SiteNoticeEvent::class.java, observer = PrivateMessageListener(this, 1))
            }
            if (coreInitDone.get()) { FlowTracker.startFlow(appScope) }

            // This nested call finds privacyInitDone already set, so it skips the block and only
            // reaches the line after it.
            initSdks()
        }
        // Runs on every initSdks call, including the nested one; the checks inside, including
        // umengStarted, decide whether anything is launched.
        initUmengIfAvailable(appScope)
    }

    /** Registers push, configured for a signed-in user when [isLogin] (at start and after a login), then syncs the push state. */
    fun initPush(isLogin: Boolean) {
        // 初始化推送
        PushInitializer.init(this)
        // Each push service is initialised or registered first, and only then configured with
        // isLogin in the same order.
        PushRegistry.register(this)
        OppoPushManager.init(this)
        PushInitializer.configure(this, isLogin)
        PushRegistry.configure(this, isLogin = isLogin)
        OppoPushManager.syncRegIdIfNeeded(this, isLogin = isLogin)
        // The push state is only synced after core init is done.
        if (coreInitDone.get()) { BrandSwitchManager.syncPushState(MMKVUtil.getString("mi_reg_id", "").orEmpty().isNotBlank()) }
    }

    private fun initUmengIfAvailable(scope: CoroutineScope) {
        val channelKey = "official".lowercase()
        // Restricted channels return with a warning before umengStarted is touched.
        if (channelKey in ChannelConfig.restrictedChannels) {
            Log.w("TyApplication", "skip Umeng analytics for strict privacy build: brand=Dsp, channel=official")
            return
        }
        val umengAppKey = ""
        if (umengAppKey.isBlank()) return
        if (!umengStarted.compareAndSet(false, true)) return
        scope.launch(Dispatchers.IO, block = UmengCoroutine(this, umengAppKey, "official", null))
    }

    /**
     * 使用缓存的 IM token 连接聊天室（尚未以该 token 连接时）。
     */
    fun connectChatRoom(source: String) {
        // Does nothing when IM is disabled or the user has no token.
        if (!ChannelConfig.isImEnabled()) return
        if (!UserCache.hasToken) return

        val cachedToken = UserCache.instance.imToken
        if (cachedToken.isNotBlank()) {
            // Connects only when the cached token is not already connected, and the compareAndSet
            // on chatConnecting lets just one caller start the connect; the source label travels
            // to ConnectCallback.
            if (!RongChatRoomManager.isConnectedWithToken(cachedToken)) {
                if (chatConnecting.compareAndSet(false, true)) {
                    RongChatRoomManager.connect(cachedToken, ConnectCallback(source, this))
                }
            }
            return
        }

    }

    override fun onTerminate() {
        // Stops the tracker and drops its poll and sync jobs, and resets its last event id,
        // timestamp and sequence so a later start begins from empty; Android calls onTerminate
        // only in emulated processes.
        FlowTracker.started.set(false)
        FlowTracker.pollJob?.cancel()
        FlowTracker.pollJob = null
        FlowTracker.syncJob?.cancel()
        FlowTracker.syncJob = null
        FlowTracker.lastEventId = ""
        FlowTracker.lastTimestamp = 0
        FlowTracker.lastSequence = 0
        super.onTerminate()
    }
}
