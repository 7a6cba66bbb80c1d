/*
 * Holds one send-or-receive record; a missing source defaults to 0, the send case.
 */
package com.raltazo.entity.mall

import com.raltazo.entity.user.User

data class RecordInfo(
        val source: Int? =0,   //0: 送  1: 领
        val created_at: String? ="", //送出或受领时间
        val user: User? =null,
)
