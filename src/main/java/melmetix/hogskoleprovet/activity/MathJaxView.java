/*
 * Builds an HTML page that configures and loads a bundled MathJax copy, wraps the given text in a
 * span and loads the page into a WebView. Zoom, clicks, haptics and long clicks are turned off on
 * the WebView. Touch events go to a TouchScrollGuard, which reads and writes this object's touchX
 * field, and long presses go to a LongClickBlocker.
 */
package melmetix.hogskoleprovet.activity;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class MathJaxView {

    /**
     * X coordinate of the last single-pointer down event, written and read only by
     * TouchScrollGuard; starts at 0.
     */
    int touchX = 0;
    private String content = "";

    /**
     * Render the input text with MathJax in the given WebView.
     *
     * @param input Input text
     * @param webView WebView to use
     */
    public MathJaxView(String input, WebView webView) {
        // This config script comes before the MathJax.js loader so MathJax finds it at startup; it
        // renders TeX as SVG, treats $...$ as inline math, and hides the menu, previews and
        // messages.
        String mjStart = "<script type='text/x-mathjax-config'>" +
                "MathJax.Hub.Config({ " +
                "showMathMenu: false, " +
                "jax: ['input/TeX','output/SVG'], " +
                "'SVG': { linebreaks: { automatic: true}}, " +
                "extensions: ['tex2jax.js'], " +
                "tex2jax: { inlineMath: [['$','$']]}, " +
                "preview: 'none', " +
                "linebreaks: { automatic: true}," +
                "messageStyle: 'none', " +
                "TeX: { preview: 'none', extensions: ['AMSmath.js','cancel.js','AMSsymbols.js','noErrors.js','noUndefined.js'], " +
                "noErrors: {multiLine: true} } });" +
                "</script>";
        String srcLocal = "<script type='text/javascript' src='file:///android_asset/MathJax/MathJax.js'></script>";
        String meta = "<meta name='viewport' content='width=device-width, initial-scale=1'>";
        content = input;

        //apppend content in <span> tag
        String jsCommand = mjStart + srcLocal + meta + "<span id='math'>" + content + "</span>";

        WebSettings settings = webView.getSettings();
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // The MathJax scripts in the page only run with JavaScript enabled.
        settings.setJavaScriptEnabled(true);
        settings.setBuiltInZoomControls(false);
        settings.setSupportZoom(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        webView.setHorizontalScrollBarEnabled(false);

        // The input is inserted into the span as raw HTML, so its $...$ segments reach tex2jax
        // exactly as written.
        webView.loadDataWithBaseURL("http://bar", jsCommand,
                "text/html", "utf-8", "");

        // Transparent background
        webView.setBackgroundColor(0x00000000);
        webView.setHapticFeedbackEnabled(false);

        webView.setClickable(false);
        webView.setLongClickable(false);

        webView.setOnLongClickListener(new LongClickBlocker(this));

        // The guard pins the x of single-finger moves to touchX, which blocks sideways dragging of
        // the rendered text.
        webView.setOnTouchListener(new TouchScrollGuard(this));
    }
}
