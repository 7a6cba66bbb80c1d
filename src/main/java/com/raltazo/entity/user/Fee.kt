/*
 * Groups fee and exchange settings as four pairs of nullable FeeInfo values, each with a VIP
 * counterpart. All eight default to null, so readers need safe calls before using any setting.
 */
package com.raltazo.entity.user

data class Fee(
    var balance_draw_fee: FeeInfo? = null,//余额提现手续费
    var balance_draw_fee_vip: FeeInfo? = null,//余额提现VIP手续费
    var integral_transaction_fee: FeeInfo? = null,//积分交易手续费
    var integral_transaction_fee_vip: FeeInfo? = null,//积分交易VIP手续费
    var rate: FeeInfo? = null,//积分兑换比例
    var integral_min: FeeInfo? = null,//单次兑换金额最小值
    var rate_vip: FeeInfo? = null,//积分兑换比例VIP
    var integral_min_vip: FeeInfo? = null//单次兑换金额VIP最小值
)
