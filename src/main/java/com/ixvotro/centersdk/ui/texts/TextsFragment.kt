package com.ixvotro.centersdk.ui.texts

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.os.Environment
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.ViewModelProvider
import com.bumptech.glide.g
import com.bumptech.glide.j_2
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
import e5.a_2
import e5.b_2
import e5.i_2
import e5.k_2
import e5.m_2
import e5.n_2
import e5.o_2
import f5.e_2
import f5.f_2
import z.d_2
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.ArrayDeque
import java.util.Collections
import java.util.regex.Pattern
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import s5.l_2

class TextsFragment :
    AppBaseFragment<LayoutTextsFragmentBinding, AppBaseViewModel>() {

    /**
     * Lazy groups let several [text](target) links on one line match separately. Group 2 is the
     * link target, which is the only part rewritten below.
     */
    private val linkPattern: Pattern =
        Pattern.compile("\\[(.*?)]\\((.*?)\\)")

    override fun initViewModel(): AppBaseViewModel {
        val viewModelFactory =
            BaseViewModelFactory.getInstance(
                requireActivity().application,
                AppRepository(ApiHelper.get().getMapiService(AppService.apiInfo))
            )
        return ViewModelProvider(this, viewModelFactory)[AppBaseViewModel::class.java]
    }

    override fun initData() {
        super.initData()
        // With no argument the type is 5, which falls to the "about" title and the text-map
        // branch. Only 100317 selects the log file view.
        val textsType = arguments?.getInt("textsType") ?: 5
        val logLevel =
            arguments?.getString("logLevel") ?: g.i(2)
        binding?.apply {
            includeTitle.tvTitle.layoutParams =
                (includeTitle.tvTitle.layoutParams as ConstraintLayout.LayoutParams).apply {
                    // Keeps the title below the status bar, plus a further 26 units from
                    // SizeController.
                    topMargin = getStatusBarHeight() + SizeController.getPx(26)
                }
            includeTitle.ivBack.visibility = View.VISIBLE
            includeTitle.ivClose.visibility = View.GONE
            includeTitle.ivBack.setOnClickListener {
                finishActivity()
            }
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
                    // The empty layout is shown for a missing, empty or whitespace-only text. It
                    // stays visible if the early returns below are taken.
                    includeEmptyLayout.container.visibility = getViewVisibility(
                        DataController.textsMap[textsType].isNullOrEmpty() || DataController.textsMap[textsType].isNullOrBlank()
                    )
                    var originMatch = DataController.textsMap[textsType] ?: return
                    // Only an empty string returns here. A whitespace-only text still goes on to
                    // parsing.
                    if (originMatch.isEmpty() && originMatch.isBlank()) return
                    // Doubled backslashes are collapsed before the escape replacements, so a
                    // doubly escaped payload still decodes. For example, the quoted text "A\\nB"
                    // becomes A\nB, and then A, a newline and B.
                    originMatch = originMatch.replace("\\\\", "\\")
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
                    // Matching runs on linkFormat, so match positions are unaffected by the
                    // replacements made in urlText.
                    val match = linkPattern.matcher(linkFormat)
                    var urlText = linkFormat
                    while (match.find()) {
                        val urlMatch = match.group(2)
                        if (urlMatch.isNullOrEmpty()) continue
                        // Targets starting with "http" are left as they are. Any other target is
                        // prefixed with markdownUrl, and a separator is added unless it already
                        // starts with "/". For example, "docs/a.md" becomes markdownUrl +
                        // "/docs/a.md".
                        if (urlMatch.startsWith("http")) continue
                        // String.replace rewrites every occurrence of the target text anywhere in
                        // urlText, not only inside this link.
                        urlText =
                            urlText.replace(
                                urlMatch,
                                ApiConstant.markdownUrl + (if (urlMatch.startsWith("/")) "" else File.separator) + urlMatch
                            )
                    }

                    // Collect the markdown plugins
                    val builder = b_2(requireContext())
                    val plugins = builder.b
                    plugins.add(f5.c_2())
                    plugins.add(object : a_2() {
                        override fun configureTheme(builder: e_2) {
                            builder.apply {
                                a = ContextCompat.getColor(requireContext(), R.color.color_blue_229ce9)
                                b = true
                                g = 0
                                i = floatArrayOf(1.43f, 1.29f, 1.14f, 1f, 0.86f, 0.71f)
                                try {
                                    val typeface =
                                        ResourcesCompat.getFont(requireContext(), R.font.roboto_bold)
                                    if (null != typeface) {
                                        h = typeface
                                    }
                                } catch (e: Resources.NotFoundException) {
                                    // keep the default heading typeface
                                }
                            }
                        }
                    })
                    val requestManager = com.bumptech.glide.c_2.d(requireContext())
                    val imageLoader = com.android.billingclient.api.g(requestManager, 6)
                    plugins.add(j5.c_2(imageLoader))
                    plugins.add(k5.c_2())
                    if (plugins.isEmpty()) {
                        throw IllegalStateException("No plugins were added to this builder. Use #usePlugin method to add them")
                    }
                    val registry = k_2(plugins)
                    for (plugin in plugins as ArrayList<a_2>) {
                        registry.a(plugin)
                    }
                    val orderedPlugins = registry.b

                    // Default theme values scaled to the screen density
                    val parserBuilder = w5.a_2()
                    val density = builder.a.resources.displayMetrics.density
                    val themeBuilder = e_2()
                    themeBuilder.b = true
                    // Adding 0.5 before truncating rounds dp to the nearest pixel. At density 1.5,
                    // 1dp is 1.5 + 0.5 = 2px. At density 3, 8dp, 24dp and 4dp become 24, 72 and
                    // 12px.
                    themeBuilder.f = (8 * density + 0.5f).toInt()
                    themeBuilder.c = (24 * density + 0.5f).toInt()
                    val fourDp = (4 * density + 0.5f).toInt()
                    themeBuilder.d = fourDp
                    val oneDp = (1 * density + 0.5f).toInt()
                    themeBuilder.e = oneDp
                    themeBuilder.g = oneDp
                    themeBuilder.j = fourDp
                    val configurationBuilder = e5.c_2()
                    val visitorBuilder = c1.c_2()
                    val spansFactoryBuilder = j_2(4)
                    // Plugins are configured after the defaults are set and in registry order, so
                    // a later value wins. The theme plugin's g = 0 replaces the oneDp set just
                    // above.
                    for (plugin in orderedPlugins as ArrayList<a_2>) {
                        plugin.configureParser(parserBuilder)
                        plugin.configureTheme(themeBuilder)
                        plugin.configureConfiguration(configurationBuilder)
                        plugin.configureVisitor(visitorBuilder)
                        plugin.configureSpansFactory(spansFactoryBuilder)
                    }
                    // Theme and spans factory are built only after every plugin has configured
                    // them.
                    val theme = f_2(themeBuilder)
                    val spansFactory = j_2(Collections.unmodifiableMap(spansFactoryBuilder.a))
                    // Each default is filled only where no plugin supplied a value.
                    if (configurationBuilder.a == null) {
                        configurationBuilder.a = i5.c_2()
                    }
                    if (configurationBuilder.b == null) {
                        configurationBuilder.b = f3.e_2(10)
                    }
                    if (configurationBuilder.c == null) {
                        configurationBuilder.c = f3.f_2(8)
                    }
                    if (configurationBuilder.d == null) {
                        configurationBuilder.d = f3.f_2(null)
                    }
                    if (configurationBuilder.e == null) {
                        configurationBuilder.e = f3.e_2()
                    }
                    val configuration = z0.k_2()
                    configuration.a = theme
                    configuration.b = configurationBuilder.a
                    configuration.e = configurationBuilder.b
                    configuration.c = configurationBuilder.c
                    configuration.f = configurationBuilder.d
                    configuration.d = configurationBuilder.e
                    configuration.g = spansFactory
                    val bufferType = builder.c

                    // Set up the parser
                    val customBlockFactories = parserBuilder.a
                    val enabledBlockTypes = parserBuilder.d
                    val defaultBlockTypes = s5.f_2.p
                    val blockFactories = ArrayList<Any?>()
                    blockFactories.addAll(customBlockFactories)
                    for (blockType in enabledBlockTypes as Set<Class<*>>) {
                        blockFactories.add(s5.f_2.q.get(blockType))
                    }
                    val inlineParserFactory = com.android.billingclient.api.g(parserBuilder, 9)
                    val postProcessors = parserBuilder.c
                    val delimiterProcessors = parserBuilder.b
                    val emptyInlineContext = d_2(delimiterProcessors, Collections.emptyMap())
                    l_2(emptyInlineContext)
                    val pluginList = Collections.unmodifiableList(orderedPlugins) as List<a_2>
                    val fallbackToRawInput = builder.d
                    var markdown: String? = urlText
                    // Each plugin receives the previous plugin's output. A null result stops
                    // rendering with an exception.
                    for (plugin in pluginList) {
                        markdown = plugin.processMarkdown(markdown)
                    }
                    if (markdown == null) {
                        throw NullPointerException("input must not be null")
                    }
                    val documentParser = s5.f_2(blockFactories, inlineParserFactory, delimiterProcessors)

                    // Feed the markdown line by line, treating "\r\n" as a single break
                    var lineStart = 0
                    while (true) {
                        val length = markdown.length
                        var lineBreak = lineStart
                        while (true) {
                            if (lineBreak >= length) {
                                lineBreak = -1
                                break
                            }
                            val charAt = markdown[lineBreak]
                            if (charAt == '\n' || charAt == '\r') {
                                break
                            }
                            lineBreak++
                        }
                        if (lineBreak == -1) {
                            // The final segment is fed only when it is non-empty, so text ending
                            // with a break adds no trailing empty line. Empty input feeds nothing.
                            if (markdown.length > 0 && (lineStart == 0 || lineStart < markdown.length)) {
                                documentParser.i(markdown.substring(lineStart))
                            }
                            // Block parsing is finished before inline parsing. The inline context
                            // is built from the state gathered while reading the lines.
                            documentParser.f(documentParser.n)
                            val inlineContext = d_2(documentParser.k, documentParser.m)
                            val inlineParser = l_2(inlineContext)
                            for (blockParser in documentParser.o) {
                                (blockParser as x5.a_2).f(inlineParser)
                            }
                            val document = documentParser.l.b as v5.e_2
                            val postProcessorIterator = postProcessors.iterator()
                            if (postProcessorIterator.hasNext()) {
                                j0.b_2.p(postProcessorIterator.next())
                                throw NullPointerException()
                            }

                            // Render the parsed document into spans
                            for (plugin in pluginList) {
                                plugin.beforeRender(document)
                            }
                            val renderProps = j_2(6)
                            val blockHandler = f3.e_2(8)
                            val spannableBuilder = o_2()
                            val nodeVisitors = Collections.unmodifiableMap(visitorBuilder.a as Map<*, *>)
                            val visitor = i_2(configuration, renderProps, spannableBuilder, nodeVisitors, blockHandler)
                            document.a(visitor)
                            for (plugin in pluginList) {
                                plugin.afterRender(document, visitor)
                            }
                            val renderedBuilder = visitor.c
                            var spanned: SpannableStringBuilder = n_2(renderedBuilder.a)
                            // The rendered text is copied first, then every collected span is
                            // applied to the copy with its stored start, end and flags.
                            for (span in renderedBuilder.b as ArrayDeque<m_2>) {
                                spanned.setSpan(span.a, span.b, span.c, span.d)
                            }
                            // When rendering yields no text, builder.d allows showing the raw
                            // link-rewritten text instead.
                            if (TextUtils.isEmpty(spanned) && fallbackToRawInput && !TextUtils.isEmpty(urlText)) {
                                spanned = SpannableStringBuilder(urlText)
                            }
                            val textView = tvTextsContainer
                            for (plugin in pluginList) {
                                plugin.beforeSetText(textView, spanned)
                            }
                            // The buffer type comes from builder.c. Plugins see the final spanned
                            // text in beforeSetText, and the view in afterSetText.
                            textView.setText(spanned, bufferType)
                            for (plugin in pluginList) {
                                plugin.afterSetText(textView)
                            }
                            // This return is the only exit from the line loop and ends initData
                            // after the text is set.
                            return
                        }
                        documentParser.i(markdown.substring(lineStart, lineBreak))
                        lineStart = lineBreak + 1
                        // After a "\r" that is directly followed by "\n", the "\n" is skipped so
                        // the pair counts as one break.
                        if (lineStart < markdown.length && (markdown[lineBreak] == '\r' && markdown[lineStart] == '\n')) {
                            lineBreak += 2
                            lineStart = lineBreak
                        }
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun readLogFile(context: Context, fileName: String) {
        // The file is read on the IO dispatcher, while view updates switch to Main.
        lifecycleScope.launch(Dispatchers.IO) {
            // Uses the app-specific Downloads directory when external storage is mounted,
            // otherwise internal files.
            val path =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) context.getExternalFilesDir(
                    Environment.DIRECTORY_DOWNLOADS
                )
                else context.filesDir

            // The file path is <base>/<packageName>/Log/<fileName>, where fileName is the logLevel
            // argument.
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
                        // readLine strips the line terminator, and each line is re-appended with
                        // "\n", so "\r\n" endings come out as "\n".
                        val receiveString = bufferedReader.readLine() ?: break
                        stringBuilder.append(receiveString)
                        stringBuilder.append("\n")
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    // Runs after a read failure too. The view then shows whatever was read before
                    // the failure, or the placeholder if nothing usable was read.
                    withContext(Dispatchers.Main) {
                        // binding is null-checked because the view may be gone by the time reading
                        // finishes.
                        binding?.tvTextsContainer?.text =
                            if (stringBuilder.isEmpty() || stringBuilder.isBlank()) "log is empty" else stringBuilder.toString()
                    }
                    try {
                        bufferedReader?.close()
                        inputStreamReader?.close()
                        inputStream?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    binding?.tvTextsContainer?.text =
                        "log is empty"
                }
            }
        }
    }

    override fun initViewBinding(layoutInflater: LayoutInflater): LayoutTextsFragmentBinding =
        LayoutTextsFragmentBinding.inflate(layoutInflater)

}
