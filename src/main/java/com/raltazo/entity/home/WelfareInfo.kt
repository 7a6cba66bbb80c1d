/*
 * Mutable welfare item record; String and Remark fields default to null, Int fields to 0.
 */
package com.raltazo.entity.home

class WelfareInfo {

    var get_count: String? = null
    var id: String? = null
    var number: String? = null
    var remark: Remark? = null
    var ticket_id: String? = null
    var vip_get_count: String? = null
    var ad_switch: Int? = 0
    var type: Int? = 0
    /**
     * Only field here that defaults to true.
     */
    var status: Boolean? = true
    var times: Int? = 0
}
