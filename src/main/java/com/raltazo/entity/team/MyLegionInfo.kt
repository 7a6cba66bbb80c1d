/*
 * Pairs the legion a user created with the one they joined; either may be null.
 */
package com.raltazo.entity.team

class MyLegionInfo {
    val create_legion: LegionInfo? = null
    val join_legion:LegionInfo? = null
}
