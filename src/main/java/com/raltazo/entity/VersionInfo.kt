/*
 * Mutable holder of update details; version_code defaults to 0, others null.
 */
package com.raltazo.entity

class VersionInfo {
    var is_must_update: String? = null // 是否强制更新
    var url: String? = null
    var version_name: String? = null
    var version_code: Int? = 0
}
