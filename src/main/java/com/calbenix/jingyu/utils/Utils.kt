/*
 * Builds the content for a result screen and reports whether stored Long flags are positive. Five
 * check functions each read a Long from SharePreferenceUtil and treat any value above zero as set.
 * finishRuleData maps an event-type string to a FinishModel made of two lead FinishItemModel
 * entries plus a two-entry list. Each entry has an icon, a title read from string resources, a
 * literal subtitle, a fourth string and a tag. Several branches fill one slot through videoAdapt,
 * whose choice depends on AppListUtil.order, so their output can differ from one call to the next.
 */
package com.calbenix.jingyu.utils

import android.content.Context
import com.calbenix.jingyu.R
import com.calbenix.jingyu.model.FinishItemModel
import com.calbenix.jingyu.model.FinishModel

/**
 * Reads the flag with default 0L, so a key that was never written gives false. Only a stored value
 * above zero returns true; zero or a negative value reads the same as a missing key.
 */
fun Context.checkDailyBooster(): Boolean {
    val daily = SharePreferenceUtil[this, "SP_FIRST_DAILY_BOOSTER", 0L] as Long
    return daily > 0L
}

/**
 * Same rule as checkDailyBooster, applied to the SP_FIRST_NET_SPEED key.
 */
fun Context.checkNetSpeed(): Boolean {
    val net = SharePreferenceUtil[this, "SP_FIRST_NET_SPEED", 0L] as Long
    return net > 0L
}

fun Context.checkVirusKill(): Boolean {
    val virus = SharePreferenceUtil[this, "SP_FIRST_VIRUS_KILL", 0L] as Long
    return virus > 0L
}

fun Context.checkDeepClean(): Boolean {
    val deep = SharePreferenceUtil[this, "SP_FIRST_DEEP_CLEAN", 0L] as Long
    return deep > 0L
}

/**
 * The as Long cast assumes the value stored under this key is a Long; a value of another type
 * makes the cast throw ClassCastException rather than return false.
 */
fun Context.checkNotification(): Boolean {
    val notification = SharePreferenceUtil[this, "SP_FIRST_NOTIFICATION", 0L] as Long
    return notification > 0L
}


/**
 * The when matches by exact string equality, so a null finishType or any string not listed falls
 * through to else. Each branch returns FinishModel(first, second, list). The list entries pass the
 * go_clean resource or a literal as their fourth argument, while the lead entries pass an empty
 * string there, except where videoAdapt fills a lead slot.
 */
fun Context.finishRuleData(finishType: String?): FinishModel {
   return when(finishType) {
        "EVENT_TYPE_KS",
        "EVENT_TYPE_WATER_MELON",
        "EVENT_TYPE_TIK_TOK",
        -> {
            // The three short-video event types share this branch; the trailing comma after the
            // last condition is allowed syntax and adds no further case. A new list is built on
            // every call, so no two calls share one.
            val items = ArrayList<FinishItemModel>()
            items.add(
                FinishItemModel(
                    R.mipmap.finish_battery,
                    resources.getString(R.string.battery_opt_title),
                    "预计提升38%使用时间",
                    resources.getString(R.string.go_clean),
                    "BATTERY"
                )
            )
            items.add(
                FinishItemModel(
                    R.mipmap.icon_safe,
                    resources.getString(R.string.security_check_title),
                    "您的手机有风险",
                    resources.getString(R.string.go_clean),
                    "SECURITY_CHECK"
                )
            )
            // Subtitles are fixed literals, not resources, so only the titles and the go_clean
            // text are looked up from resources.
            FinishModel(
                FinishItemModel(
                    R.mipmap.icon_daily_booster,
                    resources.getString(R.string.ram_title),
                    "大量垃圾待清理",
                    "",
                    "SPEED"
                ),
                FinishItemModel(
                    R.mipmap.icon_cpu_cool,
                    resources.getString(R.string.finish_cup_cool),
                    "手机温度过高",
                    "",
                    "CPU"
                ),
                items
            )
        }
       "EVENT_TYPE_NOTIFICATION" -> {
           // For notification events the list offers WIFI and SECURITY_CHECK, and the BATTERY lead
           // entry uses a different subtitle from the battery entry in the short-video branch.
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.finish_wifi,
                   resources.getString(R.string.finish_wifi),
                   "预计加速78%",
                   resources.getString(R.string.go_clean),
                   "WIFI"
               )
           )
           items.add(
               FinishItemModel(
                   R.mipmap.icon_safe,
                   resources.getString(R.string.security_check_title),
                   "您的手机有风险",
                   resources.getString(R.string.go_clean),
                   "SECURITY_CHECK"
               )
           )
           // Here the leads are CPU and BATTERY, so which BATTERY subtitle appears depends on the
           // branch that built it.
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_cpu_cool,
                   resources.getString(R.string.finish_cup_cool),
                   "手机温度过高",
                   "",
                   "CPU"
               ),
               FinishItemModel(
                   R.mipmap.finish_battery,
                   resources.getString(R.string.battery_opt_title),
                   "提升电池健康83%",
                   "",
                   "BATTERY"
               ),
               items
           )
       }
       "EVENT_TYPE_CPU" -> {
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.finish_wifi,
                   resources.getString(R.string.finish_wifi),
                   "预计加速78%聊天更顺畅",
                   resources.getString(R.string.go_clean),
                   "WIFI"
               )
           )
           // This list entry is not fixed: videoAdapt picks one of three video-app entries, so the
           // list ends in WATER_CLEAN, KS or TIKTOK.
           items.add(
               this.videoAdapt()
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.ic_tool_clean,
                   resources.getString(R.string.cache_title),
                   "清理深度埋藏垃圾",
                   "",
                   "CLEAN"
               ),
               FinishItemModel(
                   R.mipmap.ic_tool_wechat,
                   resources.getString(R.string.wechat_title),
                   "聊天更顺畅",
                   "",
                   "WX"
               ),
               items
           )
       }
       "EVENT_TYPE_DAILY_SPEED" -> {
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.ic_tool_wechat,
                   resources.getString(R.string.wechat_title),
                   "聊天更顺畅",
                   resources.getString(R.string.go_clean),
                   "WX"
               )
           )
           // As in the CPU branch, the last list slot is chosen by videoAdapt at call time.
           items.add(
               this.videoAdapt()
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_cpu_cool,
                   resources.getString(R.string.finish_cup_cool),
                   "手机温度过高",
                   "",
                   "CPU"
               ),
               FinishItemModel(
                   R.mipmap.ic_notification_manager,
                   resources.getString(R.string.notification_clean_title),
                   "垃圾短信快速清理",
                   "",
                   "NOTIFY"
               ),
               items
           )
       }
       "EVENT_TYPE_BATTERY" -> {
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.ic_tool_wechat,
                   resources.getString(R.string.wechat_title),
                   "聊天更顺畅",
                   resources.getString(R.string.go_clean),
                   "WX"
               )
           )
           items.add(
               FinishItemModel(
                   R.mipmap.finish_wifi,
                   resources.getString(R.string.finish_wifi),
                   "预计加速78%",
                   resources.getString(R.string.go_clean),
                   "WIFI"
               )
           )
           // Unlike the other branches, videoAdapt fills the second lead slot here. That lead
           // entry therefore carries the go_clean text, not the empty string the first lead entry
           // has.
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_daily_booster,
                   resources.getString(R.string.ram_title),
                   "大量垃圾待清理",
                   "",
                   "SPEED"
               ),
               videoAdapt(),
               items
           )
       }
       "EVENT_TYPE_NETWORK_SPEED" -> {
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.ic_notification_manager,
                   resources.getString(R.string.notification_clean_title),
                   "垃圾短信快速清理",
                   resources.getString(R.string.go_clean),
                   "NOTIFY"
               )
           )
           items.add(
               FinishItemModel(
                   R.mipmap.ic_tool_clean,
                   resources.getString(R.string.cache_title),
                   "清理深度埋藏垃圾",
                   resources.getString(R.string.go_clean),
                   "CLEAN"
               )
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_daily_booster,
                   resources.getString(R.string.ram_title),
                   "大量垃圾待清理",
                   "",
                   "SPEED"
               ),
               FinishItemModel(
                   R.mipmap.icon_cpu_cool,
                   resources.getString(R.string.finish_cup_cool),
                   "手机温度过高",
                   "",
                   "CPU"
               ),
               items
           )
       }
       "EVENT_TYPE_SECURITY_CHECK" -> {
           val items = ArrayList<FinishItemModel>()
           // The fourth argument here is a literal rather than the go_clean resource, so it is not
           // looked up from resources.
           items.add(
               FinishItemModel(
                   R.mipmap.finish_virus,
                   resources.getString(R.string.virus_title),
                   "存在病毒风险问题",
                   "去查杀",
                   "VIRUS"
               )
           )
           items.add(
               this.videoAdapt()
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.ic_tool_clean,
                   resources.getString(R.string.cache_title),
                   "有垃圾待清理",
                   "",
                   "CLEAN"
               ),
               FinishItemModel(
                   R.mipmap.finish_wifi,
                   resources.getString(R.string.finish_wifi),
                   "预计加速78%",
                   "",
                   "WIFI"
               ),
               items
           )
       }
       "EVENT_DEEP_CLEAN" -> {
           // The case label is EVENT_DEEP_CLEAN, without the TYPE_ segment the other labels carry;
           // a caller passing any other spelling lands in the else branch.
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.ic_notification_manager,
                   resources.getString(R.string.notification_clean_title),
                   "垃圾短信快速清理",
                   resources.getString(R.string.go_clean),
                   "NOTIFY"
               )
           )
           items.add(
               FinishItemModel(
                   R.mipmap.finish_battery,
                   resources.getString(R.string.battery_opt_title),
                   "预计提升38%使用时间",
                   resources.getString(R.string.go_clean),
                   "BATTERY"
               )
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_daily_booster,
                   resources.getString(R.string.ram_title),
                   "大量垃圾待清理",
                   "",
                   "SPEED"
               ),
               FinishItemModel(
                   R.mipmap.icon_cpu_cool,
                   resources.getString(R.string.finish_cup_cool),
                   "手机温度过高",
                   "",
                   "CPU"
               ),
               items
           )
       }
       "EVENT_TYPE_VIRUS" -> {
           // Virus events lead with SPEED and NOTIFY, and offer BATTERY and WIFI as the two list
           // entries.
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.finish_battery,
                   resources.getString(R.string.battery_opt_title),
                   "预计提升38%使用时间",
                   resources.getString(R.string.go_clean),
                   "BATTERY"
               )
           )
           items.add(
               FinishItemModel(
                   R.mipmap.finish_wifi,
                   resources.getString(R.string.finish_wifi),
                   "预计加速78%",
                   resources.getString(R.string.go_clean),
                   "WIFI"
               )
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_daily_booster,
                   resources.getString(R.string.ram_title),
                   "大量垃圾待清理",
                   "",
                   "SPEED"
               ),
               FinishItemModel(
                   R.mipmap.ic_notification_manager,
                   resources.getString(R.string.notification_clean_title),
                   "垃圾短信快速清理",
                   "",
                   "NOTIFY"
               ),
               items
           )
       }
       else -> {
           // Reached for null and for every unmatched string. For example, finishType =
           // "EVENT_TYPE_UNKNOWN" gives a list of CLEAN plus a video entry, with SPEED and NOTIFY
           // as the leads.
           val items = ArrayList<FinishItemModel>()
           items.add(
               FinishItemModel(
                   R.mipmap.ic_tool_clean,
                   resources.getString(R.string.cache_title),
                   "大量垃圾待清理",
                   resources.getString(R.string.go_clean),
                   "CLEAN"
               )
           )
           items.add(
               this.videoAdapt()
           )
           FinishModel(
               FinishItemModel(
                   R.mipmap.icon_daily_booster,
                   resources.getString(R.string.ram_title),
                   "三款应用可加速",
                   "",
                   "SPEED"
               ),
               FinishItemModel(
                   R.mipmap.ic_notification_manager,
                   resources.getString(R.string.notification_clean_title),
                   "垃圾短信快速清理",
                   "",
                   "NOTIFY"
               ),
               items
           )
       }
   }
}


/**
 * Returns one of three entries keyed on the Int from AppListUtil.order: 2 gives the WATER_CLEAN
 * entry, 3 the KS entry, and any other value, including 0, 1 or a negative number, the TIKTOK
 * entry. All three share the subtitle and the go_clean fourth argument, so only the icon, title
 * and tag differ.
 */
fun Context.videoAdapt(): FinishItemModel {
    return when(AppListUtil.order(this)) {
        2 -> {
            FinishItemModel(
                R.mipmap.ic_tool_water_malon,
                resources.getString(R.string.water_melon_title),
                "流畅刷视频",
                resources.getString(R.string.go_clean),
                "WATER_CLEAN"
            )
        }
        3 -> {
            FinishItemModel(
                R.mipmap.ic_tool_ks,
                resources.getString(R.string.ks_title),
                "流畅刷视频",
                resources.getString(R.string.go_clean),
                "KS"
            )
        }
        else -> {
            // Default entry. Its TIKTOK tag is what the CPU, daily-speed, battery, security-check
            // and else branches show unless order returns 2 or 3.
            FinishItemModel(
                R.mipmap.ic_tool_tiktok,
                resources.getString(R.string.tiktok_title),
                "流畅刷视频",
                resources.getString(R.string.go_clean),
                "TIKTOK"
            )
        }
    }
}
