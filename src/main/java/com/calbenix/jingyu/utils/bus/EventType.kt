/*
 * Defines the integer codes that tell event kinds apart on the app's bus, as constants on the
 * companion object of a class that cannot be instantiated. Codes are roughly grouped by thousands
 * per feature area. Some names share one number, so code that matches on the number sees them as
 * the same event.
 */
package com.calbenix.jingyu.utils.bus

/**
 * The private constructor together with the throwing init block stops both normal and reflective
 * creation, so the class only serves as a namespace for its companion constants.
 */
class EventType private constructor() {
    init {
        throw IllegalStateException("Utility class: ${EventType::class.java.name}")
    }

    companion object {
        const val COOLED = 1001
        const val VIRUS_KILLED = 1002
        const val CACHE = 1003
        const val PRIVACY_KILLED = 1004
        const val NETWORK_KILLED = 1005
        const val SECURITY_KILLED = 1006
        const val MEMORY_CLEANED = 1007
        const val PROGRESS = 1008
        const val SEARCH = 1009
        const val RUBBISH_PROGRESS = 1010
        const val ME_UPDATE = 1011
        /**
         * FINISH_ADS and ME_UPDATE both equal 1011, and the values 1012, 1010 and 10022 are
         * likewise each declared under two names.
         */
        const val FINISH_ADS = 1011
        const val PERMISSION_UPDATE = 1012
        const val APP_UNINSTALL = 1012
        const val NOTIFY_LIST = 1013
        const val MAIN_UPDATE = 1014
        const val MAIN_PERMISSION = 1015
        const val KS_PROGRESS = 1016
        const val TIKTOK_PROGRESS = 1010
        const val RUBBISH_UI = 1017
        const val WATER_MELON_UI = 1018
        const val RED_ENVELOP_UI = 1019
        const val TOOL_NOTIFICATION_BUBBLE = 1020
        /**
         * These five-digit click codes lie outside the four-digit ranges used by the other codes,
         * so they never equal any of them.
         */
        const val SECURITY_SUGGEST_ITEM_CLICK = 10021
        const val VOLUME_SUGGEST_ITEM_CLICK = 10011
        const val FINISH_ITEM_CLICK = 10022
        const val REWARD_LOAD_ING = 10022
        const val VOLUME_MAX_ITEM_CLICK = 10012

        // Main
        const val PRIVACY_ACTION = 2001
        const val NETWORK_ACTION = 2002
        const val SECURITY_ACTION = 2003

        // Im
        const val IM_ITEM_ACTION = 3001
        const val IM_IMAGE_DONE_ACTION = 4002
        const val IM_VIDEO_DONE_ACTION = 4003
        const val IM_DOWNLOAD_DONE_ACTION = 4004
        const val IM_VOICE_DONE_ACTION = 4005
        const val IM_EMOJI_DONE_ACTION = 4006
        const val IM_SCANNED_FILE = 4007
        const val IM_ASSURED_SCANNED_FILE = 4008
        const val IM_UPDATE_ITEM_WHEN_DELETED = 4009
        const val IM_UPDATE_ITEM_WHEN_ALL_DELETED = 4010
        const val IM_DEEP_SCAN_DONE = 4011

        // Im item
        const val IM_ITEM_CLICK = 5001

        // Im assured remove
        const val IM_CLEAN_ASSURED_DONE = 6001
        const val IM_DELETING_ASSURED = 6002
        const val IM_DELETING_SELECTED_CHANGED = 6003

        // cleaner
        const val CLEANER_COPY_SELECTED_DONE = 7001
        const val CLEANER_DELETE_SELECTED_DONE = 7002

        // Tool
        const val TOOL_ITEM_CLICK = 9001

        // speed test
        const val SPEED_TEST_FAILED = 8004
        const val SPEED_TEST_SUCCESS = 8003
        const val SPEED_TEST_EXIT = 8006
        const val PING_TESTING = 8001
        const val SPEED_DOWNLOAD_TESTING = 8002
        const val SPEED_UPLOAD_TESTING = 8005

    }
}
