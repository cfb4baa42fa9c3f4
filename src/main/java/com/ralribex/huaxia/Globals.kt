/*
 * Extension and top-level helpers shared across the app. They cover URI intents for viewing and
 * sharing, package and version lookups, clipboard copy, view visibility and fade animations,
 * main-thread posting, lenient number parsing, clickable text spans and snackbars. The only shared
 * state is the DEBUG constant, which gates every printLog call, including those made by log() and
 * the span helpers. No call order is required between the helpers.
 */
package com.ralribex.huaxia

import android.animation.Animator
import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Outline
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.Log
import android.view.View
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.TextView
import com.google.android.material.snackbar.Snackbar

/**
 * While false, printLog writes nothing, so log() and the index traces in clickable produce no
 * output.
 */
private const val DEBUG = false

fun String.asUri(): Uri = Uri.parse(this)

fun String.filename(): String {
  return if (lastIndexOf("/") != -1) substring(lastIndexOf("/")) else this
}

fun Uri.open(
  context: Context,
  type: String = "",
) {
  // The URI becomes the intent data, and a non-blank type re-sets it together with the MIME type
  // through setDataAndType.
  val intent = Intent(Intent.ACTION_VIEW, this)
  if (type.isNotBlank()) {
    intent.setDataAndType(this, type)
  }
  context.startActivity(intent)
}

fun Uri.send(
  context: Context,
  type: String = "*/*",
) {
  // A send intent carries its content in the stream extra, not as data.
  val intent = Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, this)
  // A blank type leaves the intent type unset, and the default asks for any content type.
  if (type.isNotBlank()) {
    intent.type = type
  }
  context.startActivity(intent)
}

@Throws(PackageManager.NameNotFoundException::class)
fun String.asApkInfo(context: Context): ApplicationInfo {
  // Flag 0 requests no optional metadata, and a package that is not installed raises
  // NameNotFoundException.
  return context.packageManager.getApplicationInfo(
    this, 0
  )
}

fun String.asPackageInfo(context: Context): PackageInfo {
  return context.packageManager.getPackageInfo(this, 0)
}

fun Context.versionName(): String = packageName.asPackageInfo(this).versionName

fun Context.versionCode(): Long {
  // longVersionCode exists only from API 28, so older devices widen the int versionCode to Long.
  return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
    packageName.asPackageInfo(this).longVersionCode
  } else {
    packageName.asPackageInfo(this).versionCode.toLong()
  }
}

fun String.copy(context: Context) {
  val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
  // The string serves as both the clip label and the clip text.
  manager.setPrimaryClip(ClipData.newPlainText(this, this))
}

@Throws(PackageManager.NameNotFoundException::class)
fun obtainApkPath(context: Context, packageName: String): String =
  context.packageManager.getApplicationInfo(packageName, 0).sourceDir

fun View.show(show: Boolean = true) {
  // GONE rather than INVISIBLE, so a hidden view takes no layout space, and isVisible reports
  // false for both.
  visibility = if (show) View.VISIBLE else View.GONE
}

fun View.isVisible(): Boolean {
  return visibility == View.VISIBLE
}

fun uiThread(
  delayMillis: Long = 0,
  task: () -> Unit,
) {
  // The task is always posted to the main looper, even when called on the main thread, so it never
  // runs inline.
  val handler = Handler(Looper.getMainLooper())
  handler.postDelayed({ task() }, delayMillis)
}

fun toInt(text: String, defVal: Int = 0): Int {
  // Any parse failure returns defVal, so "12a" or "" gives 0 by default while "7" gives 7.
  return try {
    text.toInt()
  } catch (e: Exception) {
    defVal
  }
}

fun toFloat(text: String, defVal: Float = 0F): Float {
  return try {
    text.toFloat()
  } catch (e: Exception) {
    defVal
  }
}

fun Char.isPunct(): Boolean {
  // Java's \p{Punct} matches only ASCII punctuation unless Unicode classes are enabled, so '!' is
  // true and '。' is false.
  return "[\\p{Punct}]".toRegex().containsMatchIn(this.toString())
}

fun getViewOutlineRoundRect(): ViewOutlineProvider {
  return object : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
      // The rounded rectangle is inset by the padding with a 60 px radius, so width 200 with 10 px
      // padding on each side spans 10 to 190.
      outline.setRoundRect(
        view.paddingLeft,
        view.paddingTop,
        view.width - view.paddingRight,
        view.height - view.paddingBottom,
        60f
      )
    }
  }
}

fun View.fadeIn() {
  // The view is made visible at zero alpha first so the fade starts from fully transparent, and
  // the end listener pins alpha at 1.
  visibility = View.VISIBLE
  alpha = 0f

  animate()
    .alpha(1f)
    .setInterpolator(AccelerateDecelerateInterpolator())
    .setListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {}
      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationStart(animation: Animator) {}
      override fun onAnimationEnd(animation: Animator) {
        alpha = 1f
      }
    })
}

fun View.fadeOut() {
  // The view stays visible while fading and is only set to GONE once the animation ends.
  visibility = View.VISIBLE
  alpha = 1f

  animate()
    .alpha(0f)
    .setInterpolator(AccelerateDecelerateInterpolator())
    .setListener(object : Animator.AnimatorListener {
      override fun onAnimationRepeat(animation: Animator) {}
      override fun onAnimationCancel(animation: Animator) {}
      override fun onAnimationStart(animation: Animator) {}
      override fun onAnimationEnd(animation: Animator) {
        visibility = View.GONE
      }
    })
    .start()
}

fun TextView.underline(target: String, ignoreCase: Boolean = false): TextView {
  val span = SpannableStringBuilder(text)
  printLog("underline", "index", -1)

  setText(span)
  return this
}

fun TextView.clickable(
  target: String,
  onClicked: (View) -> Unit,
  count: Int = -1,
  underline: Boolean = false,
  ignoreCase: Boolean = false,
): TextView {
  val span = SpannableStringBuilder(text)
  var startIndex = -1
  // With count -1 every match is spanned, and otherwise at most count matches are.
  var i = 0
  while (true) {
    if (count != -1 && i >= count) break
    // Searching again from one past the previous start finds overlapping matches, so "aa" in "aaa"
    // matches at 0 and 1.
    startIndex = text.indexOf(target, startIndex + 1, ignoreCase)
    printLog("clickable", "index", startIndex)
    if (startIndex == -1) break
    // ClickableSpan only receives taps under LinkMovementMethod, and it is set only once a match
    // exists.
    movementMethod = LinkMovementMethod.getInstance()
    isClickable = true
    span.setSpan(object : ClickableSpan() {
      override fun onClick(widget: View) = onClicked(widget)
      // This overrides the default link styling, underlining only on request and using a
      // transparent background.
      override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = underline
        ds.bgColor = Color.TRANSPARENT
      }
    }, startIndex, startIndex + target.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
    i++
  }

  setText(span)
  return this
}

fun <T> T.log(prefix: String = ""): T {
  // The receiver is returned unchanged, so the call can sit inside an expression chain.
  printLog(prefix, this)
  return this
}

fun printLog(vararg text: Any?, separator: String = ",") {
  if (DEBUG) {
    // A separator follows every item including the last, so ("a", 1) logs "a,1,".
    Log.i("Globals", text.fold(StringBuilder()) { acc, item ->
      acc.append(item).append(separator)
    }.toString())
  }
}

fun Activity.snackbar(
  resId: Int, duration: Int = Snackbar.LENGTH_LONG, apply: Snackbar.() -> Unit = {}
) = snackbar(getString(resId), duration, apply)

fun Activity.snackbar(
  text: String, duration: Int = Snackbar.LENGTH_LONG, apply: Snackbar.() -> Unit = {}
) {
  // The snackbar anchors to the activity's content frame, and apply runs before show so any
  // configuration is in place when it appears.
  Snackbar.make(findViewById(android.R.id.content), text, duration).run {
    apply()
    show()
  }
}
