/*
 * Static helpers grouped in one object. The index helpers resolve positions in a list assumed
 * sorted by an ElementComparator: c picks a bound for a key found at a known index, dispatching to
 * the binary searches e, f and g, while b maps the insertion point of a missing key. The remaining
 * helpers append to string builders, sum size parts, format with a trimmed argument array, and
 * pass messages to library calls. No state is kept between calls.
 */
package com.applovin.impl.sdk.c

import android.os.Parcel
import android.os.RemoteException
import android.text.TextUtils

import com.applovin.mediation.adapters.ByteDanceMediationAdapter
import com.applovin.mediation.adapters.GoogleMediationAdapter
import com.bytedance.sdk.component.adexpress.dynamic.b.h_2
import com.google.android.gms.dynamic.IObjectWrapper
import com.google.android.gms.internal.ads.zzbzr
import com.google.android.gms.internal.ads.zzer
import com.google.android.gms.internal.ads.zzgot
import com.google.android.gms.internal.measurement.zzbl
import com.google.android.gms.internal.measurement.zzh
import com.google.android.gms.internal.measurement.zzki
import com.google.android.gms.internal.play_billing.zzbi
import com.google.android.gms.measurement.internal.zzgd
import com.mibeno.common.utils.LogUtils

import shared.Castable
import shared.ElementComparator
import shared.SearchKey
import shared.ValueRecord

import java.util.Arrays
import java.util.Locale
import java.util.concurrent.TimeUnit

object f_2 {
    @JvmStatic
    fun A(sb: StringBuilder, suffix: String?, tag: String) {
        sb.append(suffix)
        LogUtils.i(tag, sb.toString())
    }

    @JvmStatic
    fun B(item: h_2, name: String?): Boolean {
        return TextUtils.equals(item.j().b(), name)
    }

    @JvmStatic
    fun C(n: Int, d: Int, extra: Int): Int {
        val q = n / d
        return q + q + extra
    }

    @JvmStatic
    fun D(size: Int, a: Int, b: Int, c: Int): Int {
        return zzki.zzx(size) + a + b + c
    }

    @JvmStatic
    fun E(logger: zzgd, msg: String?) {
        logger.zzaA().zzk().zza(msg)
    }

    @JvmStatic
    fun F(size: Int, a: Int, b: Int): Int {
        return zzki.zzx(size) + a + b
    }

    @JvmStatic
    fun G(size: Int, a: Int, b: Int, c: Int): Int {
        return zzbi.zzx(size) + a + b + c
    }

    @JvmStatic
    fun H(logger: zzgd, msg: String?) {
        logger.zzaA().zzj().zza(msg)
    }

    @JvmStatic
    fun I(size: Int, a: Int, b: Int): Int {
        return zzbi.zzx(size) + a + b
    }

    @JvmStatic
    fun a(which: Int, a: ValueRecord?): Int {
        if (which != 1) return 1
        return a!!.count
    }

    // Maps the insertion point of an absent key to the index for the given mode.
    @JvmStatic
    fun b(which: Int, value: Int): Int {
        return when (which) {
            1 -> value - 1
            2 -> value
            else -> value.inv()
        }
    }

    // Resolves the index to report for a key found at the given index, by mode.
    @JvmStatic
    fun c(which: Int, op: ElementComparator, key: SearchKey?, list: List<*>, size: Int): Int {
        return when (which) {
            1 -> size
            2 -> e(which, op, key, list, size)
            3 -> f(which, op, key, list, size)
            4 -> e(2, op, key, list, size) + 1
            else -> g(which, op, key, list, size)
        }
    }

    @JvmStatic
    fun d(which: Int, range: ValueRecord?): Long {
        return if (which == 1) h(which, range) else i(which, range)
    }

    // Last index from startIndex on whose element does not compare greater than the key.
    @JvmStatic
    fun e(
        which: Int,
        comparator: ElementComparator,
        key: SearchKey?,
        list: List<*>,
        startIndex: Int
    ): Int {
        var start = startIndex
        var end = list.size - 1
        while (start < end) {
            // Rounding mid up lets start = mid always make progress. For [1,3,3,5] from 1 with key
            // 3, mid 2 moves start to 2, then mid 3 (5 > 3) moves end to 2, so the result is 2.
            val mid = (start + end + 1) ushr 1
            if (comparator.compare(list[mid], key) > 0) {
                end = mid - 1
            } else {
                start = mid
            }
        }
        return start
    }

    // First index up to startIndex whose element does not compare less than the key.
    @JvmStatic
    fun f(
        which: Int,
        comparator: ElementComparator,
        key: SearchKey?,
        list: List<*>,
        startIndex: Int
    ): Int {
        var start = 0
        var end = startIndex
        while (start < end) {
            // Rounding mid down pairs with end = mid so the loop always ends. For [1,3,3,5] up to
            // 2 with key 3, mid 1 sets end to 1, then mid 0 sets start to 1.
            val mid = (start + end) ushr 1
            if (comparator.compare(list[mid], key) < 0) {
                start = mid + 1
            } else {
                end = mid
            }
        }
        return start
    }

    @JvmStatic
    fun g(
        which: Int,
        comparator: ElementComparator,
        key: SearchKey?,
        list: List<*>,
        startIndex: Int
    ): Int {
        // The result is the index just before the first element that compares equal or greater,
        // and -1 when that element is at index 0.
        return f(3, comparator, key, list, startIndex) - 1
    }

    @JvmStatic
    fun h(which: Int, range: ValueRecord?): Long {
        return if (range == null) 0L else range.primaryValue
    }

    @JvmStatic
    fun i(which: Int, range: ValueRecord?): Long {
        return if (range == null) 0L else range.secondaryValue
    }

    @JvmStatic
    fun j(size: Int, a: Int, b: Int): Int {
        return zzgot.zzA(size) + a + b
    }

    @JvmStatic
    fun k(size: Int, a: Int, b: Int, c: Int): Int {
        return zzgot.zzA(size) + a + b + c
    }

    @JvmStatic
    fun l(s: String?, size: Int): Int {
        // A null s is turned into "null", which adds 4.
        val tag = size + s.toString().length
        return tag
    }

    @JvmStatic
    fun m(msg: String?, t: Throwable?): RemoteException {
        zzbzr.zzh(msg, t)
        // The exception returned carries neither msg nor t.
        return RemoteException()
    }

    @JvmStatic
    fun n(unit: TimeUnit, duration: Long, msg: String?): b_2 {
        // For example, 2 SECONDS becomes 2000 before it is passed on.
        val millis = unit.toMillis(duration)
        return b_2.d(msg, millis)
    }

    @JvmStatic
    fun o(parcel: Parcel): IObjectWrapper? {
        val binder = parcel.readStrongBinder()
        val wrapper = IObjectWrapper.Stub.asInterface(binder)
        // The binder is read before the recycle, and the parcel must not be used after this call.
        parcel.recycle()
        return wrapper
    }

    @JvmStatic
    fun p(enum: zzbl, id: Int, list: List<*>, index: Int): Any? {
        zzh.zzh(enum.name, id, list)
        // list[index] throws IndexOutOfBoundsException after the zzh call has already run.
        return list[index]
    }

    @JvmStatic
    fun q(initialCapacity: Int, a: String?, b: Int): String {
        // The capacity is only a sizing hint, and a null string appends as "null".
        return StringBuilder(initialCapacity).append(a).append(b).toString()
    }

    @JvmStatic
    fun r(initialCapacity: Int, a: String?, b: String?, c: String?): String {
        return StringBuilder(initialCapacity).append(a).append(b).append(c).toString()
    }

    @JvmStatic
    fun s(obj: Number, suffix: String): String {
        // An Integer gives "java.lang.Integer" followed by the suffix.
        val prefix = obj.javaClass.name
        return "$prefix$suffix"
    }

    // Formats with the first `expected` params; message only names the formatted expression.
    @JvmStatic
    fun t(
        params: Array<Any?>,
        expected: Int,
        format: String,
        message: String?
    ): String {
        // Arrays.copyOf pads with nulls when expected exceeds params.size and drops extra entries
        // when it is smaller.
        return String.format(format, *Arrays.copyOf(params, expected))
    }

    @JvmStatic
    fun u(
        params: Array<Any?>,
        expected: Int,
        locale: Locale?,
        format: String,
        message: String?
    ): String {
        // A null locale means String.format applies no localization.
        return String.format(locale, format, *Arrays.copyOf(params, expected))
    }

    @JvmStatic
    fun v(logger: zzgd, msg: String?) {
        logger.zzaA().zzd().zza(msg)
    }

    @JvmStatic
    fun w(exception: Castable?) {
        // This never returns normally and ignores its argument.
        throw ClassCastException()
    }

    @JvmStatic
    fun x(first: String, number: Int, second: String?) {
        // For example, "id" and 5 give "id5", which is passed after second.
        zzer.zzf(second, StringBuilder(first).append(number).toString())
    }

    @JvmStatic
    fun y(
        sb: StringBuilder,
        suffix: String?,
        adapter: ByteDanceMediationAdapter
    ) {
        // The suffix stays in the caller's builder after logging.
        sb.append(suffix)
        adapter.log(sb.toString())
    }

    @JvmStatic
    fun z(
        sb: StringBuilder,
        suffix: String?,
        adapter: GoogleMediationAdapter
    ) {
        sb.append(suffix)
        adapter.log(sb.toString())
    }
}
