/*
 * Shows one full-screen text page whose title and body are chosen by the integer "textsType"
 * argument. For most types it takes a stored string from DataController.textsMap and undoes its
 * escaping. It then points relative markdown link targets at ApiConstant.markdownUrl and renders
 * the result with Markwon into tvTextsContainer. For type 100317 it instead reads a log file named
 * by the "logLevel" argument on the IO dispatcher and posts the text to the same view on the main
 * thread.
 */
package com.ixvotro.centersdk.ui.texts

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.Glide
import com.elvishew.xlog.LogLevel
import com.tallanex.mvvm.base.BaseViewModelFactory
import com.tallanex.network.api.ApiHelper
import com.ixvotro.centersdk.R
import com.ixvotro.centersdk.base.AppBaseFragment
import com.ixvotro.centersdk.base.AppBaseViewModel
import com.ixvotro.centersdk.binding.getViewVisibility
import com.ixvotro.centersdk.constants.ApiConstant
import com.ixvotro.centersdk.controller.DataController
import com.ixvotro.centersdk.controller.SizeController
import com.ixvotro.centersdk.databinding.LayoutTextsFragmentBinding
import com.ixvotro.centersdk.repository.AppRepository
import com.ixvotro.centersdk.repository.AppService
import io.noties.markwon.AbstractMarkwonPlugin
import io.noties.markwon.Markwon
import io.noties.markwon.core.MarkwonTheme
import io.noties.markwon.image.glide.GlideImagesPlugin
import io.noties.markwon.linkify.LinkifyPlugin
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TextsFragment :
    AppBaseFragment<LayoutTextsFragmentBinding, AppBaseViewModel>() {

    /**
     * Group 1 is the link label and group 2 the target; the lazy quantifiers make "[a](x) [b](y)"
     * two matches instead of one spanning both links.
     */
    private val linkPattern: Pattern =
        Pattern.compile("\\[(.*?)]\\((.*?)\\)")

    override fun initViewModel(): AppBaseViewModel {
        val viewModelFactory =
            BaseViewModelFactory.getInstance(
                requireActivity().application,
                AppRepository(ApiHelper.get().getMapiService(AppService.getApiInfo()))
            )
        // The provider is scoped to this fragment, so the factory is only used when no instance
        // exists yet for it.
        return ViewModelProvider(this, viewModelFactory)[AppBaseViewModel::class.java]
    }

    override fun initData() {
        super.initData()
        // A missing "textsType" falls back to 5, which lands in the else branches below and shows
        // the about title. A missing "logLevel" uses the VERBOSE level's name, which later serves
        // as the log file name.
        val textsType = arguments?.getInt("textsType") ?: 5
        val logLevel =
            arguments?.getString("logLevel") ?: LogLevel.getLevelName(LogLevel.VERBOSE)
        binding?.apply {
            includeTitle.tvTitle.layoutParams =
                (includeTitle.tvTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Adds the status bar height so the title sits below it, plus 26 converted to
                    // pixels by SizeController.
                    topMargin = getStatusBarHeight() + SizeController.getPx(26)
                }
            includeTitle.ivBack.visibility = View.VISIBLE
            includeTitle.ivClose.visibility = View.GONE
            includeTitle.ivBack.setOnClickListener {
                finishActivity()
            }
            // 4 maps to privacy policy, 6 to terms, 100317 to log, and every other value to about.
            includeTitle.tvTitle.setText(
                when (textsType) {
                    4 -> R.string.label_privacy_policy
                    6 -> R.string.label_terms_and_conditions
                    100317 -> R.string.label_log
                    else -> R.string.label_about
                }
            )

            when (textsType) {
                100317 -> {
                    readLogFile(requireContext(), logLevel)
                }

                else -> {
                    // The empty placeholder is visible only when the stored text is null, empty or
                    // blank.
                    includeEmptyLayout.container.visibility = getViewVisibility(
                        DataController.textsMap[textsType].isNullOrEmpty() || DataController.textsMap[textsType].isNullOrBlank()
                    )
                    // With no usable text the method returns here, leaving the body unset and only
                    // the placeholder showing.
                    var originMatch = DataController.textsMap[textsType] ?: return
                    if (originMatch.isEmpty() && originMatch.isBlank()) return
                    // Doubled backslashes are collapsed first, so the replacements below work on
                    // single escapes. For example, backslash-backslash-n becomes backslash-n and
                    // then a real newline.
                    originMatch = originMatch.replace("\\\\", "\\")
                    // Only one outer pair of double quotes is stripped; inner quotes are handled
                    // by the next replacement.
                    if (originMatch.startsWith("\"") && originMatch.endsWith("\"")) {
                        originMatch = originMatch.substring(1, originMatch.length - 1)
                    }
                    val linkFormat = originMatch.replace(
                        "\\n",
                        "\n"
                    ).replace(
                        "\\\"",
                        "\""
                    )
                    // Each link is copied with its own target rewritten, so the same text
                    // elsewhere (plain text, or inside a longer target) stays as it is.
                    val match = linkPattern.matcher(linkFormat)
                    // Matcher.appendReplacement writes into a StringBuffer, which is why a
                    // StringBuilder isn't used here.
                    val rewritten = StringBuffer()
                    while (match.find()) {
                        val urlMatch = match.group(2)
                        // A skipped match is not lost. The next appendReplacement or appendTail
                        // copies it unchanged, along with the text before it.
                        if (urlMatch.isNullOrEmpty()) continue
                        // Absolute targets, both http and https, are kept as they are.
                        if (urlMatch.startsWith("http")) continue
                        // quoteReplacement stops a "$" or "\" in the label or target from being
                        // read as a group reference. A target "docs/a.md" becomes markdownUrl +
                        // "/docs/a.md", while "/docs/a.md" gets no extra separator.
                        match.appendReplacement(rewritten, Matcher.quoteReplacement(
                            "[${match.group(1)}](" + ApiConstant.markdownUrl + (if (urlMatch.startsWith("/")) "" else File.separator) + urlMatch + ")"
                        ))
                    }
                    // Copies everything after the last replaced match, including any skipped
                    // links.
                    val urlText = match.appendTail(rewritten).toString()

                    // Render the markdown: links blue and underlined, headings in roboto_bold with
                    // no break line, images through Glide, bare URLs linkified.
                    Markwon.builder(requireContext())
                        .usePlugin(object : AbstractMarkwonPlugin() {
                            // The multipliers size h1 through h6 in order; a break height of 0
                            // removes the line under headings.
                            override fun configureTheme(builder: MarkwonTheme.Builder) {
                                builder.linkColor(ContextCompat.getColor(requireContext(), R.color.color_blue_229ce9))
                                    .isLinkUnderlined(true)
                                    .headingBreakHeight(0)
                                    .headingTextSizeMultipliers(floatArrayOf(1.43f, 1.29f, 1.14f, 1f, 0.86f, 0.71f))
                                // The font lookup can throw when the resource is missing; the
                                // builder then keeps its default heading typeface.
                                try {
                                    val typeface =
                                        ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
                                    if (null != typeface) {
                                        builder.headingTypeface(typeface)
                                    }
                                } catch (e: Resources.NotFoundException) {
                                    // keep the default heading typeface
                                }
                            }
                        })
                        .usePlugin(GlideImagesPlugin.create(Glide.with(requireContext())))
                        .usePlugin(LinkifyPlugin.create())
                        .build()
                        .setMarkdown(tvTextsContainer, urlText)
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun readLogFile(context: Context, fileName: String) {
        // The coroutine is tied to the fragment's lifecycle, and binding is read null-safely
        // because the view may be gone by the time the read finishes.
        lifecycleScope.launch(Dispatchers.IO) {
            // Uses the app-specific external Downloads directory when external storage is mounted,
            // otherwise the internal files directory.
            val path =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) context.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS
                )
                else context.filesDir

            // Resolves to <base>/<packageName>/Log/<fileName>, so the level name doubles as the
            // file name.
            val logFile =
                File(
                    path,
                    "${context.packageName}${File.separator}Log${File.separator}${fileName}"
                )
            if (logFile.exists()) {
                val stringBuilder = StringBuilder()
                var inputStream: FileInputStream? = null
                var inputStreamReader: InputStreamReader? = null
                var bufferedReader: BufferedReader? = null
                try {
                    inputStream = FileInputStream(logFile)
                    inputStreamReader = InputStreamReader(
                        inputStream,
                        StandardCharsets.UTF_8
                    )
                    bufferedReader = BufferedReader(inputStreamReader)
                    while (true) {
                        // readLine drops line terminators, so each line gets "\n" back, including
                        // the last one.
                        val receiveString = bufferedReader.readLine() ?: break
                        stringBuilder.append(receiveString)
                        stringBuilder.append("\n")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // The finally block runs after a full read or after an IOException, so text
                    // read before a failure is still shown. Content that is only whitespace shows
                    // "log is empty" instead.
                    withContext(Dispatchers.Main) {
                        binding?.tvTextsContainer?.text =
                            if (stringBuilder.isEmpty() || stringBuilder.isBlank()) "log is empty" else stringBuilder.toString()
                    }
                    // Closing the BufferedReader also closes the streams it wraps; closing them
                    // again has no further effect.
                    try {
                        bufferedReader?.close()
                        inputStreamReader?.close()
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else {
                // A missing file shows the same message as an empty one.
                withContext(Dispatchers.Main) {
                    binding?.tvTextsContainer?.text =
                        "log is empty"
                }
            }
        }
    }

    /**
     * Inflated without a parent; the base fragment decides where the root view goes.
     */
    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutTextsFragmentBinding =
        LayoutTextsFragmentBinding.inflate(layoutInflater)

}
