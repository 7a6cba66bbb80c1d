/*
 * Gathers extension helpers for images, navigation, toasts, text fields, number formatting, phone
 * checks, RxJava 2 scheduling, dates and dp/px conversion, all compiled into the JVM class
 * ExtFunKt. The plain functions at the end forward to the extensions with the receiver passed as
 * the first argument. Those whose JVM signature would match an extension's carry their own
 * JvmName. io2Main and subscribeIgnoreError work on io.reactivex Observables, not on the
 * rx.Observable that the list fragments return.
 */
@file:JvmName("ExtFunKt")

package com.raltazo.utils.kotlin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlin.math.roundToInt

/**
 * Delegates to Context.getResource, so the result is null for any context that matches neither of
 * its branches.
 */
fun RecyclerView.ViewHolder.getResource(): Resources? = itemView.context.getResource()

// Relative paths are resolved against the image server
fun ImageView.load(url: String?, circle: Boolean = true, centerCrop: Boolean = false) {
    // A null url returns before Glide is called, so the view keeps whatever it already showed.
    if (url == null) return
    // circle defaults to true, so callers that pass only a url get a circular crop.
    with(Glide.with(context).load(if (url.startsWith("http")) url else "http://media-host.example/${url}")) {
        if (circle) {
            apply(RequestOptions.bitmapTransform(CircleCrop()))
        }
        if (centerCrop) {
            centerCrop()
        }
        into(this@load)
    }
}

fun Context.spf(): SPFUtil = SPFUtil(this)

fun Context.goActivity(target: Class<out Activity>, bundle: Bundle? = null) =
    with(Intent(this, target)) {
        bundle?.let {
            this.putExtras(bundle)
        }
        startActivity(this)
    }

fun Context.getResource(): Resources? = when (this) {
    is Activity -> resources
    is Fragment -> activity?.resources
    else -> null
}

/**
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.toast(msg: Int) {
    activity?.toast(msg)
}

fun Fragment.toast(msg: String) {
    activity?.toast(msg)
}

fun Activity.toast(msg: Int) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun Activity.toast(msg: String) = Toast.makeText(this, msg, Toast.LENGTH_SHORT).show()

fun TextView.txt(): String = this.text.toString()

/**
 * editText!! throws if no edit text is attached to the layout.
 */
fun TextInputLayout.txt(): String = if (TextUtils.isEmpty(this.editText!!.text.toString())) "" else this.editText!!.text.toString()

/**
 * Checks length only, so any six or more characters pass.
 */
fun TextInputLayout.isGoodPassword(): Boolean = editText!!.text.length >= 6

fun TextInputLayout.isGoodEmailAddress(): Boolean = android.util.Patterns.EMAIL_ADDRESS.matcher(editText!!.text).matches()

fun TextInputEditText.txt(): String = if (TextUtils.isEmpty(this.text)) "" else this.text.toString()

fun EditText.txt(): String = if (TextUtils.isEmpty(this.text)) "" else this.text.toString()

fun Editable.txt(): String = if (TextUtils.isEmpty(this.toString())) "" else this.toString()

fun String.convertDecimal2Int(): String = toDouble().roundToInt().toString()

// Values of 10000 and above are shown in units of 10k with a "w" suffix
fun String.convertIfTooLarge(): String {
    val d = this.toDoubleOrNull() ?: return this
    // e.g. "123456" gives 12.3456, which rounds to 12.3, so the result is "12.3w". "9999" and
    // non-numeric text come back unchanged.
    return if (d >= 10000) "${(d / 10000).round(1)}w" else this
}

/**
 * Unparsable text gives a null argument, which the formatter prints as "null". The decimal
 * separator follows the default locale.
 */
fun String.toDoubleString() = String.format("%.2f", this.toFloatOrNull())

/**
 * Scales by 10^decimals, rounds to the nearest whole number with rint (ties go to even) and scales
 * back. For example, 12.3456 with 1 gives 123.456, then 123, then 12.3. Zero or negative decimals
 * round to a whole number.
 */
fun Double.round(decimals: Int): Double {
    var roundDecimal = 1.0
    for (i in 0 until decimals) {
        roundDecimal *= 10.0
    }
    return Math.rint(this * roundDecimal) / roundDecimal
}

/**
 * Both ends are anchored, so the whole string must match.
 */
fun String.checkPhoneNum(): Boolean = Pattern.compile("^((13[0-9])|(15[^4])|(18[0-9])|(17[0-8])|(14[5-9])|(166)|(19[8,9])|)\\d{8}$").matcher(this).matches()

fun <T> Observable<T>.io2Main(): Observable<T> =
    this.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())

/**
 * Errors are only printed; the stream still ends at the first error, and func is not called after
 * it.
 */
fun <T> Observable<T>.subscribeIgnoreError(func: (T) -> Unit): Disposable {
    return subscribe({
        func(it)
    }, {
        it.printStackTrace()
    })
}

// Values of up to 10 digits are treated as seconds, longer ones as milliseconds
fun Int.timeToYMD(): String = SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(Date(this * if (this.toString().length <= 10) 1_000L else 1L))

/**
 * Uses the system display density, and toInt truncates. For example, 3 at density 2.625 gives
 * 7.875, which becomes 7.
 */
fun Int.dp2px() = (this * Resources.getSystem().displayMetrics.density).toInt()

fun Int.px2dp() = (this / Resources.getSystem().displayMetrics.density).toInt()

// Plain forms of the extensions above, for callers that pass the receiver as the first argument
fun load(view: ImageView, url: String?) = view.load(url)

/**
 * Without these JvmNames, spf(Context) and Context.spf() would both compile to the static
 * ExtFunKt.spf(Context) and clash. The same holds for the other renamed pairs.
 */
@JvmName("spfOf")
fun spf(context: Context): SPFUtil = context.spf()

@JvmName("goActivityFrom")
fun goActivity(context: Context, target: Class<out Activity>, bundle: Bundle? = null) = context.goActivity(target, bundle)

fun toast(context: Context, msg: String) = Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()

@JvmName("toastIn")
fun toast(fragment: Fragment, msg: String) = fragment.toast(msg)

@JvmName("txtOf")
fun txt(view: TextView): String = view.txt()

@JvmName("px2dpOf")
fun px2dp(value: Int) = value.px2dp()

@JvmName("convertIfTooLargeOf")
fun convertIfTooLarge(value: String) = value.convertIfTooLarge()

@JvmName("toDoubleStringOf")
fun toDoubleString(value: String) = value.toDoubleString()
