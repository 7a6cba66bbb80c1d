/*
 * Shows a user profile passed in the launching intent, lets the user edit nickname and job, pick a
 * location with a city wheel and pick favourite games from a server-fetched multi-choice dialog,
 * then saves the edits to the server. initViews fills the views from the UserDetailsInfoBean. The
 * province, city and district fields and the game TextView's tag hold the current choices, which
 * saveUserProfile checks and sends. After a successful save the same bean is updated in place and
 * posted on the default EventBus, and the screen closes.
 */
package com.raltazo.activity.user

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.raltazo.R
import com.raltazo.activity.base.BaseActivity
import com.raltazo.activity.base.BaseSubscriber
import com.raltazo.entity.BaseResult
import com.raltazo.entity.GameInfo
import com.raltazo.entity.user.UserDetailsInfoBean
import com.raltazo.net.CallBack
import com.raltazo.net.RetrofitHelper
import com.raltazo.utils.kotlin.toast
import com.raltazo.utils.kotlin.txt
import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import org.greenrobot.eventbus.EventBus

/**
 * 我的信息
 */
class ProfileActivity : BaseActivity() {

    var userInfoBean: UserDetailsInfoBean? = null


    override fun initViews(savedInstanceState: Bundle?) {
        setTitle("个人资料")
        //初始化城市选择器
        mPicker = CityPickerView()
        mPicker.init(this)

        val extras = intent.extras
        if (extras != null) {
            // The cast is to a nullable type, so a missing key leaves userInfoBean null and the
            // apply block below is skipped.
            userInfoBean = extras.getSerializable("BUNDLE_KEY_USER_INF") as UserDetailsInfoBean?
            userInfoBean?.apply {

                findViewById<TextView>(R.id.tv_profile_user_id).text = code
                findViewById<EditText>(R.id.et_profile_nickname).setText(name)
                findViewById<EditText>(R.id.et_profile_major).setText(job)
                findViewById<TextView>(R.id.tv_profile_game).text = favorite_game
                // The tag, not the text, is what saveUserProfile checks and sends as
                // favorite_game, so both must be kept in step.
                findViewById<TextView>(R.id.tv_profile_game).tag = favorite_game
                findViewById<TextView>(R.id.tv_profile_mobile).text = mobile

                // The location is prefilled only when all three parts are non-blank; otherwise the
                // fields stay null and saving is refused until the user picks a location.
                if (!province.isNullOrBlank() && !city.isNullOrBlank() && !area.isNullOrBlank()) {
                    this@ProfileActivity.province = province
                    this@ProfileActivity.city = city
                    this@ProfileActivity.district = area
                    // Parts are joined without spaces here, while the picker callback joins them
                    // with spaces.
                    findViewById<TextView>(R.id.tv_select_location).text = "$province$city$area"
                } else {
                    findViewById<TextView>(R.id.tv_select_location).text = "请选择地区"
                }
                findViewById<TextView>(R.id.tv_select_location).setOnClickListener { pickLocation() }
            }

            // The save action is registered only when extras exist.
            setupRightTextView("保存") {
                val nickName = this@ProfileActivity.findViewById<EditText>(R.id.et_profile_nickname).txt()
                val job = this@ProfileActivity.findViewById<EditText>(R.id.et_profile_major).txt()
                saveUserProfile(nickName, job)
            }
        }

        initGameList()

        // builder stays null until the game list request succeeds, so until then the ?. calls turn
        // a tap into a no-op.
        findViewById<TextView>(R.id.tv_profile_game).setOnClickListener { builder?.create()?.show() }
    }

    var province: String? = null
    var city: String? = null
    var district: String? = null

    //保存个人资料至服务器
    private fun saveUserProfile(nickName: String, job: String) {
        if (nickName.isEmpty()) {
            toast("昵称不能为空")
            return
        }
        if (job.isEmpty()) {
            toast("职业不能为空")
            return
        }
        // Unchecking every game leaves the tag as an empty string, which is rejected here just
        // like a null tag.
        if (findViewById<TextView>(R.id.tv_profile_game).tag == null ||
                findViewById<TextView>(R.id.tv_profile_game).tag.toString().isEmpty()) {
            toast("喜欢的游戏不能为空")
            return
        }
        val pro = province
        val cty = city
        // District is not checked, so it may be sent as a null area.
        if (pro == null || cty == null) {
            toast("地区不能为空")
            return
        }
        val body = HashMap<String, String?>()
        body["name"] = nickName
        body["province"] = pro
        body["city"] = cty
        body["area"] = district
        body["job"] = job
        body["favorite_game"] = findViewById<TextView>(R.id.tv_profile_game).tag.toString()

        RetrofitHelper.getInstance().saveUserProfile(body).subscribe(object : BaseSubscriber<Any>() {
            override fun success(result: BaseResult<Any>) {
                this@ProfileActivity.toast("保存成功")
                // The bean is mutated in place and posted, so EventBus subscribers for
                // UserDetailsInfoBean receive the saved values.
                EventBus.getDefault().post(userInfoBean!!.apply {
                    this.name = nickName
                    this.province = this@ProfileActivity.province
                    this.city = this@ProfileActivity.city
                    this.area = this@ProfileActivity.district
                    this.job = job
                    this.favorite_game = findViewById<TextView>(R.id.tv_profile_game).tag.toString()
                })
                finish()
            }

            override fun error(errormsg: String) {
                this@ProfileActivity.toast(errormsg)
            }
        })
    }

    private fun pickLocation() {

        //设置已选城市
        val cityConfig: CityConfig = CityConfig.Builder().build()
        // The picker opens on these defaults each time, not on the location already chosen.
        cityConfig.setDefaultProvinceName("福建省")
        cityConfig.setDefaultCityName("厦门市")
        cityConfig.setDefaultDistrict("思明区")


        mPicker.setConfig(cityConfig)
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(selectedProvince: ProvinceBean?, selectedCity: CityBean?, selectedDistrict: DistrictBean?) {
                // A null province or city from the picker makes the next save fail with the region
                // message.
                province = selectedProvince?.name
                city = selectedCity?.name
                district = selectedDistrict?.name
                findViewById<TextView>(R.id.tv_select_location).text = "$province $city $district"
            }

            override fun onCancel() {
            }
        })
        mPicker.showCityPicker()
    }

    lateinit var mPicker: CityPickerView

    /**
     * Checked flags, matched by index to the game names; the dialog reads and writes this same
     * array.
     */
    var selected: BooleanArray? = null
    var builder: AlertDialog.Builder? = null

    private fun initGameList() {
        val callback = object : CallBack<Any>() {
            override fun onSuccess(result: BaseResult<Any>) {
                // Only page 1 with 20 items per page is requested, so the dialog lists at most 20
                // games.
                val gameList = (result.getData() as ArrayList<GameInfo>).map { it.name!! }
                        .toTypedArray()
                selected = BooleanArray(gameList.size)
                builder = AlertDialog.Builder(this@ProfileActivity)
                builder?.setTitle("选择游戏")
                // Passing selected makes the dialog reopen with earlier choices, and every click
                // updates the field at once.
                builder?.setMultiChoiceItems(gameList, selected) { _, which, isChecked ->
                    //点击某个复选框时调用
                    selected!![which] = isChecked
                    updateGames(gameList)
                }
            }

            // A failure leaves builder null, so the game field stays inert.
            override fun onFail(result: String) {

            }
        }

        RetrofitHelper.getInstance().gameList(callback, hashMapOf(Pair("page", "1"), Pair("per_page", "20")))
    }

    /**
     * The names are rebuilt in list order. For example, flags [true, false, true] over [A, B, C]
     * give "A,C" as both text and tag.
     */
    fun updateGames(gameList: Array<String>) {
        val selectedGames = ArrayList<String>()
        gameList.forEachIndexed { index, s ->
            if (selected!![index]) {
                selectedGames.add(s)
            }
        }
        findViewById<TextView>(R.id.tv_profile_game).text = selectedGames.joinToString(",")
        findViewById<TextView>(R.id.tv_profile_game).tag = selectedGames.joinToString(",")
    }

    /**
     * This is the layout that holds the views looked up by id above.
     */
    override fun getLayoutResId(): Int {
        return R.layout.ac_user_profile
    }

    override fun initData() {

    }

}
