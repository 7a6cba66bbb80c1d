/*
 * Mutable holder of two lists and a name, each starting null.
 */
package com.raltazo.entity.team

import com.raltazo.entity.LevelInfo

class UpgradeInfo {
    var levels: List<LevelInfo>? = null
    var annualized: List<RateInfo>? = null
    var name: String? = null
}
