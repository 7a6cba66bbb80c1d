/*
 * Shows a paged list of income records. getWorkerObservable picks which income request to fetch,
 * and onBind fills each row with the payer's avatar and name, the payment day (created_at up to
 * its first space), the amount and the commission. Both money values pass through getDetailPrice,
 * which adds a unit mark chosen by the record's type. The level label is set only for distribute
 * type 2.
 */
package com.raltazo.fragment.wallet

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListFragment
import com.raltazo.entity.BaseResult
import com.raltazo.entity.team.InComeBean
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.BundleKeys
import com.raltazo.utils.kotlin.load
import rx.Observable

class PropertyGainsFragment: AbsBaseListFragment<InComeBean>() {

    /**
     * Any category argument other than 0 fetches the clan income list, and 0 fetches the plain
     * income list. Both requests take the base class's pageInf for paging.
     */
    override fun getWorkerObservable(): Observable<BaseResult<List<InComeBean>>> {
        with(RetrofitHelper.getInstance()) {
            return if (argument<Int>(BundleKeys.BUNDLE_KEY_CATEGORY) != 0) {
                getClanIncomeList(pageInf)
            } else {
                getIncomeList(pageInf)
            }
        }
    }

    override fun listLayoutId(): Int = R.layout.it_incomes_detail

    override fun onBind(vh: BaseViewHolder, data: InComeBean) {
        // Uses the load defaults, so the avatar is cropped to a circle.
        vh.getView<ImageView>(R.id.iv_incomes_detail_image)
            .load(data.user.avatar)

        //收益明细支付时间
        vh.getView<TextView>(R.id.tv_incomes_datetime).text =
            "支付时间：${data.created_at.substringBefore(" ")}"

        vh.getView<TextView>(R.id.tv_incomes_source).text = data.user.name

        // quantity and income share the record's type, so both get the same unit mark.
        vh.getView<TextView>(R.id.tv_incomes_price).text = getDetailPrice(data.type,data.quantity)
        vh.getView<TextView>(R.id.tv_incomes_rewards).text = "佣金：${getDetailPrice(data.type,data.income)}"
        //跑团收益明细层级
        if (data.distribute_type == 2){
            var text = ""
            // Only levels 1 and 2 have a label; any other level leaves text empty.
            when(data.level){
                1->{
                    text = "一级"
                }
                2->{
                    text = "二级"
                }
            }
            // Written for distribute type 2; other types clear it, as a recycled row may hold one.
            vh.getView<TextView>(R.id.tv_incomes_level).text = text
        } else vh.getView<TextView>(R.id.tv_incomes_level).text = ""
    }

    override fun onItemClick(data: InComeBean, view: View) {
    }

    /**
     * Types 1, 2 and 3 add the unit mark shown in their branch comments, e.g. type 2 with "50"
     * gives "50钻". Any other type returns price unchanged.
     */
    private fun getDetailPrice(type:Int,price:String):String{
        when(type){
            1->{//(￥)
                return "￥：$price"
            }
            2->{//(钻)
                return "$price" + "钻"
            }
            3->{//(分)
                return "$price" + "分"
            }
        }
        return price
    }

}
