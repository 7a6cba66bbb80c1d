/*
 * Runs a paged list of asset change records, with a header that shows balances, a category spinner
 * and top-up and withdraw buttons. Rows come from getPropertiesFlowList using getPageInf, and
 * extraParams adds the selected category as "type". Choosing a spinner entry stores its position
 * and calls initData again. The user details first come from the intent and are replaced by
 * getUserInf, which runs when the registered item listener fires or when a sticky EventCode event
 * arrives, and which then calls reload.
 */
package com.raltazo.activity.wallet

import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView
import com.chad.library.adapter.base.BaseViewHolder
import com.raltazo.R
import com.raltazo.activity.base.AbsBaseListActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.activity.mall.DiamondTopUpActivity
import com.raltazo.activity.mall.TopUpActivity
import com.raltazo.entity.BaseResult
import com.raltazo.entity.event.EventCode
import com.raltazo.entity.team.PropertyFlowBean
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.listener.ItemClickListener
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.convertIfTooLarge
import com.raltazo.utils.kotlin.goActivity
import com.raltazo.utils.kotlin.toDoubleString
import com.raltazo.utils.kotlin.toast
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rx.Observable

class PropertyFlowActivity : AbsBaseListActivity<PropertyFlowBean>() {

    /**
     * Feeds the header balances and the bundle for the withdraw and top-up screens, and getUserInf
     * replaces it after each successful fetch.
     */
    var userInfoBean: UserDetailsInfoBean? = null
    /**
     * Holds the spinner position as a string, for example "2" for the third entry, and starts at
     * "0".
     */
    var type = "0"

    override fun configPage(savedInstanceState: Bundle?) {
        setTitle("我的资产")
        registerEvent()
        intent.extras?.run {
            userInfoBean = getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
        }
        // Each time this listener fires, the user details are fetched again and the list is
        // reloaded after that.
        setListener(object : ItemClickListener {
            override fun onItemClick(view: View?, item: Any?) {
                getUserInf()
            }

        })
    }

    override fun listLayoutId(): Int {
        return R.layout.it_properties_detail
    }

    override fun onItemClick(data: PropertyFlowBean, view: View) {

    }

    /**
     * The change text joins sign, amount and asset name; for example run=1, numeral=50 and type=2
     * give "+50钻石", and run=0 gives "-50钻石".
     */
    override fun onBind(vh: BaseViewHolder, data: PropertyFlowBean) {
        vh.getView<TextView>(R.id.tv_properties_subject).text = data.source_text
        vh.getView<TextView>(R.id.tv_properties_date_time).text = data.created_at
        vh.getView<TextView>(R.id.tv_properties_changes).text =
            "${getSymbol(data.run)}${data.numeral}${getSuffix(data.type)}"
    }

    override fun getWorkerObservable(): Observable<BaseResult<List<PropertyFlowBean>>> {
        return RetrofitHelper.getInstance().getPropertiesFlowList(getPageInf())
    }

    /**
     * Balances and button listeners are set only when userInfoBean is non-null at the moment the
     * header is built, so a null value leaves them at their layout defaults with no listeners.
     */
    override fun getHeaderView(): View {
        val view = layoutInflater.inflate(R.layout.cp_properties_header, null)

        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.property_categories, R.layout.sp_it_property_category
        )
        adapter.setDropDownViewResource(R.layout.sp_dd_property_category)
        // The drop-down list opens 100 pixels below its usual position.
        view.findViewById<Spinner>(R.id.sp_properties_category).dropDownVerticalOffset = 100
        view.findViewById<Spinner>(R.id.sp_properties_category)
            .adapter = adapter
        view.findViewById<Spinner>(R.id.sp_properties_category).onItemSelectedListener = object :
            AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                TODO("Not yet implemented")
            }

            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // The position becomes the type string, and extraParams returns it to the next
                // load started by initData.
                type = position.toString()
                initData()
            }
        }
        // All buttons except credit top-up share this one bundle, so it carries the userInfoBean
        // object held when the header was built.
        val bundle = Bundle()
        bundle.putSerializable("BUNDLE_KEY_USER_INF", userInfoBean)

        userInfoBean?.run {
            view.findViewById<TextView>(R.id.tv_properties_bonus).text =
                toDoubleString(balance).convertIfTooLarge()
            view.findViewById<TextView>(com.raltazo.game.R.id.tv_properties_diamond).text =
                toDoubleString(diamond).convertIfTooLarge()
            view.findViewById<TextView>(com.raltazo.game.R.id.tv_properties_credit).text =
                toDoubleString(integral).convertIfTooLarge()
            view.findViewById<TextView>(com.raltazo.game.R.id.tv_properties_coin).text =
                toDoubleString(gold).convertIfTooLarge()
            view.findViewById<TextView>(R.id.tv_properties_withdraw).setOnClickListener(object :
                View.OnClickListener {
                override fun onClick(v: View?) {
                    goActivity(this@PropertyFlowActivity, WithDrawActivity::class.java, bundle)
                }

            })
            view.findViewById<TextView>(R.id.tv_properties_diamond_top_up)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        goActivity(
                            this@PropertyFlowActivity,
                            DiamondTopUpActivity::class.java,
                            bundle
                        )
                    }

                })
            view.findViewById<TextView>(R.id.tv_properties_credit_top_up)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        goActivity(this@PropertyFlowActivity, TopUpWithCreditActivity::class.java)
                    }

                })
            view.findViewById<TextView>(R.id.tv_properties_credit_withdraw)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        goActivity(
                            this@PropertyFlowActivity,
                            CreditWithDrawActivity::class.java,
                            bundle
                        )
                    }

                })
            view.findViewById<View>(R.id.tv_properties_top_up)
                .setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        goActivity(this@PropertyFlowActivity, TopUpActivity::class.java, bundle)
                    }

                })
        }
        return view
    }

    /**
     * A successful fetch replaces userInfoBean and then calls reload, so anything reload rebuilds
     * reads the new details; a failure shows the message as a toast.
     */
    private fun getUserInf() {
        RetrofitHelper.getInstance().userInfo
            .subscribe(object : BaseSubscriber<UserDetailsInfoBean>() {
                override fun success(result: BaseResult<UserDetailsInfoBean>) {
                    userInfoBean = result.data
                    reload()
                }

                override fun error(e: String) {
                    toast(this@PropertyFlowActivity, e)
                }
            })
    }

    override fun extraParams(): HashMap<String, String> {
        // The only extra parameter is the current category.
        return hashMapOf("type" to type)
    }

    /**
     * Because it is sticky, the latest EventCode posted before registration is still delivered,
     * and it is handled on the main thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    fun onEvent(event: EventCode) {
        getUserInf()
    }

    /**
     * Codes 1 to 4 map to bounty, diamond, points and gold coin names, and any other code gives an
     * empty suffix.
     */
    private fun getSuffix(type: Int): String {
        return when (type) {
            1 -> {
                "赏金"
            }
            2 -> {
                "钻石"
            }
            3 -> {
                "积分"
            }
            4 -> {
                "金币"
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Only run == 1 gives "+"; every other value, including 0, gives "-".
     */
    private fun getSymbol(run: Int): String {
        return if (run == 1) "+" else "-"
    }

}
