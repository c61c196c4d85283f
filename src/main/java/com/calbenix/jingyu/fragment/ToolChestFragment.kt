/*
 * Shows the tool chest screen as three list sections under a tappable header, and reacts to tool
 * taps that arrive over EventBus. attachFragment registers for events, fills toolChestUIModels and
 * then builds the RecyclerView; onDestroy unregisters. Each tap logs a page click and opens the
 * matching tool screen. The deep-clean and notification entries also write a SharedPreferences
 * value, rebuild the section list and push it to the adapter with a section index, and a
 * notification-bubble event takes the same rebuild path.
 */
package com.calbenix.jingyu.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.basecb.cblibrary.utils.getMetaValue
import com.calbenix.jingyu.R
import com.calbenix.jingyu.activity.battery.BatteryOptimizationActivity
import com.calbenix.jingyu.activity.clean.CleanActivity
import com.calbenix.jingyu.activity.cool.CPUCoolActivity
import com.calbenix.jingyu.activity.manager.AppManagerActivity
import com.calbenix.jingyu.activity.notification.NotificationActivity
import com.calbenix.jingyu.activity.video.KSActivity
import com.calbenix.jingyu.activity.video.TikTokActivity
import com.calbenix.jingyu.activity.video.WaterMelonVideoActivity
import com.calbenix.jingyu.activity.zh.WXScanActivity
import com.calbenix.jingyu.adapter.ToolChestAdapter
import com.calbenix.jingyu.base.BaseFragment
import com.calbenix.jingyu.bi.track.page.PageClickType
import com.calbenix.jingyu.bi.track.page.PageTrackUtils
import com.calbenix.jingyu.model.ToolChestUIModel
import com.calbenix.jingyu.model.ToolUIModel
import com.calbenix.jingyu.utils.SharePreferenceUtil
import com.calbenix.jingyu.utils.bus.EventBusMessage
import com.calbenix.jingyu.utils.bus.EventType
import com.calbenix.jingyu.widgets.recycleview.LRecyclerView
import java.util.LinkedList
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 工具箱
 */
class ToolChestFragment : BaseFragment() {

    /**
     * Resolved lazily from mView on first use, which happens in setupRecyclerView, so mView must
     * be inflated by then.
     */
    val toolList: LRecyclerView by lazy {
        mView.findViewById(R.id.tool_entry_list)
    }
    var toolChestAdapter: ToolChestAdapter? = null
    /**
     * The same list object is handed to the adapter's constructor and is later cleared and
     * refilled in place by setupData before being passed again through setData.
     */
    private var toolChestUIModels: MutableList<ToolChestUIModel> = ArrayList()

    /**
     * When the page becomes visible, redraws the advertisement section at ADS_INDEX; the size
     * check skips this while the list holds fewer than two sections, and any adapter exception is
     * printed and ignored.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser && toolChestAdapter != null) {
            if (ADS_INDEX < toolChestUIModels.size) {
                try {
                    toolChestAdapter!!.notifyItemChanged(ADS_INDEX)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_tool_chest
    }

    /**
     * Registration comes first, and setupData must run before setupRecyclerView because the
     * adapter is built on the filled list.
     */
    override fun attachFragment() {
        EventBus.getDefault().register(this)
        setupData()
        setupRecyclerView()
    }

    /**
     * Pairs with the registration in attachFragment so no events reach the fragment after it is
     * destroyed.
     */
    override fun onDestroy() {
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * 深度清理
     */
    private fun deepClean(){
        SharePreferenceUtil.put(requireContext(), "SP_FIRST_DEEP_CLEAN", 0L)
        setupData()
        toolChestAdapter!!.setData(toolChestUIModels, 0)
        PageTrackUtils.trackElement(
            requireActivity(),
            PageClickType.APP_CLICK.eventName,
            "工具箱深度加速按钮"
        )
        //进入清理界面
        CleanActivity.start(requireContext())
    }

    /**
     * EventBus matches subscribers by parameter class, and generics are erased, so every posted
     * EventBusMessage reaches both this method and onEvent; each filters on its own type value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onToolItemClick(eventBusMessage: EventBusMessage<ToolUIModel.ClickType, Int>) {
        // Only TOOL_ITEM_CLICK messages are handled; the click type is the first element of the
        // message, and a null first element ends handling with no action.
        if (eventBusMessage.type == EventType.TOOL_ITEM_CLICK) {

            //根据点击类型，决定是开始那个工具
            val clickType = eventBusMessage.message!!.first ?: return

            //当点击了，需要将对应的小红点或者其它数值数据进行处理
            when(clickType){
                ToolUIModel.ClickType.DEEP_CLEAN -> {
                    deepClean()
                }
                ToolUIModel.ClickType.TIK_TOK -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱抖音加速按钮"
                    )
                    //进入工具
                    TikTokActivity.start(requireContext())
                }
                ToolUIModel.ClickType.WATER_MELON -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱抖音加速按钮"
                    )
                    //进入工具
                    WaterMelonVideoActivity.start(requireContext())
                }
                ToolUIModel.ClickType.KS -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱抖音加速按钮"
                    )
                    //进入工具
                    KSActivity.start(requireContext())
                }
                ToolUIModel.ClickType.WE_CHAT -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱微信加速按钮"
                    )
                    //进入工具
                    WXScanActivity.start(requireContext())
                }
                // Mirrors deepClean for the notification entry: SP_FIRST_NOTIFICATION is reset to
                // 0, and the rebuilt list is passed with index 2, the position of the recommended
                // section that holds NOTIFY.
                ToolUIModel.ClickType.NOTIFY -> {
                    SharePreferenceUtil.put(requireContext(), "SP_FIRST_NOTIFICATION", 0L)
                    setupData()
                    toolChestAdapter!!.setData(toolChestUIModels, 2)
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱通知管理按钮"
                    )
                    //进入工具
                    NotificationActivity.start(requireContext())
                }
                ToolUIModel.ClickType.PHONE_COOL -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱手机降温按钮"
                    )
                    //进入工具
                    CPUCoolActivity.start(requireContext())
                }
                ToolUIModel.ClickType.SHARED_WIFI -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "首页共享WiFi按钮"
                    )
                    //打开应用管理
                    AppManagerActivity.start(requireActivity())
                }
                ToolUIModel.ClickType.BATTERY -> {
                    PageTrackUtils.trackElement(
                        requireActivity(),
                        PageClickType.APP_CLICK.eventName,
                        "工具箱超强省电按钮"
                    )
                    //进入省电
                    BatteryOptimizationActivity.start(requireContext())
                }
                else -> {
                    // Any ClickType outside the nine handled above is rejected here rather than
                    // ignored.
                    throw IllegalArgumentException("Click tye not support:$clickType")
                }
            }
        }
    }


    /**
     * Rebuilds the sections from scratch, always in the same order: index 0 is the speed-up
     * section, index 1 is the advertisement entry with no tools (the one ADS_INDEX refreshes), and
     * index 2 holds the recommended tools NOTIFY, SHARED_WIFI and BATTERY.
     */
    private fun setupData() {
        this.toolChestUIModels.clear()
        run {
            val speedUps: MutableList<ToolUIModel> =
                LinkedList()
            speedUps.add(
                ToolUIModel(
                    getString(R.string.tool_wechat_name),
                    "聊天更顺畅",
                    R.mipmap.ic_tools_wx,
                    ToolUIModel.ClickType.WE_CHAT
                )
            )
            // The second speed-up tool depends on the meta value: exactly "baidu" gives the KS
            // entry and any other value gives the TIK_TOK entry, so the section always has two
            // tools.
            when {
                getMetaValue(requireContext()) == "baidu" -> speedUps.add(
                    ToolUIModel(
                        getString(R.string.tool_ks_name),
                        "刷视频不卡顿", R.mipmap.ic_main_tool_ks,
                        ToolUIModel.ClickType.KS
                    )
                )
                else -> speedUps.add(
                    ToolUIModel(
                        getString(R.string.tool_tiktok_name),
                        "刷视频不卡顿", R.mipmap.ic_tools_tiktok,
                        ToolUIModel.ClickType.TIK_TOK
                    )
                )
            }


            this.toolChestUIModels.add(ToolChestUIModel("强力加速", 1001, speedUps))
        }
        this.toolChestUIModels.add(ToolChestUIModel("广告", 1002))
        run {
            val recommended: MutableList<ToolUIModel> =
                LinkedList()
            recommended.add(
                ToolUIModel(
                    getString(R.string.tool_notify_manager),
                    "垃圾短信快速清除",
                    R.mipmap.ic_notification_manager,
                    ToolUIModel.ClickType.NOTIFY
                )
            )
            recommended.add(
                ToolUIModel(
                    getString(R.string.tool_share_wifi),
                    "卸载应用残留", R.mipmap.ic_tool_share_wifi,
                    ToolUIModel.ClickType.SHARED_WIFI
                )
            )
            recommended.add(
                ToolUIModel(
                    getString(R.string.battery_opt_title),
                    "超强省电", R.mipmap.ic_tool_battery,
                    ToolUIModel.ClickType.BATTERY
                )
            )


            this.toolChestUIModels.add(ToolChestUIModel("推荐工具", 1004, recommended))
        }
    }

    /**
     * Inflating the header with a null parent drops any layout parameters from the XML, so
     * MATCH_PARENT width and WRAP_CONTENT height are set by hand; tapping the header runs
     * deepClean.
     */
    private fun setupRecyclerView() {
        toolList.setLayoutManager(LinearLayoutManager(requireContext()))
        toolChestAdapter = ToolChestAdapter(toolChestUIModels)
        toolList.setAdapter(toolChestAdapter)
        toolList.addHeaderView(LayoutInflater.from(requireContext())
            .inflate(R.layout.tools_header, null, false).apply {
                layoutParams =
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                setOnClickListener {
                    deepClean()
                }
            })
    }

    companion object {
        /**
         * Position of the advertisement section in toolChestUIModels as built by setupData.
         */
        private const val ADS_INDEX = 1
    }


    /**
     * Handles TOOL_NOTIFICATION_BUBBLE by storing the current time under SP_FIRST_NOTIFICATION,
     * where a NOTIFY tap stores 0, then rebuilds the list and passes it with index 2 as that tap
     * does; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventBusMessage<*, *>) {
        if (event.type == EventType.TOOL_NOTIFICATION_BUBBLE) {
            SharePreferenceUtil.put(
                requireContext(),
                "SP_FIRST_NOTIFICATION",
                System.currentTimeMillis()
            )
            setupData()
            toolChestAdapter!!.setData(toolChestUIModels, 2)
        }
    }
}
